/*
 * Read-only record of one money transaction on the user's account, joining the order, its store
 * and the car description. Price and pay time are kept as the strings received, and the state and
 * type fields are plain ints that this class leaves uninterpreted; order_id is boxed and may be
 * null.
 */
package com.lorrovik.shop.main.shopmodel;

/**
 * One money transaction (trade order) of the user's account.
 */
public class TradeOrderDto {

	private Long order_id;

	private String store_name;

	private int store_user_state;

	private String price;

	private int pay_type;

	private int pay_state;

	private String car_description;

	private String payTimeDate;

	private String imgPath;

	public Long getOrder_id() {
		return order_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public int getStore_user_state() {
		return store_user_state;
	}

	public String getPrice() {
		return price;
	}

	public int getPay_type() {
		return pay_type;
	}

	public int getPay_state() {
		return pay_state;
	}

	public String getCar_description() {
		return car_description;
	}

	public String getPayTimeDate() {
		return payTimeDate;
	}

	public String getImgPath() {
		return imgPath;
	}

}
