/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: written from
 * this app's callers. The fix comes from a setting, nothing is baked in: SharedPreferences file
 * "location", string keys "city" (e.g. "南京市"), "addr", "lat", "lng". See LocationClient.
 */
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() reads the setting and posts one fix to every registered listener on the main thread,
 * never inside start() itself. With "city" set the fix holds city, addr, lat and lng; without it
 * the fix has a null city (location failed), as it has when the option does not ask for the
 * address. requestLocation() reports again only when a city is set by then, so a caller that
 * retries on failure does not loop forever.
 */
public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		report(true);
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started) {
			report(false);
		}
	}

	private void report(boolean reportFailure) {
		SharedPreferences sp = context.getSharedPreferences("location", Context.MODE_PRIVATE);
		String city = option.isNeedAddress ? sp.getString("city", null) : null;
		if (city != null && city.length() == 0) {
			city = null;
		}
		if (city == null && !reportFailure) {
			return;
		}
		String addr = city == null ? null : sp.getString("addr", null);
		final BDLocation location = new BDLocation(city, addr,
				parse(sp.getString("lat", null)), parse(sp.getString("lng", null)));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private static double parse(String value) {
		return value == null || value.length() == 0 ? 0 : Double.parseDouble(value);
	}
}
