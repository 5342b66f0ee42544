/*
 * Landscape variant of the platform page: onCreate locks the orientation to landscape before
 * PlatformPage's shared setup runs, and newAdapter supplies the landscape adapter for the page's
 * cells.
 */
package com.lorrovik.shop.main.cn.sharesdk.onekeyshare.themes.classic.land;

import com.lorrovik.shop.main.cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import com.lorrovik.shop.main.cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.lorrovik.shop.main.cn.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		// 设置页面只能在横屏界面下使用
		requestLandscapeOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterLand(this, cells);
	}

}
