/*
 * Reaches WXPayEntryActivity the way the app does, from AuctionProcessActivity's deposit step,
 * then submits payment. Under the PayTask stub's default unpaid answer, the default payment shows
 * 支付失败 and starts nothing. Choosing wxpay then reports that WeChat is not installed. After
 * setPaidForTest(true), payment shows 支付成功 and starts AuctionHallActivity with
 * FLAG_ACTIVITY_CLEAR_TOP set.
 */
package com.lorrovik.shop.wxapi;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopactivity.AuctionHallActivity;
import com.lorrovik.shop.main.shopactivity.AuctionProcessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WXPayEntryActivityTest extends AppTest {

	/** The auction's deposit step: tick the agreement, then 支付保证金. */
	private static WXPayEntryActivity fromAuctionSteps() {
		loginAs(DEALER);
		AuctionProcessActivity steps = Robolectric.buildActivity(AuctionProcessActivity.class, new Intent(app(),
				AuctionProcessActivity.class).putExtra("rule", "2").putExtra("theme", "4").putExtra("themeName", "周末专场"))
				.setup().get();
		steps.findViewById(R.id.selected).performClick();
		steps.findViewById(R.id.submit).performClick();
		// The pay screen is built from the Intent AuctionProcessActivity actually started, so it
		// gets the extras the app passes, not ones made up here.
		return Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(steps).getNextStartedActivity()).setup().get();
	}

	@Test
	public void depositWithAlipayAnswersUnpaidAndWeChatIsNotInstalled() {
		WXPayEntryActivity pay = fromAuctionSteps();
		// With no method picked, submit takes the Alipay path; the stub answers 6001, shown as
		// 支付失败.
		pay.findViewById(R.id.submit).performClick();
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(pay).getNextStartedActivity());

		pay.findViewById(R.id.wxpay).performClick();
		pay.findViewById(R.id.submit).performClick();
		waitFor(() -> "你未安装微信！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void paidDepositReturnsToTheAuctionHall() {
		// PayTask keeps this in a static field, so pay() answers 9000 for every PayTask created
		// after this call.
		PayTask.setPaidForTest(true);
		WXPayEntryActivity pay = fromAuctionSteps();
		pay.findViewById(R.id.submit).performClick();
		waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		Intent hall = shadowOf(pay).getNextStartedActivity();
		assertEquals(AuctionHallActivity.class.getName(), hall.getComponent().getClassName());
		// Masks the flags so that only CLEAR_TOP is checked and other flags on the Intent do not
		// matter.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, hall.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
