/*
 * Tests the account screen. It shows the logged-in user as the server returns them, and its
 * gender, avatar and nickname edits reach both the server's users row and app().user. The helpers
 * do four jobs: photo() supplies a device picture, accountScreen() waits for the server refresh,
 * pickAndCrop() drives the picker and the crop screen, and dialogAfterClick() returns the dialog
 * that a click opens.
 */
package com.lorrovik.shop.main.shopactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.activity.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import backend.Store;

import static com.lorrovik.shop.main.shopactivity.Screens.next;
import static com.lorrovik.shop.main.shopactivity.Screens.text;
import static com.lorrovik.shop.main.shopactivity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AcountManagerActivityTest extends AppTest {

	/** A picture on the device, as the album or the camera leaves one. */
	static File photo(String name) throws Exception {
		File f = new File(app().getCacheDir(), name);
		// Copies a stub image into the cache directory and replaces any earlier copy, so repeated
		// calls with the same name succeed.
		Files.copy(new File("stubs/server/img/car1.png").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	/** The account screen (UserFragment opens it with no extras) once the server's user and state are shown. */
	static ActivityController<AcountManagerActivity> accountScreen() {
		// The current user object is kept so the wait can tell when the screen has replaced it
		// with the server's copy.
		Object loggedIn = app().user;
		ActivityController<AcountManagerActivity> account = Robolectric.buildActivity(AcountManagerActivity.class).setup();
		waitFor(() -> app().user != loggedIn && !text(account.get(), R.id.identification_tv).isEmpty());
		return account;
	}

	/** Answers the picture request (album or camera) that `from` made, then confirms the crop it opens. */
	static void pickAndCrop(Activity from, File picture) {
		Intent request = shadowOf(from).getNextStartedActivity();
		// The request must be an ACTION_PICK, and its result hands back the picture as a file Uri.
		assertEquals(Intent.ACTION_PICK, request.getAction());
		shadowOf(from).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		CropImageActivity crop = next(from, CropImageActivity.class).get();
		// The crop screen receives the picture's file path as its PATH extra.
		assertEquals(picture.getPath(), crop.getIntent().getStringExtra("PATH"));
		crop.findViewById(R.id.crop_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// The crop's result goes back to from as the answer to the crop request, so from handles
		// the cropped image as it would in the app.
		shadowOf(from).receiveResult(crop.getIntent(), Activity.RESULT_OK, shadowOf(crop).getResultIntent());
	}

	static Dialog dialogAfterClick(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling lets the dialog show before it is fetched.
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void accountScreenShowsTheUserAndChangesGenderAvatarAndNickname() throws Exception {
		loginAs(DEALER);
		ActivityController<AcountManagerActivity> controller = accountScreen();
		AcountManagerActivity account = controller.get();
		assertEquals("金陵车行王经理", text(account, R.id.arrow_name));
		assertEquals("男", text(account, R.id.acount_sex));
		assertEquals("江苏南京", text(account, R.id.acount_address));
		assertEquals("南京大众车友圈", text(account, R.id.acount_circle));
		assertEquals(DEALER, text(account, R.id.acount_phone));
		assertEquals("已认证", text(account, R.id.identification_tv));
		// me is the dealer's row on the server, and it is read after each change to see what was
		// written.
		JsonObject me = Store.find("users", "userName", DEALER);

		// gender: the wheel dialog (男/女), 女 chosen
		dialogAfterClick(account, R.id.gender_layout).findViewById(R.id.okBtn).performClick();
		waitFor(() -> "女".equals(app().user.getGenderStr()));
		assertEquals("女", me.get("genderStr").getAsString());
		assertEquals("女", text(account, R.id.acount_sex));
		assertTrue(app().sharedPreferences.getBoolean("cookieGender", false));

		// avatar: album → crop → upload → SHOP_MODIFY_ACOUNT
		dialogAfterClick(account, R.id.user_photo_layout).findViewById(R.id.choose_album).performClick();
		pickAndCrop(account, photo("album.png"));
		waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		String path = me.get("user_imgPath").getAsString();
		// The avatar is stored under upload/, and the same path is set on app().user.
		assertTrue(path.startsWith("upload/"));
		assertEquals(path, app().user.getUser_imgPath());

		// nickname
		account.findViewById(R.id.nickname_layout).performClick();
		// The account screen is paused and stopped, as when the nickname screen covers it, so the
		// later restart can refresh it.
		controller.pause().stop();
		UserNickNameActivity nickname = next(account, UserNickNameActivity.class).get();
		type(nickname, R.id.input_nickname, "王经理");
		nickname.findViewById(R.id.nickname_btn).performClick();
		waitFor(nickname::isFinishing);
		assertEquals("王经理", me.get("nickname").getAsString());
		// After restart and resume, the screen shows the nickname saved on the nickname screen.
		controller.restart().resume();
		assertEquals("王经理", text(account, R.id.arrow_name));
	}
}
