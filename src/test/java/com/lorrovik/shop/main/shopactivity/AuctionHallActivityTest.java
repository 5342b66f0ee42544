/*
 * Tests the auction hall web page and its links into the app. Links in the page open the car
 * detail, the seller's car manager or a phone call. The rule button and the back key drive the
 * page through javascript: URLs, and the page calls back through an android bridge. Joining
 * depends on the user's verification and deposit state, which the tests change by editing Store
 * rows between clicks. A page that fails to load falls back to a bundled error page.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.activity.SellerCarManagerActivity;
import com.lorrovik.shop.main.auction.auction_rule_ok;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuctionHallActivityTest extends AppTest {

	/** The hall as the home page's auction button and banner open it (no extras). */
	static AuctionHallActivity hall() {
		return Robolectric.buildActivity(AuctionHallActivity.class).setup().get();
	}

	@Test
	public void hallListsTheAuctionsAndItsLinksOpenACarCallAndTheCarManager() throws Exception {
		loginAs(DEALER);
		AuctionHallActivity hall = hall();
		WebPage page = WebPage.load(hall.webView);
		// The hall loads the auction list with the token appended; its title and rule button
		// belong to this page.
		assertEquals(Constant.AUCTION_SERVER_ADDRESS + "showAllactivity.do?&token=" + app().token, page.url);
		assertEquals("竞拍中心", hall.bar_title.getText().toString());
		assertEquals(View.VISIBLE, hall.right_tv2.getVisibility());
		assertTrue(page.text(), page.text().contains("金陵周末精品车专场 进行中"));
		assertTrue(page.text().contains("宝马 3系 2017款 320Li 时尚型 起拍价 18.0 万，当前价 19.2 万（5 次出价）"));

		// The car's link carries vehicle 2 and auction 801, the ids the detail screen is opened
		// with.
		page.click(hall.webView, "宝马 3系");
		Intent detail = shadowOf(hall).getNextStartedActivity();
		assertEquals(AuctionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("vehicle_id"));
		assertEquals("801", detail.getStringExtra("auctionId"));

		page.click(hall.webView, "我要拍卖车辆");
		assertEquals(SellerCarManagerActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());

		page.click(hall.webView, "联系电话");
		// The phone link asks first, and confirming starts an ACTION_CALL to the listed number.
		assertEquals("确定要拨打:025-84660000", confirm());
		Intent call = shadowOf(hall).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:025-84660000", call.getDataString());
	}

	@Test
	public void ruleButtonOpensTheBuyingProcessAndBackWalksTheHistoryThenClosesTheHall() throws Exception {
		loginAs(DEALER);
		AuctionHallActivity hall = hall();
		WebPage page = WebPage.load(hall.webView);
		hall.right_tv2.performClick();
		// The button does not navigate by itself; it asks the page to run activityRule, which
		// page.call then performs as the loaded page would.
		assertEquals("javascript:activityRule()", shadowOf(hall.webView).getLastLoadedUrl());
		page.call(hall.webView, "activityRule");
		WebPage process = WebPage.load(hall.webView);
		assertEquals("竞买流程", hall.bar_title.getText().toString());
		assertEquals(View.GONE, hall.right_tv2.getVisibility());
		assertTrue(process.text(), process.text().contains("您当前：已缴纳保证金"));

		// The title bar's back button steps back in the web history to the hall page.
		hall.back_btn.performClick();
		assertEquals(page.url, hall.webView.getUrl());
		hall.onBackPressed();
		// The back key hands control to the page's goback, which calls android.back().
		assertEquals("javascript:goback()", shadowOf(hall.webView).getLastLoadedUrl());
		assertTrue(page.html.contains("function goback() { android.back(); }"));
		hall.back();
		assertTrue(hall.isFinishing());
	}

	/** "app:@join@…" goes by the user's step, which the hall's join button hands over before it joins. */
	@Test
	public void joinGoesByTheUsersStep() throws Exception {
		loginAs(DEALER);
		JsonObject dealer = Store.find("users", "userName", DEALER);
		// Both rows are edited in place below to move the user through the join steps.
		JsonObject deposit = Store.find("deposits", "user_id", 1);
		AuctionHallActivity hall = hall();

		// verified 1 with the deposit paid (seed): step 5, the deposit page
		WebPage.load(hall.webView).click(hall.webView, "立即报名");
		Intent next = shadowOf(hall).getNextStartedActivity();
		assertEquals(auction_rule_ok.class.getName(), next.getComponent().getClassName());
		assertEquals("5", next.getStringExtra("rule"));
		assertEquals("801", next.getStringExtra("theme"));
		assertEquals("金陵周末精品车专场", next.getStringExtra("themeName"));
		// Each join starts only one screen.
		assertNull(shadowOf(hall).getNextStartedActivity());

		// Deposit state 2 gives step 6. State 3 gives step 2 on the process screen. Verified 0
		// then gives step 1.
		deposit.addProperty("state", 2);
		assertEquals("6", joinAndGetRule(hall, auction_rule_ok.class));
		deposit.addProperty("state", 3);
		assertEquals("2", joinAndGetRule(hall, AuctionProcessActivity.class));
		dealer.addProperty("verified", 0);
		assertEquals("1", joinAndGetRule(hall, AuctionProcessActivity.class));

		dealer.addProperty("verified", 2);
		// Verified 2 starts nothing until the re-verify prompt is confirmed, and confirming opens
		// step 1.
		WebPage.load(hall.webView).click(hall.webView, "立即报名");
		assertNull(shadowOf(hall).getNextStartedActivity());
		assertEquals("审核失败，是否需要重新认证？", confirm());
		assertEquals("1", shadowOf(hall).getNextStartedActivity().getStringExtra("rule"));

		dealer.addProperty("verified", 3);
		// Verified 3 only shows a wait message and starts nothing.
		WebPage.load(hall.webView).click(hall.webView, "立即报名");
		assertEquals("用户审核中，请耐心等待！", confirm());
		assertNull(shadowOf(hall).getNextStartedActivity());

		// the ended auction has no join button; the upcoming one has
		WebPage page = WebPage.load(hall.webView);
		// Splitting on the join label gives 3 pieces, so the page holds 2 join buttons.
		assertEquals(3, page.html.split("立即报名").length);
		assertFalse(page.text().contains("年终清仓专场 进行中"));
	}

	/**
	 * Reloads the hall, clicks the join label, checks which screen opened and returns its rule
	 * extra.
	 */
	private static String joinAndGetRule(AuctionHallActivity hall, Class<?> screen) throws Exception {
		WebPage.load(hall.webView).click(hall.webView, "立即报名");
		Intent next = shadowOf(hall).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next.getStringExtra("rule");
	}

	@Test
	public void aPageThatFailsToLoadShowsTheErrorPageAndBackCloses() throws Exception {
		loginAs(DEALER);
		AuctionHallActivity hall = Robolectric.buildActivity(AuctionHallActivity.class,
				new Intent(app(), AuctionHallActivity.class).putExtra("url", "http://127.0.0.1:1/csx_auction/showAllactivity.do")).setup().get();
		// load gives null for the failed page; the hall then shows the bundled error page and
		// clears the history, so back cannot return to the failed page.
		assertNull(WebPage.load(hall.webView));
		assertEquals("file:///android_asset/error.html", shadowOf(hall.webView).getLastLoadedUrl());
		assertTrue(shadowOf(hall.webView).wasClearHistoryCalled());
		String error = new java.util.Scanner(hall.getAssets().open("error.html"), "UTF-8").useDelimiter("\\A").next();
		// The error page offers reload and back through the android bridge.
		assertTrue(error.contains("window.android.reload()") && error.contains("window.android.back()"));

		// reload() loads the failed URL again.
		hall.reload();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://127.0.0.1:1/csx_auction/showAllactivity.do", shadowOf(hall.webView).getLastLoadedUrl());
		hall.onBackPressed();
		// Back does not close the hall while the reloaded page is current; once the client reports
		// a load error again, the next back does.
		assertFalse(hall.isFinishing());
		shadowOf(hall.webView).getWebViewClient().onReceivedError(hall.webView, WebViewClient.ERROR_HOST_LOOKUP, "", "http://127.0.0.1:1/");
		hall.onBackPressed();
		assertTrue(hall.isFinishing());
	}
}
