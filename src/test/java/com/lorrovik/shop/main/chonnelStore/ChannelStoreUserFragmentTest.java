/*
 * Opens the mine tab of the channel home and checks ChannelStoreUserFragment. It shows the store's
 * name, address, unread-message dot and version, clears the cache, reports that the version is
 * current, and starts a screen from each row. The demand row starts DemandManagerActivity, whose
 * loaded page is fetched to confirm it lists the store's demands and defines goback calling
 * android.back().
 */
package com.lorrovik.shop.main.chonnelStore;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopactivity.AboutUsActivity;
import com.lorrovik.shop.main.shopactivity.MessageListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChannelStoreUserFragmentTest extends AppTest {

	@Test
	public void mineTabShowsTheStoreAndMessageDotClearsCacheChecksVersionAndOpensItsScreens() throws IOException {
		// Reuses the home helper, which logs in as CHANNEL before building the activity.
		ChannelStoreActivity home = ChannelStoreActivityTest.home();
		home.findViewById(R.id.rl_channel_store_user).performClick();
		View mine = fragment(home, ChannelStoreUserFragment.class).getView();
		TextView name = mine.findViewById(R.id.tv_store_name);
		waitFor(() -> "秦淮渠道门店".equals(name.getText().toString()));
		assertEquals("南京市秦淮区建康路20号", ((TextView) mine.findViewById(R.id.tv_store_address)).getText().toString());
		waitFor(() -> mine.findViewById(R.id.message_tips).getVisibility() == View.VISIBLE);
		assertEquals("1.7.3", ((TextView) mine.findViewById(R.id.tv_version)).getText().toString());

		mine.findViewById(R.id.clear_cache).performClick();
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
		// After clearing, the size reads 0 KB, without the decimals the settings screen uses.
		assertEquals("0 KB", ((TextView) mine.findViewById(R.id.tv_cache_size)).getText().toString());
		mine.findViewById(R.id.check_version).performClick();
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// rows and screens pair by index; the photo and the account row both open the account
		// manager.
		int[] rows = {R.id.user_photo, R.id.rl_account_manager, R.id.rl_car_manager, R.id.rl_about, R.id.user_message};
		Class<?>[] screens = {ChannelStoreAccountManagerActivity.class, ChannelStoreAccountManagerActivity.class,
				ChannelStoreCarManagerActivity.class, AboutUsActivity.class, MessageListActivity.class};
		for (int i = 0; i < rows.length; i++) {
			mine.findViewById(rows[i]).performClick();
			assertEquals(screens[i], started(home));
		}
		mine.findViewById(R.id.rl_car_demand).performClick();
		Intent demand = shadowOf(home).getNextStartedActivity();
		DemandManagerActivity needs = Robolectric.buildActivity(DemandManagerActivity.class, demand).setup().get();
		assertEquals("需求管理", ((TextView) needs.findViewById(R.id.bar_title)).getText().toString());
		// The page is fetched from the last URL the web view loaded rather than read from the
		// rendered view.
		String html = fetch(shadowOf(needs.webView).getLastLoadedUrl());
		assertTrue(html.contains("本田 CR-V") && html.contains("大众 帕萨特") && html.contains("function goback(){android.back();}"));
	}
}
