/*
 * Checks the dealer's store information screen. Its fields are filled from user 1's store row. The
 * avatar then goes through camera, crop and upload, and the synopsis and sales phone are changed
 * through their editor screens. Each change is checked both on screen and in the store row. The
 * edit helper keeps the store screen stopped while an editor is in front, so coming back runs
 * restart and resume, as a real screen switch does.
 */
package com.lorrovik.shop.main.shopactivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.activity.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.Store;

import static com.lorrovik.shop.main.shopactivity.AcountManagerActivityTest.dialogAfterClick;
import static com.lorrovik.shop.main.shopactivity.AcountManagerActivityTest.photo;
import static com.lorrovik.shop.main.shopactivity.Screens.next;
import static com.lorrovik.shop.main.shopactivity.Screens.text;
import static com.lorrovik.shop.main.shopactivity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInformationActivityTest extends AppTest {

	/** Opens the editor row's screen, types the text and saves; the store screen is away meanwhile. */
	private static void edit(ActivityController<UserInformationActivity> info, int row, Class<? extends Activity> editor, String value) {
		info.get().findViewById(row).performClick();
		// Stopping the info screen before the editor comes up gives it the same lifecycle as on a
		// device when restart and resume run below.
		info.pause().stop();
		Activity screen = next(info.get(), editor).get();
		type(screen, R.id.input_nickname, value);
		screen.findViewById(R.id.nickname_btn).performClick();
		// Saving may wait on a request, and the editor finishes only afterwards, so the test waits
		// instead of checking at once.
		waitFor(screen::isFinishing);
		info.restart().resume();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void storeInfoShowsTheStoreAndChangesAvatarSynopsisAndSalesPhone() throws Exception {
		loginAs(DEALER);
		ActivityController<UserInformationActivity> controller = Robolectric.buildActivity(UserInformationActivity.class).setup();
		UserInformationActivity info = controller.get();
		assertEquals("金陵二手车行", text(info, R.id.arrow_name));
		assertEquals("诚信经营二手车十年", text(info, R.id.user_store_name));
		assertEquals("江苏 南京", text(info, R.id.user_address));
		assertEquals("南京市秦淮区中华路100号", text(info, R.id.user_detail_address));
		assertEquals("02580000001", text(info, R.id.user_phone));
		// The same JsonObject stays in the store table, so later assertions on it see what the
		// screen's saves wrote.
		JsonObject store = Store.find("stores", "user_id", 1);

		// avatar: camera (it writes to the storage card) → crop → upload → SHOP_MODIFY_STORE
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dialogAfterClick(info, R.id.headr_photo).findViewById(R.id.choose_cam).performClick();
		Intent camera = shadowOf(info).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is asked to write to EXTRA_OUTPUT. The test plays the camera by copying a
		// photo to that path before answering RESULT_OK with no data.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(photo("shot.png").toPath(), shot.toPath());
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		CropImageActivity crop = next(info, CropImageActivity.class).get();
		crop.findViewById(R.id.crop_ok).performClick();
		// Hands the crop screen's result back to the info screen, as if the crop screen had been
		// started for a result with its own intent.
		shadowOf(info).receiveResult(crop.getIntent(), Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// An uploaded icon path starts with upload/, and the app's cached store must carry the
		// same path as the store row.
		assertTrue(store.get("icon_path").getAsString().startsWith("upload/"));
		assertEquals(store.get("icon_path").getAsString(), app().store.getIcon_path());

		edit(controller, R.id.user_store_name_layout, StormIntroduceActivity.class, "十年老店，诚信经营");
		waitFor(() -> text(info, R.id.user_store_name).equals("十年老店，诚信经营"));
		assertEquals("十年老店，诚信经营", store.get("store_synopsis").getAsString());

		edit(controller, R.id.phone_layout, UserPhoneActivity.class, "02580001234");
		waitFor(() -> text(info, R.id.user_phone).equals("02580001234"));
		assertEquals("02580001234", store.get("telephone").getAsString());
	}
}
