/*
 * Drives the buyer's order detail screen and the buy list of the order manager as a logged-in
 * dealer, against fixed orders kept in the backend Store. Each test reaches a detail screen the
 * way a user would. open() logs in and opens the buy tab, waits until the order's row is on
 * screen, and starts OrderDetailActivity with the intent the row tap produced. Assertions compare
 * shown button ids, screen texts and toasts. Each action is also checked on the server side by
 * reading order_state back from Store.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.lorrovik.shop.main.shopactivity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailActivityTest extends AppTest {

	/** The dealer's orders of the channel store's CR-V: confirmed by the seller, waiting for the deposit. */
	private static final String TO_PAY = "20240305093000701";
	/** Finished by the seller, waiting for the buyer to pick the car up. */
	private static final String TO_PICK_UP = "20240302140000702";
	/** An auction order waiting for the seller. */
	private static final String AUCTION = "20240308160000703";

	/**
	 * Every button the detail screen may show or hide. shown() reports the visible ones in this
	 * array's order, so each expected string below lists ids in this same order.
	 */
	private static final int[] BUTTONS = {R.id.sure_right_pay, R.id.btn_pay, R.id.buyer_cancel, R.id.cannelorder,
			R.id.sure_btn_pay, R.id.sure_btn_pay_unnable};

	private OrderManagerActivity manager;

	/** The dealer's buy list, then a tap on the order. */
	private OrderDetailActivity open(String orderId) {
		// Logs in and opens the list only on the first call in a test. Later calls reuse the same
		// OrderManagerActivity, so its rows already reflect earlier actions in that test.
		if (manager == null) {
			loginAs(DEALER);
			manager = OrderLists.open(false);
		}
		// row() scrolls toward the order and returns null until its view is laid out. This wait
		// therefore also brings the row on screen before the tap.
		waitFor(() -> OrderLists.row(manager, false, orderId) != null);
		// tap() returns the intent the list started. Building the detail activity from it gives
		// the screen the same extras a real tap would.
		return Robolectric.buildActivity(OrderDetailActivity.class, OrderLists.tap(manager, false, orderId)).setup().get();
	}

	private static int state(String orderId) {
		// Reads the state straight from Store, past the UI, to check what an action changed on the
		// server side.
		return Store.find("orders", "order_id", orderId).get("order_state").getAsInt();
	}

	private static String shown(OrderDetailActivity detail) {
		return OrderLists.shown(detail.getWindow().getDecorView(), BUTTONS);
	}

	@Test
	public void buyerPaysTheDepositWithAlipayAndTheUnpaidAnswerShowsTheFailure() {
		OrderDetailActivity detail = open(TO_PAY);
		assertEquals("等待付款", text(detail, R.id.order_state));
		assertEquals("¥ 5000元", text(detail, R.id.order_bargain));
		// PayTask has no paid answer set here, so the payment comes back unpaid. The failure toast
		// shows and the state text stays as it was.
		detail.findViewById(R.id.sure_right_pay).performClick();
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("等待付款", text(detail, R.id.order_state));
	}

	@Test
	public void payResultCodesAndServerRefusal() {
		// Makes PayTask answer as paid. The deposit payment then succeeds, and the screen moves to
		// the paid state with only the disabled button visible.
		PayTask.setPaidForTest(true);
		OrderDetailActivity detail = open(TO_PAY);
		detail.findViewById(R.id.sure_right_pay).performClick();
		waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已支付", text(detail, R.id.order_state));
		assertEquals("sure_btn_pay_unnable", shown(detail));
		assertEquals("下单时间      2024-03-05 09:30:00", text(detail, R.id.order_time));

		// the order went away on the server (the seller refused it): the server's message shows
		Store.find("orders", "order_id", TO_PAY).addProperty("order_state", 5);
		// A freshly opened detail screen still offers payment, so the tap goes to the server
		// again. The server's refusal text arrives as the toast.
		open(TO_PAY).findViewById(R.id.sure_right_pay).performClick();
		waitFor(() -> "失败：没有待支付的订单".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void buttonsFollowTheOrderState() {
		// Each order state yields its own set of visible buttons: four for the order to pay, one
		// for the order to pick up, and only the cancel for the auction order.
		assertEquals("sure_right_pay btn_pay buyer_cancel sure_btn_pay_unnable", shown(open(TO_PAY)));
		assertEquals("sure_btn_pay", shown(open(TO_PICK_UP)));
		OrderDetailActivity auction = open(AUCTION);
		assertEquals("cannelorder", shown(auction));
		assertEquals("拍卖出价:", text(auction, R.id.order_total_price));
		assertEquals("¥ 11.3万", text(auction, R.id.order_car_price));

		// The phone button asks for confirmation first. After confirm() returns the dialog's
		// message, the screen starts an ACTION_CALL intent for the number that message shows.
		auction.findViewById(R.id.telephone_btn).performClick();
		assertEquals("拨打客服电话：012-34567890", confirm());
		Intent call = shadowOf(auction).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:012-34567890", call.getDataString());
	}

	@Test
	public void pickUpAndCancelChangeTheOrderOnTheServer() {
		OrderDetailActivity pickUp = open(TO_PICK_UP);
		// Finishing the pick-up changes the shown state and leaves order_state 12 in Store.
		pickUp.findViewById(R.id.sure_btn_pay).performClick();
		waitFor(() -> "订单完成".equals(text(pickUp, R.id.order_state)));
		assertEquals(12, state(TO_PICK_UP));

		// The buyer's cancel on the unpaid order is checked only through the stored state, which
		// must reach 5.
		open(TO_PAY).findViewById(R.id.buyer_cancel).performClick();
		waitFor(() -> state(TO_PAY) == 5);

		// The auction cancel asks for confirmation first, and confirming it sets the stored state
		// to 5 as well.
		open(AUCTION).findViewById(R.id.cannelorder).performClick();
		assertEquals("取消交易将扣除保证金100元，确定取消交易吗？", confirm());
		waitFor(() -> state(AUCTION) == 5);
	}

	@Test
	public void buyListButtonsFollowTheState() {
		// Checks the same states on the rows of the buy list rather than on the detail screen; the
		// rows use their own button ids.
		loginAs(DEALER);
		OrderManagerActivity manager = OrderLists.open(false);
		int[] buttons = {R.id.apply_refund, R.id.apply_refund_new, R.id.pay_order, R.id.order_subscrible};
		waitFor(() -> OrderLists.row(manager, false, AUCTION) != null);
		assertEquals("apply_refund_new", OrderLists.shown(OrderLists.row(manager, false, AUCTION), buttons));
		waitFor(() -> OrderLists.row(manager, false, TO_PAY) != null);
		assertEquals("apply_refund pay_order", OrderLists.shown(OrderLists.row(manager, false, TO_PAY), buttons));

		// cancelling asks for a reason, which may not be empty
		OrderLists.row(manager, false, TO_PAY).findViewById(R.id.apply_refund).performClick();
		// Confirming the reason dialog with its field left empty is refused with a toast at once,
		// with no wait.
		confirm();
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		// The second attempt fills the dialog's custom view, an EditText, before confirming. The
		// row's state text then follows the server, and Store records 5.
		OrderLists.row(manager, false, TO_PAY).findViewById(R.id.apply_refund).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("不想买了");
		confirm();
		waitFor(() -> "交易取消".equals(OrderLists.state(manager, false, TO_PAY)));
		assertEquals(5, state(TO_PAY));

		// The pick-up order's row offers a single button. Tapping it completes the order without a
		// confirm step, and Store records 12.
		waitFor(() -> OrderLists.row(manager, false, TO_PICK_UP) != null);
		assertEquals("order_subscrible", OrderLists.shown(OrderLists.row(manager, false, TO_PICK_UP), buttons));
		OrderLists.row(manager, false, TO_PICK_UP).findViewById(R.id.order_subscrible).performClick();
		waitFor(() -> "交易完成".equals(OrderLists.state(manager, false, TO_PICK_UP)));
		assertEquals(12, state(TO_PICK_UP));
	}
}
