/*
 * Stand-in for the JPush SDK (cn.jpush), which no registry serves: written from this app's callers.
 * Init, alias and receiver calls are accepted; no push ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/** sequence tells the answers apart in the real SDK; no answer ever comes here. */
	public static void setAlias(Context context, int sequence, String alias) {
	}

	public static void deleteAlias(Context context, int sequence) {
	}
}
