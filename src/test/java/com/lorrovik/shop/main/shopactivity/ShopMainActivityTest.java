/*
 * Drives the dealer's main screen under Robolectric in one test. The unread-message dot follows
 * the message rows in the store across pause and resume. Each bottom tab moves the pager to its
 * page. The issue button either opens the post editor or, with no circle name, shows a toast and
 * starts nothing. Back first returns to the home page and then needs two presses to finish.
 */
package com.lorrovik.shop.main.shopactivity;

import android.view.View;

import com.andbase.library.view.sample.AbViewPager;
import com.google.gson.JsonObject;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.HomeTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopMainActivityTest extends HomeTest {

	@Test
	public void tabsIssueButtonMessageDotAndBackTwiceToLeave() {
		// Marks every message of user 1 as read, so the dot starts hidden and only the row added
		// below can show it.
		for (JsonObject msg : Store.findAll("messages", "user_id", 1)) {
			msg.addProperty("status", 1);
		}
		loginAs(DEALER);
		ActivityController<ShopMainActivity> screen = Robolectric.buildActivity(ShopMainActivity.class).setup();
		ShopMainActivity main = screen.get();
		View dot = main.findViewById(R.id.shop_tip);
		Store.add("messages", Store.row("user_id", 1, "type", 3, "status", 0, "title", "系统通知", "timeStr", "2024-03-10 10:00:00.0"));
		// Pausing and resuming makes the screen ask again for unread messages; the dot changes
		// later, hence the waitFor.
		screen.pause().resume();
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
		// The newest row is the one just added, and marking it read leaves nothing unread, so the
		// dot must go.
		Store.table("messages").get(Store.table("messages").size() - 1).addProperty("status", 1);
		screen.pause().resume();
		waitFor(() -> dot.getVisibility() == View.GONE);

		AbViewPager pager = main.findViewById(R.id.view_paper);
		int[] tabs = {R.id.shop_friend_circle, R.id.shop_message, R.id.shop_mine, R.id.shop_home};
		// Expected pager index for each tab, position for position; home is clicked last, so the
		// pager ends on page 0.
		int[] pages = {1, 2, 3, 0};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(pages[i], pager.getCurrentItem());
		}

		main.findViewById(R.id.shop_issue).performClick();
		opened(main, IssueDynamicActivity.class);
		// An empty circle name is the case in which posting is refused.
		app().user.setCircle_name("");
		main.findViewById(R.id.shop_issue).performClick();
		assertEquals("您当前无所属车友圈，无法发布动态", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		main.findViewById(R.id.shop_mine).performClick();
		// From a page other than the first, back returns to page 0 instead of counting toward
		// exit.
		main.onBackPressed();
		assertEquals(0, pager.getCurrentItem());
		main.onBackPressed();
		assertEquals("再点击一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		screen.pause().stop().destroy();
	}
}
