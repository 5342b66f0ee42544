/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. String checks and formatting.
 */
package com.andbase.library.util;

public class AbStrUtil {

	/** True for null, "" and blanks only. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** A mainland China mobile number: 11 digits starting with 1 and 3 to 9. */
	public static boolean isMobileNo(String str) {
		return str != null && str.matches("1[3-9]\\d{9}");
	}

	/** Digits, with an optional decimal part. */
	public static boolean isNumber(String str) {
		return str != null && str.matches("\\d+(\\.\\d+)?");
	}

	/** Pads each part of a date and time to two digits: "2017-6-5 8:3" gives "2017-06-05 08:03". */
	public static String dateTimeFormat(String dateTime) {
		if (isEmpty(dateTime)) {
			return dateTime;
		}
		StringBuilder sb = new StringBuilder();
		String[] halves = dateTime.trim().split("\\s+");
		for (int h = 0; h < halves.length; h++) {
			String sep = h == 0 ? "-" : ":";
			String[] parts = halves[h].split(sep);
			if (h > 0) {
				sb.append(' ');
			}
			for (int i = 0; i < parts.length; i++) {
				if (i > 0) {
					sb.append(sep);
				}
				sb.append(parts[i].length() == 1 ? "0" + parts[i] : parts[i]);
			}
		}
		return sb.toString();
	}
}
