/*
 * Portrait variant of the platform page: onCreate locks the orientation to portrait before
 * PlatformPage's shared setup runs, and newAdapter supplies the portrait adapter for the page's
 * cells.
 */
package com.lorrovik.shop.main.cn.sharesdk.onekeyshare.themes.classic.port;

import com.lorrovik.shop.main.cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import com.lorrovik.shop.main.cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.lorrovik.shop.main.cn.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		// 设置页面只能在竖屏界面下使用
		requestPortraitOrientation();

		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterPort(this, cells);
	}

}
