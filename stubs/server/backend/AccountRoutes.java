/*
 * Backend stand-in: the app's HTTP backend can't be had, so this small in-memory server answers the
 * paths the app's jobs call, computed from the seed store and the request.
 *
 * The paths of the start, login and account screens. Tables of seed-area3.json besides the core ones:
 * smsCodes (userName, code: the pending SMS code of a phone), vouchers (tempVoucher: issued by QUICK_SIGN,
 * good for one SMS), identities (a user's real-name submission: user_id, realName, identification,
 * front_img, back_img, hold_img) and gradeRules (one record a level, the fields of grades without userId).
 * users.verified: 0 未认证, 1 已认证, 2 认证失败 (the check of the last submission failed).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class AccountRoutes {

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(Backend b) {
		// Constant.SHOP_LOGIN_URL: userName, password = Sha256(userName + password) (ShopLoginActivity), or the
		// phone's pending SMS code as it is (QuickLoginActivity), which it uses up
		b.on("csx_app_1.0/login.do", req -> {
			JsonObject user = Store.find("users", "userName", req.p("userName"));
			if (user == null || req.p("password") == null) {
				return Backend.fail("用户名或密码错误");
			} else if (user.get("password").getAsString().equals(req.p("password"))) {
				return login(user);
			} else if (useCode(req.p("userName"), req.p("password"))) {
				return login(user);
			}
			return Backend.fail("用户名或密码错误");
		});

		// Constant.QUICK_SIGN (QuickLoginActivity, ForgotPasswordActivity): Signature = the app's App_Sign
		b.on("csx_app_1.0/mobile/getGetApplicationSignature.html", req -> {
			if (req.p("Signature") == null || !req.p("Signature").equals(config("App_Sign"))) {
				return Backend.fail("应用签名错误");
			}
			String voucher = UUID.randomUUID().toString().replace("-", "");
			Store.add("vouchers", Store.row("tempVoucher", voucher));
			return Backend.ok("tempVoucher", voucher);
		});

		// Constant.QUICK_lOGIN: userName, tempVoucher (used up) → a new 6-digit code for the phone, sent "by SMS"
		b.on("csx_app_1.0/mobile/sendMessage.html", req -> {
			if (Store.remove("vouchers", "tempVoucher", String.valueOf(req.p("tempVoucher"))) == 0) {
				return Backend.fail("凭证无效，请重新获取验证码");
			} else if (Store.find("users", "userName", req.p("userName")) == null) {
				return Backend.fail("该手机号未注册");
			}
			Store.remove("smsCodes", "userName", req.p("userName"));
			Store.add("smsCodes", Store.row("userName", req.p("userName"), "code", String.format("%06d", RANDOM.nextInt(1000000))));
			return Backend.result(1, "验证码已发送");
		});

		// Constant.SHOP_MODIFY_NEXT (ForgotPasswordActivity): userName, code → checked, kept for SHOP_SURE_MODIFY
		b.on("csx_app_1.0/checkCode.do", req -> {
			return code(req.p("userName"), req.p("code")) == null ? Backend.fail("验证码错误") : Backend.ok();
		});

		// Constant.SHOP_SURE_MODIFY (ForgotPasswordActivitySecond): userName, code (used up), newPassword (hash)
		b.on("csx_app_1.0/mobile/changePwdBySMS.html", req -> {
			JsonObject user = Store.find("users", "userName", req.p("userName"));
			if (user == null || SharedRoutes.empty(req.p("newPassword"))) {
				return Backend.fail("参数错误");
			} else if (!useCode(req.p("userName"), req.p("code"))) {
				return Backend.fail("验证码错误");
			}
			user.addProperty("password", req.p("newPassword"));
			return Backend.result(1, "密码重置成功，请登录");
		});

		// Constant.SHOP_USER_MODIFY (ModifyPasswordActivitySecond): token, userName, oldPassword, newPassword (hashes)
		b.on("csx_app_1.0/changePwdByOldPwd.do", req -> {
			JsonObject me = user(req);
			if (me == null) {
				return Backend.fail(SharedRoutes.LOGIN);
			} else if (!SharedRoutes.str(me, "userName").equals(req.p("userName"))
					|| !SharedRoutes.str(me, "password").equals(req.p("oldPassword"))) {
				return Backend.fail("原密码错误");
			} else if (SharedRoutes.empty(req.p("newPassword"))) {
				return Backend.fail("请输入新密码");
			}
			me.addProperty("password", req.p("newPassword"));
			return Backend.result(1, "密码修改成功，请重新登录");
		});

		// Constant.OLD_UPLOAD_IMG (AcountManagerActivity, UserInformationActivity) / CHANNEL_UPLOAD_IMG
		// (ChannelStoreAccountManagerActivity): icon file, token → imgInfo; SHOP_MODIFY_ACOUNT then sets it
		for (String path : new String[] {"csx_app_1.0/suploadicon.do", "csx_app_1.0/channel/channelUploadIcon.do"}) {
			b.on(path, req -> {
				JsonObject me = user(req);
				if (me == null) {
					return Backend.fail(SharedRoutes.LOGIN);
				} else if (req.files("icon").isEmpty()) {
					return Backend.fail("未收到图片");
				}
				return Backend.ok("imgInfo", SharedRoutes.saveUpload(req.files("icon").get(0), me, "icon"));
			});
		}

		// Constant.SHOP_MODIFY_STORE: token and one of img_id (an upload), store_synopsis, telephone
		b.on("csx_app_1.0/changeStoreInfo.do", req -> {
			JsonObject me = user(req);
			JsonObject store = me == null ? null : Store.find("stores", "user_id", SharedRoutes.id(me));
			if (me == null) {
				return Backend.fail(SharedRoutes.LOGIN);
			} else if (store == null) {
				return Backend.fail("店铺不存在");
			}
			JsonObject img = SharedRoutes.empty(req.p("img_id")) ? null : Store.find("uploads", "imgid", req.p("img_id"));
			if (!SharedRoutes.empty(req.p("img_id")) && img == null) {
				return Backend.fail("图片不存在");
			} else if (img != null) {
				store.addProperty("icon_path", SharedRoutes.str(img, "path"));
				store.addProperty("store_icon", SharedRoutes.str(img, "path"));
			}
			if (req.p("store_synopsis") != null) {
				store.addProperty("store_synopsis", req.p("store_synopsis").trim());
			}
			if (req.p("telephone") != null) {
				store.addProperty("telephone", req.p("telephone").trim());
			}
			return Backend.result(1, "修改成功");
		});

		// Constant.CHECK_USER_AUCTION_STATE (AcountManagerActivity): token → user {verified}
		b.on("csx_app_1.0/checkUserAuctionState.do", req -> {
			JsonObject me = user(req);
			return me == null ? Backend.fail(SharedRoutes.LOGIN) : Backend.ok("user", SharedRoutes.shownUser(me));
		});

		// Constant.SHOP_AUTH_IMG (RealNameAuthenticationActivity): file, token → items [FileInfo {id, name, path}]
		b.on("csx_app_1.0/upImgDeposit.do", req -> {
			JsonObject me = user(req);
			if (me == null) {
				return Backend.fail(SharedRoutes.LOGIN);
			} else if (req.files("file").isEmpty()) {
				return Backend.fail("未收到图片");
			}
			File file = req.files("file").get(0);
			JsonObject upload = SharedRoutes.saveUpload(file, me, "identity");
			JsonArray items = new JsonArray();
			items.add(Store.row("id", SharedRoutes.id(upload), "name", file.getName(), "path", SharedRoutes.str(upload, "path")));
			return Backend.ok("items", items);
		});

		// Constant.REAL_NAME_VALID_URL: token, papersType, realName, identifiaction, fileResult (the 3 FileInfo of
		// SHOP_AUTH_IMG: front, back, hand-held). Checks the name (2-4 Chinese characters) and the ID number (18
		// characters, GB 11643 check digit): verified 1 when both pass, else 2 and the reason.
		b.on("csx_app_1.0/saveIdentityValid.do", req -> {
			JsonObject me = user(req);
			if (me == null) {
				return Backend.fail(SharedRoutes.LOGIN);
			}
			JsonArray files = SharedRoutes.empty(req.p("fileResult")) ? new JsonArray() : JsonParser.parseString(req.p("fileResult")).getAsJsonArray();
			String[] paths = new String[3];
			for (int i = 0; i < files.size() && i < 3; i++) {
				JsonElement id = files.get(i).getAsJsonObject().get("id");
				JsonObject upload = id == null ? null : Store.find("uploads", "id", id.getAsLong());
				paths[i] = upload == null || SharedRoutes.num(upload, "user_id") != SharedRoutes.id(me) ? null : SharedRoutes.str(upload, "path");
			}
			if (paths[0] == null || paths[1] == null || paths[2] == null) {
				return Backend.fail("请上传证件正反面照及手持证件照");
			}
			String name = req.p("realName") == null ? "" : req.p("realName").trim();
			String number = req.p("identifiaction") == null ? "" : req.p("identifiaction").trim().toUpperCase();
			String reason = !name.matches("[\u4e00-\u9fa5]{2,4}") ? "姓名应为2-4个汉字"
					: !idNumberValid(number) ? "身份证号码有误" : null;
			Store.remove("identities", "user_id", SharedRoutes.id(me));
			Store.add("identities", Store.row("user_id", SharedRoutes.id(me), "realName", name, "identification", number,
					"front_img", paths[0], "back_img", paths[1], "hold_img", paths[2]));
			me.addProperty("verified", reason == null ? 1 : 2);
			return reason == null ? Backend.result(1, "实名认证成功") : Backend.fail("实名认证失败：" + reason);
		});

		// Constant.USER_MESSAGE (RealNameAuthenticationActivity): token → identity, the last submission, whose
		// pictures the app downloads as they come (absolute)
		b.on("csx_app_1.0/findUserIdenDetails.do", req -> {
			JsonObject me = user(req);
			JsonObject identity = me == null ? null : Store.find("identities", "user_id", SharedRoutes.id(me));
			if (identity == null) {
				return Backend.fail(me == null ? SharedRoutes.LOGIN : "暂无认证信息");
			}
			return Backend.ok("identity", Store.row("realname", SharedRoutes.str(identity, "realName"),
					"identification", SharedRoutes.str(identity, "identification"),
					"front_img", SharedRoutes.absolute(SharedRoutes.str(identity, "front_img")),
					"back_img", SharedRoutes.absolute(SharedRoutes.str(identity, "back_img")),
					"hold_img", SharedRoutes.absolute(SharedRoutes.str(identity, "hold_img"))));
		});

		// Constant.LEVEL_RULE (GradeRuleActivity, a WedBaseActivity): token → the grade rules as a page; the
		// title bar's back calls goback(), which closes the screen through the "android" bridge's back()
		b.on("csx_app_1.0/gotoUserGrade.do", req -> {
			JsonObject me = user(req);
			JsonObject mine = me == null ? null : SharedRoutes.grade(SharedRoutes.id(me));
			StringBuilder rows = new StringBuilder();
			for (JsonObject rule : Store.table("gradeRules")) {
				boolean current = mine != null && SharedRoutes.num(mine, "userGrade") == SharedRoutes.num(rule, "userGrade");
				rows.append("<tr").append(current ? " class=\"current\"" : "").append("><td>LV").append(SharedRoutes.str(rule, "userGrade"))
						.append("</td><td>").append(SharedRoutes.str(rule, "gradeNickname"))
						.append("</td><td>").append(SharedRoutes.str(rule, "minPoint")).append("-").append(SharedRoutes.str(rule, "maxPoint"))
						.append("</td><td>").append(SharedRoutes.str(rule, "circleNum"))
						.append("</td><td>").append(SharedRoutes.str(rule, "violationNum"))
						.append("</td><td>").append(SharedRoutes.str(rule, "fourSNum")).append("</td></tr>\n");
			}
			return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>等级规则</title>\n"
					+ "<style>table{width:100%;border-collapse:collapse}td,th{border:1px solid #ddd;padding:4px;text-align:center}"
					+ ".current{background:#ffe9b0}</style>\n"
					+ "<script>function goback(){android.back();}</script></head>\n<body>\n"
					+ (mine == null ? "" : "<p>当前等级 LV" + SharedRoutes.str(mine, "userGrade") + "，经验值 " + SharedRoutes.str(mine, "userPoint") + "</p>\n")
					+ "<table><tr><th>等级</th><th>称号</th><th>经验值</th><th>可选车友圈</th><th>违章查询</th><th>保养查询</th></tr>\n"
					+ rows + "</table>\n<p>发布动态、评论、分享车源可获得经验值，经验值达到上限即升入下一等级。</p>\n</body></html>\n";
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

	/** The phone's pending SMS code record when it is the given code, else null. */
	static JsonObject code(String userName, String code) {
		JsonObject pending = Store.find("smsCodes", "userName", userName);
		return pending != null && code != null && pending.get("code").getAsString().equals(code.trim()) ? pending : null;
	}

	/** Uses up the phone's pending SMS code when it is the given one. */
	static boolean useCode(String userName, String code) {
		JsonObject pending = code(userName, code);
		return pending != null && Store.table("smsCodes").remove(pending);
	}

	/** An ID number of GB 11643: 17 digits and the check character of their weighted sum. */
	static boolean idNumberValid(String number) {
		if (!number.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (number.charAt(i) - '0') * ((1 << (17 - i)) % 11);
		}
		return "10X98765432".charAt(sum % 11) == number.charAt(17);
	}

	/** A value of the app's own settings file, src/main/assets/config.properties. */
	static String config(String key) throws Exception {
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream("src/main/assets/config.properties"), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		return p.getProperty(key);
	}
}
