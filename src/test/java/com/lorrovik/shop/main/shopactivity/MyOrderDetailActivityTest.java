/*
 * Checks the dealer's trade records and their paging. Ten old trades are added to the backend
 * before the screen opens. The first page shows 10 rows, and a footer load brings the list to 13.
 * Tapping a row opens its detail with the counterparty, amount, pay way, time and an
 * asynchronously loaded pay state.
 */
package com.lorrovik.shop.main.shopactivity;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store;

import static com.lorrovik.shop.main.shopactivity.OrderLists.text;
import static com.lorrovik.shop.main.shopactivity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderDetailActivityTest extends AppTest {

	@Test
	public void tradeRecordsArePagedAndOneOpensWithItsPayState() {
		loginAs(DEALER);
		for (int i = 1; i <= 10; i++) {
			// The dates come from i % 9: i = 1 to 8 give 2023-11-11 to 2023-11-18, i = 9 gives
			// "2023-11-10" and i = 10 gives "2023-11-11". All of them are in 2023, earlier than
			// the 2024 records, so they sort after those records.
			Store.add("trades", Store.row("order_id", 706, "payer_id", 2, "payee_id", 1, "price", "100", "pay_type", 4,
					"pay_state", 3, "car_description", "服务费" + i, "payTimeDate", "2023-11-1" + (i % 9) + " 09:00:00"));
		}
		MyOrderDetailActivity records = Robolectric.buildActivity(MyOrderDetailActivity.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.list_detail);
		ListAdapter rows = list.getAdapter();
		waitFor(() -> rows.getCount() == 10);
		// latest first: the dealer paid the channel store the CR-V's deposit on 2024-03-02
		View first = rows.getView(0, null, list);
		// The dealer paid, so the amount carries a minus sign and the out_money marker is visible.
		assertEquals("-5000", text(first, R.id.detail_money));
		assertEquals("03月", text(first, R.id.tv_month));
		assertEquals("03/02", text(first, R.id.tv_minute));
		assertEquals(View.VISIBLE, first.findViewById(R.id.out_money).getVisibility());
		// onFooterLoad(null) asks for the next page. 13 rows means 3 more arrive beyond the first
		// 10.
		records.onFooterLoad(null);
		waitFor(() -> rows.getCount() == 13);

		// Row 1 is the second-latest record, a 10000 payment received on 2024-02-21. It is opened
		// through its content view.
		rows.getView(1, null, list).findViewById(R.id.item_content_id).performClick();
		MyTraderDetailActivity trade = Robolectric.buildActivity(MyTraderDetailActivity.class,
				shadowOf(records).getNextStartedActivity()).setup().get();
		assertEquals("秦淮渠道门店", text(trade, R.id.shop_name));
		assertEquals("+10000", text(trade, R.id.detail_money));
		assertEquals("支付宝", text(trade, R.id.pay_way));
		assertEquals("2024-02-21 10:00:00", text(trade, R.id.create_time));
		// The pay state is fetched after the detail opens, so the test waits for "收款成功".
		waitFor(() -> "收款成功".equals(text(trade, R.id.pay_state)));
	}
}
