/*
 * Checks the favourites screen. Each of its three tabs (cars, shops and posts) must list exactly
 * the ids of user 1's backend favourites of type 3, 4 or 5. Clicking the first entry must open its
 * detail and, for cars and posts, leave the same object in the app's shared fields. Two classes
 * named Store are in play: the imported model class and backend.Store, which is written out in
 * full.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.HomeTest;
import com.lorrovik.shop.main.shopfragment.CollectCarFragment;
import com.lorrovik.shop.main.shopfragment.CollectDynamicFragment;
import com.lorrovik.shop.main.shopfragment.CollectShopFragment;
import com.lorrovik.shop.main.shopmodel.CarNeed;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.main.shopmodel.Store;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class MyCollectActivtyTest extends HomeTest {

	/** The ids of the dealer's favourites of a type (3 car, 4 store, 5 post). */
	private static Set<Long> favourites(int type) {
		Set<Long> ids = new HashSet<>();
		// The name is qualified because the imported Store is the shop model class, not the
		// backend table.
		for (JsonObject fav : backend.Store.findAll("favourites", "user_id", 1)) {
			if (fav.get("type_id").getAsInt() == type) {
				ids.add(fav.get("cid").getAsLong());
			}
		}
		return ids;
	}

	private static Set<Long> shown(ListView list, java.util.function.Function<Object, Long> id) {
		// Collects the id of every adapter item through the given extractor. Using a Set means
		// order and duplicates are not compared.
		Set<Long> ids = new HashSet<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ids.add(id.apply(list.getAdapter().getItem(i)));
		}
		return ids;
	}

	@Test
	public void favouritesListCarsShopsAndPostsAndEachOpensItsDetail() {
		ShopMainActivity main = home();
		main.findViewById(R.id.shop_mine).performClick();
		main.findViewById(R.id.my_collect).performClick();
		MyCollectActivty collect = open(MyCollectActivty.class, opened(main, MyCollectActivty.class));

		ListView cars = fragment(collect, CollectCarFragment.class).getView().findViewById(R.id.car_list_view);
		// The lists load asynchronously, so each tab waits until its id set equals the backend
		// set.
		waitFor(() -> shown(cars, car -> ((CarNeed) car).getId()).equals(favourites(3)));
		clickItem(cars, 0);
		assertEquals(((CarNeed) cars.getAdapter().getItem(0)).getId() + "",
				shadowOf(collect).getNextStartedActivityForResult().intent.getStringExtra("carId"));
		assertSame(cars.getAdapter().getItem(0), app().carNeed);

		// car_manager_down switches the screen to the shop tab.
		collect.findViewById(R.id.car_manager_down).performClick();
		ListView shops = fragment(collect, CollectShopFragment.class).getView().findViewById(R.id.shop_list_view);
		waitFor(() -> shown(shops, shop -> ((Store) shop).getId()).equals(favourites(4)));
		clickItem(shops, 0);
		Intent shop = opened(collect, ShopDetailActivity.class);
		assertEquals(((Store) shops.getAdapter().getItem(0)).getId() + "", shop.getStringExtra("shopId"));
		// The shop detail receives two String extras: shopId (the store's id) and shopSId (its
		// user_id).
		assertEquals(((Store) shops.getAdapter().getItem(0)).getUser_id() + "", shop.getStringExtra("shopSId"));

		collect.findViewById(R.id.car_manager_approve_activity).performClick();
		ListView posts = fragment(collect, CollectDynamicFragment.class).getView().findViewById(R.id.collect_dynamic);
		waitFor(() -> shown(posts, post -> ((ShowDynamic) post).getDynamic_id()).equals(favourites(5)));
		// A post opens from the dynamic_detail_click view inside its row. The row is built with
		// getView and that view is clicked, rather than the list item.
		posts.getAdapter().getView(0, null, posts).findViewById(R.id.dynamic_detail_click).performClick();
		assertEquals(CommentActivity.class.getName(), shadowOf(collect).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertSame(posts.getAdapter().getItem(0), app().showDynamic);
	}
}
