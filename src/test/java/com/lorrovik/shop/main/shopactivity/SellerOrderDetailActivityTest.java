package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store;

import static com.lorrovik.shop.main.shopactivity.OrderLists.confirm;
import static com.lorrovik.shop.main.shopactivity.OrderLists.state;
import static com.lorrovik.shop.main.shopactivity.OrderLists.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SellerOrderDetailActivityTest extends AppTest {

	/** The channel store's order of the dealer's 帕萨特, waiting for the dealer (seller) to confirm. */
	private static final String WAITING = "20240306100000704";

	private static JsonObject order(String orderId) {
		return Store.find("orders", "order_id", orderId);
	}

	@Test
	public void sellerConfirmsTradeAndTheStateFollowsInBothLists() {
		loginAs(DEALER);
		OrderManagerActivity manager = OrderLists.open(true);
		waitFor(() -> "待确认".equals(state(manager, true, WAITING)));
		Intent intent = OrderLists.tap(manager, true, WAITING);
		SellerOrderDetailActivity detail = Robolectric.buildActivity(SellerOrderDetailActivity.class, intent).setup().get();
		assertEquals("等确认", text(detail, R.id.order_state));

		detail.findViewById(R.id.sure_btn_pay).performClick();
		assertEquals("是否确认交易?", confirm());
		waitFor(() -> "等待买家支付".equals(text(detail, R.id.order_state)));
		assertEquals(6, order(WAITING).get("order_state").getAsInt());
		detail.finish();
		shadowOf(manager).receiveResult(intent, shadowOf(detail).getResultCode(), null);
		waitFor(() -> "待支付".equals(state(manager, true, WAITING)));

		loginAs(CHANNEL);
		OrderManagerActivity buyer = OrderLists.open(false);
		waitFor(() -> "待支付".equals(state(buyer, false, WAITING)));
	}
}
