/*
 * Checks that the order-message list loads the dealer's type-7 messages a page at a time, newest
 * first, and marks them read in Store. Ten older messages are added before the screen opens, so
 * the first page fills at ten rows and a footer load must fetch the rest.
 */
package com.lorrovik.shop.main.shopactivity;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import backend.Store;

import static com.lorrovik.shop.main.shopactivity.OrderLists.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrderMessageListActivityTest extends AppTest {

	@Test
	public void orderMessagesArePagedAndMarkedRead() {
		loginAs(DEALER);
		// The days run through i % 9 + 1: i = 1 gives day 2, i = 9 gives day 1 and i = 10 gives
		// day 2. None of these messages is the newest, so the first row stays a message that was
		// already in Store.
		for (int i = 1; i <= 10; i++) {
			Store.add("messages", Store.row("user_id", 1, "type", 7, "status", 0, "title", "旧订单消息" + i + "&5",
					"timeStr", "2023-12-0" + (i % 9 + 1) + " 10:00:00.0"));
		}
		List<JsonObject> mine = Store.findAll("messages", "user_id", 1);
		// Keeps only the type-7 messages of user 1. This is the set the list must end with, and
		// every one of them must have status 1.
		mine.removeIf(m -> m.get("type").getAsInt() != 7);

		MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		messages.findViewById(R.id.order_message).performClick();
		OrderMessageListActivity list = Robolectric.buildActivity(OrderMessageListActivity.class,
				shadowOf(messages).getNextStartedActivity()).setup().get();
		ListAdapter rows = ((ListView) list.findViewById(R.id.order_message_list)).getAdapter();
		waitFor(() -> rows.getCount() == 10);
		// newest first; the title's "&code" gives the state label
		View first = rows.getView(0, null, null);
		assertEquals("新订单：大众 帕萨特 2016款 1.8TSI 自动尊荣版", text(first, R.id.order_content));
		assertEquals("等待商户确认", text(first, R.id.order_state));
		waitFor(() -> mine.stream().allMatch(m -> m.get("status").getAsInt() == 1));

		// Calling the footer handler with null loads the next page directly. The row count then
		// matches every order message of the user.
		list.onFooterLoad(null);
		waitFor(() -> rows.getCount() == mine.size());
	}
}
