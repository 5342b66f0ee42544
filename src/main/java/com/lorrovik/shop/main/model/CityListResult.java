package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;
import java.util.List;

/**
 * Reply carrying the city list and the hot cities.
 */
public class CityListResult extends AbResult {

	private List<City> cityList;

	private List<City> hotcityList;

	public List<City> getCityList() {
		return cityList;
	}

	public List<City> getHotcityList() {
		return hotcityList;
	}

}
