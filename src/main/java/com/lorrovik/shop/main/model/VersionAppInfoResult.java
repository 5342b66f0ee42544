/*
 * Carries one VersionAppInfo object alongside whatever AbResult holds, through a plain getter and
 * setter.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

public class VersionAppInfoResult  extends AbResult{


	private VersionAppInfo versionApp;

	public VersionAppInfo getVersionApp() {
		return versionApp;
	}

	public void setVersionApp(VersionAppInfo versionApp) {
		this.versionApp = versionApp;
	}
	
}
