/*
 * Walks the car-detail screen as a user reaches it from the home grid. It also checks server state
 * through the Store and SharedRoutes backend helpers, so each UI action is matched by a change or
 * no change in stored data. The first test covers the page URL and in-page links, a favourite
 * toggle that ends where it began, dialing, entering the shop, sharing for points, ordering, and
 * going back through the page. The second test shows that a channel login hides the shop, share
 * and order controls, and that a failed favourite keeps the label and shows the server's message.
 */
package com.lorrovik.shop.main.shopactivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.HomeTest;
import com.lorrovik.shop.main.shopmodel.Car;
import com.lorrovik.shop.util.ShareUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.SharedRoutes;
import backend.Store;
import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarDetailActivityTest extends HomeTest {

	@Test
	public void detailShowsThePageFavouritesCallsOpensTheShopSharesAndOrders() throws Exception {
		ShopMainActivity main = home();
		main.findViewById(R.id.shop_message).performClick();
		GridView cars = main.findViewById(R.id.car_list_view);
		// The grid fills asynchronously, so the first item is clicked only after the adapter has
		// rows.
		waitFor(() -> cars.getAdapter().getCount() > 0);
		clickItem(cars, 0);
		Car car = (Car) cars.getAdapter().getItem(0);
		CarDetailActivity detail = open(CarDetailActivity.class, shadowOf(main).getNextStartedActivity());

		WebView web = detail.findViewById(R.id.webView);
		String url = shadowOf(web).getLastLoadedUrl();
		// The URL is the car-info base, then vehicle_id, then token, in exactly that order.
		assertEquals(Constant.urlFillFEC(Constant.CAR_INFO_URL) + "?vehicle_id=" + car.getId() + "&token=" + app().token, url);
		String page = fetch(url);
		assertTrue(page.contains(car.getCarName()) && page.contains("function goback()"));
		// The page embeds links of the form app:@carDetail@<id>. Passing the first one to the
		// WebViewClient must start another detail screen with that id as "carId".
		Matcher similar = Pattern.compile("app:@carDetail@(\\d+)").matcher(page);
		assertTrue(similar.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, similar.group());
		assertEquals(similar.group(1), opened(detail, CarDetailActivity.class).getStringExtra("carId"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app:@page@3");
		assertEquals(Color.BLACK, ((ColorDrawable) detail.findViewById(R.id.toolbar_layout).getBackground()).getColor());

		TextView like = detail.findViewById(R.id.tv_like);
		// The starting state is read from the backend, so the test holds whether or not the car is
		// already a favourite. Two clicks then flip it and restore it.
		boolean favourite = SharedRoutes.favourite(1, 3, car.getId()) != null;
		waitFor(() -> like.getText().toString().equals(favourite ? "已收藏" : "未收藏"));
		detail.findViewById(R.id.fav_button).performClick();
		waitFor(() -> like.getText().toString().equals(favourite ? "未收藏" : "已收藏"));
		assertEquals(!favourite, SharedRoutes.favourite(1, 3, car.getId()) != null);
		detail.findViewById(R.id.fav_button).performClick();
		waitFor(() -> like.getText().toString().equals(favourite ? "已收藏" : "未收藏"));
		assertEquals(favourite, SharedRoutes.favourite(1, 3, car.getId()) != null);

		// The seller's phone is the stores row whose user_id is the car's sid. The call intent and
		// the order intent must both carry it.
		String telephone = Store.find("stores", "user_id", car.getSid()).get("telephone").getAsString();
		detail.findViewById(R.id.dial_telephone).performClick();
		confirm();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + telephone, call.getDataString());
		detail.findViewById(R.id.enter_shop).performClick();
		Intent shop = opened(detail, ShopDetailActivity.class);
		assertEquals(Store.find("stores", "user_id", car.getSid()).get("id").getAsString(), shop.getStringExtra("store_id"));

		// Points are read before sharing. A completed share must add exactly 2, and a cancelled
		// share dialog adds none.
		int points = SharedRoutes.grade(1).get("userPoint").getAsInt();
		detail.findViewById(R.id.car_share_img).performClick();
		Dialog platforms = ShadowDialog.getLatestDialog();
		clickItem(find(platforms.getWindow().getDecorView(), GridView.class), 0);
		assertTrue(!platforms.isShowing());
		// a platform whose client is installed answers a finished share with onComplete
		new ShareUtil(detail, "", "", "", "", "").new OneKeyShareCallback().onComplete(null, Platform.ACTION_SHARE, null);
		waitFor(() -> "分享成功，经验值+2".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(points + 2, SharedRoutes.grade(1).get("userPoint").getAsInt());
		detail.findViewById(R.id.car_share_img).performClick();
		ShadowDialog.getLatestDialog().cancel();
		// Idling lets any callback from the cancel run before the points are read again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(points + 2, SharedRoutes.grade(1).get("userPoint").getAsInt());

		detail.findViewById(R.id.order_button).performClick();
		Intent order = opened(detail, GenerateOrderActivity.class);
		// The order screen gets the ids as strings, built by concatenating with "".
		assertEquals(car.getId() + "", order.getStringExtra("carid"));
		assertEquals(telephone, order.getStringExtra("telephone"));
		assertEquals(car.getSid() + "", order.getStringExtra("sellerId"));

		detail.findViewById(R.id.back_btn).performClick();
		assertEquals("javascript:goback()", shadowOf(web).getLastLoadedUrl());
		((CarDetailActivity) shadowOf(web).getJavascriptInterface("android")).back();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void channelStoreGetsNoShopShareOrOrderAndAFailedFavouriteShowsTheServerMessage() {
		// One intent, with carId "4", serves both logins.
		Intent intent = new Intent(app(), CarDetailActivity.class).putExtra("carId", "4");
		loginAs(CHANNEL);
		CarDetailActivity channel = open(CarDetailActivity.class, intent);
		for (int id : new int[] {R.id.enter_shop, R.id.car_share_img, R.id.bottom_layout}) {
			assertEquals(View.GONE, channel.findViewById(id).getVisibility());
		}

		loginAs(DEALER);
		CarDetailActivity detail = open(CarDetailActivity.class, intent);
		TextView like = detail.findViewById(R.id.tv_like);
		waitFor(() -> "已收藏".equals(like.getText().toString()));
		// Car 4 is deleted after the screen has loaded, so the favourite request fails. The toast
		// then shows the server's message and the label stays at its old value.
		Store.remove("cars", "id", 4);
		detail.findViewById(R.id.fav_button).performClick();
		waitFor(() -> "收藏的内容不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已收藏", like.getText().toString());
	}
}
