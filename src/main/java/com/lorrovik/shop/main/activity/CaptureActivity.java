/*
 * Static helpers: one saves a Bitmap to the system image store, the other turns an image Uri into
 * a filesystem path.
 */
package com.lorrovik.shop.main.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * 拍照后的相册工具：把照片存进系统相册，并把相册地址换成文件路径
 */
public class CaptureActivity {

	/**
	 * 把图片存进系统相册，返回它的 content 地址；存不进去时抛出异常
	 */
	public static String insertImage(ContentResolver cr, Bitmap bmp, String title, String desc) throws IOException {
		// MediaStore reports a failed insert with null, which is turned into an IOException here.
		String url = MediaStore.Images.Media.insertImage(cr, bmp, title, desc);
		if (url == null) {
			throw new IOException("图片保存到相册失败");
		}
		return url;
	}

	/**
	 * file 地址或没有 scheme 的地址直接取路径；content 地址查 DATA 列；查不到返回 null
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A Uri without a scheme is treated as a plain file path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String path = null;
		// Schemes other than file and content give null.
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// Reads the DATA column of the first row; a null cursor, no rows, or a missing column
			// all leave path null.
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						path = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return path;
	}
}
