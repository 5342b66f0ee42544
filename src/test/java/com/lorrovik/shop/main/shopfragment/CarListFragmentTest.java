/*
 * Tests the car list tab of the home screen against the store: sorting, brand and series choice,
 * keyword search with its history, price and type filter chips, and opening a car. Most checks
 * compare the ids shown in the grid with ids computed by nanjing() from the store's cars, keeping
 * only on-sale, audited cars of city 1165. carList() must run first in each test, because it sets
 * main and cars, which tab() and the assertions read.
 */
package com.lorrovik.shop.main.shopfragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.db.orm.dao.AbDBDaoImpl;
import com.google.gson.JsonObject;
import com.lorrovik.shop.R;
import com.lorrovik.shop.andbase.AbLetterFilterTwoListView;
import com.lorrovik.shop.andbase.AbSampleItem;
import com.lorrovik.shop.main.HomeTest;
import com.lorrovik.shop.main.dao.DBInsideHelper;
import com.lorrovik.shop.main.shopactivity.CarDetailActivity;
import com.lorrovik.shop.main.shopactivity.SearchCarActivity;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.main.shopmodel.Car;
import com.lorrovik.shop.main.shopmodel.QueryText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarListFragmentTest extends HomeTest {

	/**
	 * Both fields are set by carList() and stay null until it has run.
	 */
	private ShopMainActivity main;
	private CarListFragment cars;

	/** The car list of the home's "车源" tab, its first page arrived. */
	private GridView carList() {
		main = home();
		main.findViewById(R.id.shop_message).performClick();
		cars = fragment(main, CarListFragment.class);
		GridView grid = cars.getView().findViewById(R.id.car_list_view);
		// The first page counts as arrived once it holds as many cars as are on sale in the city.
		waitFor(() -> grid.getAdapter().getCount() == nanjing(car -> true).size());
		return grid;
	}

	/** The ids of the Nanjing cars on sale that match. */
	private static Set<Long> nanjing(Predicate<JsonObject> filter) {
		Set<Long> ids = new HashSet<>();
		for (JsonObject car : Store.findAll("cars", "city_id", 1165)) {
			// state 2 together with is_audit 1 is this test's notion of a car on sale.
			if (car.get("state").getAsInt() == 2 && car.get("is_audit").getAsInt() == 1 && filter.test(car)) {
				ids.add(car.get("id").getAsLong());
			}
		}
		return ids;
	}

	private static Set<Long> shown(GridView grid) {
		Set<Long> ids = new HashSet<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ids.add(((Car) grid.getAdapter().getItem(i)).getId());
		}
		return ids;
	}

	private static int position(Adapter adapter, String text) {
		int i = 0;
		// Scans from position 0 for the first item whose text equals the given text.
		while (!text.equals(((AbSampleItem) adapter.getItem(i)).getText())) {
			i++;
		}
		return i;
	}

	private static double price(GridView grid, int i) {
		// getNowPrice is a string, so it is parsed before comparing; compared as strings, "10.0"
		// would sort before "8.0".
		return Double.parseDouble(((Car) grid.getAdapter().getItem(i)).getNowPrice());
	}

	/** Opens the drop-down of tab i (排序, 品牌, 价格, 筛选) and answers its view. */
	private View tab(int i) {
		((ViewGroup) cars.getView().findViewById(R.id.expandtab_view)).getChildAt(i).performClick();
		// tab() reads cars, so it only works after carList().
		return popup();
	}

	private static void tap(GridView options, int i) {
		// Builds a fresh item view for position i and clicks it; this view is never added to the
		// grid, so the click only acts if getView sets its handler.
		options.getAdapter().getView(i, null, options).performClick();
	}

	@Test
	public void carListSortsSearchesByKeywordKeepsTheHistoryAndOpensACar() {
		GridView grid = carList();
		// Item 1 of the sort menu is expected to sort by rising price. The wait compares the first
		// and last prices, and the tab's label then shows the chosen item.
		clickItem(find(tab(0), ListView.class), 1);
		waitFor(() -> price(grid, 0) < price(grid, grid.getAdapter().getCount() - 1));
		assertEquals("价格低", ((TextView) ((ViewGroup) cars.getView().findViewById(R.id.expandtab_view)).getChildAt(0)).getText().toString());

		View brands = tab(1);
		AbLetterFilterTwoListView brandList = find(brands, AbLetterFilterTwoListView.class);
		waitFor(() -> brandList.getGroupListViewAdapter().getCount() > 0);
		// The brand list is the first ListView under the letter filter and the series list is its
		// second child; 141 is the series id the store's cars must carry for that choice.
		clickItem(find(brandList, ListView.class), position(brandList.getGroupListViewAdapter(), "宝马"));
		clickItem((ListView) brandList.getChildAt(1), position(brandList.getChildListViewAdapter(), "3系"));
		waitFor(() -> shown(grid).equals(nanjing(car -> car.get("car_series").getAsInt() == 141)));
		// all_type drops the brand choice, bringing back every car on sale.
		tab(1).findViewById(R.id.all_type).performClick();
		waitFor(() -> shown(grid).equals(nanjing(car -> true)));

		main.findViewById(R.id.search_circle).performClick();
		// The search screen is started for a result; it is opened from that very intent so its
		// result can be returned to the main screen below.
		Intent searching = shadowOf(main).getNextStartedActivityForResult().intent;
		SearchCarActivity search = open(SearchCarActivity.class, searching);
		search.findViewById(R.id.search_btn).performClick();
		// An empty keyword only shows a toast and leaves the search screen open.
		assertEquals("请输入品牌或者车系关键字!", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.edit_search)).setText("帕萨特");
		search.findViewById(R.id.search_btn).performClick();
		assertTrue(search.isFinishing());
		shadowOf(main).receiveResult(searching, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		waitFor(() -> shown(grid).equals(nanjing(car -> car.get("carName").getAsString().contains("帕萨特"))));

		// A second search screen shows the saved keyword first; clearing must empty both the list
		// and the stored car queries.
		SearchCarActivity again = open(SearchCarActivity.class, new Intent(main, SearchCarActivity.class));
		GridView history = again.findViewById(R.id.history_list);
		assertEquals("帕萨特", ((QueryText) history.getAdapter().getItem(0)).getText());
		again.findViewById(R.id.clear).performClick();
		confirm();
		assertEquals(0, history.getAdapter().getCount());
		// Opens the same database helper the app uses and counts only queries of the car type.
		AbDBDaoImpl<QueryText> dao = new AbDBDaoImpl<>(DBInsideHelper.getInstance(app()), QueryText.class);
		dao.startReadableDatabase();
		assertEquals(0, dao.queryCount("type=?", new String[] {QueryText.car}));
		dao.closeDatabase();

		clickItem(grid, 0);
		Intent detail = opened(main, CarDetailActivity.class);
		// The detail screen gets the id as a string and the whole Car as a serializable extra.
		assertEquals(((Car) grid.getAdapter().getItem(0)).getId() + "", detail.getStringExtra("carId"));
		assertNotNull(detail.getSerializableExtra("car"));
	}

	@Test
	public void filterChipsSendTheirParametersAndRemovingOneTakesItsParametersBack() {
		GridView grid = carList();
		// Price item 2 is expected to mean 10 to 15, inclusive at both ends, and to add the first
		// chip.
		clickItem(tab(2).findViewById(R.id.price_list), 2);
		waitFor(() -> shown(grid).equals(nanjing(car -> car.get("now_price").getAsDouble() >= 10 && car.get("now_price").getAsDouble() <= 15)));
		GridView chips = cars.getView().findViewById(R.id.filter_list);
		assertEquals("10-15万", ((TextView) chips.getAdapter().getView(0, null, chips).findViewById(R.id.filter_text)).getText().toString());

		View prices = tab(2);
		// With both fields empty the choice is refused before any range check; 20 to 12 is then
		// refused because the top is below the bottom.
		prices.findViewById(R.id.btn_ok).performClick();
		assertEquals("请填写最小筛选价格!", ShadowToast.getTextOfLatestToast());
		((EditText) prices.findViewById(R.id.price_start)).setText("20");
		((EditText) prices.findViewById(R.id.price_end)).setText("12");
		prices.findViewById(R.id.btn_ok).performClick();
		assertEquals("最高价应高于最低价", ShadowToast.getTextOfLatestToast());

		View choose = tab(3);
		// Positions 7 and 1 of the type and gearbox grids are expected to send car_type 7 and
		// gearbox 0; with the price chip, that makes three chips.
		tap(choose.findViewById(R.id.car_type_list), 7);
		tap(choose.findViewById(R.id.car_speed_list), 1);
		choose.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> shown(grid).equals(nanjing(car -> car.get("now_price").getAsDouble() >= 10 && car.get("now_price").getAsDouble() <= 15
				&& car.get("car_type").getAsInt() == 7 && car.get("gearbox").getAsInt() == 0)));
		assertEquals(3, chips.getAdapter().getCount());
		// The price range is kept as lowPrice and highPrice in cars.params.
		assertEquals("15", cars.params.getParams().get("highPrice"));

		// Chip 0 is the price chip, so removing it clears lowPrice and leaves car_type.
		chips.getAdapter().getView(0, null, chips).performClick();
		waitFor(() -> shown(grid).equals(nanjing(car -> car.get("car_type").getAsInt() == 7 && car.get("gearbox").getAsInt() == 0)));
		assertEquals(2, chips.getAdapter().getCount());
		assertEquals(null, cars.params.getParams().get("lowPrice"));
		assertEquals("7", cars.params.getParams().get("car_type"));

		// a removed chip stays removed when the filter is applied again
		chips.getAdapter().getView(0, null, chips).performClick();
		// Chip 0 was the type chip, removed just above; applying only the gearbox again must not
		// bring car_type back.
		View again = tab(3);
		tap(again.findViewById(R.id.car_speed_list), 1);
		again.findViewById(R.id.btn_ok).performClick();
		assertEquals(null, cars.params.getParams().get("car_type"));
		assertEquals("0", cars.params.getParams().get("gearbox"));
	}
}
