/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: written from
 * this app's callers. The fix comes from a setting, nothing is baked in: SharedPreferences file
 * "location", string keys "city" (e.g. "南京市"), "addr", "lat", "lng". See LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
