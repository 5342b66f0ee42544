package com.lorrovik.shop.main.model;

/**
 * The city heading of a group of circles: name, initial and the pinyin used for search.
 */
public class CircleCityDTO {

	private String cityName;

	private String cityInitial;

	private String cityPinYin;

	private String firstSpell;

	public String getCityName() {
		return cityName;
	}

	public String getCityInitial() {
		return cityInitial;
	}

	public void setCityInitial(String cityInitial) {
		this.cityInitial = cityInitial;
	}

	public String getCityPinYin() {
		return cityPinYin;
	}

	public String getFirstSpell() {
		return firstSpell;
	}

}
