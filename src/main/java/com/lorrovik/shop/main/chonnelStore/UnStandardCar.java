package com.lorrovik.shop.main.chonnelStore;

/**
 * One non-standard listing: a remark or a voice note, and its release time ("yyyy-MM-dd HH:mm:ss").
 */
public class UnStandardCar {

	private String remark;

	private String soundFileUrl;

	private String release_timestr;

	public String getRemark() {
		return remark;
	}

	public String getSoundFileUrl() {
		return soundFileUrl;
	}

	public String getRelease_timestr() {
		return release_timestr;
	}

}
