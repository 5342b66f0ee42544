package com.lorrovik.shop.main.cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** 分享内容回调。用于调用分享时，根据具体的平台定义分享的特色内容 */
public interface ShareContentCustomizeCallback {
	
	/**
	 * 当调用分享时，这个方法会被调用以询问具体的平台要分享的内容。
	 * 你可以在这个方法里根据具体的分享平台，定制特定的分享内容（文字、图片、链接等）
	 */
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
	
}
