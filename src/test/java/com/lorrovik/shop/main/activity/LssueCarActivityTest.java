/*
 * Checks that step 2 of publishing, reached from the uploaded VIN, keeps brand, series, model, its
 * configuration, colour, distance and transfers in tempCar and opens the second form.
 */
package com.lorrovik.shop.main.activity;

import android.content.Intent;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.model.Car;
import com.lorrovik.shop.util.UploadCarUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class LssueCarActivityTest extends PublishTest {

	@Test
	public void brandSeriesModelAndTheFormsChoicesAreKeptInTheCar() {
		loginAs(DEALER);
		LssueCarActivity a = Robolectric.buildActivity(LssueCarActivity.class, uploadVin(VIN)).setup().get();
		Intent next = fillBasics(a);

		assertEquals(LssueCarTwoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("大众 帕萨特", ((TextView) a.findViewById(R.id.car_type_tv)).getText().toString());
		assertEquals("黑色", ((TextView) a.findViewById(R.id.car_color_tv)).getText().toString());
		Car car = app().tempCar;
		assertEquals(VIN, car.getVi_no());
		assertEquals("35 351 602 帕萨特 2016款 2.0TSI 自动至尊版", car.getCar_brand() + " " + car.getCar_series() + " "
				+ car.getCar_model() + " " + car.getS_name());
		// Displacement, gearbox and emission standard come from the chosen model's configuration,
		// not from anything typed.
		assertEquals("2.0 0 4 2 4 中型", car.getDisplacement() + " " + car.getGearbox() + " " + car.getEmission_standard() + " "
				+ car.getCountryid() + " " + car.getType() + " " + car.getType_str());
		// The colour code maps back to the same name as color_str. A 2000 deposit is present
		// though the form never entered one.
		assertEquals("黑色 黑色 3.2 1 2000 1", car.getColor_str() + " " + UploadCarUtil.swichCarColor(car.getColor()) + " "
				+ car.getDistance() + " " + car.getTransferCount() + " " + car.getOrder_price() + " " + car.getStaff_id());
	}
}
