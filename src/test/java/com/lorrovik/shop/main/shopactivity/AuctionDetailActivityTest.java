/*
 * Tests the auction car detail page. Opened with a vehicle id and an auction id, it loads the
 * detail query in its web view with both ids and the login token, and it hides the title bar. It
 * logs a stay record for the car only after the visit has lasted about ten seconds.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.global.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AuctionDetailActivityTest extends AppTest {

	private static JsonObject stayRecord() {
		// The stay log is found by the request path it was sent to.
		return Store.find("records", "path", "csx_app_1.0/mobile/setStayTimeToLog.html");
	}

	@Test
	public void showsTheCarInItsAuctionAndRecordsTheStayAfterTenSeconds() throws Exception {
		loginAs(DEALER);
		// as the hall's "app:@vehicle_id@2@auctionId@801" link opens it
		Intent intent = new Intent(app(), AuctionDetailActivity.class).putExtra("vehicle_id", "2").putExtra("auctionId", "801");
		AuctionDetailActivity detail = Robolectric.buildActivity(AuctionDetailActivity.class, intent).setup().get();
		WebPage page = WebPage.load(detail.webView);
		assertTrue(page.url, page.url.startsWith(Constant.urlFillFEC(Constant.AUCTION_DETAIL_QUERY)));
		assertTrue(page.url.contains("vehicle_id=2") && page.url.contains("auctionId=801") && page.url.contains("token=" + app().token));
		assertEquals(View.GONE, detail.bar_title.getVisibility());
		assertTrue(page.text(), page.text().contains("宝马 3系 2017款 320Li 时尚型 金陵周末精品车专场（进行中，2035-12-31 18:00:00 结束） "
				+ "起拍价 18.0 万，当前价 19.2 万（5 次出价）"));

		// Eight seconds in, nothing has been logged yet; the record appears only later.
		Thread.sleep(8000);
		assertNull(stayRecord());
		waitFor(() -> stayRecord() != null);
		String info = stayRecord().get("infoStr").getAsString();
		// The logged info names the stay event and car id 2.
		assertTrue(info, info.contains("pageStay00001") && info.contains("{carId:2}"));
	}
}
