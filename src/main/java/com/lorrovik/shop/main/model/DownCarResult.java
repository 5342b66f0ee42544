package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;
import java.util.List;

/**
 * Reply carrying a page of the dealer's cars (on sale, taken down or sold).
 */
public class DownCarResult extends AbResult {

	private List<CarInfoDTO> carList;

	public List<CarInfoDTO> getCarList() {
		return carList;
	}

}
