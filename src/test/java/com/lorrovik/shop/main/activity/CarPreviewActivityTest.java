/*
 * Checks the preview screen at the end of publishing. For a new car it shows what steps 1 to 3
 * entered; once confirmed, it stores the car and returns home with tempCar cleared. For a car
 * reopened from the taken-down tab it offers update instead, writes the edited fields onto the
 * same stored car and goes back to that tab.
 */
package com.lorrovik.shop.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.main.shopview.CustomCarPrice;
import com.lorrovik.shop.main.shopview.PreviewItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CarPreviewActivityTest extends PublishTest {

	@Test
	public void previewShowsWhatWasEnteredAndUploadPutsTheCarOnSale() {
		loginAs(DEALER);
		CarPreviewActivity p = Robolectric.buildActivity(CarPreviewActivity.class, toPreview()).setup().get();
		// The fields are joined with "|" so one assertion covers the whole header: the name from
		// the picked model, the price from fillDetails, and the distance and transfer count from
		// fillBasics.
		assertEquals("大众 帕萨特 2016款 2.0TSI 自动至尊版|12.5|3.2万公里|南京|国五|自动|2.0L/T|黑色|德系|中型|1次过户",
				text(p, R.id.car_name) + "|" + ((CustomCarPrice) p.findViewById(R.id.car_price)).getPrice() + "|"
						+ text(p, R.id.car_distance) + "|" + text(p, R.id.car_location) + "|" + text(p, R.id.emission_standard) + "|"
						+ text(p, R.id.transmission_case) + "|" + text(p, R.id.displacement) + "|" + value(p, R.id.car_color) + "|"
						+ value(p, R.id.car_country) + "|" + value(p, R.id.car_style) + "|" + text(p, R.id.transfer_count));
		// There is one row besides the 18 photos, which are 17 from the album and one from the
		// camera.
		assertEquals(1 + 18, ((ListView) p.findViewById(R.id.list_view)).getAdapter().getCount());
		PreviewItem row = new PreviewItem(p);// made in code, it takes a value as one from the layout does
		row.setValueText("白色");
		assertEquals("白色", text(row, R.id.value_text));

		p.findViewById(R.id.car_issue).performClick();
		confirm();
		waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);

		assertEquals(ShopMainActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		assertNull(app().tempCar);
		JsonObject car = Store.find("cars", "vi_no", VIN);
		assertEquals("大众 帕萨特 2016款 2.0TSI 自动至尊版 state 2 audit 1 photos 18 colour 8 黑色 price 12.5 南京",
				car.get("carName").getAsString() + " state " + car.get("state") + " audit " + car.get("is_audit") + " photos "
						+ car.getAsJsonArray("imgList").size() + " colour " + car.get("colorid") + " " + car.get("color_str").getAsString()
						+ " price " + car.get("now_price") + " " + car.get("city_name").getAsString());
	}

	@Test
	public void anEditedCarIsUpdatedFromThePreviewAndStandsTakenDown() {
		loginAs(DEALER);
		SellerCarManagerActivity m = Robolectric.buildActivity(SellerCarManagerActivity.class, new Intent().putExtra("GoTo", "down"))
				.setup().get();
		// Row 1 of the two taken-down cars is car 610; its modify button opens the form only after
		// the dialog is confirmed.
		tap(list(m, R.id.carmanager_down_fresh_list_view, 2), 1, R.id.modify_car);
		confirm(null);
		waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
		LssueCarActivity form = Robolectric.buildActivity(LssueCarActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
		((EditText) form.findViewById(R.id.km)).setText("4.5");
		form.findViewById(R.id.next).performClick();
		LssueCarTwoActivity details = Robolectric.buildActivity(LssueCarTwoActivity.class, shadowOf(form).getNextStartedActivity())
				.setup().get();
		((EditText) details.findViewById(R.id.now_price_etv)).setText("18.8");
		details.findViewById(R.id.uploading_tv).performClick();
		CarPreviewActivity p = Robolectric.buildActivity(CarPreviewActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
		// For a car being edited, the update button is visible.
		assertEquals(View.VISIBLE, p.findViewById(R.id.update_car).getVisibility());
		p.findViewById(R.id.update_car).performClick();
		confirm(null);
		waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);

		Intent back = shadowOf(p).getNextStartedActivity();
		// The return goes to the manager with GoTo "down", the tab the car was opened from.
		assertEquals(SellerCarManagerActivity.class.getName() + " down", back.getComponent().getClassName() + " " + back.getStringExtra("GoTo"));
		JsonObject car = Store.find("cars", "id", 610);
		assertEquals("大众 帕萨特 2016款 2.0TSI 自动至尊版 state 3 photos 18 4.5万公里 18.8万 2016-08-10",
				car.get("carName").getAsString() + " state " + car.get("state") + " photos " + car.getAsJsonArray("imgList").size() + " "
						+ car.get("distance") + "万公里 " + car.get("now_price") + "万 " + car.get("on_time").getAsString());
	}

	static String text(View v, int id) {
		// The text is trimmed, so padding around a value does not break the joined comparisons.
		return ((TextView) v.findViewById(id)).getText().toString().trim();
	}

	static String text(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The value shown by a PreviewItem row. */
	static String value(android.app.Activity a, int id) {
		// A PreviewItem keeps its text in a value_text child, so the row is found by id first and
		// then its child is read.
		return text(a.findViewById(id), R.id.value_text);
	}
}
