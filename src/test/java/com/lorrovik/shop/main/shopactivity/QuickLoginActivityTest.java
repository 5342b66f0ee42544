/*
 * Walks through the SMS-code login. The test goes from the login screen to the quick-login screen,
 * requests a code, reads the code the server kept in Store's smsCodes table, and signs in with it.
 * After logout, the same code is refused on a fresh screen, so a code logs in once. The second
 * test covers the local checks of phone and code, and the server's answer for an unregistered
 * number, which leaves no code in Store.
 */
package com.lorrovik.shop.main.shopactivity;

import android.view.View;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.lorrovik.shop.main.shopactivity.Screens.next;
import static com.lorrovik.shop.main.shopactivity.Screens.text;
import static com.lorrovik.shop.main.shopactivity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuickLoginActivityTest extends AppTest {

	@Test
	public void smsCodeFromTheServerLogsInOnce() {
		ShopLoginActivity login = Robolectric.buildActivity(ShopLoginActivity.class).setup().get();
		login.findViewById(R.id.quick_login).performClick();
		ActivityController<QuickLoginActivity> screen = next(login, QuickLoginActivity.class);
		QuickLoginActivity quick = screen.get();
		type(quick, R.id.quick_phone_et, DEALER);
		quick.findViewById(R.id.obtain_verifyBtn).performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// Once the send succeeds, the request button is hidden and the countdown text takes its
		// place, later reading 59.
		assertEquals(View.GONE, quick.findViewById(R.id.obtain_verifyBtn).getVisibility());
		waitFor(() -> text(quick, R.id.obtain_verifyBtn_time).equals("59"));

		// the code the stand-in "sent by SMS"
		String code = Store.find("smsCodes", "userName", DEALER).get("code").getAsString();
		type(quick, R.id.quick_user_password, code);
		quick.findViewById(R.id.quick_login_btn).performClick();
		// The login answer arrives asynchronously, so the test waits for the started intent before
		// next() checks that it is the main screen.
		waitFor(() -> shadowOf(quick).peekNextStartedActivity() != null);
		next(quick, ShopMainActivity.class);
		assertTrue(app().isLogin());
		assertEquals("金陵车行王经理", app().user.getNickname());
		screen.destroy();

		// Clears the login so the retry starts logged out and the final isLogin check means
		// something.
		app().clearLoginParams();
		QuickLoginActivity again = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
		type(again, R.id.quick_phone_et, DEALER);
		type(again, R.id.quick_user_password, code);
		again.findViewById(R.id.quick_login_btn).performClick();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(again).getNextStartedActivity());
		assertFalse(app().isLogin());
	}

	@Test
	public void quickLoginChecksThePhoneAndTheCode() {
		QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
		// This number fails the local format check synchronously: its toast is asserted without
		// waiting.
		type(quick, R.id.quick_phone_et, "23800000001");
		quick.findViewById(R.id.obtain_verifyBtn).performClick();
		assertEquals("号码格式不对!", ShadowToast.getTextOfLatestToast());
		// Login with an empty code field is refused at once, also without waiting.
		quick.findViewById(R.id.quick_login_btn).performClick();
		assertEquals("手机号或验证码不能为空!", ShadowToast.getTextOfLatestToast());
		type(quick, R.id.quick_phone_et, "13900000009");
		quick.findViewById(R.id.obtain_verifyBtn).performClick();
		// This number passes the format check and reaches the server. The refusal leaves the
		// request button visible and stores no code for it.
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, quick.findViewById(R.id.obtain_verifyBtn).getVisibility());
		assertNull(Store.find("smsCodes", "userName", "13900000009"));
	}
}
