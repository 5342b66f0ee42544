/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: written from
 * this app's callers. The fix comes from a setting, nothing is baked in: SharedPreferences file
 * "location", string keys "city" (e.g. "南京市"), "addr", "lat", "lng". See LocationClient.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	/** Without it the fix carries no city or address, as with the real service. */
	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	/** Only one fix is reported per start() here, so the interval is not used. */
	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
