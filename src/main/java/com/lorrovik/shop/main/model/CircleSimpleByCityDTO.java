/*
 * Groups the circles of one city under its city info, and orders the groups by city initial so
 * that a sorted list reads like an alphabetic index.
 */
package com.lorrovik.shop.main.model;

import java.util.ArrayList;

/**
 * 按城市分组圈信息
 * 
 */
public class CircleSimpleByCityDTO implements Comparable<CircleSimpleByCityDTO> {

	/** 城市信息 */
	private CircleCityDTO circleCity;

	/** 圈基本信息 */
	private ArrayList<CircleSimpleDTO> circleInfoList;

	public CircleCityDTO getCircleCity() {
		return circleCity;
	}

	public void setCircleCity(CircleCityDTO circleCity) {
		this.circleCity = circleCity;
	}

	public ArrayList<CircleSimpleDTO> getCircleInfoList() {
		return circleInfoList;
	}

	public void setCircleInfoList(ArrayList<CircleSimpleDTO> circleInfoList) {
		this.circleInfoList = circleInfoList;
	}

	/**
	 * Sorts "@" before every other initial and "#" after every other; otherwise the initials are
	 * compared as strings. For example, "@" vs "B" gives -1, "#" vs "B" gives 1, and "A" vs "C" is
	 * negative. A null circleCity or null initial throws NullPointerException.
	 */
	@Override
	public int compareTo(CircleSimpleByCityDTO another) {
		if (this.circleCity.getCityInitial().equals(another.circleCity.getCityInitial())) {
			return 0;
		}
		if (!this.circleCity.getCityInitial().equals("@") && !another.circleCity.getCityInitial().equals("#")) {
			if (!this.circleCity.getCityInitial().equals("#") && !another.circleCity.getCityInitial().equals("@")) {
				return this.circleCity.getCityInitial().compareTo(another.circleCity.getCityInitial());
			} else {
				return 1;
			}
		} else {
			return -1;
		}
	}

}
