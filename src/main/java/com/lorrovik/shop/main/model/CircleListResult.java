/*
 * Server result carrying a list of Circle items alongside the AbResult fields; items stays null
 * until set.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;
import com.lorrovik.shop.main.shopmodel.Circle;

import java.util.ArrayList;

public class CircleListResult extends AbResult {

	private ArrayList<Circle> items;

	public ArrayList<Circle> getItems() {
		return items;
	}

	public void setItems(ArrayList<Circle> items) {
		this.items = items;
	}
	
	
}
