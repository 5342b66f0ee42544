package com.lorrovik.shop.main.model;

/**
 * One car series of a brand, as listed in BrandListResult.seriesMap.
 */
public class CarSeries {

	private Integer id;

	private String seriesName;

	public Integer getId() {
		return id;
	}

	public String getSeriesName() {
		return seriesName;
	}

}
