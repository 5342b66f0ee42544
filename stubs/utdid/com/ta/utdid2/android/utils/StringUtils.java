/*
 * Stand-in for the utdid library (com.ta.utdid2, shipped inside the Alipay SDK), which no registry
 * serves: written from this app's callers. isEmpty works for real.
 */
package com.ta.utdid2.android.utils;

public class StringUtils {

	/** true for null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
