/*
 * Tests the channel store's message list: the first page shows two messages with their text and
 * publish time, and asking for more only reports that there is nothing further.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MessageActivityTest extends AppTest {

	@Test
	public void showsTheStoresMessagesNewestFirstAndPagesOn() {
		loginAs(CHANNEL);
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = a.findViewById(R.id.list_view);
		waitFor(() -> list.getCount() == 2);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("您发布的车源已通过审核", ((TextView) first.findViewById(R.id.tv_message)).getText().toString());
		assertEquals("2024-03-10 09:00 发布", ((TextView) first.findViewById(R.id.tv_issue_time)).getText().toString());
		// onFooterLoad asks for the next page; an empty page shows a toast and leaves the 2 rows
		// in place.
		a.onFooterLoad(null);
		waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, list.getCount());
	}
}
