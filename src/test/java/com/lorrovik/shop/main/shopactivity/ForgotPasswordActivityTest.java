/*
 * Covers the forgotten-password flow from the login screen: requesting a code for a phone,
 * checking it, setting a new password, and logging in with it. withCode returns the screen's
 * controller rather than the activity, so each test can destroy that screen when it is done. The
 * code is read from the backend's smsCodes table, as the server stored it. The refusal test steps
 * through a table of bad inputs, each with its expected toast, and opens the second screen
 * directly after setting app().phone itself.
 */
package com.lorrovik.shop.main.shopactivity;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.lorrovik.shop.main.shopactivity.Screens.next;
import static com.lorrovik.shop.main.shopactivity.Screens.type;
import static com.lorrovik.shop.main.shopactivity.ShopLoginActivityTest.login;
import static com.lorrovik.shop.main.shopactivity.ShopLoginActivityTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ForgotPasswordActivityTest extends AppTest {

	/** The forgotten-password screen, opened from the login screen, with a code sent to the phone (its countdown runs). */
	private static ActivityController<ForgotPasswordActivity> withCode(String phone) {
		ShopLoginActivity login = Robolectric.buildActivity(ShopLoginActivity.class).setup().get();
		login.findViewById(R.id.forgetton_password).performClick();
		ActivityController<ForgotPasswordActivity> screen = next(login, ForgotPasswordActivity.class);
		ForgotPasswordActivity forgot = screen.get();
		type(forgot, R.id.quick_phone_et, phone);
		forgot.findViewById(R.id.obtain_verifyBtn).performClick();
		// The toast means the server accepted the request and stored a code for the phone.
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		return screen;
	}

	@Test
	public void codeFromTheServerLetsTheUserSetANewPasswordAndLogInWithIt() {
		ActivityController<ForgotPasswordActivity> screen = withCode(DEALER);
		ForgotPasswordActivity forgot = screen.get();
		// The right code is the one the backend saved under this user name.
		type(forgot, R.id.quick_user_password, Store.find("smsCodes", "userName", DEALER).get("code").getAsString());
		forgot.findViewById(R.id.quick_login_btn).performClick();
		waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
		ForgotPasswordActivitySecond second = next(forgot, ForgotPasswordActivitySecond.class).get();
		// On this screen, quick_phone_et takes the new password and quick_user_password takes its
		// confirmation.
		type(second, R.id.quick_phone_et, "abc12345");
		type(second, R.id.quick_user_password, "abc12345");
		second.findViewById(R.id.quick_login_btn).performClick();
		waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
		assertEquals("密码重置成功，请登录", ShadowToast.getTextOfLatestToast());
		// The login screen is reopened with "modify" set to "1".
		assertEquals("1", next(second, ShopLoginActivity.class).getIntent().getStringExtra("modify"));

		// The old password is now refused and starts no screen.
		ShopLoginActivity old = login(DEALER, "123456");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(old).getNextStartedActivity());
		assertEquals(ShopMainActivity.class.getName(), opened(login(DEALER, "abc12345")).getComponent().getClassName());
		screen.destroy();
	}

	@Test
	public void wrongCodesAndBadNewPasswordsAreRefused() {
		ActivityController<ForgotPasswordActivity> screen = withCode(DEALER);
		ForgotPasswordActivity forgot = screen.get();
		type(forgot, R.id.quick_user_password, "12345");
		forgot.findViewById(R.id.quick_login_btn).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(forgot).getNextStartedActivity());
		screen.destroy();

		// The second screen is opened without the first, so the phone it needs is set on the app
		// directly.
		app().phone = DEALER;
		ForgotPasswordActivitySecond second = Robolectric.buildActivity(ForgotPasswordActivitySecond.class).setup().get();
		// Each row holds the password, the confirmation and the expected toast. The rows cover an
		// empty password, an empty confirmation, a mismatch, 5 characters (too short), 19
		// characters (too long) and Chinese characters, each refused for a different reason.
		String[][] refused = {{"", "", "请输入密码!"}, {"abc12345", "", "请再次输入密码!"}, {"abc12345", "abc12346", "两次输入的密码不一致!"},
				{"abc12", "abc12", "为保证安全密码长度为6-18位!"}, {"abcdefghij123456789", "abcdefghij123456789", "为保证安全密码长度为6-18位!"},
				{"密码abc123", "密码abc123", "密码中不能包含中文!"}};
		for (String[] c : refused) {
			type(second, R.id.quick_phone_et, c[0]);
			type(second, R.id.quick_user_password, c[1]);
			second.findViewById(R.id.quick_login_btn).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
	}
}
