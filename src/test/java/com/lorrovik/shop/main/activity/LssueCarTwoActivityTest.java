/*
 * Checks the second publishing form. Its checks on dates, place, price, deposit and photo count
 * fire one at a time in a fixed order. Photos can be reordered by dragging before the preview.
 * Pressing back while the photo grid is still loading closes the screen.
 */
package com.lorrovik.shop.main.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.andbase.library.view.draggrid.AbDragGridView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.model.Car;
import com.lorrovik.shop.main.third.ImageUploadInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LssueCarTwoActivityTest extends PublishTest {

	@Test
	public void datesPriceAndPhotosOrderedByDraggingGoToThePreview() {
		loginAs(DEALER);
		LssueCarActivity a = Robolectric.buildActivity(LssueCarActivity.class, uploadVin(VIN)).setup().get();
		LssueCarTwoActivity t = Robolectric.buildActivity(LssueCarTwoActivity.class, fillBasics(a)).setup().get();
		fillDetails(t);
		AbDragGridView grid = t.findViewById(R.id.appearance_grid_view);
		// The grid holds 18 photos plus the add cell, which addPhotos taps as the grid's last
		// item.
		waitFor(() -> grid.getChildCount() == 19);
		String first = ((ImageUploadInfo) grid.getAdapter().getItem(0)).getPath();
		// Dragging cell 0 onto cell 1 should move the first photo to index 1 of the car's paths.
		drag(grid, grid.getChildAt(0), grid.getChildAt(1));
		t.findViewById(R.id.uploading_tv).performClick();

		Intent preview = shadowOf(t).getNextStartedActivity();
		assertEquals(CarPreviewActivity.class.getName(), preview.getComponent().getClassName());
		Car car = app().tempCar;
		assertEquals(18, car.getImgPathList().size());
		assertEquals(first, car.getImgPathList().get(1));
		// img_type uses the a_b_c form that initSendCarImg splits by: all 18 photos go in the
		// first group and none in the other two.
		assertEquals("18_0_0 12.5 2000 1165 南京", car.getImg_type() + " " + car.getNow_price() + " " + car.getOrder_price() + " "
				+ car.getLocation() + " " + car.getLocation_str());
		// Registration was set 8 years back and insurance to today, so the earlier date compares
		// lower.
		assertTrue(car.getOn_time().compareTo(car.getInsurance_time()) < 0);
		// The app's list keeps 19 entries, one more than the car's 18 paths.
		assertEquals(19, app().carAppearanceImageUploadInfoList.size());
	}

	@Test
	public void backBeforeThePhotoGridHasLoadedLeavesTheScreen() {
		loginAs(DEALER);
		LssueCarActivity a = Robolectric.buildActivity(LssueCarActivity.class, uploadVin(VIN)).setup().get();
		PausedExecutorService gridLoad = new PausedExecutorService();
		// AsyncTask work is held in a paused executor, so the grid's load cannot finish before
		// back is pressed.
		ShadowPausedAsyncTask.overrideExecutor(gridLoad);
		LssueCarTwoActivity t = Robolectric.buildActivity(LssueCarTwoActivity.class, fillBasics(a)).setup().get();
		t.onBackPressed();
		assertTrue(t.isFinishing());
		// Drops the held task so it never runs after the test ends.
		gridLoad.shutdownNow();
	}

	@Test
	public void datesPriceDepositAndPhotoCountAreCheckedInTurn() {
		loginAs(DEALER);
		LssueCarActivity a = Robolectric.buildActivity(LssueCarActivity.class, uploadVin(VIN)).setup().get();
		LssueCarTwoActivity t = Robolectric.buildActivity(LssueCarTwoActivity.class, fillBasics(a)).setup().get();
		View preview = t.findViewById(R.id.uploading_tv);
		StringBuilder toasts = new StringBuilder();
		// Each check taps preview and records the latest toast, so the final string lists the
		// checks in the order they fired.
		Runnable check = () -> {
			preview.performClick();
			toasts.append(toast()).append('|');
		};
		check.run();
		pickDate(t, R.id.on_time_line, 1);
		check.run();
		pickDate(t, R.id.on_time_line, -8);
		pickDate(t, R.id.car_inspection_line, -9);
		check.run();
		pickDate(t, R.id.car_inspection_line, 1);
		check.run();
		answerCity(t);
		for (String price : new String[] {"1000", "0", "999"}) {
			((EditText) t.findViewById(R.id.now_price_etv)).setText(price);
			// 999 gets no check of its own: the next check already reports the deposit, which
			// shows 999 passed the price range.
			if (!price.equals("999")) {
				check.run();
			}
		}
		((EditText) t.findViewById(R.id.order_price_etv)).setText("1999");
		check.run();
		((EditText) t.findViewById(R.id.order_price_etv)).setText("2000");
		check.run();
		// 17 photos clear the empty check but not the minimum of 18; one more lets the preview
		// open.
		addPhotos(t, true, 17);
		check.run();
		assertEquals("请选择上牌时间|上牌时间不应超过现在的时间|年检到期时间不应在车辆上牌时间之前|请选择车辆所在地|输入售价过高|输入售价过低|"
				+ "定金价格需不小于2000元|车辆图片不能为空|车辆图片不能少于18张|", toasts.toString());
		addPhotos(t, true, 1);
		preview.performClick();
		assertEquals(CarPreviewActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
	}

	/** A long press on from, then a move onto to, then release. */
	private static void drag(AbDragGridView grid, View from, View to) {
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5, 0));
		// Idling past the long-press timeout makes the press a long press before the move arrives.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, to.getLeft() + 5, to.getTop() + 5, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
		waitFor(() -> true);
	}
}
