/*
 * Robolectric tests of the screen a channel store uses to publish a non-standard car listing with
 * photos, a remark capped at 100 characters, or a recorded voice note. issue() logs in, mounts
 * storage, grants the microphone and opens the screen. record() drives the recorder button and
 * gives the recorded file content. latestListing() reads back the row the server stored. Each test
 * publishes or is refused, then checks toasts, the stored row in the backend Store and, for
 * photos, the manager list.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.activity.ImgSelectActivity;
import com.lorrovik.shop.main.model.ImgSelect;
import com.lorrovik.shop.main.utiltwo.AudioManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IssueNonStandardCarResourceActivityTest extends AppTest {

	/** The publish screen as the home's issue popup opens it, on a device with storage and the microphone allowed. */
	static IssueNonStandardCarResourceActivity issue() {
		loginAs(CHANNEL);
		// The recorder's file lives under external storage and recording needs the microphone
		// permission, so both are set before the screen is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		IssueNonStandardCarResourceActivity a = Robolectric.buildActivity(IssueNonStandardCarResourceActivity.class).setup().get();
		GridView grid = a.findViewById(R.id.appearance_grid_view);
		// The photo grid gets its adapter after setup, so callers wait for it before clicking a
		// cell.
		waitFor(() -> grid.getAdapter() != null);
		return a;
	}

	/** Holds the record button for about ms; the device's recorder writes the note where the recorder says it records. */
	static String record(Activity a, long ms) {
		View button = a.findViewById(R.id.recorderButton);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The path is read after the press, while the recording is in progress, from an
		// AudioManager for the same directory under external storage.
		String path = AudioManager.getInstance(Environment.getExternalStorageDirectory() + "/recorder/com.lorrovik.shop/")
				.getCurrentFilePath();
		try {
			// These header bytes give the file real content, so it exists on disk for playback and
			// upload, and for the later checks that it was deleted.
			Files.write(new File(path).toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 0, 0});
			Thread.sleep(ms); // the recorder times itself on a thread of its own
		} catch (IOException | InterruptedException e) {
			throw new AssertionError(e);
		}
		// The release carries event time ms, so the held time matches the sleep: 1300 ms is kept
		// and labelled 1S, while 300 ms is refused as too short.
		button.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, 10, 10, 0));
		// Idling the main looper runs the posted UI updates and toasts before the caller asserts.
		ShadowLooper.idleMainLooper();
		return path;
	}

	/**
	 * Returns the last unstandard_cars row for user 2, which is the listing just published when
	 * rows are appended in order; an empty result throws.
	 */
	static JsonObject latestListing() {
		List<JsonObject> all = Store.findAll("unstandard_cars", "user_id", 2);
		return all.get(all.size() - 1);
	}

	@Test
	public void publishesPhotosWithARemarkThatThenShowInTheNonStandardList() throws IOException {
		IssueNonStandardCarResourceActivity a = issue();
		GridView grid = a.findViewById(R.id.appearance_grid_view);
		// Cell 0 opens the photo source dialog, and its album choice starts the image picker for a
		// result.
		grid.performItemClick(null, 0, 0);
		clickInDialog(R.id.choose_album);
		ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ImgSelectActivity.class.getName(), album.intent.getComponent().getClassName());
		// The picker is capped at 23 photos.
		assertEquals(23, album.intent.getIntExtra("selectMaxSize", 0));
		ArrayList<ImgSelect> chosen = new ArrayList<>();
		chosen.add(new ImgSelect(true, ChannelStoreAccountManagerActivityTest.picture("car.png").getPath()));
		// The photoList extra fills the grid, and one returned picture gives a count of 2.
		shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("photoList", chosen));
		assertEquals(2, grid.getAdapter().getCount());

		((EditText) a.findViewById(R.id.et_remark)).setText("车况一般，价格面议");
		// The counter shows the remark's length against the cap: nine characters give 9/100.
		assertEquals("9/100", ((TextView) a.findViewById(R.id.tv_word_number)).getText().toString());
		a.findViewById(R.id.issue).performClick();
		// Publishing goes through a confirm dialog, and the test waits for the screen to finish
		// before it reads the toast and the stored row.
		confirm();
		waitFor(a::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JsonObject listing = latestListing();
		assertEquals("车况一般，价格面议", listing.get("remark").getAsString());
		String imgid = listing.getAsJsonArray("imgList").get(0).getAsJsonObject().get("imgid").getAsString();
		// The listing keeps only image ids, and the uploads table maps each id to the uploaded
		// file's path.
		assertTrue(Store.find("uploads", "imgid", imgid).get("path").getAsString().startsWith("upload/"));

		ChannelStoreCarManagerActivity manager = Robolectric.buildActivity(ChannelStoreCarManagerActivity.class).setup().get();
		android.widget.ListView others = ChannelStoreCarManagerActivityTest.list(manager, UnStandardCarResourceManagerFragment.class);
		// The manager's non-standard list then holds 3 rows, and row 0 carries the new remark.
		waitFor(() -> others.getCount() == 3);
		assertEquals("车况一般，价格面议", ChannelStoreCarManagerActivityTest.text(ChannelStoreCarManagerActivityTest.row(others, 0), R.id.tv_content));
	}

	@Test
	public void publishesARecordedVoiceNoteAfterPlayingItBack() {
		IssueNonStandardCarResourceActivity a = issue();
		String note = record(a, 1300);
		Button hear = a.findViewById(R.id.recorder_hear);
		assertEquals(View.VISIBLE, a.findViewById(R.id.recorder_success).getVisibility());
		assertEquals("1S       点击试听", hear.getText().toString());

		// The shadow player needs media info registered for the note's data source; a 500 ms
		// duration lets playback end inside the 600 ms idle below.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note), new ShadowMediaPlayer.MediaInfo(500, 0));
		hear.performClick();
		assertEquals("播放中...", hear.getText().toString());
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals("1S       点击试听", hear.getText().toString());

		a.findViewById(R.id.issue).performClick();
		confirm();
		waitFor(a::isFinishing);
		JsonObject listing = latestListing();
		// A voice-only listing stores an empty remark next to the uploaded sound path.
		assertEquals("", listing.get("remark").getAsString());
		assertTrue(listing.get("soundFileUrl").getAsString().startsWith("upload/"));
	}

	@Test
	public void refusesAnEmptyListingCapsTheRemarkAndKeepsRemarkAndVoiceApart() {
		IssueNonStandardCarResourceActivity a = issue();
		// With neither a remark nor a note, the confirmed publish is refused with a toast.
		a.findViewById(R.id.issue).performClick();
		confirm();
		assertEquals("车辆备注信息和语音信息不能同时为空", ShadowToast.getTextOfLatestToast());
		EditText remark = a.findViewById(R.id.et_remark);
		// Builds 101 copies of one character; the field cuts them to 100, shows a toast, and the
		// counter reads 100/100.
		remark.setText(new String(new char[101]).replace('\0', '车'));
		assertEquals("备注内容不能超过100字", ShadowToast.getTextOfLatestToast());
		assertEquals(100, remark.length());
		assertEquals("100/100", ((TextView) a.findViewById(R.id.tv_word_number)).getText().toString());

		// a remark stands in the way of a recording until the user lets it be cleared
		View button = a.findViewById(R.id.recorderButton);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
		confirm();
		assertEquals(0, remark.length());

		// At 300 ms the note is refused and its file deleted.
		String tooShort = record(a, 300);
		assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(tooShort).exists());
		// A 1300 ms recording still succeeds after the refused one.
		String note = record(a, 1300);
		assertEquals(View.VISIBLE, a.findViewById(R.id.recorder_success).getVisibility());
		// and typing a remark asks to drop the recording
		remark.setText("车况好");
		// Confirming deletes the note's file, shows the recorder's initial panel again, and leaves
		// the remark empty.
		confirm();
		assertFalse(new File(note).exists());
		assertEquals(View.VISIBLE, a.findViewById(R.id.recorder_pre).getVisibility());
		assertEquals(0, remark.length());
	}
}
