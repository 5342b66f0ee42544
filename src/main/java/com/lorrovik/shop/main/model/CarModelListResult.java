package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;
import java.util.List;

/**
 * Reply carrying the car models of one series.
 */
public class CarModelListResult extends AbResult {

	private List<CarModel> modelList;

	public List<CarModel> getModelList() {
		return modelList;
	}

}
