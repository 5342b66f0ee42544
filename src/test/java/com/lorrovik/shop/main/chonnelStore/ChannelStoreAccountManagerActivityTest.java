/*
 * Drives ChannelStoreAccountManagerActivity as the channel store, which shows the store name and
 * phone. Its icon row opens a bottom dialog whose album or camera choice the test answers. crop
 * then runs CropImageActivity on the intent the screen started and returns its result, so that the
 * screen uploads the picture. The upload's path ends up on app().user and on store 2's icon_path.
 * Password change and logout are checked last.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.activity.CropImageActivity;
import com.lorrovik.shop.main.shopactivity.ModifyPasswordActivitySecond;
import com.lorrovik.shop.main.shopactivity.ShopLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChannelStoreAccountManagerActivityTest extends AppTest {

	static ChannelStoreAccountManagerActivity account() {
		loginAs(CHANNEL);
		return Robolectric.buildActivity(ChannelStoreAccountManagerActivity.class).setup().get();
	}

	/** Taps an option of the bottom dialog that the store-icon row opens. */
	static void chooseIcon(Activity a, int option) {
		a.findViewById(R.id.rl_store_icon).performClick();
		clickInDialog(option);
	}

	/** Runs the crop screen on what the account screen hands it and hands back its result. */
	static void crop(ChannelStoreAccountManagerActivity a) {
		// Takes the crop intent started for a result, so crop must be called only after the pick
		// or capture result that triggers the crop.
		ShadowActivity.IntentForResult toCrop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CropImageActivity.class.getName(), toCrop.intent.getComponent().getClassName());
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
		crop.findViewById(R.id.crop_ok).performClick();
		// Returns the crop screen's own result code and intent to the account screen, as the
		// system would when the crop finishes.
		shadowOf(a).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	static File picture(String name) throws IOException {
		File f = new File(app().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A blank 60 by 40 bitmap saved as PNG gives the pick and crop steps a decodable image
			// file.
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	@Test
	public void showsTheStoreChangesItsIconFromTheAlbumOpensPasswordChangeAndLogsOut() throws IOException {
		ChannelStoreAccountManagerActivity a = account();
		TextView name = a.findViewById(R.id.tv_store_name);
		// The store details arrive after setup, so the name is waited for instead of read at once.
		waitFor(() -> "秦淮渠道门店".equals(name.getText().toString()));
		assertEquals("02580000006", ((TextView) a.findViewById(R.id.tv_phone)).getText().toString());

		chooseIcon(a, R.id.choose_album);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("album.png"))));
		crop(a);
		waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		String icon = app().user.getUser_imgPath();
		// The uploaded path starts with upload/ and must match the icon_path on store 2's row.
		assertTrue(icon.startsWith("upload/"));
		assertEquals(icon, Store.find("stores", "user_id", 2).get("icon_path").getAsString());

		a.findViewById(R.id.rl_modify_password).performClick();
		assertEquals(ModifyPasswordActivitySecond.class, started(a));
		a.findViewById(R.id.btn_exit).performClick();
		confirm();
		assertEquals(ShopLoginActivity.class, started(a));
		assertTrue(a.isFinishing());
		assertNull(app().user);
	}

	@Test
	public void cameraNeedsStorageAndItsShotGoesToTheCrop() throws IOException {
		ChannelStoreAccountManagerActivity a = account();
		// With storage removed, the camera option only shows a toast and starts no activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		chooseIcon(a, R.id.choose_cam);
		assertEquals("没有可用的存储卡", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivityForResult());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		chooseIcon(a, R.id.choose_cam);
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera writes its picture where it was told to
		File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Creates the output folder so the rename can succeed; the result that follows carries no
		// data intent, so the screen has to use the path it chose itself.
		shot.getParentFile().mkdirs();
		assertTrue(picture("shot.png").renameTo(shot));
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// Peeking leaves the crop intent queued, so crop() can still take it after its PATH extra
		// is checked against the shot.
		Intent toCrop = shadowOf(a).peekNextStartedActivityForResult().intent;
		assertEquals(shot.getPath(), toCrop.getStringExtra("PATH"));
		crop(a);
		waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
