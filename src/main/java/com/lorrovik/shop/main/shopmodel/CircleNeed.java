/*
 * Holds one circle summary: id, name, city id, two counts and an image path, each with a direct
 * getter and setter.
 */
package com.lorrovik.shop.main.shopmodel;

public class CircleNeed {
	private long id;

	private String circle_name;

	/**
	 * city_id is a long here, while CarNeed stores its city_id as an int.
	 */
	private long city_id;

	/**
	 * The counts are boxed Integer, so they stay null until set, unlike the primitive id and
	 * city_id, which default to 0.
	 */
	private Integer circle_dynamic_num;

	private Integer circle_user_num;

	private String img_path;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCircle_name() {
		return circle_name;
	}

	public void setCircle_name(String circle_name) {
		this.circle_name = circle_name;
	}

	public long getCity_id() {
		return city_id;
	}

	public void setCity_id(long city_id) {
		this.city_id = city_id;
	}

	public Integer getCircle_dynamic_num() {
		return circle_dynamic_num;
	}

	public void setCircle_dynamic_num(Integer circle_dynamic_num) {
		this.circle_dynamic_num = circle_dynamic_num;
	}

	public Integer getCircle_user_num() {
		return circle_user_num;
	}

	public void setCircle_user_num(Integer circle_user_num) {
		this.circle_user_num = circle_user_num;
	}

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}
}
