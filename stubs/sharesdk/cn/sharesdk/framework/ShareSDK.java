/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry serves: written from this app's callers.
 * A share handed to it answers as a platform whose client is not installed.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static final String[] NAMES = {SinaWeibo.NAME, Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME};

	public static void initSDK(Context context) {
	}

	/** The platforms a share menu offers. */
	public static Platform[] getPlatformList() {
		Platform[] list = new Platform[NAMES.length];
		for (int i = 0; i < NAMES.length; i++) {
			list[i] = new Platform(NAMES[i]);
		}
		return list;
	}
}
