/*
 * Landscape adapter. It adds nothing to PlatformPageAdapter and shows the same name cells.
 */
package com.lorrovik.shop.main.cn.sharesdk.onekeyshare.themes.classic.land;

import com.lorrovik.shop.main.cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.lorrovik.shop.main.cn.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 横屏平台格子 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

	public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells);
	}
}
