/*
 * Extends AbResult with one MobileCarListInfo payload, which is null until set and is returned
 * exactly as the setter stored it.
 */
package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

/***
 * 车源，资源信息详情
 */
public class CarInfoResult extends AbResult {

	/** 车源信息 */
	private MobileCarListInfo mobileCarListInfo;

	public MobileCarListInfo getMobileCarListInfo() {
		return mobileCarListInfo;
	}

	public void setMobileCarListInfo(MobileCarListInfo mobileCarListInfo) {
		this.mobileCarListInfo = mobileCarListInfo;
	}

}
