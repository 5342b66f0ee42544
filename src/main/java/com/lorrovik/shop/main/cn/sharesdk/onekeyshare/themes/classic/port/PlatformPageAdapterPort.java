/*
 * Portrait adapter. It adds nothing to PlatformPageAdapter and shows the same name cells.
 */
package com.lorrovik.shop.main.cn.sharesdk.onekeyshare.themes.classic.port;

import com.lorrovik.shop.main.cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.lorrovik.shop.main.cn.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 竖屏平台格子 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

	public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells);
	}
}
