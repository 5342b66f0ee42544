/*
 * Read-only record of one dealer store from a store list reply, with its ids, display fields and
 * counts. id is boxed and may be null, while sid, car_num, sell_amount and is_validate are
 * primitives that stay zero if never set.
 */
package com.lorrovik.shop.main.shopmodel;

/**
 * A dealer store as the store list gives it.
 */
public class Shop {

	private Long id;

	private long sid;

	private String store_name;

	private String store_icon_path;

	private String address;

	private int car_num;

	private long sell_amount;

	private int is_validate;

	public Long getId() {
		return id;
	}

	public long getSid() {
		return sid;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getStore_icon_path() {
		return store_icon_path;
	}

	public String getAddress() {
		return address;
	}

	public int getCar_num() {
		return car_num;
	}

	public long getSell_amount() {
		return sell_amount;
	}

	public int getIs_validate() {
		return is_validate;
	}

}
