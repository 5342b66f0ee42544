/*
 * Tests the dealer list under the car-source tab. It covers sorting by stock and by sales, the
 * filter panel's certified-only and market choices with reset, keyword search, and opening a
 * dealer with its cars on sale. Expected sets come from nanjing(), which takes the stores of city
 * 1165 from the store tables. The test sets shops once the list is shown, and panel() taps views
 * inside its selectView.
 */
package com.lorrovik.shop.main.shopfragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.HomeTest;
import com.lorrovik.shop.main.shopactivity.SearchShopActivity;
import com.lorrovik.shop.main.shopactivity.ShopDetailActivity;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.main.shopmodel.Shop;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShopListFragmentTest extends HomeTest {

	private ShopListFragment shops;

	private static List<Long> shown(ListView list) {
		List<Long> ids = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ids.add(((Shop) list.getAdapter().getItem(i)).getId());
		}
		return ids;
	}

	/**
	 * True when no shop's key is larger than the key before it; equal keys pass, and an empty or
	 * one-row list counts as descending.
	 */
	private static boolean descending(ListView list, ToLongFunction<Shop> key) {
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			if (key.applyAsLong((Shop) list.getAdapter().getItem(i - 1)) < key.applyAsLong((Shop) list.getAdapter().getItem(i))) {
				return false;
			}
		}
		return true;
	}

	/** The ids of the Nanjing stores that match. */
	private static Set<Long> nanjing(Predicate<JsonObject> filter) {
		Set<Long> ids = new HashSet<>();
		for (JsonObject store : Store.findAll("stores", "city_id", 1165)) {
			if (filter.test(store)) {
				ids.add(store.get("id").getAsLong());
			}
		}
		return ids;
	}

	/** Taps a view of the filter panel (the popup of the "筛选" tab). */
	private void panel(int id) {
		shops.selectView.findViewById(id).performClick();
	}

	@Test
	public void dealerListSortsFiltersSearchesAndOpensADealerWithItsCars() {
		// the channel store gets the most cars on sale, the dealer keeps the most sold
		for (int i = 0; i < Store.findAll("cars", "sid", 1).size(); i++) {
			Store.add("cars", Store.row("sid", 2, "city_id", 1165, "state", 2, "is_audit", 1, "carName", "渠道车" + i, "nowPrice", "8.0"));
		}
		ShopMainActivity main = home();
		main.findViewById(R.id.shop_message).performClick();
		main.findViewById(R.id.car_resource_shop).performClick();
		shops = fragment(main, ShopListFragment.class);
		ListView list = shops.getView().findViewById(R.id.shop_list_view);
		// Compared as sets because the first order is not under test here.
		waitFor(() -> new HashSet<>(shown(list)).equals(nanjing(store -> true)));

		shops.getView().findViewById(R.id.tv_car_source).performClick();
		waitFor(() -> descending(list, Shop::getCar_num));
		List<Long> byCars = shown(list);
		shops.getView().findViewById(R.id.tv_sales_volume).performClick();
		// The second condition makes sure the sales order has replaced the stock order instead of
		// passing on it.
		waitFor(() -> descending(list, Shop::getSell_amount) && !shown(list).equals(byCars));

		shops.getView().findViewById(R.id.rl_select).performClick();
		panel(R.id.only_show_authentication_store);
		panel(R.id.btn_ok);
		waitFor(() -> new HashSet<>(shown(list)).equals(nanjing(store -> store.get("cert_dealer").getAsInt() == 1)));
		shops.getView().findViewById(R.id.rl_select).performClick();
		panel(R.id.btn_reset);
		waitFor(() -> new HashSet<>(shown(list)).equals(nanjing(store -> true)));

		shops.getView().findViewById(R.id.rl_select).performClick();
		// The city's markets arrive after the panel opens, and their count must match the markets
		// table before a market is picked.
		waitFor(() -> shops.marketLists.size() == Store.findAll("markets", "city_id", 1165).size());
		View panel = shops.selectView;
		// A measure and layout pass at a fixed 1080 by 1920 runs before the market text views are
		// read from textViewList.
		panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		panel.layout(0, 0, 1080, 1920);
		TextView market = null;
		for (TextView t : shops.marketAdapter.textViewList) {
			// Keeps the last view whose text matches; market stays null if none does.
			market = "秦淮汽车城".equals(t.getText().toString()) ? t : market;
		}
		market.performClick();
		panel(R.id.btn_ok);
		// Only store 2 is expected in that market.
		waitFor(() -> shown(list).equals(java.util.Collections.singletonList(2L)));
		shops.getView().findViewById(R.id.rl_select).performClick();
		panel(R.id.btn_reset);
		waitFor(() -> new HashSet<>(shown(list)).equals(nanjing(store -> true)));

		main.findViewById(R.id.search_circle).performClick();
		Intent searching = shadowOf(main).getNextStartedActivityForResult().intent;
		SearchShopActivity search = open(SearchShopActivity.class, searching);
		((EditText) search.findViewById(R.id.edit_search)).setText("金陵");
		search.findViewById(R.id.search_btn).performClick();
		// Returns the search screen's result to the main screen, as the start for a result would.
		shadowOf(main).receiveResult(searching, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		waitFor(() -> new HashSet<>(shown(list)).equals(nanjing(store -> store.get("store_name").getAsString().contains("金陵"))));

		clickItem(list, 0);
		Shop first = (Shop) list.getAdapter().getItem(0);
		Intent dealer = opened(main, ShopDetailActivity.class);
		// Both ids are passed as strings; the dealer's cars are counted by sid below.
		assertEquals(first.getId() + "", dealer.getStringExtra("shopId"));
		assertEquals(first.getSid() + "", dealer.getStringExtra("shopSId"));
		ShopDetailActivity detail = open(ShopDetailActivity.class, dealer);
		TextView name = detail.findViewById(R.id.shop_detail_name);
		ListView cars = detail.findViewById(R.id.shop_detail_car_list);
		waitFor(() -> first.getStore_name().equals(name.getText().toString()) && cars.getAdapter().getCount() > 0);
		int onSale = 0;
		for (JsonObject car : Store.findAll("cars", "sid", first.getSid())) {
			// Counts the dealer's cars with state 2 and is_audit 1, the same on-sale rule as the
			// car list tests use.
			onSale += car.get("state").getAsInt() == 2 && car.get("is_audit").getAsInt() == 1 ? 1 : 0;
		}
		assertEquals(onSale, cars.getAdapter().getCount());
	}
}
