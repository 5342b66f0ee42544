/*
 * Opens auction_rule_ok as a dealer with the rule extra at 5 and checks the deposit refund.
 * Confirming the submit prompt sets the dealer's deposit state in the backend Store to 2 and swaps
 * submit for submit_over. A second screen opened with the same stale extra still ends on the
 * applied state through its own check. Its learn_more link then starts Auction_process.
 */
package com.lorrovik.shop.main.auction;

import android.content.Intent;
import android.view.View;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** auction_rule_ok: the deposit refund of an opened auction account. */
public class AuctionRuleOkTest extends AppTest {

	private static auction_rule_ok open() {
		// as the "mine" tab opens it for an opened account (auction_zige 5)
		Intent intent = new Intent(app(), auction_rule_ok.class).putExtra("rule", "5");
		return Robolectric.buildActivity(auction_rule_ok.class, intent).setup().get();
	}

	@Test
	public void refundIsAppliedAfterTheConfirmationAndThenCheckedAsApplied() {
		loginAs(DEALER);
		auction_rule_ok screen = open();
		View submit = screen.findViewById(R.id.submit);
		View over = screen.findViewById(R.id.submit_over);
		assertEquals(View.VISIBLE, submit.getVisibility());
		submit.performClick();
		assertEquals("申请退款后，将无法参与拍卖活动，客服将于三个工作日内将款项退还至缴纳时的账户，确定退款吗？", confirm());
		// Polled rather than asserted at once, since the switch to submit_over comes after the
		// refund request, not inside the click.
		waitFor(() -> over.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, submit.getVisibility());
		assertEquals(2, Store.find("deposits", "user_id", 1).get("state").getAsInt());

		// the "mine" tab still said 5: the refund check shows it applied
		auction_rule_ok again = open();
		waitFor(() -> again.findViewById(R.id.submit_over).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, again.findViewById(R.id.submit).getVisibility());

		again.findViewById(R.id.learn_more).performClick();
		assertEquals(Auction_process.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
