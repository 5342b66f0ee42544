/*
 * Covers changing the password. change() fills the old, new and repeat fields (with ids
 * old_password, quick_phone_et and quick_user_password) and clicks submit. The first test changes
 * the password from the account screen. It checks the toast, the return to login, the remembered
 * hash, and that only the new password logs in. The second test runs the local field checks and
 * then a wrong old password.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Context;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;
import com.lorrovik.shop.util.Sha256;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.lorrovik.shop.main.shopactivity.Screens.next;
import static com.lorrovik.shop.main.shopactivity.Screens.type;
import static com.lorrovik.shop.main.shopactivity.ShopLoginActivityTest.login;
import static com.lorrovik.shop.main.shopactivity.ShopLoginActivityTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ModifyPasswordActivitySecondTest extends AppTest {

	private static void change(ModifyPasswordActivitySecond screen, String old, String pwd, String again) {
		type(screen, R.id.old_password, old);
		type(screen, R.id.quick_phone_et, pwd);
		type(screen, R.id.quick_user_password, again);
		screen.findViewById(R.id.quick_login_btn).performClick();
	}

	@Test
	public void passwordChangedFromTheAccountScreenReplacesTheOldOne() {
		loginAs(DEALER);
		AcountManagerActivity account = Robolectric.buildActivity(AcountManagerActivity.class).setup().get();
		account.findViewById(R.id.rl_modify_password).performClick();
		ModifyPasswordActivitySecond screen = next(account, ModifyPasswordActivitySecond.class).get();
		change(screen, "123456", "newpass1", "newpass1");
		waitFor(screen::isFinishing);
		assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		next(screen, ShopLoginActivity.class);
		// The remembered password is the SHA-256 of the user name concatenated with the password,
		// here sha256Encrypt(DEALER + "newpass1").
		assertEquals(Sha256.sha256Encrypt(DEALER + "newpass1"),
				app().getSharedPreferences("remember_password", Context.MODE_PRIVATE).getString("password", null));

		// Logging in with the old password must fail with the wrong-credentials toast and start
		// nothing. The new password must open ShopMainActivity.
		ShopLoginActivity old = login(DEALER, "123456");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(old).getNextStartedActivity());
		assertEquals(ShopMainActivity.class.getName(), opened(login(DEALER, "newpass1")).getComponent().getClassName());
	}

	@Test
	public void passwordChangeChecksTheFieldsAndTheOldPassword() {
		loginAs(DEALER);
		ModifyPasswordActivitySecond screen = Robolectric.buildActivity(ModifyPasswordActivitySecond.class).setup().get();
		// Each row holds the old password, the new password, the repeat and the expected toast.
		// The cases are an empty old password, an empty new one, an empty repeat, "new1" at 4
		// characters (under the 6 to 18 range) and a mismatch. Each toast is read right after the
		// click, without waiting.
		String[][] refused = {{"", "newpass1", "newpass1", "请输入原始密码"}, {"123456", "", "newpass1", "请输入密码"},
				{"123456", "newpass1", "", "请再次输入密码!"}, {"123456", "new1", "new1", "为保证安全密码长度为6-18位!"},
				{"123456", "newpass1", "newpass2", "两次输入的密码不一致!"}};
		for (String[] c : refused) {
			change(screen, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// "654321" passes every local check, so the refusal comes from the server and the test
		// waits for its toast.
		change(screen, "654321", "newpass1", "newpass1");
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
