/*
 * Calls the home fragment's loadCityDynamic(1) when the network comes back. It ignores the sticky
 * broadcast delivered at registration, and does nothing while the device has no connected network
 * or while the fragment is not attached.
 */
package com.lorrovik.shop.main.shopfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化广播：网络恢复时让首页重新加载动态
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
	IndexFragment fragment;

	public ConnectionChangeReceiver(IndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 注册时收到的粘性广播不是网络变化
		if (isInitialStickyBroadcast()) {
			return;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		// The isAdded check stops a reload into a fragment that is no longer attached to an
		// activity.
		if (netInfo != null && netInfo.isConnected() && fragment.isAdded()) {
			fragment.loadCityDynamic(1);
		}
	}
}
