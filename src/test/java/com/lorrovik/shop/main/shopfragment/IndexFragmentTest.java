/*
 * Tests the home feed and its shortcuts. The feed is read through the static
 * IndexFragment.myshowDynamicsList, which holds at most ten posts per page, newest first, for the
 * chosen city. The store's dynamics table is changed before the screen opens, and posts() counts
 * the city's visible posts, so expected sizes follow from the store. Other checks cover the banner
 * cache, the auction icon, city choice through CityListActivity, paging by pull-up and pull-down,
 * and the first page shown at start when the login token is gone.
 */
package com.lorrovik.shop.main.shopfragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.view.letterlist.AbLetterFilterListView;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.google.gson.JsonObject;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.HomeTest;
import com.lorrovik.shop.main.activity.CarNoActivity;
import com.lorrovik.shop.main.activity.CityListActivity;
import com.lorrovik.shop.main.model.City;
import com.lorrovik.shop.main.shopactivity.AuctionHallActivity;
import com.lorrovik.shop.main.shopactivity.CarResourceActivityTest;
import com.lorrovik.shop.main.shopactivity.FourShopActivity;
import com.lorrovik.shop.main.shopactivity.OneKeyShareActivity;
import com.lorrovik.shop.main.shopactivity.SearchActivity;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.main.shopactivity.SpeedEvaluactionActivity;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.util.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndexFragmentTest extends HomeTest {

	private static List<ShowDynamic> feed() {
		// Static, so it is read without a fragment reference.
		return IndexFragment.myshowDynamicsList;
	}

	private static List<Long> ids(List<ShowDynamic> posts) {
		List<Long> ids = new ArrayList<>();
		for (ShowDynamic d : posts) {
			ids.add(d.getDynamic_id());
		}
		return ids;
	}

	/** The posts of a city that the feed shows (not deleted). */
	private static int posts(long city) {
		int n = 0;
		for (JsonObject post : Store.findAll("dynamics", "city_id", city)) {
			// A post with delete_state 1 is left out; any other value counts.
			n += post.get("delete_state").getAsInt() == 1 ? 0 : 1;
		}
		return n;
	}

	/** n posts of the dealer in Nanjing, made at hour:10, hour:11 … of a day to come. */
	private static void addPosts(int n, int hour) {
		for (int i = 0; i < n; i++) {
			// Minutes start at 10 so every time has two digits and the times sort as strings; hour
			// 10 with n 13 gives 10:10 through 10:22.
			Store.add("dynamics", Store.row("user_id", 1, "city_id", 1165, "circle_id", 1, "dynamic_time", "2030-01-01 " + hour + ":" + (10 + i) + ":00.0",
					"dynamic_type", 0, "dynamic_content", "post " + hour + ":" + i, "user_wish", 2, "count_comment", 0, "like_comment", 0, "delete_state", 0));
		}
	}

	@Test
	public void homeShowsTheCityFeedTheBannerAndTheAuctionStateAndOpensItsShortcuts() {
		// With no car on auction, the auction shortcut starts with its plain icon.
		for (JsonObject car : Store.table("cars")) {
			car.addProperty("is_auction", false);
		}
		ActivityController<ShopMainActivity> screen = Robolectric.buildActivity(ShopMainActivity.class);
		loginAs(DEALER);
		ShopMainActivity main = screen.setup().get();
		waitFor(() -> feed().size() > 0);
		// One page holds at most ten posts.
		assertEquals(Math.min(10, posts(1165)), feed().size());
		for (ShowDynamic post : feed()) {
			assertEquals(1165, post.getCity_id());
		}
		// Timestamps compare as strings; the first post being later than the second shows
		// newest-first order.
		assertTrue(feed().get(0).getDynamic_time().compareTo(feed().get(1).getDynamic_time()) > 0);
		waitFor(() -> ACache.get(main).getAsString(Constant.INDEX_BANNER) != null);
		assertTrue(ACache.get(main).getAsString(Constant.INDEX_BANNER).contains("img/car2.png"));

		ImageView auction = main.findViewById(R.id.car_auction);
		waitFor(() -> shadowOf(auction.getDrawable()).getCreatedFromResId() == R.drawable.auction);
		// The test sets both fields on car 2 before resuming and then expects the hot icon.
		Store.find("cars", "id", 2).addProperty("is_auction", true);
		Store.find("cars", "id", 2).addProperty("is_audit", 3);
		screen.pause().resume();
		waitFor(() -> shadowOf(auction.getDrawable()).getCreatedFromResId() == R.drawable.auction_hot);

		int[] shortcuts = {R.id.issue_car, R.id.key_share, R.id.vehicle_number, R.id.car_auction, R.id.FourShop, R.id.search_text};
		Class<?>[] screens = {CarNoActivity.class, OneKeyShareActivity.class, SpeedEvaluactionActivity.class, AuctionHallActivity.class,
				FourShopActivity.class, SearchActivity.class};
		for (int i = 0; i < shortcuts.length; i++) {
			main.findViewById(shortcuts[i]).performClick();
			opened(main, screens[i]);
		}
	}

	@Test
	public void pickingAnotherCityChangesTheLabelAndTheFeed() {
		ShopMainActivity main = home();
		main.findViewById(R.id.city_text).performClick();
		Intent pick = opened(main, CityListActivity.class);
		// The picker is asked to leave out the all-cities choice and is passed index "1".
		assertFalse(pick.getBooleanExtra("ALL", true));
		assertEquals("1", pick.getStringExtra("index"));

		CityListActivity cities = open(CityListActivity.class, pick);
		ListView list = ((AbLetterFilterListView) cities.findViewById(R.id.letter_list_view)).getListView();
		// The list holds one row more than the cities table; position 0 is not a city, so matches
		// start at position 1.
		waitFor(() -> list.getAdapter().getCount() == 1 + Store.table("cities").size());
		EditText search = cities.findViewById(R.id.letter_text);
		// The letter query and the spelled-out name each leave the extra row plus the single
		// match.
		for (String query : new String[] {"SH", "shanghai"}) {
			search.setText(query);
			assertEquals(query, "上海", ((City) list.getAdapter().getItem(1)).getCityname());
			assertEquals(2, list.getAdapter().getCount());
		}
		search.setText("");
		waitFor(() -> list.getAdapter().getCount() == 1 + Store.table("cities").size());
		// Starts at 1, past the extra first row.
		int suzhou = 1;
		while (!"苏州".equals(((City) list.getAdapter().getItem(suzhou)).getCityname())) {
			suzhou++;
		}
		clickItem(list, suzhou);
		assertTrue(cities.isFinishing());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());

		assertEquals("苏州", ((TextView) main.findViewById(R.id.city_text)).getText().toString());
		// 1170 is the city id the feed must switch to after that pick.
		waitFor(() -> feed().size() > 0 && feed().get(0).getCity_id() == 1170);
		assertEquals(Math.min(10, posts(1170)), feed().size());
		GridView buy = main.findViewById(R.id.buy_car_list);
		// The buy-car grid also follows the city, down to the count of cars on sale there.
		waitFor(() -> buy.getAdapter().getCount() == CarResourceActivityTest.carsOnSale(1170));
	}

	@Test
	public void feedShowsTenPostsAPullUpAppendsTheNextPageAndAPullDownReloadsPageOne() throws Exception {
		// Replaces the city's posts with 13 new ones, so page one has 10 and page two the last 3.
		Store.table("dynamics").removeIf(post -> post.get("city_id").getAsLong() == 1165);
		addPosts(13, 10);
		ShopMainActivity main = home();
		IndexFragment index = fragment(main, IndexFragment.class);
		AbPullToRefreshView pull = main.findViewById(R.id.index_refresh_view);
		assertEquals(10, feed().size());
		index.onFooterLoad(pull);
		waitFor(() -> feed().size() == 13);
		// A third page is empty: the feed stays at 13 and a toast says there is no more.
		index.onFooterLoad(pull);
		waitFor(() -> "当前暂无更多动态".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(13, feed().size());

		addPosts(1, 11);
		// The refresh listener is a private field of SwipeRefreshLayout, so it is read by
		// reflection and called to play a pull-down.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.main_refresh_layout))).onRefresh();
		// A reload keeps only page one, ten posts, led by the post just added at 11:10.
		waitFor(() -> feed().size() == 10 && "post 11:0".equals(feed().get(0).getDynamic_content()));
	}

	@Test
	public void theCachedFirstPageIsShownAtStartWhenTheFeedCannotBeHad() {
		ActivityController<ShopMainActivity> first = Robolectric.buildActivity(ShopMainActivity.class);
		loginAs(DEALER);
		first.setup();
		waitFor(() -> feed().size() > 0);
		List<Long> cached = ids(feed());
		first.pause().stop().destroy();

		// With the tokens table empty, the next feed request is expected to end in the login
		// toast, while the feed keeps the ids the first screen loaded.
		Store.table("tokens").clear();
		Robolectric.buildActivity(ShopMainActivity.class).setup();
		assertEquals(cached, ids(feed()));
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(cached, ids(feed()));
	}
}
