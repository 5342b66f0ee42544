/*
 * An AbResult subclass that wraps one CarModelDTO, which is null until setCarModelDTO stores it.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

public class CarModelResult extends AbResult {

	private CarModelDTO carModelDTO;

	public CarModelDTO getCarModelDTO() {
		return carModelDTO;
	}

	public void setCarModelDTO(CarModelDTO carModelDTO) {
		this.carModelDTO = carModelDTO;
	}
	
}
