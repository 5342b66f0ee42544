/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. Formats dates with a SimpleDateFormat pattern.
 */
package com.andbase.library.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AbDateUtil {

	/** The date in the pattern, or null for a null date. */
	public static String getStringByFormat(Date date, String format) {
		return date == null ? null : new SimpleDateFormat(format).format(date);
	}

	public static String getCurrentDate(String format) {
		return getStringByFormat(new Date(), format);
	}
}
