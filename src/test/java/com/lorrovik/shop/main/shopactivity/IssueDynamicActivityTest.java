/*
 * Publishes a post end to end: text, the sell flag, a car type from the picker, two album photos,
 * one camera photo and an extra circle. It then checks that the post heads the city-1165 feed and
 * that its circles are stored in the backend. Album is a ContentProvider registered under the
 * MediaStore authority; it serves the photo paths in its static list to ImgSelectActivity. A
 * second test checks that empty and emoji text is refused and that text is cut at 500 characters.
 */
package com.lorrovik.shop.main.shopactivity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.activity.CarTypeListActivityBackUp;
import com.lorrovik.shop.main.activity.ImageViewerActivity;
import com.lorrovik.shop.main.activity.ImgSelectActivity;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IssueDynamicActivityTest extends CircleTest {

	/** The album: two photos in the media store, as ImgSelectActivity queries it. */
	public static class Album extends ContentProvider {
		/**
		 * These are the album photo paths, in the order the test adds them. Image id n maps to
		 * photos.get(n - 1). The list is static so the test can fill it before Robolectric creates
		 * the provider. Entries are never removed.
		 */
		static final List<String> photos = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The columns are whatever the caller projects. Each row below holds one or two
			// values, so the projection must have that many columns or addRow throws.
			MatrixCursor c = new MatrixCursor(projection);
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				// one page of "_id DESC limit offset,size"
				for (int i = photos.size() - Integer.parseInt(order.replaceAll(".*limit (\\d+),.*", "$1")); i > 0; i--) {
					// The id goes into both columns of the row.
					c.addRow(new Object[] {i, i});
				}
			} else {
				// Any other URI names a single image by its last path segment. For example,
				// ".../2" returns the second path. A segment that is not a number throws
				// NumberFormatException.
				c.addRow(new Object[] {photos.get(Integer.parseInt(uri.getLastPathSegment()) - 1)});
			}
			return c;
		}

		/**
		 * Returning true reports that the provider loaded.
		 */
		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void postsTextPhotosFromAlbumAndCameraCarTypeAndCirclesToTheTopOfTheFeed() throws Exception {
		loginAs(DEALER);
		IssueDynamicActivity issue = open(IssueDynamicActivity.class, new Intent());
		((EditText) issue.findViewById(R.id.edit_input)).setText("新到一台帕萨特，车况精品");
		// This marks the post as selling the car, which is checked below as user_wish 1.
		issue.findViewById(R.id.sell_the_car).performClick();

		// car type: the picker answers as CarTypeListActivityBackUp does
		issue.findViewById(R.id.select_car_type).performClick();
		Intent pick = shadowOf(issue).getNextStartedActivity();
		assertEquals(CarTypeListActivityBackUp.class.getName(), pick.getComponent().getClassName());
		// The result carries the brand ("cartag") and the series ("cartagtwo"). Only the series is
		// shown in tv_type and stored as the post's series name.
		shadowOf(issue).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cartag", "大众").putExtra("cartagtwo", "大众 帕萨特"));
		assertEquals("大众 帕萨特", ((TextView) issue.findViewById(R.id.tv_type)).getText().toString());

		// two photos from the album
		for (String name : new String[] {"car1.png", "car2.png"}) {
			File photo = new File(app().getCacheDir(), name);
			// The PNGs are copied into the app's cache directory so that the album paths point to
			// real files the activity can read.
			Files.copy(new File("stubs/server/img/" + name).toPath(), photo.toPath());
			Album.photos.add(photo.getPath());
		}
		// The provider is registered after both paths are listed. The listing query reads
		// photos.size(), so both paths are in place before ImgSelectActivity queries it.
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		GridView photos = issue.findViewById(R.id.picture_grid_view);
		// Position 0 is the add cell while the grid is empty. Tapping it opens the album/camera
		// dialog.
		photos.performItemClick(null, 0, 0);
		clickInDialog(R.id.choose_album);
		Intent albumIntent = shadowOf(issue).getNextStartedActivity();
		ImgSelectActivity album = open(ImgSelectActivity.class, albumIntent);
		GridView grid = album.findViewById(R.id.img_display_view);
		// The album loads its thumbnails asynchronously, so the test waits until both cells exist
		// before selecting them.
		waitFor(() -> grid.getChildCount() == 2);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		album.findViewById(R.id.finish_btn).performClick();
		// The real result intent of ImgSelectActivity is handed back, just as the system would
		// deliver it.
		shadowOf(issue).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
		// The count becomes 3: two photos plus the trailing add cell. After the camera photo it
		// becomes 4.
		waitFor(() -> photos.getAdapter().getCount() == 3);
		photos.performItemClick(null, 1, 1);
		ImageViewerActivity viewer = next(issue, ImageViewerActivity.class);
		// Position 1 is the second of two photos, so the viewer counter reads "2/2".
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.image_count)).getText().toString());

		// and a third from the camera
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		// A registered camera and mounted external storage are set up first, so the activity has a
		// camera and a place for the output file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With two photos in the grid, the add cell has moved to position 2.
		photos.performItemClick(null, 2, 2);
		clickInDialog(R.id.choose_cam);
		Intent camera = shadowOf(issue).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No camera app runs, so the test writes the captured image itself to the file named by
		// EXTRA_OUTPUT. It then returns an empty OK result.
		Files.copy(new File("stubs/server/img/store1.png").toPath(),
				new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
		shadowOf(issue).receiveResult(camera, Activity.RESULT_OK, new Intent());
		waitFor(() -> photos.getAdapter().getCount() == 4);

		// a second circle besides the dealer's own
		issue.findViewById(R.id.lin_add).performClick();
		Intent chooseIntent = shadowOf(issue).getNextStartedActivity();
		ChooseCarCircleActivity choose = open(ChooseCarCircleActivity.class, chooseIntent);
		// The local circle list is searched from the window's root view, not from under
		// car_circle_list.
		RecyclerView local = choose.findViewById(R.id.car_circle_list).getRootView().findViewById(R.id.location_car_circle);
		// Three local circles load asynchronously. tapRow(local, 2, 0) then picks the third one.
		waitFor(() -> local.getAdapter().getItemCount() == 3);
		tapRow(local, 2, 0);
		choose.findViewById(R.id.transmit).performClick();
		shadowOf(issue).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());

		issue.findViewById(R.id.btn_issue).performClick();
		// Publishing asks for confirmation before the request is sent.
		confirm();
		waitFor(issue::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		ShowDynamic top = posts("cityId", "1165").get(0);
		assertEquals("新到一台帕萨特，车况精品", top.getDynamic_content());
		assertEquals(1, top.getUser_wish());
		assertEquals("大众 帕萨特", top.getD_seriesName());
		// The post has 3 images: two from the album and one from the camera.
		assertEquals(3, top.getImgNum());
		// The backend stores the dynamic's circles as the two-element array [1,3].
		assertEquals("[1,3]", Store.find("dynamics", "id", top.getDynamic_id()).get("circle_ids").toString());
		// After publishing, the app's shared carCircle selection is empty.
		assertTrue(app().carCircle.isEmpty());
	}

	@Test
	public void refusesEmptyOrEmojiTextAndCutsItAt500() {
		loginAs(DEALER);
		IssueDynamicActivity issue = open(IssueDynamicActivity.class, new Intent());
		EditText text = issue.findViewById(R.id.edit_input);
		// Clicking with an empty field is refused locally with a toast.
		issue.findViewById(R.id.btn_issue).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// The text ends in a surrogate pair (an emoji). It is refused with the illegal-character
		// toast before any confirm dialog is shown.
		text.setText("好车\uD83D\uDE00");
		issue.findViewById(R.id.btn_issue).performClick();
		assertEquals("发布失败,包含非法字符", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		// 520 characters are typed, but the field keeps 500, so a length limit applies. The
		// counter then reads "500/500".
		text.setText(new String(new char[520]).replace('\0', '车'));
		assertEquals(500, text.getText().length());
		assertEquals("500/500", ((TextView) issue.findViewById(R.id.char_number)).getText().toString());
	}
}
