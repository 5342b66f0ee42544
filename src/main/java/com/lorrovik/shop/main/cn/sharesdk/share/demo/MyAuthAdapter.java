/*
 * Authorization page adapter that hides the ShareSDK logo when the page is created.
 */
package com.lorrovik.shop.main.cn.sharesdk.share.demo;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class MyAuthAdapter extends AuthorizeAdapter {

	public void onCreate() {
		hideShareSDKLogo();
	}

}
