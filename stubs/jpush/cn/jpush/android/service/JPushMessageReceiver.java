/*
 * Stand-in for the JPush SDK (cn.jpush), which no registry serves: written from this app's callers.
 * Init, alias and receiver calls are accepted; no push ever arrives, so this receiver is never
 * handed one.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
