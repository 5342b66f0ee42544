/*
 * Checks the auction entry on the main screen's mine tab for two logins. A dealer sees 已开通, and
 * tapping the entry starts auction_rule_ok with rule "5". A channel user, after the same activity
 * is paused and resumed, sees 未开通, and the tap starts AuctionProcessActivity with rule "0". The
 * helper clicks only once the status text has arrived, because it is filled in after the screen is
 * built.
 */
package com.lorrovik.shop.main.shopfragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.auction.auction_rule_ok;
import com.lorrovik.shop.main.shopactivity.AuctionProcessActivity;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The auction eligibility (auction_zige) on the "mine" tab. */
public class UserFragmentAuctionTest extends AppTest {

	/**
	 * Polls until the entry's right_text reads exactly shown, so the click goes to the entry in
	 * its final state. It then gives the Intent Robolectric recorded as the next started activity,
	 * or null if none was started.
	 */
	private static Intent openMyAuction(ShopMainActivity main, String shown) {
		View item = main.findViewById(R.id.my_auction);
		waitFor(() -> shown.equals(((TextView) item.findViewById(R.id.right_text)).getText().toString()));
		item.performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void mineTabShowsWhetherAuctionsAreOpenedAndOpensTheirScreen() {
		loginAs(DEALER);
		ActivityController<ShopMainActivity> controller = Robolectric.buildActivity(ShopMainActivity.class).setup();
		ShopMainActivity main = controller.get();
		main.findViewById(R.id.shop_mine).performClick();
		Intent opened = openMyAuction(main, "已开通");
		assertEquals(auction_rule_ok.class.getName(), opened.getComponent().getClassName());
		assertEquals("5", opened.getStringExtra("rule"));

		loginAs(CHANNEL);
		// Reuses the same activity rather than building a new one, so the second half depends on
		// the tab refreshing on resume for the new login.
		controller.pause().resume();
		opened = openMyAuction(main, "未开通");
		assertEquals(AuctionProcessActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("0", opened.getStringExtra("rule"));
	}
}
