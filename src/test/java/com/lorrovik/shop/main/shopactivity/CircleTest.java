package com.lorrovik.shop.main.shopactivity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.main.shopmodel.ShowDynamicListResult;
import com.lorrovik.shop.main.utiltwo.RequestManager;

import java.util.HashMap;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the car-circle tests share: opening screens the way the app does, reading the feed. */
public abstract class CircleTest extends AppTest {

	/** Opens the screen that {@code from} started last, with the intent it started it with. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		return Screens.next(from, screen).get();
	}

	/** The laid-out row of a RecyclerView at an adapter position, scrolled into view. */
	protected static View item(RecyclerView list, int position) {
		list.scrollToPosition(position);
		waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Taps the row at the adapter position of a RecyclerView (the view with that id in the row, or the row). */
	protected static void tapRow(RecyclerView list, int position, int id) {
		View row = item(list, position);
		(id == 0 ? row : row.findViewById(id)).performClick();
	}

	/** The laid-out row of a ListView at a list position (headers count), scrolled into view. */
	protected static View row(ListView list, int position) {
		list.setSelection(position);
		waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Pulls the list to its end and further up, as a finger asking for the next page does. */
	protected static void pullUp(AbPullToRefreshView refresh, ListView list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		float x = refresh.getWidth() / 2f, y = refresh.getHeight() - 10;
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		float[] ys = {y, y - 40, y - 400, y - 400};
		for (int i = 0; i < actions.length; i++) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], x, ys[i], 0));
		}
	}

	/** The posts as SHOP_CITY_DYNAMIC lists them for the logged-in user (newest first), filtered by one parameter. */
	protected static List<ShowDynamic> posts(String param, String value) {
		HashMap<String, String> map = new HashMap<>();
		map.put("token", app().token);
		map.put(param, value);
		final String[] reply = new String[1];
		RequestManager.getInstance(app()).requestAsyn(Constant.urlFillFEC(Constant.SHOP_CITY_DYNAMIC), 2, map,
				new RequestManager.ReqCallBack<Object>() {
					public void onReqSuccess(Object result) {
						reply[0] = result.toString();
					}

					public void onReqFailed(String errorMsg) {
						reply[0] = errorMsg;
					}

					public void onFinish() {
					}
				});
		waitFor(() -> reply[0] != null);
		return RequestManager.gson.fromJson(reply[0], ShowDynamicListResult.class).getItems();
	}
}
