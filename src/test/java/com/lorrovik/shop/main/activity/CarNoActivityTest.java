/*
 * Drives the VIN screen. A VIN is matched to models, given a photo and uploaded, which opens the
 * car form with the choice kept in tempCar. Bad input is refused by toasts, and a VIN already
 * listed is refused by the server. The check digit is also tested on its own.
 */
package com.lorrovik.shop.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.util.VinVerification;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarNoActivityTest extends PublishTest {

	@Test
	public void vinMatchedToAModelAndUploadedWithItsPhotoOpensTheCarForm() {
		loginAs(DEALER);
		CarNoActivity a = Robolectric.buildActivity(CarNoActivity.class).setup().get();
		((EditText) a.findViewById(R.id.car_no_etv)).setText(VIN);
		a.findViewById(R.id.match_car).performClick();
		ListView matches = a.findViewById(R.id.car_list);
		// The VIN's first 8 characters name two seeded models, so the list waits for exactly two
		// rows; row 1 is the model checked below.
		waitFor(() -> matches.getAdapter().getCount() == 2);
		matches.performItemClick(null, 1, 1);
		a.findViewById(R.id.vi_no_iv).performClick();
		clickInDialog(R.id.choose_album);
		answer(a, new Intent().setData(Uri.fromFile(photo())));
		a.findViewById(R.id.car_no_btn).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);

		assertEquals(LssueCarActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(VIN, app().tempCar.getVi_no());
		assertEquals("2016款 2.0TSI 自动至尊版", app().tempCar.getModel_str());
		assertEquals(1, Store.findAll("vins", "vi_no", VIN).size());
	}

	@Test
	public void badVinOrMissingPhotoIsRefusedAndAListedVinIsRefusedByTheServer() {
		loginAs(DEALER);
		CarNoActivity a = Robolectric.buildActivity(CarNoActivity.class).setup().get();
		EditText vin = a.findViewById(R.id.car_no_etv);
		// With 16 characters and no photo the length is refused first; the valid VIN then fails
		// only for the missing photo.
		vin.setText("LSVAU2183G212345");
		a.findViewById(R.id.car_no_btn).performClick();
		assertEquals("车架号应为17位", toast());
		vin.setText(VIN);
		a.findViewById(R.id.car_no_btn).performClick();
		assertEquals("请上传车架号图片", toast());

		a.findViewById(R.id.vi_no_iv).performClick();
		clickInDialog(R.id.choose_cam);
		takePhoto(a);
		// Seventeen characters, but the last is an O, which the character check refuses.
		vin.setText("LSVAU2183G212345O");
		a.findViewById(R.id.car_no_btn).performClick();
		assertEquals("不能输入qioQIO及非法字符", toast());
		// Only the check digit differs from VIN, so match_car refuses it with the format toast.
		vin.setText("LSVAU2184G2123456");
		a.findViewById(R.id.match_car).performClick();
		assertEquals("车架号格式错误请重新输入！", toast());

		// This VIN passes the check digit (see the last test), so only the server's answer refuses
		// it and no screen opens.
		vin.setText("LFV2A21K4E3012345");
		a.findViewById(R.id.car_no_btn).performClick();
		waitFor(() -> "该车架号的车辆已在车源中，请勿重复发布".equals(toast()));
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void vinCheckDigitFollowsIso3779() {
		for (String vin : new String[] {VIN, "LBV8V3104H0654321", "LFV2A21K4E3012345", "1M8GDM9AXKP042788"}) {
			assertTrue(vin, VinVerification.getCheckCode_VIN(vin));
		}
		for (String vin : new String[] {"LSVAU2184G2123456", "LSVAU2183G2123457", "lsvau2183g2123456", "LSVAU2183G212345",
				"LSVAU2183G212345I", null}) {
			assertFalse(vin, VinVerification.getCheckCode_VIN(vin));
		}
	}
}
