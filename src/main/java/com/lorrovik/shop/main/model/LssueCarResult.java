package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

/**
 * Reply carrying one published car, loaded back for editing.
 */
public class LssueCarResult extends AbResult {

	private Car car;

	public Car getCar() {
		return car;
	}

}
