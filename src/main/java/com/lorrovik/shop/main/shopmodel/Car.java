/*
 * Read-only holder for one car from the car replies. It is Serializable so the list screen can put
 * the whole object into the detail screen's intent. Prices, distance and time are kept as the
 * strings received.
 */
package com.lorrovik.shop.main.shopmodel;

import java.io.Serializable;

/**
 * A car as the car list and car detail replies give it.
 */
public class Car implements Serializable {

	/**
	 * Boxed, so it is null when the reply leaves it out.
	 */
	private Long id;

	private long sid;

	private String carName;

	private String carImg;

	private String onboardTime;

	private String distance;

	private String nowPrice;

	private String orderPrice;

	public Long getId() {
		return id;
	}

	public long getSid() {
		return sid;
	}

	public String getCarName() {
		return carName;
	}

	public String getCarImg() {
		return carImg;
	}

	public String getOnboardTime() {
		return onboardTime;
	}

	public String getDistance() {
		return distance;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

}
