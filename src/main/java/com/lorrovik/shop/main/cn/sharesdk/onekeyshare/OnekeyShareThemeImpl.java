/*
 * Picks the landscape or portrait platform page from the current screen orientation and gives it
 * the context and the platform list. The page then calls share or cancel. share fills empty
 * ShareParams through the customizing callback, attaches the result listener and starts the share;
 * cancel reports an ACTION_SHARE cancel with no platform.
 */
package com.lorrovik.shop.main.cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;

import com.lorrovik.shop.main.cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.lorrovik.shop.main.cn.sharesdk.onekeyshare.themes.classic.land.PlatformPageLand;
import com.lorrovik.shop.main.cn.sharesdk.onekeyshare.themes.classic.port.PlatformPagePort;

import java.util.ArrayList;
import java.util.Arrays;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/** 分享主题：按屏幕方向选平台页面，执行分享或取消 */
public class OnekeyShareThemeImpl {

	private final Context context;

	private final ShareContentCustomizeCallback customizeCallback;

	private final PlatformActionListener callback;

	public OnekeyShareThemeImpl(Context context, ShareContentCustomizeCallback customizeCallback,
			PlatformActionListener callback) {
		this.context = context;
		this.customizeCallback = customizeCallback;
		this.callback = callback;
	}

	public Context getContext() {
		return context;
	}

	/** 所有可分享的平台 */
	public ArrayList<Object> getPlatforms() {
		// The platform array is copied into a new list, so the page can change its list without
		// writing into the array.
		return new ArrayList<Object>(Arrays.asList((Object[]) ShareSDK.getPlatformList()));
	}

	public void show() {
		PlatformPage page;
		// Only ORIENTATION_LANDSCAPE selects the landscape page; portrait and undefined
		// orientations both get the portrait page.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			page = new PlatformPageLand(this);
		} else {
			page = new PlatformPagePort(this);
		}
		page.onCreate();
	}

	/** 分享到选中的平台：先由回调定制内容 */
	public void share(Platform platform) {
		Platform.ShareParams params = new Platform.ShareParams();
		// Without a customizing callback, the platform receives empty ShareParams.
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		// The listener is attached before share so that the platform's result reaches it.
		platform.setPlatformActionListener(callback);
		platform.share(params);
	}

	/** 未选平台就关闭页面 */
	public void cancel() {
		if (callback != null) {
			// The platform argument is null because no platform was chosen.
			callback.onCancel(null, Platform.ACTION_SHARE);
		}
	}
}
