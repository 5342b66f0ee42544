/*
 * Server result that can carry a City, a CityDTO or both alongside the AbResult fields; each is
 * null until set.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

public class CityResult extends AbResult {

	 private City city;

	 private CityDTO cityDTO;

	

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public CityDTO getCityDTO() {
		return cityDTO;
	}

	public void setCityDTO(CityDTO cityDTO) {
		this.cityDTO = cityDTO;
	}
	
}
