/*
 * Checks the buy-car grid, the valuation page, and the older car and dealer lists against counts
 * taken from the backend Store. carsOnSale gives the expected grid size for a city, so the tests
 * don't depend on fixed numbers of cars. The dealer list is also re-sorted from its popup and
 * checked by which store comes first.
 */
package com.lorrovik.shop.main.shopactivity;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.HomeTest;
import com.lorrovik.shop.main.shopfragment.CarListFragmentBackUp;
import com.lorrovik.shop.main.shopfragment.ShopListFragmentBackUp;
import com.lorrovik.shop.main.shopmodel.Shop;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarResourceActivityTest extends HomeTest {

	/**
	 * Counts a city's cars whose state is 2 and whose is_audit is 1. For example, three audited
	 * cars with states 2, 2 and 1 give 2, and an unaudited car in state 2 is not counted.
	 */
	public static int carsOnSale(long city) {
		int n = 0;
		for (JsonObject car : Store.findAll("cars", "city_id", city)) {
			n += car.get("state").getAsInt() == 2 && car.get("is_audit").getAsInt() == 1 ? 1 : 0;
		}
		return n;
	}

	@Test
	public void buyCarPageValuationPageAndTheOlderCarAndDealerLists() throws Exception {
		ShopMainActivity main = home();
		main.findViewById(R.id.shop_friend_circle).performClick();
		GridView buy = main.findViewById(R.id.buy_car_list);
		waitFor(() -> buy.getAdapter().getCount() == carsOnSale(1165));
		clickItem(buy, 0);
		opened(main, CarDetailActivity.class);

		main.findViewById(R.id.vehicle_number).performClick();
		SpeedEvaluactionActivity valuation = open(SpeedEvaluactionActivity.class, opened(main, SpeedEvaluactionActivity.class));
		String url = shadowOf((WebView) valuation.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(Constant.urlFillFEC(Constant.SHOP_SPEED_EVALUACTION) + "?&token=" + app().token, url);
		assertTrue(fetch(url).contains("大众 帕萨特"));
		// With car_series, year and distance added, the page's count matches every stored car of
		// series 351, whatever its state.
		assertTrue(fetch(url + "&car_series=351&year=2016&distance=3.5").contains("万（" + Store.findAll("cars", "car_series", 351).size() + "台同车系车源）"));

		loginAs(CHANNEL);
		CarResourceActivity resource = Robolectric.buildActivity(CarResourceActivity.class).setup().get();
		GridView cars = fragment(resource, CarListFragmentBackUp.class).getView().findViewById(R.id.car_list_view);
		waitFor(() -> cars.getAdapter().getCount() == carsOnSale(1165));
		resource.findViewById(R.id.car_resource_shop).performClick();
		ShopListFragmentBackUp dealers = fragment(resource, ShopListFragmentBackUp.class);
		// Clicking the shop tab shows the dealer fragment asynchronously, so the test waits until
		// it is no longer hidden.
		waitFor(() -> !dealers.isHidden());
		ListView shops = dealers.getView().findViewById(R.id.shop_list_view);
		waitFor(() -> shops.getAdapter().getCount() == Store.findAll("stores", "city_id", 1165).size());
		((ViewGroup) dealers.getView().findViewById(R.id.expandtab_view)).getChildAt(1).performClick();
		clickItem(find(popup(), ListView.class), 0);
		waitFor(() -> ((Shop) shops.getAdapter().getItem(0)).getId() == 2);
		clickItem(find(popup(), ListView.class), 1);
		waitFor(() -> ((Shop) shops.getAdapter().getItem(0)).getId() == 1);
	}
}
