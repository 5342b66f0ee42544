/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. Debug and error logging through android.util.Log, tagged by class or given tag.
 */
package com.andbase.library.util;

import android.content.Context;
import android.util.Log;

public class AbLogUtil {

	public static void d(Class<?> clazz, String message) {
		Log.d(clazz.getSimpleName(), message);
	}

	public static void e(Class<?> clazz, String message) {
		Log.e(clazz.getSimpleName(), message);
	}

	public static void e(Context context, String message) {
		Log.e(context.getClass().getSimpleName(), message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
