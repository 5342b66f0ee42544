/*
 * Checks the application object: starting the backend supplies its server addresses and the
 * located city, and a login kept in shared preferences is restored and then cleared.
 */
package com.lorrovik.shop.global;

import android.content.Context;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.BackendApp;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyApplicationTest extends AppTest {

	@Test
	public void startTakesServerFromSettingsAndLooksUpTheLocatedCity() {
		assertEquals(Backend.start().base(), Constant.NEW_SERVER_ADDRESS);
		assertEquals(Backend.start().base() + "csx_auction/", Constant.AUCTION_SERVER_ADDRESS);
		// the located "南京市" goes to CITY_ID_URL on the stand-in; only a successful lookup sets cityId
		waitFor(() -> app().cityId == 1165L);
		// The city name kept is 南京, without the 市 of the located name.
		assertEquals("南京", app().city.getCityname());
	}

	@Test
	public void loginIsRestoredFromCookiePreferences() {
		assertFalse(app().isLogin());
		app().sharedPreferences.edit().putString("cookieToken", "t1").putString("cookieName", "13800000006")
				.putLong("cookieId", 2L).putString("cookieRole", "6").putString("cookieStoreName", "秦淮渠道门店").commit();
		// The five cookie keys written above are read back here into user, store and the isLogin
		// flag.
		app().initLoginParams();
		assertTrue(app().isLogin());
		assertTrue(app().isLogin);
		assertEquals(Long.valueOf(2L), app().user.getId());
		assertEquals("6", app().user.getRole_id());
		assertEquals("秦淮渠道门店", app().store.getStore_name());
		app().clearLoginParams();
		assertFalse(app().isLogin());
		// After clearing, themeId still equals the int stored under "themeId" in the file named
		// after BackendApp's package plus "_preferences", or -1 when none is stored.
		assertEquals(app().themeId, app().getSharedPreferences(BackendApp.class.getPackage().getName() + "_preferences",
				Context.MODE_PRIVATE).getInt("themeId", -1));
	}
}
