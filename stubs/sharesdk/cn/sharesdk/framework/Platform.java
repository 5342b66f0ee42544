/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry serves: written from this app's callers.
 * A share handed to it answers as a platform whose client is not installed.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * share(ShareParams) answers on the main thread with the listener's onError, its Throwable saying
 * the client is not installed. Nothing is ever sent.
 */
public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onError(Platform.this, ACTION_SHARE, new Throwable(name + " 客户端未安装 (client is not installed)"));
			}
		});
	}

	/** What a share would send; since nothing is sent, the setters keep nothing. */
	public static class ShareParams {

		public void setText(String text) {
		}

		public void setImagePath(String imagePath) {
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setShareType(int shareType) {
		}

		public void setTitle(String title) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setUrl(String url) {
		}

		public void setSite(String site) {
		}

		public void setSiteUrl(String siteUrl) {
		}
	}
}
