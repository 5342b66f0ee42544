package com.lorrovik.shop.main.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.andbase.library.view.draggrid.AbDragGridView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.model.Car;
import com.lorrovik.shop.main.third.ImageUploadInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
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
		waitFor(() -> grid.getChildCount() == 19);
		List<ImageUploadInfo> photos = app().tempCar.getAppearanceImgUploadInfoList();
		String first = ((ImageUploadInfo) grid.getAdapter().getItem(0)).getPath();
		drag(grid, grid.getChildAt(0), grid.getChildAt(1));
		t.findViewById(R.id.uploading_tv).performClick();

		Intent preview = shadowOf(t).getNextStartedActivity();
		assertEquals(CarPreviewActivity.class.getName(), preview.getComponent().getClassName());
		Car car = app().tempCar;
		assertEquals(18, car.getImgPathList().size());
		assertEquals(first, car.getImgPathList().get(1));
		assertEquals("18_0_0 12.5 2000 1165 南京", car.getImg_type() + " " + car.getNow_price() + " " + car.getOrder_price() + " "
				+ car.getLocation() + " " + car.getLocation_str());
		assertTrue(car.getOn_time().compareTo(car.getInsurance_time()) < 0);
		assertEquals(19, app().carAppearanceImageUploadInfoList.size());
	}

	/** A long press on from, then a move onto to, then release. */
	private static void drag(AbDragGridView grid, View from, View to) {
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5, 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, to.getLeft() + 5, to.getTop() + 5, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
		waitFor(() -> true);
	}
}
