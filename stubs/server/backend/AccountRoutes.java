/*
 * Backend stand-in: the app's HTTP backend can't be had, so this small in-memory server answers the
 * paths the app's jobs call, computed from the seed store and the request.
 *
 * The paths of the start, login and account screens.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

public class AccountRoutes {

	static void register(Backend b) {
		// Constant.SHOP_LOGIN_URL (ShopLoginActivity): userName, password = Sha256(userName + password)
		b.on("csx_app_1.0/login.do", req -> {
			JsonObject user = Store.find("users", "userName", req.p("userName"));
			if (user == null || !user.get("password").getAsString().equals(req.p("password"))) {
				return Backend.fail("用户名或密码错误");
			}
			return login(user);
		});
	}

	/** A new session for the user: the reply of a successful login (UserResult: user, token, store). */
	public static Map<String, Object> login(JsonObject user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		Store.add("tokens", Store.row("token", token, "user_id", user.get("id").getAsLong()));
		JsonObject shown = user.deepCopy();
		shown.remove("password");
		return Backend.result(1, "登录成功", "user", shown, "token", token,
				"store", Store.find("stores", "user_id", user.get("id").getAsLong()));
	}

	/** The user whose session token the request carries, or null. */
	public static JsonObject user(Req req) {
		JsonObject session = Store.find("tokens", "token", req.p("token"));
		return session == null ? null : Store.find("users", "id", session.get("user_id").getAsLong());
	}
}
