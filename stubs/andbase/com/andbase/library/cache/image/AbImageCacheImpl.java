/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. An in-memory bitmap cache by key, kept in Picasso's LruCache.
 */
package com.andbase.library.cache.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.LruCache;

public class AbImageCacheImpl {

	private final LruCache cache;

	public AbImageCacheImpl(Context context) {
		cache = new LruCache(context);
	}

	public Bitmap getBitmap(String key) {
		return cache.get(key);
	}

	public void putBitmap(String key, Bitmap bitmap) {
		cache.set(key, bitmap);
	}
}
