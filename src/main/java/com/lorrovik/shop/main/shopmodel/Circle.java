/*
 * Read-only holder for one circle's details as a reply gives them. The post and member counts are
 * boxed, so a missing value reads as null rather than zero, and callers need to check it before
 * unboxing.
 */
package com.lorrovik.shop.main.shopmodel;

/**
 * A car circle (车友圈) with its post and member counts.
 */
public class Circle {

	private String circle_name;

	private Integer circle_dynamic_num;

	private Integer circle_user_num;

	private String img_path;

	private String distance;

	private String circle_Sort;

	public String getCircle_name() {
		return circle_name;
	}

	public Integer getCircle_dynamic_num() {
		return circle_dynamic_num;
	}

	public Integer getCircle_user_num() {
		return circle_user_num;
	}

	public String getImg_path() {
		return img_path;
	}

	public String getDistance() {
		return distance;
	}

	public String getCircle_Sort() {
		return circle_Sort;
	}

}
