/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. The app's download folders (under its external files dir, else its files
 * dir), downloads into them, and reading, scaling and writing of bitmap files.
 */
package com.andbase.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AbFileUtil {

	/** getBitmapFromSD type: scale to cover w x h, then cut the centre to exactly w x h. */
	static final int CUTIMG = 0;

	/** getBitmapFromSD type: scale down to fit within w x h, keeping the aspect. */
	static final int SCALEIMG = 1;

	private static final OkHttpClient CLIENT = new OkHttpClient();

	/** &lt;external files dir or files dir&gt;/download, created if missing. */
	public static String getDownloadRootDir(Context context) {
		File base = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			base = context.getExternalFilesDir(null);
		}
		if (base == null) {
			base = context.getFilesDir();
		}
		return dir(new File(base, "download"));
	}

	public static String getImageDownloadDir(Context context) {
		return dir(new File(getDownloadRootDir(context), "image"));
	}

	public static String getFileDownloadDir(Context context) {
		return dir(new File(getDownloadRootDir(context), "file"));
	}

	private static String dir(File dir) {
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * Downloads url into dir under the URL's last path segment, on the calling thread.
	 * Gives the local path, or null if the download failed.
	 */
	public static String downloadFile(String url, String dir) {
		try {
			Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
			try {
				if (!response.isSuccessful()) {
					return null;
				}
				String name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
				if (name.length() == 0) {
					name = String.valueOf(url.hashCode());
				}
				File file = new File(dir(new File(dir)), name);
				InputStream in = response.body().byteStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
				return file.getAbsolutePath();
			} finally {
				response.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** The whole image file, or null if it is missing or not an image. */
	public static Bitmap getBitmapFromSD(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	/** The image file sized to w x h by type (CUTIMG or SCALEIMG); null if missing or not an image. */
	public static Bitmap getBitmapFromSD(File file, int type, int w, int h) {
		if (file == null || !file.exists()) {
			return null;
		}
		int[] size = AbImageUtil.getBitmapSize(file);
		if (size[0] <= 0 || size[1] <= 0) {
			return null;
		}
		// Halve while the halved image would still cover w x h (a cut) or still reach the bound
		// on its binding side (a fit), so that the last scaling only shrinks.
		int sample = 1;
		while (type == CUTIMG
				? size[0] / (sample * 2) >= w && size[1] / (sample * 2) >= h
				: size[0] / (sample * 2) >= w || size[1] / (sample * 2) >= h) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null) {
			return null;
		}
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		if (type == CUTIMG) {
			float scale = Math.max((float) w / bw, (float) h / bh);
			Bitmap scaled = scale(bitmap, Math.max(w, Math.round(bw * scale)), Math.max(h, Math.round(bh * scale)));
			Bitmap cut = Bitmap.createBitmap(scaled, (scaled.getWidth() - w) / 2, (scaled.getHeight() - h) / 2, w, h);
			if (cut != scaled) {
				scaled.recycle();
			}
			return cut;
		}
		float scale = Math.min((float) w / bw, (float) h / bh);
		if (scale >= 1) {
			return bitmap;
		}
		return scale(bitmap, Math.max(1, Math.round(bw * scale)), Math.max(1, Math.round(bh * scale)));
	}

	private static Bitmap scale(Bitmap bitmap, int w, int h) {
		if (bitmap.getWidth() == w && bitmap.getHeight() == h) {
			return bitmap;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	/** Writes the bitmap to path (creating its folder) in the given format and quality. */
	public static void writeBitmapToSD(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
		if (bitmap == null) {
			return;
		}
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(format, quality, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			AbLogUtil.e(AbFileUtil.class, "writeBitmapToSD " + path + ": " + e);
		}
	}
}
