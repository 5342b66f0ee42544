/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. Loads images from URLs through Picasso, into an ImageView or to a listener.
 */
package com.andbase.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.andbase.library.util.AbStrUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public class AbImageLoader {

	public interface OnImageDownloadListener {
		void onLoading();

		void onSuccess(Bitmap bitmap);

		/** The URL was empty. */
		void onEmpty();

		void onError();
	}

	private static AbImageLoader instance;

	private final Context context;

	/** Picasso keeps targets weakly; the pending ones are held here until they are answered. */
	private final Set<Target> pending = new HashSet<Target>();

	public AbImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AbImageLoader getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AbImageLoader(context);
		}
		return instance;
	}

	/** Shows the image at url in the view, cut to fill w x h. */
	public void display(ImageView imageView, String url, int w, int h) {
		RequestCreator request = Picasso.with(context).load(url);
		if (w > 0 && h > 0) {
			request.resize(w, h).centerCrop();
		}
		request.into(imageView);
	}

	public void download(String url, OnImageDownloadListener listener) {
		download(url, 0, 0, listener);
	}

	/** Gives the image at url, scaled down to fit w x h (when both are positive), to the listener. */
	public void download(String url, int w, int h, final OnImageDownloadListener listener) {
		if (AbStrUtil.isEmpty(url)) {
			listener.onEmpty();
			return;
		}
		listener.onLoading();
		Target target = new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				pending.remove(this);
				listener.onSuccess(bitmap);
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				pending.remove(this);
				listener.onError();
			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
			}
		};
		pending.add(target);
		RequestCreator request = Picasso.with(context).load(url);
		if (w > 0 && h > 0) {
			request.resize(w, h).centerInside().onlyScaleDown();
		}
		request.into(target);
	}
}
