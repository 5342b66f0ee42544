/*
 * Opens user 501's space as a dealer and checks the profile header and paging of posts. List
 * counts include the header row, so 1 + 10 means ten posts on the first page, and 1 + 11 means
 * pulling up brought one more. Entering the store passes 501 as both "shopSId" and "store_id".
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrovik.shop.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CarFriendOneActivityTest extends CircleTest {

	@Test
	public void showsTheProfileAndPagesThePostsAndEntersTheShop() {
		loginAs(DEALER);
		CarFriendOneActivity space = open(CarFriendOneActivity.class, new Intent().putExtra("user_id", "501"));
		ListView list = space.findViewById(R.id.friend_dynamic_list);
		TextView name = list.getRootView().findViewById(R.id.car_specify_number);
		waitFor(() -> list.getCount() == 1 + 10 && "上海车商张先生".equals(name.getText().toString()));
		assertEquals("男 上海 上海车商圈", ((TextView) list.getRootView().findViewById(R.id.specify_friend_address)).getText().toString());

		pullUp(space.findViewById(R.id.friend_index_refresh_view), list);
		waitFor(() -> list.getCount() == 1 + 11);

		space.findViewById(R.id.enter_store).performClick();
		Intent shop = shadowOf(space).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("501", shop.getStringExtra("shopSId"));
		assertEquals("501", shop.getStringExtra("store_id"));
	}
}
