/*
 * Covers placing an order for a car. orderFromCarDetail opens a car's detail screen, clicks the
 * order button until a screen is started, and builds GenerateOrderActivity from that intent. One
 * test checks the fields on the order screen, the single new backend order row, and the order's
 * state in the buyer's and the seller's lists. The other checks that an order for one's own car is
 * refused and the screen stays open.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

import static com.lorrovik.shop.main.shopactivity.OrderLists.state;
import static com.lorrovik.shop.main.shopactivity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GenerateOrderActivityTest extends AppTest {

	/** 定车 on a car's detail, once the car and its store have arrived: the order screen it opens. */
	private static GenerateOrderActivity orderFromCarDetail(String carId) {
		CarDetailActivity car = Robolectric.buildActivity(CarDetailActivity.class,
				new Intent(app(), CarDetailActivity.class).putExtra("carId", carId)).setup().get();
		// The click sits inside waitFor so that it repeats until an intent is queued. peek leaves
		// that intent in the queue so getNextStartedActivity can take it below.
		waitFor(() -> {
			car.findViewById(R.id.order_button).performClick();
			return shadowOf(car).peekNextStartedActivity() != null;
		});
		return Robolectric.buildActivity(GenerateOrderActivity.class, shadowOf(car).getNextStartedActivity()).setup().get();
	}

	@Test
	public void orderACarFromItsDetailAndTheOrderStandsInBothLists() {
		loginAs(DEALER);
		GenerateOrderActivity order = orderFromCarDetail("4");
		assertEquals("本田 CR-V 2015款 2.0L 两驱都市版", text(order, R.id.generate_order_car_name));
		assertEquals("秦淮渠道门店", text(order, R.id.generate_order_store_name));
		assertEquals("报价：11.5万", text(order, R.id.generate_order_total_price));
		// The row count taken before submitting gives the index where the new order is expected:
		// it is appended at position before.
		int before = Store.table("orders").size();
		order.findViewById(R.id.generate_order_submit).performClick();
		// Submit is clicked twice on purpose. The size check below, before + 1, proves that a
		// double tap creates only one order.
		order.findViewById(R.id.generate_order_submit).performClick();
		waitFor(order::isFinishing);
		assertEquals("订单已提交，请等待卖家确认", ShadowToast.getTextOfLatestToast());
		assertEquals(OrderManagerActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

		List<JsonObject> orders = Store.table("orders");
		assertEquals(before + 1, orders.size());
		JsonObject placed = orders.get(before);
		assertEquals(4, placed.get("car_id").getAsInt());
		// uid 1 is the logged-in dealer. sid 2 is the expected store of car 4.
		assertEquals(1, placed.get("uid").getAsInt());
		assertEquals(2, placed.get("sid").getAsInt());
		String orderId = placed.get("order_id").getAsString();
		// The same order_id is looked up in the buyer list (false) and, after switching to
		// CHANNEL, in the seller list (true). Each side shows its own state text, "待卖家确认" for the
		// buyer and "待确认" for the seller.
		OrderManagerActivity buyer = OrderLists.open(false);
		waitFor(() -> "待卖家确认".equals(state(buyer, false, orderId)));
		loginAs(CHANNEL);
		OrderManagerActivity seller = OrderLists.open(true);
		waitFor(() -> "待确认".equals(state(seller, true, orderId)));
	}

	@Test
	public void ownCarIsRefusedWithTheServerMessage() {
		loginAs(DEALER);
		GenerateOrderActivity order = orderFromCarDetail("1");
		order.findViewById(R.id.generate_order_submit).performClick();
		// For car "1" the server's refusal message arrives as a toast, so the test waits for it.
		// The screen must not finish, and no order list may be started.
		waitFor(() -> "不能订购自己的车辆".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(order.isFinishing());
		assertNull(shadowOf(order).getNextStartedActivity());
	}
}
