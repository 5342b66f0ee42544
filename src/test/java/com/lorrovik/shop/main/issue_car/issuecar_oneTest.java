/*
 * Tests the issue_car wizard a dealer uses to publish a car through VIN, brand and series, model,
 * details, dates, price and photos, ending with a preview whose upload stores the car. Each screen
 * starts the next, and the helpers build every started intent as a real activity, so the walk
 * follows the intents the app sends with their extras. Choices land in app().tempCar, which the
 * colour test reads directly.
 */
package com.lorrovik.shop.main.issue_car;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.activity.PublishTest;
import com.lorrovik.shop.main.model.GeneralTwoModel;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.util.UploadCarUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The issue_car wizard, started at issuecar_one (nothing in the app starts it). */
public class issuecar_oneTest extends PublishTest {

	@Test
	public void wizardWalksVinBrandModelDetailsDatesAndPhotosToThePreviewsUpload() {
		Activity three = walkToTheModel();
		Activity four = next(three);
		((EditText) four.findViewById(R.id.drive_mileage)).setText("3.2");
		((EditText) four.findViewById(R.id.displacement_edit)).setText("2.0");
		// Swatch 0 is stored as colour code 8, named 黑色 in the saved car.
		pick(four.findViewById(R.id.color_grid), 0);
		four.findViewById(R.id.to_next).performClick();
		Activity five = next(four);
		pick(five.findViewById(R.id.discharge_grid), 4);
		pick(five.findViewById(R.id.gearbox_grid), 0);
		pick(five.findViewById(R.id.country_gird), 1);
		pick(five.findViewById(R.id.carkind_gird), 3);
		five.findViewById(R.id.to_next).performClick();
		// next(five) is the first date screen, where 2016-08 becomes the car's on_time; the two
		// date screens after it take 2027-06 and 2027-01.
		Activity seven = next(month(next(five), "2016", "08"));
		Activity eight = next(month(next(month(seven, "2027", "06")), "2027", "01"));
		((EditText) eight.findViewById(R.id.now_price_etv)).setText("12.5");
		addPhotos(eight, true, 18);
		eight.findViewById(R.id.uploading_tv).performClick();
		Activity yu = next(eight);
		// The preview lists one row besides the 18 photos, hence 1 + 18.
		assertEquals(1 + 18, ((ListView) yu.findViewById(R.id.list_view)).getCount());
		yu.findViewById(R.id.car_issue).performClick();
		confirm(null);
		// The upload ends by starting the home screen, and the test waits for that before it reads
		// the stored car.
		waitFor(() -> shadowOf(yu).peekNextStartedActivity() != null);

		assertEquals(ShopMainActivity.class.getName(), shadowOf(yu).getNextStartedActivity().getComponent().getClassName());
		// The car is found by the VIN entered on the first screen; state 2 and the 18 images come
		// from this upload.
		JsonObject car = Store.find("cars", "vi_no", VIN);
		assertEquals("大众 帕萨特 2016款 2.0TSI 自动至尊版 state 2 photos 18 colour 8 黑色 2016-08 国五 德系 中型 12.5",
				car.get("carName").getAsString() + " state " + car.get("state") + " photos " + car.getAsJsonArray("imgList").size()
						+ " colour " + car.get("colorid") + " " + car.get("color_str").getAsString() + " " + car.get("on_time").getAsString()
						+ " " + car.get("emission_standard_str").getAsString() + " " + car.get("country_str").getAsString() + " "
						+ car.get("type_str").getAsString() + " " + car.get("now_price"));
	}


	@Test
	public void everyColourSwatchStoresItsCodeAndARestoredColourKeepsItsName() {
		Activity three = walkToTheModel();
		// Built from the intent that three started, so the colour screen gets the same extras as
		// in the full walk, while the controller also allows pause and resume.
		ActivityController<issuecar_four> four = Robolectric.buildActivity(issuecar_four.class, shadowOf(three).getNextStartedActivity()).setup();
		List<GeneralTwoModel> colours = UploadCarUtil.getCarColorList();
		for (int i = 0; i < colours.size(); i++) {
			pick(four.get().findViewById(R.id.color_grid), i);
			// Each swatch must store a code whose name from swichCarColor starts with that list
			// entry's introduce text.
			assertTrue(colours.get(i).getIntroduce(), UploadCarUtil.swichCarColor(app().tempCar.getColor()).startsWith(colours.get(i).getIntroduce()));
		}
		for (int swatch : new int[] {1, 2}) {
			pick(four.get().findViewById(R.id.color_grid), swatch);
			// After a pause and resume, color_str must still equal the name of the stored code,
			// checked for swatches 1 and 2.
			four.pause().resume();
			assertEquals(UploadCarUtil.swichCarColor(app().tempCar.getColor()), app().tempCar.getColor_str());
		}
	}

	/** As the dealer, the wizard's VIN, then 大众 帕萨特, then the second of its models: answers that screen (three). */
	private static Activity walkToTheModel() {
		loginAs(DEALER);
		cacheBrands();
		Activity two = next(uploadVin(issuecar_one.class, VIN));
		pickSeries(two, 0, 0);
		Activity three = next(two);
		pickModel(three);
		return three;
	}

	/** Picks the second of 帕萨特's two models once they are listed. */
	private static void pickModel(Activity three) {
		ListView models = three.findViewById(R.id.mdel_list);
		// The models arrive after the screen opens, so position 1 is picked only once both are
		// listed.
		waitFor(() -> models.getAdapter().getCount() == 2);
		pick(models, 1);
	}

	/** The wizard's next screen, which a screen has just started. */
	private static Activity next(Activity from) {
		// Waits until the screen has started something, then takes that intent off the queue so
		// the next call sees only newer ones.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(shadowOf(from).getNextStartedActivity());
	}

	private static Activity next(Intent intent) {
		try {
			// Loads the class named by the intent's component and builds it with that intent, so
			// the extras reach the new screen as they would in the app.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Picks a year, then a month, in a year-and-month screen (six, seven, seven_next). */
	private static Activity month(Activity a, String year, String month) {
		ListView years = a.findViewById(R.id.year_listview);
		ListView months = a.findViewById(R.id.month_listview);
		// Every year item equal to the given string is picked, so a year not in the list picks
		// nothing.
		for (int i = 0; i < years.getAdapter().getCount(); i++) {
			if (year.equals(years.getAdapter().getItem(i))) {
				pick(years, i);
			}
		}
		// Months go by position: "08" parses to 8 and picks position 7.
		pick(months, Integer.parseInt(month) - 1);
		return a;
	}
}
