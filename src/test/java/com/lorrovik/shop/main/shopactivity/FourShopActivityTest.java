/*
 * Opens the 4S maintenance page from the home screen and checks it against the backend data. It
 * reads the URL the web view loaded and fetches that page as HTML. It then plays the page's
 * telephone link through the web view client and plays its back button through the JavaScript
 * bridge.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.HomeTest;

import org.junit.Test;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FourShopActivityTest extends HomeTest {

	@Test
	public void fourShopPageListsTheCitysShopsAndCallsOne() throws Exception {
		ShopMainActivity main = home();
		main.findViewById(R.id.FourShop).performClick();
		FourShopActivity four = open(FourShopActivity.class, opened(main, FourShopActivity.class));
		assertEquals("4S保养", ((TextView) four.findViewById(R.id.bar_title)).getText().toString());
		WebView web = four.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The expected URL is the FOUR_SHOP_QUERY endpoint filled by Constant.urlFillFEC, followed
		// by "?&token=" and the current session token, matched character for character.
		assertEquals(Constant.urlFillFEC(Constant.FOUR_SHOP_QUERY) + "?&token=" + app().token, url);
		String page = fetch(url);
		for (JsonObject shop : Store.table("fourshops")) {
			// Each 4S shop row in the backend must appear in the page exactly when its city_id is
			// 1165, so shops of other cities must be absent as well.
			assertEquals(shop.get("city_id").getAsInt() == 1165, page.contains(shop.get("name").getAsString()));
		}
		// Takes the first shop of city 1165. Its number must be embedded in the page as an
		// "app:@telephone@<number>" link.
		String telephone = Store.findAll("fourshops", "city_id", 1165).get(0).get("telephone").getAsString();
		assertTrue(page.contains("app:@telephone@" + telephone));

		// Passing the link to the web view client stands in for a tap on it. confirm() accepts the
		// prompt that comes before the ACTION_CALL intent is started.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app:@telephone@" + telephone);
		confirm();
		Intent call = shadowOf(four).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + telephone, call.getDataString());

		// Back does not finish the screen at once: it loads javascript:goback(). The page's
		// goback() calls android.back(), which is invoked here through the registered "android"
		// interface.
		four.onBackPressed();
		assertEquals("javascript:goback()", shadowOf(web).getLastLoadedUrl());
		assertTrue(page.contains("function goback(){android.back();}"));
		((WedBaseActivity) shadowOf(web).getJavascriptInterface("android")).back();
		assertTrue(four.isFinishing());
	}
}
