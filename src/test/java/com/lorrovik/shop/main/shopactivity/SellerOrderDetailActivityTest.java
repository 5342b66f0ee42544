/*
 * Tests the seller side of orders: the dealer opens the sell tab of the order manager and acts on
 * orders from the detail screen or from the list rows. open() keeps one manager per test, reached
 * through a single login. order() reads the stored order so each action can be checked on the
 * server side. One test follows a confirmation back into the sell list through the activity
 * result, then into the channel store's buy list.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.lorrovik.shop.main.shopactivity.OrderLists.shown;
import static com.lorrovik.shop.main.shopactivity.OrderLists.state;
import static com.lorrovik.shop.main.shopactivity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SellerOrderDetailActivityTest extends AppTest {

	/** The channel store's order of the dealer's 帕萨特, waiting for the dealer (seller) to confirm. */
	private static final String WAITING = "20240306100000704";

	/** The dealer's 宝马 bought by the channel store, paid. */
	private static final String PAID = "20240220110000705";

	/**
	 * shown() names the visible buttons in this array's order, which is the order of the expected
	 * strings below.
	 */
	private static final int[] BUTTONS = {R.id.seller_cancel, R.id.sure_btn_pay, R.id.sure_btn_pay_unnable};

	private OrderManagerActivity manager;

	/** The dealer's sell list, then a tap on the order. */
	private SellerOrderDetailActivity open(String orderId) {
		if (manager == null) {
			loginAs(DEALER);
			manager = OrderLists.open(true);
		}
		waitFor(() -> OrderLists.row(manager, true, orderId) != null);
		return Robolectric.buildActivity(SellerOrderDetailActivity.class, OrderLists.tap(manager, true, orderId)).setup().get();
	}

	private static JsonObject order(String orderId) {
		return Store.find("orders", "order_id", orderId);
	}

	@Test
	public void sellerConfirmsTradeAndTheStateFollowsInBothLists() {
		loginAs(DEALER);
		OrderManagerActivity manager = OrderLists.open(true);
		// The sell list labels this state differently from the detail screen, which is checked
		// just below.
		waitFor(() -> "待确认".equals(state(manager, true, WAITING)));
		Intent intent = OrderLists.tap(manager, true, WAITING);
		SellerOrderDetailActivity detail = Robolectric.buildActivity(SellerOrderDetailActivity.class, intent).setup().get();
		assertEquals("等确认", text(detail, R.id.order_state));

		detail.findViewById(R.id.sure_btn_pay).performClick();
		// The confirm dialog comes first. Once it is accepted, the state text changes and Store
		// records 6.
		assertEquals("是否确认交易?", confirm());
		waitFor(() -> "等待买家支付".equals(text(detail, R.id.order_state)));
		assertEquals(6, order(WAITING).get("order_state").getAsInt());
		// The detail screen's result code is handed to the manager by hand, because the test
		// builds both activities itself. The sell list then shows the new label.
		detail.finish();
		shadowOf(manager).receiveResult(intent, shadowOf(detail).getResultCode(), null);
		waitFor(() -> "待支付".equals(state(manager, true, WAITING)));

		// Logged in as the buyer, the same order shows the same label on the buy tab.
		loginAs(CHANNEL);
		OrderManagerActivity buyer = OrderLists.open(false);
		waitFor(() -> "待支付".equals(state(buyer, false, WAITING)));
	}

	@Test
	public void sellerRefusesOrFinishesByState() {
		SellerOrderDetailActivity paid = open(PAID);
		assertEquals("已支付", text(paid, R.id.order_state));
		assertEquals("sure_btn_pay_unnable", shown(paid.getWindow().getDecorView(), BUTTONS));
		// Finishing a paid order disables its button once the server answers, and Store records
		// 11.
		paid.findViewById(R.id.sure_btn_pay_unnable).performClick();
		waitFor(() -> !paid.findViewById(R.id.sure_btn_pay_unnable).isEnabled());
		assertEquals(11, order(PAID).get("order_state").getAsInt());

		SellerOrderDetailActivity waiting = open(WAITING);
		assertEquals("seller_cancel sure_btn_pay", shown(waiting.getWindow().getDecorView(), BUTTONS));
		// The cancel asks for confirmation, then the state text changes and Store records 5.
		waiting.findViewById(R.id.seller_cancel).performClick();
		assertEquals("是否取消交易?", confirm());
		waitFor(() -> "交易取消".equals(text(waiting, R.id.order_state)));
		assertEquals(5, order(WAITING).get("order_state").getAsInt());
	}

	@Test
	public void serverRefusalShowsItsMessage() {
		SellerOrderDetailActivity detail = open(WAITING);
		order(WAITING).addProperty("order_state", 5); // the buyer cancelled meanwhile
		// The stale detail screen still offers to confirm. The server refuses with its own
		// message, and the shown state stays as loaded.
		detail.findViewById(R.id.sure_btn_pay).performClick();
		confirm();
		waitFor(() -> "订单状态已变更，请刷新后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("等确认", text(detail, R.id.order_state));
	}

	@Test
	public void sellListButtonsFollowTheState() {
		loginAs(DEALER);
		OrderManagerActivity manager = OrderLists.open(true);
		waitFor(() -> OrderLists.row(manager, true, WAITING) != null);
		// List rows use their own button ids: the waiting order offers close and confirm, the paid
		// order only the finish button.
		int[] buttons = {R.id.close_order, R.id.sure_this_order, R.id.order_sucess};
		assertEquals("close_order sure_this_order", shown(OrderLists.row(manager, true, WAITING), buttons));
		waitFor(() -> OrderLists.row(manager, true, PAID) != null);
		assertEquals("order_sucess", shown(OrderLists.row(manager, true, PAID), buttons));
		// Finishing from the row needs no confirm step. The row then shows the same label the
		// waiting order had, and Store records 11.
		OrderLists.row(manager, true, PAID).findViewById(R.id.order_sucess).performClick();
		waitFor(() -> "待确认".equals(state(manager, true, PAID)));
		assertEquals(11, order(PAID).get("order_state").getAsInt());
	}
}
