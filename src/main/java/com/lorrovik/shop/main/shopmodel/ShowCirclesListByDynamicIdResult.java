/*
 * Extends AbResult with a list of CircleSimpleDTO that starts as an empty LinkedList.
 * getCircleSimpleByCityList therefore returns a non-null list until setCircleSimpleByCityList
 * replaces it, possibly with null.
 */
package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

import java.util.LinkedList;
import java.util.List;

public class ShowCirclesListByDynamicIdResult extends AbResult {
	/**
	 * 发布页面，动态对应圈子
	 */
	private List<CircleSimpleDTO> CircleSimpleByCityList = new LinkedList<CircleSimpleDTO>();

	public List<CircleSimpleDTO> getCircleSimpleByCityList() {
		return CircleSimpleByCityList;
	}

	public void setCircleSimpleByCityList(List<CircleSimpleDTO> circleSimpleByCityList) {
		CircleSimpleByCityList = circleSimpleByCityList;
	}
}
