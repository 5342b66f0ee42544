/*
 * Stores a content-customizing callback and a result listener, and show hands both to a new
 * OnekeyShareThemeImpl that displays the platform picker. The setters affect only show calls made
 * after them.
 */
package com.lorrovik.shop.main.cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

/** 一键分享：弹出平台列表，选中的平台按回调定制内容后分享 */
public class OnekeyShare {

	private ShareContentCustomizeCallback customizeCallback;

	private PlatformActionListener callback;

	/** 授权时不使用客户端单点登录：这里的分享不经过授权，无需处理 */
	public void disableSSOWhenAuthorize() {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/** 显示分享平台页面 */
	public void show(Context context) {
		// A new theme object is built on each call with the callbacks as they are now. A setter
		// called later does not reach a page that is already showing.
		new OnekeyShareThemeImpl(context, customizeCallback, callback).show();
	}
}
