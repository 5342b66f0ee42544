package com.lorrovik.shop.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.main.shopfragment.IndexFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** What the shop home's tests share: the dealer's home screen and a few ways of driving it. */
public abstract class HomeTest extends AppTest {

	@Before
	public void freshFeed() {
		// the feed's list is static: a screen of an earlier test must not leave its posts in it
		IndexFragment.myshowDynamicsList = new ArrayList<>();
	}

	/** The dealer's home screen (ShopMainActivity), its feed arrived. */
	protected static ShopMainActivity home() {
		loginAs(DEALER);
		ShopMainActivity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		ListView feed = main.findViewById(R.id.friend_dynamic);
		waitFor(() -> feed.getAdapter().getCount() > 1);
		return main;
	}

	/** The screen the activity opened last, checked to be the given one. */
	protected static Intent opened(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
		return next;
	}

	protected static void clickItem(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	/** The content of the popup shown last (a drop-down tab's view). */
	protected static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
