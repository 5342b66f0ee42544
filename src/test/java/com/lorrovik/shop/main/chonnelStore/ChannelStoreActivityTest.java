/*
 * Drives the channel store home, ChannelStoreActivity, logged in as CHANNEL. Its index fragment
 * fills a header-wrapped feed and a banner slider, pages the feed on pull-up, and starts screens
 * from its shortcuts, comment areas and rows. The issue button starts a welcome guide the first
 * time and afterwards shows a popup of listing kinds. The bottom message dot follows the unread
 * messages on each resume, and back leaves the mine page for home before a second quick back
 * finishes the activity.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.daimajia.slider.library.SliderLayout;
import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.activity.CarNoActivity;
import com.lorrovik.shop.main.shopactivity.AuctionHallActivity;
import com.lorrovik.shop.main.shopactivity.BreakRuleInquiryActivity;
import com.lorrovik.shop.main.shopactivity.FourShopActivity;
import com.lorrovik.shop.main.shopactivity.SpeedEvaluactionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChannelStoreActivityTest extends AppTest {

	/** The channel home as the login screen opens it, logged in as the channel store. */
	static ChannelStoreActivity home() {
		loginAs(CHANNEL);
		return Robolectric.buildActivity(ChannelStoreActivity.class).setup().get();
	}

	@Test
	public void homeShowsBannerAndCityFeedPagedAndItsShortcutsOpenTheirScreens() {
		ChannelStoreActivity home = home();
		ListView feed = home.findViewById(R.id.friend_dynamic);
		// The adapter is a HeaderViewListAdapter, so a wrapped count of 4 counts the posts without
		// the header row.
		waitFor(() -> feed.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter().getCount() == 4);
		// Position 1 is the first post because position 0 is the header.
		View first = feed.getAdapter().getView(1, null, feed);
		assertEquals("秦淮渠道李店长", ((TextView) first.findViewById(R.id.user_nickname)).getText().toString());
		assertTrue(((TextView) first.findViewById(R.id.user_car_detail)).getText().toString().contains("门店新上一台白色CR-V"));
		SliderLayout slider = home.findViewById(R.id.slider);
		// Polled until the current slide shows the car1 image, treating the exception below as not
		// loaded yet.
		waitFor(() -> {
			try {
				return slider.getCurrentSlider() != null && slider.getCurrentSlider().getUrl().endsWith("img/car1.png");
			} catch (ArithmeticException noSlideYet) { // the slider divides by its slide count
				return false;
			}
		});

		// pulling up asks for page 2, which the city's 4 posts don't reach
		ChannelStoreIndexFragment index = fragment(home, ChannelStoreIndexFragment.class);
		// Called directly on the fragment with the real refresh view; after the no-more-data toast
		// the wrapped count must still be 4.
		index.onFooterLoad((AbPullToRefreshView) home.findViewById(R.id.index_refresh_view));
		waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter().getCount());

		// ids and screens pair by index, so each shortcut click must be followed by the activity
		// at the same position.
		int[] ids = {R.id.car_manager, R.id.car_auction, R.id.illegal_query, R.id.fours_maintain, R.id.need_loan};
		Class<?>[] screens = {ChannelStoreCarManagerActivity.class, AuctionHallActivity.class, BreakRuleInquiryActivity.class,
				FourShopActivity.class, SpeedEvaluactionActivity.class};
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			assertEquals(screens[i], started(home));
		}
		first.findViewById(R.id.comment_layout).performClick();
		Intent comment = shadowOf(home).getNextStartedActivity();
		// The comment area starts the shopactivity CommentActivity with ispopup 1 and dynamic_id
		// 4, while the row click below starts this package's CommentActivity and stores the post
		// in app().showDynamic.
		assertEquals(com.lorrovik.shop.main.shopactivity.CommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("1", comment.getStringExtra("ispopup"));
		assertEquals("4", comment.getStringExtra("dynamic_id"));
		feed.performItemClick(first, 1, 1);
		assertEquals(CommentActivity.class, started(home));
		assertEquals(4L, app().showDynamic.getDynamic_id());
	}

	@Test
	public void issueShowsTheWelcomeOnceThenThePopupOfStandardAndNonStandardListings() {
		ChannelStoreActivity home = home();
		// The first tap starts ChannelWelcomeActivity instead of the popup; the guide's iv_next
		// moves its pager to page 1 and btn_start finishes it.
		home.findViewById(R.id.rl_channel_store_issue).performClick();
		Intent welcome = shadowOf(home).getNextStartedActivity();
		assertEquals(ChannelWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		ChannelWelcomeActivity guide = Robolectric.buildActivity(ChannelWelcomeActivity.class, welcome).setup().get();
		guide.findViewById(R.id.viewPager).findViewById(R.id.iv_next).performClick();
		assertEquals(1, ((NoScrollViewPager) guide.findViewById(R.id.viewPager)).getCurrentItem());
		guide.findViewById(R.id.btn_start).performClick();
		assertTrue(guide.isFinishing());

		// Once the guide has been shown, the same button shows the popup; choosing a listing kind
		// starts its screen and dismisses the popup.
		home.findViewById(R.id.rl_channel_store_issue).performClick();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.rl_standard_car_resource).performClick();
		assertEquals(CarNoActivity.class, started(home));
		assertFalse(popup.isShowing());
		home.findViewById(R.id.rl_channel_store_issue).performClick();
		popup.getContentView().findViewById(R.id.rl_nonstandard_car_resource).performClick();
		assertEquals(IssueNonStandardCarResourceActivity.class, started(home));
	}

	@Test
	public void messageDotFollowsTheUnreadMessagesOnEachReturn() {
		loginAs(CHANNEL);
		ActivityController<ChannelStoreActivity> c = Robolectric.buildActivity(ChannelStoreActivity.class).setup();
		View dot = c.get().findViewById(R.id.ll_bottom).findViewById(R.id.message_tips);
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
		// Marking message 901 read and then cycling pause and resume must make the screen check
		// the messages again and hide the dot.
		Store.find("messages", "id", 901).addProperty("status", 1);
		c.pause().resume();
		waitFor(() -> dot.getVisibility() == View.GONE);
	}

	@Test
	public void backOnMineGoesHomeAndOnlyASecondQuickBackOnHomeLeaves() {
		ChannelStoreActivity home = home();
		NoScrollViewPager pages = home.findViewById(R.id.viewPager);
		home.findViewById(R.id.rl_channel_store_user).performClick();
		assertEquals(1, pages.getCurrentItem());
		home.onBackPressed();
		assertEquals(0, pages.getCurrentItem());
		// On home the first back only shows a toast and keeps the activity, and the next back
		// right after it finishes the activity.
		home.onBackPressed();
		assertEquals("再点击一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
