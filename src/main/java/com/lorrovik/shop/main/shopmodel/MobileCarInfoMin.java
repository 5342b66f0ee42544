package com.lorrovik.shop.main.shopmodel;

/**
 * The basic car detail fields shared by the car detail replies.
 */
public class MobileCarInfoMin {

	private String orderPrice;

	public String getOrderPrice() {
		return orderPrice;
	}

}
