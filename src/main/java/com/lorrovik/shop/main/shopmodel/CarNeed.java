/*
 * Holds one car entry for a list: ids, name, price and distance each as a raw number plus a
 * separately set formatted string, city, image and store details, sale times and favourite state.
 * Every accessor reads or writes one field directly, so nothing formats, validates or keeps paired
 * fields in step.
 */
package com.lorrovik.shop.main.shopmodel;

import java.util.Date;

public class CarNeed {
	private long id;

	private long sid;

	private String car_name;
	/**
	 * true:已收藏
	 */
	private boolean checked;
	/**
	 * 收藏状态
	 */
	private int favouriteState;
	/**
	 * now_price and now_price_format are filled independently; setting the number does not produce
	 * the formatted string, and the same holds for distance and distance_format.
	 */
	private double now_price;
	private String now_price_format;

	private double distance;
	private String distance_format;

	private int city_id;

	private String city_name;

	private String img_path;

	private String store_name;

	private String store_icon;

	/**
	 * on_time is a String while onsale_time is a Date; no conversion between them happens in this
	 * class.
	 */
	private String on_time;

	private Date onsale_time;

	private boolean is_onsale;

	private String store_img;

	public int getFavouriteState() {
		return favouriteState;
	}

	public void setFavouriteState(int favouriteState) {
		this.favouriteState = favouriteState;
	}

	/**
	 * setChecked and setCheck both write the same checked field, so either call changes what
	 * isChecked returns.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return this.checked;
	}

	public void setCheck(boolean check) {
		this.checked = check;
	}

	public Date getOnsale_time() {
		return onsale_time;
	}

	public void setOnsale_time(Date onsale_time) {
		this.onsale_time = onsale_time;
	}

	/**
	 * Returns a Boolean autoboxed from the primitive field, so it is never null and is false until
	 * set.
	 */
	public Boolean getIs_onsale() {
		return is_onsale;
	}

	public void setIs_onsale(boolean is_onsale) {
		this.is_onsale = is_onsale;
	}

	public String getNow_price_format() {
		return now_price_format;
	}

	public void setNow_price_format(String now_price_format) {
		this.now_price_format = now_price_format;
	}

	public String getDistance_format() {
		return distance_format;
	}

	public void setDistance_format(String distance_format) {
		this.distance_format = distance_format;
	}

	public void setNow_price(double now_price) {
		this.now_price = now_price;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public String getCar_name() {
		return car_name;
	}

	public void setCar_name(String car_name) {
		this.car_name = car_name;
	}

	public double getNow_price() {
		return now_price;
	}

	public String getOn_time() {
		return on_time;
	}

	public void setOn_time(String on_time) {
		this.on_time = on_time;
	}

	public double getDistance() {
		return distance;
	}

	/**
	 * The int field is autoboxed to Integer, so the result is never null and is 0 until setCity_id
	 * runs.
	 */
	public Integer getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_icon() {
		return store_icon;
	}

	public void setStore_icon(String store_icon) {
		this.store_icon = store_icon;
	}

	public String getStore_img() {
		return store_img;
	}

	public void setStore_img(String store_img) {
		this.store_img = store_img;
	}
}
