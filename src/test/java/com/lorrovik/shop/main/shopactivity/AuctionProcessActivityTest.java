/*
 * Drives the auction-process screen under Robolectric for two logins and two values of the "rule"
 * extra. open builds the screen with the extras a join link passes. tap sends a real down/up touch
 * pair, so the screen's own touch handling decides whether submit reacts. Each test reads started
 * intents from the activity shadow in turn: a getNext call takes the intent the last click
 * produced, so the checks that expect null hold only once earlier intents are taken.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.auction.Auction_process;
import com.lorrovik.shop.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuctionProcessActivityTest extends AppTest {

	/**
	 * The tests pass "1" to get the real-name step and "2" to get the deposit step. The theme
	 * "801" set here comes back as the pay intent's "activity" extra in the deposit test.
	 */
	private static AuctionProcessActivity open(String rule) {
		// as the hall's join link opens it
		Intent intent = new Intent(app(), AuctionProcessActivity.class).putExtra("rule", rule).putExtra("theme", "801")
				.putExtra("themeName", "金陵周末精品车专场");
		return Robolectric.buildActivity(AuctionProcessActivity.class, intent).setup().get();
	}

	/** A finger's tap (a performClick would ignore that the view is not clickable). */
	private static void tap(View v) {
		// Both events use one timestamp as down time and event time, and (1,1) falls inside the
		// view's bounds.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		// Idling the main looper runs any posted work, so a screen the tap starts is recorded
		// before the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void realNameStepOpensVerificationOnlyWithTheAgreementTicked() {
		loginAs(CHANNEL);
		AuctionProcessActivity screen = open("1");
		TextView submit = screen.findViewById(R.id.submit);
		View agree = screen.findViewById(R.id.selected);
		assertEquals("实名认证", submit.getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.learn_more).getVisibility());

		// With the agreement not ticked, the tap starts nothing at all.
		tap(submit);
		assertNull(shadowOf(screen).getNextStartedActivity());
		// performClick toggles the agreement: this call ticks it, and the one further down unticks
		// it, so the last tap again starts nothing.
		agree.performClick();
		tap(submit);
		ShadowActivity.IntentForResult verify = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(RealNameAuthenticationActivity.class.getName(), verify.intent.getComponent().getClassName());
		// The verification screen is started for a result under request code 100.
		assertEquals(100, verify.requestCode);
		agree.performClick();
		tap(submit);
		assertNull(shadowOf(screen).getNextStartedActivityForResult());
	}

	@Test
	public void depositStepPaysWithTheAuctionAndLinksTheRulesLearnMoreAndCall() throws Exception {
		loginAs(DEALER);
		AuctionProcessActivity screen = open("2");
		TextView submit = screen.findViewById(R.id.submit);
		assertEquals("支付保证金", submit.getText().toString());
		screen.findViewById(R.id.selected).performClick();
		tap(submit);
		Intent pay = shadowOf(screen).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("801", pay.getStringExtra("activity"));

		screen.findViewById(R.id.selected_lin).performClick();
		Intent rules = shadowOf(screen).getNextStartedActivity();
		// The rules link's intent is handed to a real AuctionHallActivity, whose page must carry
		// the session token and must not contain the join hook.
		AuctionHallActivity rulesScreen = Robolectric.buildActivity(AuctionHallActivity.class, rules).setup().get();
		WebPage page = WebPage.load(rulesScreen.webView);
		assertEquals("竞拍规则", rulesScreen.bar_title.getText().toString());
		assertTrue(page.url, page.url.endsWith("token=" + app().token));
		assertTrue(page.text().contains("参拍前须完成实名认证"));
		assertFalse(page.html.contains("app:@join@"));

		screen.findViewById(R.id.learn_more).performClick();
		Intent more = shadowOf(screen).getNextStartedActivity();
		Auction_process process = Robolectric.buildActivity(Auction_process.class, more).setup().get();
		assertTrue(WebPage.load(process.findViewById(R.id.webview)).text().contains("竞买流程 实名认证 缴纳保证金"));

		screen.findViewById(R.id.callphone).performClick();
		// The confirm dialog repeats the number, and the dial intent carries the same number as a
		// tel: URI.
		assertEquals("确定要拨打：000-00000000", confirm());
		assertEquals("tel:000-00000000", shadowOf(screen).getNextStartedActivity().getDataString());
	}
}
