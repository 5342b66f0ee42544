/*
 * Extends AbResult with a list of CarNeed entries, null until the setter stores the list reference
 * passed in.
 */
package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

import java.util.List;

public class CarNeedListResult extends AbResult {
	private List<CarNeed> items;
	public List<CarNeed> getItems() {
		return items;
	}
	public void setItems(List<CarNeed> items) {
		this.items = items;
	}
}
