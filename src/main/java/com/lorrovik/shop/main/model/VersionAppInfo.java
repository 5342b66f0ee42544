package com.lorrovik.shop.main.model;

/**
 * The latest app version the server offers: number, release notes and download URL.
 */
public class VersionAppInfo {

	private String versionNum;

	private String description;

	private String url;

	public String getVersionNum() {
		return versionNum;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}

}
