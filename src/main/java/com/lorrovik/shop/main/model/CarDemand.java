/*
 * Holds one demand read from a reply: car name, ages as a number, and price range, location and
 * planned time as strings. It has getters only.
 */
package com.lorrovik.shop.main.model;

/**
 * One buyer's car demand (车需) in a demand list.
 */
public class CarDemand {

	private String carName;

	private int ages;

	private String priceRange;

	private String location;

	private String planTime;

	public String getCarName() {
		return carName;
	}

	public int getAges() {
		return ages;
	}

	public String getPriceRange() {
		return priceRange;
	}

	public String getLocation() {
		return location;
	}

	public String getPlanTime() {
		return planTime;
	}

}
