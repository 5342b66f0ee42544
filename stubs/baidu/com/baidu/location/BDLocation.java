/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: written from
 * this app's callers. The fix comes from a setting, nothing is baked in: SharedPreferences file
 * "location", string keys "city" (e.g. "南京市"), "addr", "lat", "lng". See LocationClient.
 */
package com.baidu.location;

public class BDLocation {

	private final String city;
	private final String addrStr;
	private final double latitude;
	private final double longitude;

	BDLocation(String city, String addrStr, double latitude, double longitude) {
		this.city = city;
		this.addrStr = addrStr;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/** null when the location failed (no "city" set). */
	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
