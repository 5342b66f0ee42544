package com.lorrovik.shop.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrovik.shop.AppTest;
import com.andbase.library.view.draggrid.AbDragGridView;
import com.andbase.library.view.wheel.AbWheelView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.andbase.AbSampleItem;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.model.ImgSelect;
import com.lorrovik.shop.util.ACache;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The steps of publishing a car, as a dealer walks them; the tests of area 6 build on them. */
public abstract class PublishTest extends AppTest {

	/** A valid VIN (ISO 3779 check digit) whose first 8 characters name the seed's two 帕萨特 models. */
	protected static final String VIN = "LSVAU2183G2123456";

	private static int images;

	/** The device's storage is mounted (the screens save photos there). */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A landscape JPEG photo in the app's cache folder (a file the gallery or the camera hands back). */
	protected static File photo() {
		File f = new File(app().getCacheDir(), "photo" + (++images) + ".jpg");
		writePhoto(f);
		return f;
	}

	protected static void writePhoto(File f) {
		Bitmap bm = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.rgb(40 * (images % 6), 90, 160));
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Answers the activity the screen started for a result with data. */
	protected static Intent answer(Activity a, Intent data) {
		Intent asked = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, data);
		return asked;
	}

	/** Answers the system camera the screen handed off to: a photo written at the path it asked for. */
	protected static void takePhoto(Activity a) {
		Intent asked = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
		writePhoto(new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, null);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Step 1 (CarNoActivity): the VIN and its photo from the album, uploaded; answers the screen that comes next. */
	protected static Intent uploadVin(String vin) {
		return uploadVin(CarNoActivity.class, vin);
	}

	/** The VIN step of a screen laid out as CarNoActivity's. */
	protected static Intent uploadVin(Class<? extends Activity> screen, String vin) {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		((EditText) a.findViewById(R.id.car_no_etv)).setText(vin);
		a.findViewById(R.id.vi_no_iv).performClick();
		clickInDialog(R.id.choose_album);
		assertEquals(Intent.ACTION_PICK, answer(a, new Intent().setData(Uri.fromFile(photo()))).getAction());
		a.findViewById(R.id.car_no_btn).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** The brand and series lists as CacheUtil keeps them once fetched (BRAND_URL): 大众 帕萨特, 宝马 3系. */
	protected static void cacheBrands() {
		ArrayList<AbSampleItem> brands = new ArrayList<>(Arrays.asList(new AbSampleItem("35", "大众", "D"), new AbSampleItem("14", "宝马", "B")));
		ArrayList<ArrayList<AbSampleItem>> series = new ArrayList<>();
		series.add(new ArrayList<>(Arrays.asList(new AbSampleItem("351", "帕萨特"))));
		series.add(new ArrayList<>(Arrays.asList(new AbSampleItem("141", "3系"))));
		ACache.get(app()).put(Constant.CAR_BRAND, brands);
		ACache.get(app()).put(Constant.CAR_SERIES, series);
	}

	/** Picks a group, then a child, in a two-level letter list (brand, then series). */
	protected static void pickSeries(Activity picker, int group, int child) {
		List<ListView> lists = new ArrayList<>();
		findLists(picker.findViewById(R.id.list_view), lists);
		waitFor(() -> lists.get(0).getAdapter().getCount() > group);
		pick(lists.get(0), group);
		pick(lists.get(1), child);
	}

	private static void findLists(View v, List<ListView> found) {
		if (v instanceof ListView) {
			found.add((ListView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				findLists(((ViewGroup) v).getChildAt(i), found);
			}
		}
	}

	/** Taps a row of a list or grid. */
	protected static void pick(AbsListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		waitFor(() -> true);
	}

	/** The list (R.id.config_list, R.id.mdel_list …) of the dialog shown last, once it has rows. */
	protected static ListView dialogList(int id) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null
				&& ((ListView) ShadowDialog.getLatestDialog().findViewById(id)).getAdapter().getCount() > 0);
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	/**
	 * Step 2 (LssueCarActivity): 大众 帕萨特 through the brand picker, the model from getmodel (its configuration from
	 * displayConf), colour 黑色, 3.2万公里, one transfer; answers the screen "下一步" opens.
	 */
	protected static Intent fillBasics(LssueCarActivity a) {
		cacheBrands();
		a.findViewById(R.id.car_brand_model_line).performClick();
		Intent asked = shadowOf(a).getNextStartedActivity();
		CarTypeListActivity picker = Robolectric.buildActivity(CarTypeListActivity.class, asked).setup().get();
		pickSeries(picker, 0, 0);
		assertTrue(picker.isFinishing());
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		a.findViewById(R.id.car_models_line).performClick();
		ListView models = dialogList(R.id.mdel_list);
		waitFor(() -> models.getAdapter().getCount() == 2);
		pick(models, 1);
		waitFor(() -> ((TextView) a.findViewById(R.id.gearbox_tv)).getText().toString().equals("自动"));
		a.findViewById(R.id.car_color_line).performClick();
		pick(dialogList(R.id.config_list), 0);
		a.findViewById(R.id.car_transfer_line).performClick();
		pick(dialogList(R.id.config_list), 1);
		((EditText) a.findViewById(R.id.km)).setText("3.2");
		a.findViewById(R.id.next).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Picks a date in the wheel dialog a form line opens: today moved by years. */
	protected static void pickDate(Activity a, int line, int years) {
		a.findViewById(line).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wheelView1) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		AbWheelView year = d.findViewById(R.id.wheelView1);
		year.setCurrentItem(year.getCurrentItem() + years);
		d.findViewById(R.id.okBtn).performClick();
		waitFor(() -> true);
	}

	/** Adds photos to the form's photo grid: the album (answered with new files) when album, else the camera, one shot. */
	protected static void addPhotos(Activity form, boolean album, int count) {
		AbDragGridView grid = form.findViewById(R.id.appearance_grid_view);
		waitFor(() -> grid.getAdapter() != null);
		pick(grid, grid.getAdapter().getCount() - 1);
		if (album) {
			clickInDialog(R.id.choose_album);
			// the picker hands back its own records of the whole selection: the photos it was given, then the new ones
			Intent asked = shadowOf(form).getNextStartedActivity();
			assertEquals(ImgSelectActivity.class.getName(), asked.getComponent().getClassName());
			ArrayList<ImgSelect> picked = new ArrayList<>();
			if (asked.hasExtra("photoList")) {
				for (ImgSelect given : (ArrayList<ImgSelect>) asked.getSerializableExtra("photoList")) {
					picked.add(new ImgSelect(true, new String(given.getPath())));
				}
			}
			for (int i = 0; i < count; i++) {
				picked.add(new ImgSelect(true, photo().getPath()));
			}
			shadowOf(form).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("photoList", picked));
		} else {
			clickInDialog(R.id.choose_cam);
			Intent asked = shadowOf(form).getNextStartedActivity();
			CameraTwoActivity camera = Robolectric.buildActivity(CameraTwoActivity.class, asked).setup().get();
			for (int i = 0; i < count; i++) {
				camera.findViewById(R.id.camera_two_take).performClick();
				takePhoto(camera);
			}
			camera.findViewById(R.id.camera_two_finish).performClick();
			shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
		}
		waitFor(() -> true);
	}

	/**
	 * Step 3 (LssueCarTwoActivity): registered 8 years ago, inspection due in a year, insurance today, in 南京, 12.5万,
	 * 17 album photos and one from the camera.
	 */
	protected static void fillDetails(LssueCarTwoActivity t) {
		pickDate(t, R.id.on_time_line, -8);
		pickDate(t, R.id.car_inspection_line, 1);
		pickDate(t, R.id.car_insurance_line, 0);
		answerCity(t);
		((EditText) t.findViewById(R.id.now_price_etv)).setText("12.5");
		addPhotos(t, true, 17);
		addPhotos(t, false, 1);
	}

	protected static void answerCity(Activity form) {
		form.findViewById(R.id.car_location_line).performClick();
		answer(form, new Intent().putExtra("CITY_ID", "1165").putExtra("CITY_NAME", "南京"));
	}

	/** Steps 1 to 3 for a new car: answers the screen after the last ("预览" opens CarPreviewActivity). */
	protected static Intent toPreview() {
		LssueCarActivity a = Robolectric.buildActivity(LssueCarActivity.class, uploadVin(VIN)).setup().get();
		LssueCarTwoActivity t = Robolectric.buildActivity(LssueCarTwoActivity.class, fillBasics(a)).setup().get();
		fillDetails(t);
		t.findViewById(R.id.uploading_tv).performClick();
		return shadowOf(t).getNextStartedActivity();
	}

	/** The tab's list once it holds rows rows. */
	protected static ListView list(SellerCarManagerActivity m, int id, int rows) {
		waitFor(() -> m.findViewById(id) != null && ((ListView) m.findViewById(id)).getAdapter().getCount() == rows);
		return m.findViewById(id);
	}

	/** Taps a button of a row as the list binds it. */
	protected static void tap(ListView list, int row, int button) {
		list.getAdapter().getView(row, null, list).findViewById(button).performClick();
		waitFor(() -> true);
	}

	/** Confirms the dialog shown last; waits for the toast when one is given. */
	protected static void confirm(String toast) {
		confirm();
		if (toast != null) {
			waitFor(() -> toast.equals(toast()));
		}
	}
}
