/*
 * Extends MobileCarInfoMin with two boxed Boolean flags that stay null until set, so callers can
 * tell an unset flag from false.
 */
package com.lorrovik.shop.main.shopmodel;

/***
 * 车源列表信息
 */
public class MobileCarListInfo extends MobileCarInfoMin {
	/** 是否是精品车源 */
	private Boolean is_boutiqueCar;

	/** 是否是超值车源 */
	private Boolean is_valueCar;

	public Boolean getIs_boutiqueCar() {
		return is_boutiqueCar;
	}

	public void setIs_boutiqueCar(Boolean is_boutiqueCar) {
		this.is_boutiqueCar = is_boutiqueCar;
	}

	public Boolean getIs_valueCar() {
		return is_valueCar;
	}

	public void setIs_valueCar(Boolean is_valueCar) {
		this.is_valueCar = is_valueCar;
	}

}
