package com.lorrovik.shop.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.main.shopfragment.IndexFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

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

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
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

	@SuppressWarnings("unchecked")
	protected static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The first view of the type in the tree. */
	protected static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The content of the popup shown last (a drop-down tab's view). */
	protected static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Presses the positive button of the alert dialog shown last. */
	protected static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A page of the backend stand-in, as a WebView would fetch it. */
	protected static String fetch(String url) throws IOException {
		return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
	}
}
