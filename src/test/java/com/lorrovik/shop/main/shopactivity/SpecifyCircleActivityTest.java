/*
 * Follows a post's circles from the circle list into one circle's screen, checks the header counts
 * and the wish filter of its tabs, then searches the circle's posts. The header sits inside the
 * ListView at position 0, so the helpers read header views through the list's root view and skip
 * position 0 when reading posts.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SpecifyCircleActivityTest extends CircleTest {

	private static String text(ListView list, int id) {
		return ((TextView) list.getRootView().findViewById(id)).getText().toString();
	}

	/** The wishes of the posts listed under the header (at a list position, the header being 0). */
	private static String wishes(ListView list) {
		StringBuilder s = new StringBuilder();
		// Starts at 1 to skip the header; three posts with wishes 2, 0 and 1 give "201".
		for (int i = 1; i < list.getCount(); i++) {
			s.append(((ShowDynamic) list.getItemAtPosition(i)).getUser_wish());
		}
		return s.toString();
	}

	@Test
	public void opensACircleOfAPostWithItsHeaderTabsAndSearch() {
		loginAs(DEALER);
		CarCircleListActivity circles = open(CarCircleListActivity.class, new Intent().putExtra("dynamicId", "2"));
		RecyclerView names = circles.findViewById(R.id.recyclerView);
		// The circle list for post 2 is expected to hold two circles.
		waitFor(() -> names.getAdapter().getItemCount() == 2);
		tapRow(names, 0, 0);
		SpecifyCircleActivity circle = next(circles, SpecifyCircleActivity.class);
		ListView list = circle.findViewById(R.id.friend_dynamic_list);
		// 1 + 3 is the header plus three posts; the name check makes sure the header is filled and
		// not just the row count.
		waitFor(() -> list.getCount() == 1 + 3 && "南京大众车友圈".equals(text(list, R.id.specify_user_name)));
		assertEquals("3", text(list, R.id.specify_number));
		assertEquals("1", text(list, R.id.specify_friend_number));
		assertEquals("201", wishes(list));

		// Tabs 2 and 3 narrow the list to the posts of a single wish each, first 0 and then 1.
		list.getRootView().findViewById(R.id.tab2).performClick();
		waitFor(() -> "0".equals(wishes(list)));
		list.getRootView().findViewById(R.id.tab3).performClick();
		waitFor(() -> "1".equals(wishes(list)));

		circle.findViewById(R.id.circle_search).performClick();
		SearchActivity search = next(circle, SearchActivity.class);
		((EditText) search.findViewById(R.id.search_view_edit)).setText("聚会");
		search.findViewById(R.id.search_view_button).performClick();
		ListView found = search.findViewById(R.id.search_friend_dynamic);
		waitFor(() -> found.getCount() == 1);
		// The keyword is expected to match only the post with id 3.
		assertEquals(3, ((ShowDynamic) found.getItemAtPosition(0)).getId());
	}
}
