/*
 * Covers password login. A right password stores the login in the application and its preferences
 * and opens the home screen for the user's role. Wrong or malformed input is refused, and a hidden
 * logo gesture lets the root password switch server addresses. login() builds a fresh screen,
 * fills both fields and taps the button; opened() waits for the asynchronous answer and takes the
 * started intent. The last test rewrites the stored addresses and Constant's static fields, then
 * calls configUrl by reflection.
 */
package com.lorrovik.shop.main.shopactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.chonnelStore.ChannelStoreActivity;
import com.lorrovik.shop.util.Sha256;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URI;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopLoginActivityTest extends AppTest {

	/** Types phone and password on a new login screen and taps 登录; answers the screen. */
	static ShopLoginActivity login(String phone, String password) {
		ShopLoginActivity activity = Robolectric.buildActivity(ShopLoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.phone_et)).setText(phone);
		((EditText) activity.findViewById(R.id.user_password)).setText(password);
		activity.findViewById(R.id.login_btn).performClick();
		return activity;
	}

	/** Waits for the screen that a login opens. */
	static Intent opened(ShopLoginActivity activity) {
		// peek leaves the intent queued, so the wait does not consume it before get takes it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void rightPasswordStoresTheLoginAndOpensTheHomeOfTheRole() {
		Intent home = opened(login(DEALER, "123456"));
		assertEquals(ShopMainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(app().isLogin());
		// The session is kept in sharedPreferences under cookieName and cookieToken, and the token
		// matches the application's own.
		assertEquals(DEALER, app().sharedPreferences.getString("cookieName", null));
		assertEquals(app().token, app().sharedPreferences.getString("cookieToken", null));
		assertEquals("金陵二手车行", app().store.getStore_name());
		SharedPreferences remembered = app().getSharedPreferences("remember_password", Context.MODE_PRIVATE);
		assertEquals(DEALER, remembered.getString("username", null));
		// The remembered password is the SHA-256 of phone plus password, for example DEALER
		// followed by "123456", not the typed password.
		assertEquals(Sha256.sha256Encrypt(DEALER + "123456"), remembered.getString("password", null));
		// only the hash is kept, and it signs in again by itself
		app().clearLoginParams();
		ShopLoginActivity again = Robolectric.buildActivity(ShopLoginActivity.class, new Intent().putExtra("modify", "0")).setup().get();
		assertEquals(ShopMainActivity.class.getName(), opened(again).getComponent().getClassName());

		// A channel-store account opens ChannelStoreActivity instead, and role 6 is kept both as
		// the app's role and as the user's role id string.
		home = opened(login(CHANNEL, "123456"));
		assertEquals(ChannelStoreActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(app().role == 6);
		assertEquals("6", app().user.getRole_id());
	}

	@Test
	public void loginRefusesEmptyFieldsMalformedPhonesAndWrongPasswords() {
		// Each case is phone, password and expected toast. All of them are refused locally, so the
		// toast is checked at once and nothing is started.
		String[][] refused = {{"", "123456", "手机号不能为空!"}, {DEALER, "", "密码不能为空!"},
				{"1380000000", "123456", "号码格式不对!"}, {"12800000001", "123456", "号码格式不对!"}};
		for (String[] c : refused) {
			ShopLoginActivity activity = login(c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
		// A well-formed wrong password reaches the server, whose refusal arrives later, and the
		// login stays unset.
		ShopLoginActivity activity = login(DEALER, "654321");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(app().isLogin());
	}

	@Test
	public void sevenTapsOnTheLogoAndTheRootPasswordSwitchTheServerForTheNextStart() throws Exception {
		// A wrong root password closes the dialog without opening another one, so the latest
		// dialog is still the password dialog.
		AlertDialog password = tapLogo(Robolectric.buildActivity(ShopLoginActivity.class).setup().get());
		((EditText) password.findViewById(R.id.password_ext)).setText("wrong");
		password.findViewById(R.id.submit).performClick();
		assertFalse(password.isShowing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == password);

		password = tapLogo(Robolectric.buildActivity(ShopLoginActivity.class).setup().get());
		((EditText) password.findViewById(R.id.password_ext)).setText("switch2016");
		password.findViewById(R.id.submit).performClick();
		// The right password opens a list of five server choices, and position 3 asks for an IP
		// and a port.
		ListView servers = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.config_list);
		assertEquals(5, servers.getCount());
		servers.performItemClick(null, 3, 3);// 开发
		AlertDialog ipPort = ShadowAlertDialog.getLatestAlertDialog();
		// Points that choice at the test backend's own port, so the final login still reaches the
		// same server.
		String port = String.valueOf(URI.create(Backend.start().base()).getPort());
		((EditText) ipPort.findViewById(R.id.ip)).setText("127.0.0.1");
		((EditText) ipPort.findViewById(R.id.port)).setText(port);
		ipPort.findViewById(R.id.submit).performClick();
		assertFalse(ipPort.isShowing());

		// All four preference keys get the address, and two of them add a path after it.
		String server = "http://127.0.0.1:" + port + "/";
		SharedPreferences url = app().getSharedPreferences("url", Context.MODE_PRIVATE);
		assertEquals(server, url.getString("uone", null));
		assertEquals(server + "csx_app_1.0/", url.getString("utwo", null));
		assertEquals(server, url.getString("uthree", null));
		assertEquals(server + "csx_auction/", url.getString("ufour", null));
		// the next start reads them (MyApplication.onCreate → configUrl)
		Constant.NEW_SERVER_ADDRESS = Constant.OLD_SERVER_ADDRESS = "http://127.0.0.1:1/";
		// Constant's addresses were first set to another address, so the assert shows that
		// configUrl replaced them from the preferences. The private method is reached by
		// reflection.
		Method configUrl = MyApplication.class.getDeclaredMethod("configUrl");
		configUrl.setAccessible(true);
		configUrl.invoke(app());
		assertEquals(server, Constant.NEW_SERVER_ADDRESS);
		// A login after the switch reaches the backend and opens the home screen.
		assertEquals(ShopMainActivity.class.getName(), opened(login(DEALER, "123456")).getComponent().getClassName());
	}

	/** Seven quick taps on the logo; answers the password dialog they open. */
	private static AlertDialog tapLogo(ShopLoginActivity activity) {
		// Records the dialog shown before, to prove that none of the first six taps opens a dialog
		// and the seventh does.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < 7; i++) {
			assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);
			activity.findViewById(R.id.login_logo).performClick();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != before && dialog.isShowing());
		return dialog;
	}
}
