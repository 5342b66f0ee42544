/*
 * Checks the set_up screen as a dealer. A 2048-byte cache file makes the clear-cache row read
 * 2.00KB, and clicking the row deletes the file. about_us opens AboutUsActivity showing the
 * version. Logging out after a confirmation starts ShopLoginActivity in a new, cleared task,
 * finishes the screen, drops the login and the cookie token, and records a logout request that
 * carries the old token.
 */
package com.lorrovik.shop.main.auction;

import android.content.Intent;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopactivity.AboutUsActivity;
import com.lorrovik.shop.main.shopactivity.ShopLoginActivity;
import com.lorrovik.shop.main.shopview.IndexUserItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.Store;

import static com.lorrovik.shop.main.shopactivity.Screens.next;
import static com.lorrovik.shop.main.shopactivity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class set_upTest extends AppTest {

	@Test
	public void settingsShowAboutUsClearTheCacheAndLogOut() throws Exception {
		loginAs(DEALER);
		// Captured before logging out so that the recorded logout request can be compared with the
		// token that was in use.
		String token = app().token;
		File cached = new File(app().getCacheDir(), "picture.png");
		Files.write(cached.toPath(), new byte[2048]);
		set_up settings = Robolectric.buildActivity(set_up.class).setup().get();
		IndexUserItem clearCache = (IndexUserItem) settings.findViewById(R.id.clear_cache);
		// 2048 bytes divided by 1024 gives 2.00; spaces are removed before comparing, while the
		// cleared value below is checked with its space.
		assertEquals("2.00KB", clearCache.getRightText().replace(" ", ""));
		clearCache.performClick();
		assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0.00 KB", clearCache.getRightText());
		assertFalse(cached.exists());

		settings.findViewById(R.id.about_us).performClick();
		AboutUsActivity about = next(settings, AboutUsActivity.class).get();
		assertEquals("版本 1.7.3", text(about, R.id.about_us_version));

		settings.findViewById(R.id.acount_quite).performClick();
		confirm();
		Intent login = next(settings, ShopLoginActivity.class).getIntent();
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
		assertTrue(settings.isFinishing());
		assertFalse(app().isLogin());
		assertNull(app().sharedPreferences.getString("cookieToken", null));
		// The logout record is written by a request that finishes after the click, so the test
		// waits for it to appear before reading its token.
		waitFor(() -> Store.find("records", "path", "csx_app_1.0/recordLogout.do") != null);
		assertEquals(token, Store.find("records", "path", "csx_app_1.0/recordLogout.do").get("token").getAsString());
	}
}
