/*
 * Checks post search in the circle feature. It covers a text search, a topic link inside a post's
 * text that opens a new search for that topic, and a search with no results. ids() joins the ids
 * of the listed posts with spaces, so the order of the results can be compared as one string.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SearchActivityTest extends CircleTest {

	private static String ids(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			s.append(((ShowDynamic) list.getItemAtPosition(i)).getId()).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void findsPostsByTextAndByATopicLabelAndOpensOne() {
		loginAs(DEALER);
		SearchActivity search = open(SearchActivity.class, new Intent());
		ListView found = search.findViewById(R.id.search_friend_dynamic);
		((EditText) search.findViewById(R.id.search_view_edit)).setText("帕萨特");
		search.findViewById(R.id.search_view_button).performClick();
		waitFor(() -> found.getCount() == 1);
		assertEquals("1", ids(found));

		row(found, 0).findViewById(R.id.dynamic_detail_click).performClick();
		CommentActivity detail = next(search, CommentActivity.class);
		// The post text is not inside the reply list's own view, so it is looked up from the root
		// view.
		TextView text = detail.findViewById(R.id.replay_list).getRootView().findViewById(R.id.user_car_detail);
		assertEquals("#卖车# #帕萨特#店里新到一台2016款帕萨特，一手车况精品，欢迎到店看车。", text.getText().toString());

		// the #卖车# topic: every sell post of the city
		ClickableSpan topic = ((Spanned) text.getText()).getSpans(0, 4, ClickableSpan.class)[0];
		// The first four characters hold the first topic tag. Clicking its span starts a search
		// prefilled with the bare topic word, which lists posts 4 and 1 in that order.
		topic.onClick(text);
		SearchActivity byTopic = next(detail, SearchActivity.class);
		assertEquals("卖车", ((EditText) byTopic.findViewById(R.id.search_view_edit)).getText().toString());
		ListView sells = byTopic.findViewById(R.id.search_friend_dynamic);
		waitFor(() -> sells.getCount() == 2);
		assertEquals("4 1", ids(sells));

		// a search without hits empties the list
		((EditText) byTopic.findViewById(R.id.search_view_edit)).setText("无此车型");
		// A text with no matches must empty the list rather than leave the earlier results shown.
		byTopic.findViewById(R.id.search_view_button).performClick();
		waitFor(() -> sells.getCount() == 0);
	}
}
