/*
 * Logs in as a dealer and checks the mine tab's header: name, location line, experience points,
 * grade icon and avatar, the avatar after Picasso has loaded it. It then clicks twelve entries and
 * checks the screen each one opens. Last it checks the version entry twice. At the app's own
 * version it shows only a toast. Once backend.Store reports 1.8.0, it shows an update dialog whose
 * confirm button queues an APK download.
 */
package com.lorrovik.shop.main.shopfragment;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.andbase.library.util.AbFileUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.HomeTest;
import com.lorrovik.shop.main.activity.SellerCarManagerActivity;
import com.lorrovik.shop.main.auction.set_up;
import com.lorrovik.shop.main.shopactivity.AcountManagerActivity;
import com.lorrovik.shop.main.shopactivity.CarFriendOneActivity;
import com.lorrovik.shop.main.shopactivity.MessageListActivity;
import com.lorrovik.shop.main.shopactivity.MyCollectActivty;
import com.lorrovik.shop.main.shopactivity.MyGradeActivity;
import com.lorrovik.shop.main.shopactivity.MyOrderDetailActivity;
import com.lorrovik.shop.main.shopactivity.OrderManagerActivity;
import com.lorrovik.shop.main.shopactivity.ShopDetailActivity;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.main.shopactivity.UserInformationActivity;
import com.lorrovik.shop.main.shopview.IndexUserItem;
import com.lorrovik.shop.main.utiltwo.CommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserFragmentTest extends HomeTest {

	@Test
	public void mineTabShowsTheUserAndGradeAndOpensEachEntry() throws InterruptedException {
		loginAs(DEALER);
		ActivityController<ShopMainActivity> screen = Robolectric.buildActivity(ShopMainActivity.class).setup();
		ShopMainActivity main = screen.get();
		main.findViewById(R.id.shop_mine).performClick();
		assertEquals("金陵车行王经理", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
		assertEquals("南京 • 男 • 南京大众车友圈", ((TextView) main.findViewById(R.id.message_detail_address)).getText().toString());
		TextView points = main.findViewById(R.id.empirical_value);
		waitFor(() -> "当前经验值 320".equals(points.getText().toString()));
		// For 320 points the grade icon must be built from Constant.levelImages[2], the third
		// level image. Robolectric records the resource id the drawable was created from.
		assertEquals(Constant.levelImages[2], shadowOf(((ImageView) main.findViewById(R.id.grade_level)).getDrawable()).getCreatedFromResId());
		ImageView avatar = main.findViewById(R.id.user_photo);
		// Up to 50 rounds, each advancing the main looper by 100 ms and sleeping 20 ms of real
		// time for the loader's threads. The loop stops once the avatar is a BitmapDrawable 200 px
		// wide, and the assertion after it fails if that never happened.
		for (int i = 0; i < 50 && !(avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 200); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // Picasso delivers after its 200 ms batch
			Thread.sleep(20);
		}
		assertEquals(200, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

		// entries and screens are parallel arrays of twelve: clicking entries[i] must open
		// screens[i], so an edit to one must be matched in the other. Both user_photo and
		// account_manager lead to AcountManagerActivity.
		int[] entries = {R.id.user_message, R.id.user_photo, R.id.grade_entrance, R.id.transaction_detail, R.id.my_collect,
				R.id.my_shop_store, R.id.my_shop_issue, R.id.order_manager, R.id.car_manager, R.id.shop_data, R.id.account_manager,
				R.id.set_up};
		Class<?>[] screens = {MessageListActivity.class, AcountManagerActivity.class, MyGradeActivity.class, MyOrderDetailActivity.class,
				MyCollectActivty.class, ShopDetailActivity.class, CarFriendOneActivity.class, OrderManagerActivity.class,
				SellerCarManagerActivity.class, UserInformationActivity.class, AcountManagerActivity.class, set_up.class};
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			opened(main, screens[i]);
		}

		IndexUserItem version = main.findViewById(R.id.check_version);
		// The right-hand text shows the installed version 1.7.3 and must be visible, not merely
		// set.
		assertEquals("1.7.3", version.getRightText());
		assertTrue(version.findViewById(R.id.right_text).isShown());
		version.performClick();
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// the reply's thread is not held: the answer is shown on the main thread
		waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith(CommonUtil.class.getName()))));

		// Raising the fake backend's latestVersion above 1.7.3 makes the next check find a newer
		// version, so a dialog appears instead of the toast.
		Store.value("latestVersion").getAsJsonObject().addProperty("versionNum", "1.8.0");
		version.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button2).performClick();
		// The queued download is found through the id the app kept in downId. Its destination must
		// be csx.apk in AbFileUtil's download directory.
		DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(Uri.fromFile(new File(AbFileUtil.getFileDownloadDir(app()), "csx.apk")),
				shadowOf(shadowOf(downloads).getRequest(app().downId)).getDestination());
	}
}
