/*
 * Stand-in for Baidu Mobile Statistics (com.baidu.mobstat), which no registry serves: written from
 * this app's callers. Every call is accepted and does nothing; nothing is recorded or sent.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void setDebugOn(boolean on) {
	}

	public static void setAppKey(String appKey) {
	}

	public static void setAppChannel(Context context, String channel, boolean withSave) {
	}

	public static void setOn(Context context, int exceptionType) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int timeInterval, boolean onlyWifi) {
	}

	public static void onPageStart(Context context, String pageName) {
	}

	public static void onPageEnd(Context context, String pageName) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
