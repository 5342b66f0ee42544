package com.lorrovik.shop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Backend;
import backend.Store;

/**
 * The app as tests and the start command run it: the backend stand-in is up with a fresh store and the
 * "url" settings point the app at it before MyApplication starts (a start-command run first gets back
 * the settings of the last one).
 */
public class BackendApp extends MyApplication {

	@Override
	public void onCreate() {
		try {
			Start.restoreState(this);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Store.reset();
		Backend.pointApp(this);
		// the device's own data folder: here the app's cache folder
		Constant.CACHE_PATH = new File(getCacheDir(), "temp").getPath() + File.separator;
		firstFileDecode();
		super.onCreate();
	}

	/**
	 * Robolectric's native graphics (the start's mode) sets itself up on the first picture decoded from
	 * a file, and two threads doing that at once (the album's thumbnails) abort the JVM: do it here first.
	 */
	private void firstFileDecode() {
		File file = new File(getCacheDir(), "first-decode.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		BitmapFactory.decodeFile(file.getPath());
		file.delete();
	}
}
