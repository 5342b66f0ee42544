/*
 * Drives two auction screens as a dealer. Auction_buy must load the car_auction page with the
 * session token and list only the seller's auction cars; its rule button dials a number after a
 * confirmation, and its back button finishes it. AuctionHall's back button first returns its web
 * view to the hall page, and finishes the activity only when no page is left.
 */
package com.lorrovik.shop.main.auction;

import android.webkit.WebView;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopactivity.WebPage;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Auction_buy (the car manager's rule link) and the older AuctionHall screen. */
public class AuctionBuyTest extends AppTest {

	@Test
	public void auctionBuyShowsTheSellersAuctionCarsAndCallsAndAuctionHallShowsTheHall() throws Exception {
		loginAs(DEALER);
		Auction_buy buy = Robolectric.buildActivity(Auction_buy.class).setup().get();
		WebPage page = WebPage.load(buy.findViewById(R.id.webview));
		// The URL carries app().token, so loginAs must run before the activity is built, or the
		// token would not match.
		assertTrue(page.url, page.url.endsWith("csx_auction/gotoJsp.do?mavStr=car_auction&&token=" + app().token));
		assertTrue(page.text(), page.text().contains("宝马 3系 2017款 320Li 时尚型：金陵周末精品车专场（进行中）起拍价 18.0 万"));
		assertFalse(page.text().contains("本田 CR-V"));
		buy.findViewById(R.id.rule).performClick();
		assertEquals("确定要拨打：000-00000000", confirm());
		assertEquals("tel:000-00000000", shadowOf(buy).getNextStartedActivity().getDataString());
		buy.findViewById(R.id.back).performClick();
		assertTrue(buy.isFinishing());

		AuctionHall hall = Robolectric.buildActivity(AuctionHall.class).setup().get();
		WebView web = hall.findViewById(R.id.webview);
		WebPage hallPage = WebPage.load(web);
		assertTrue(hallPage.text().contains("金陵周末精品车专场 进行中"));
		hallPage.click(web, "竞拍规则");
		assertTrue(WebPage.load(web).text().contains("竞拍规则 参拍前须完成实名认证 缴纳保证金 2000 元后方可出价"));
		hall.findViewById(R.id.back).performClick();
		assertEquals(hallPage.url, web.getUrl());
		hall.findViewById(R.id.back).performClick();// no page left to go back to
		assertTrue(hall.isFinishing());
	}
}
