/*
 * Drives the dealer's car manager across its on-sale, taken-down and sold tabs. It covers paging
 * by pulling up, an auction request, price changes with their checks, taking down, marking sold
 * and reopening a car for editing. Each result is read back from the store by car id. The last
 * test checks how a car's photos are split into groups by img_type.
 */
package com.lorrovik.shop.main.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.adapter.CarManagerDownAdapter;
import com.lorrovik.shop.main.model.Car;
import com.lorrovik.shop.main.third.ImageUploadInfo;
import com.lorrovik.shop.main.shopview.CustomCarPrice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SellerCarManagerActivityTest extends PublishTest {

	@Test
	public void onSaleTakenDownAndSoldTabsPageAndActOnTheCars() {
		loginAs(DEALER);
		SellerCarManagerActivity m = Robolectric.buildActivity(SellerCarManagerActivity.class).setup().get();
		ListView onSale = list(m, R.id.carmanager_onsail_fresh_list_view, 10);
		// The first page holds 10 cars; pulling up at the list's end loads the next page, bringing
		// the total to 12.
		pullUp(m.findViewById(R.id.carmanager_onsail_pull_list_view), onSale);
		waitFor(() -> onSale.getAdapter().getCount() == 12);

		tap(onSale, 0, R.id.tv_applystate);
		confirm("申请结果：已提交拍卖申请，等待审核");
		View priced = onSale.getAdapter().getView(1, null, onSale);
		// A price above 999, zero and a lone dot are each refused at once with their own toast.
		assertEquals("价格不能大于999万元", price(priced, "1000"));
		assertEquals("价格不能小于等于万元", price(priced, "0"));
		assertEquals("价格格式不正确", price(priced, "."));
		// A valid price shows no toast at once, so the returned toast is ignored and the success
		// toast is awaited.
		price(priced, "25.5");
		waitFor(() -> "改价成功".equals(toast()));
		assertEquals("25.5", ((CustomCarPrice) priced.findViewById(R.id.onsail_listview_item_car_price)).getPrice());
		// A row bound afresh also shows 25.5, so the list's data changed, not only the edited
		// view.
		View redrawn = onSale.getAdapter().getView(1, null, onSale);
		assertEquals("25.5", ((CustomCarPrice) redrawn.findViewById(R.id.onsail_listview_item_car_price)).getPrice());
		tap(onSale, 2, R.id.onsail_listview_item_car_down);
		// Taking a car down and marking one sold each remove a row from this tab.
		waitFor(() -> onSale.getAdapter().getCount() == 11);
		tap(onSale, 1, R.id.onsail_listview_item_car_sailed);
		confirm(null);
		waitFor(() -> onSale.getAdapter().getCount() == 10);
		// Reads back the stored fields that the four actions changed, looked up by car id.
		assertEquals("5 25.5 3 5", state(5, "is_audit") + " " + state(2, "now_price") + " " + state(1, "state") + " " + state(2, "state"));

		m.findViewById(R.id.car_manager_down).performClick();
		ListView down = list(m, R.id.carmanager_down_fresh_list_view, 3);
		tap(down, 1, R.id.onsail_listview_item_car_down);
		waitFor(() -> "完成".equals(toast()));
		tap(down, 0, R.id.onsail_listview_item_car_sailed);
		confirm(null);
		// Both actions on this tab remove their rows, leaving one.
		waitFor(() -> down.getAdapter().getCount() == 1);
		assertEquals("2 5", state(3, "state") + " " + state(1, "state"));
		tap(down, 0, R.id.modify_car);
		confirm(null);
		waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
		Intent edit = shadowOf(m).getNextStartedActivity();
		assertEquals(LssueCarActivity.class.getName(), edit.getComponent().getClassName());
		// The car reopened for editing is 610, with its 18 appearance photos loaded into tempCar
		// before the form opens.
		assertEquals("610 3 18", app().tempCar.get_id() + " " + app().tempCar.getCar_status() + " "
				+ app().tempCar.getAppearanceImgUploadInfoList().size());
		LssueCarActivity form = Robolectric.buildActivity(LssueCarActivity.class, edit).setup().get();
		assertEquals("大众 帕萨特 黑色", CarPreviewActivityTest.text(form, R.id.car_type_tv) + " " + CarPreviewActivityTest.text(form, R.id.car_color_tv));

		m.findViewById(R.id.car_manager_approve_activity).performClick();
		list(m, R.id.carmanager_sailed_fresh_list_view, 3);
	}

	@Test
	public void photosOfACarLoadedForEditingSplitByItsImageType() {
		CarManagerDownAdapter adapter = new CarManagerDownAdapter(app(), new ArrayList<>(), app(), new Handler());
		List<ImageUploadInfo> photos = new ArrayList<>();
		for (int i = 0; i < 6; i++) {
			photos.add(new ImageUploadInfo("p" + i));
		}
		Car car = new Car();
		car.setImg_type("2_3_1");
		// With "2_3_1" the photos are taken in order: the first 2 are appearance, the next 3
		// interior and the last 1 configuration.
		adapter.initSendCarImg(car, photos);
		assertEquals("[p0, p1] [p2, p3, p4] [p5]", paths(car.getAppearanceImgUploadInfoList()) + " "
				+ paths(car.getInteriorImgUploadInfoList()) + " " + paths(car.getConfigurationImgUploadInfoList()));
		car.setImg_type("6_0_0");
		adapter.initSendCarImg(car, photos);
		// A second call on the same car replaces the lists rather than adding to them, so all six
		// are appearance and the other two lists are empty.
		assertEquals("6 0 0", car.getAppearanceImgUploadInfoList().size() + " " + car.getInteriorImgUploadInfoList().size() + " "
				+ car.getConfigurationImgUploadInfoList().size());
	}

	private static String paths(List<ImageUploadInfo> photos) {
		List<String> paths = new ArrayList<>();
		for (ImageUploadInfo photo : photos) {
			paths.add(photo.getPath());
		}
		return paths.toString();
	}

	/** Enters a price in the row's 改价 dialog; answers the toast shown at once. */
	private static String price(View row, String price) {
		row.findViewById(R.id.onsail_listview_item_car_revise_price).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et) != null);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et)).setText(price);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		// The latest toast is returned at once; a toast that arrives later from the server is not
		// awaited here.
		return toast();
	}

	private static String state(long car, String field) {
		return Store.find("cars", "id", car).get(field).getAsString();
	}

	/** Scrolls the list to its end, then pulls the view up and lets go. */
	private static void pullUp(AbPullToRefreshView pull, ListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		// Waits until the list cannot scroll further down before starting the gesture.
		waitFor(() -> !list.canScrollVertically(1));
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f, y = pull.getHeight() * 0.8f;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Four moves of 60 px, 20 ms apart, lift the touch 240 px in all from 80% of the
			// view's height.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - 60 * i, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 240, 0));
	}
}
