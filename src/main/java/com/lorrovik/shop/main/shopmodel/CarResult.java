/*
 * Extends AbResult with one package-private Car payload; the field is named mobileCarListInfo
 * though its type is Car, not MobileCarListInfo.
 */
package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

/***
 * 估价，出价，定价拖载数据
 */
public class CarResult extends AbResult {

	/** 车源信息 */
	Car mobileCarListInfo;

	public Car getMobileCarListInfo() {
		return mobileCarListInfo;
	}

	public void setMobileCarListInfo(Car mobileCarListInfo) {
		this.mobileCarListInfo = mobileCarListInfo;
	}

}
