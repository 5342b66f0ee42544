/*
 * Server result for circles grouped by city: the full list of city groups and, separately, the
 * group for the current city.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

import java.util.List;

// 根据筛选条件查询圈列表

public class ShowCircleSimpleByCityResult extends AbResult {
	
	/**圈子列表*/
	private List<CircleSimpleByCityDTO> CircleSimpleByCityList;
	
	/**当前城市圈信息*/
	private CircleSimpleByCityDTO postCircle;

	public List<CircleSimpleByCityDTO> getCircleSimpleByCityList() {
		return CircleSimpleByCityList;
	}

	/**
	 * The field is named CircleSimpleByCityList with a capital C, so the bare assignment targets
	 * the field, not the parameter.
	 */
	public void setCircleSimpleByCityList(
			List<CircleSimpleByCityDTO> circleSimpleByCityList) {
		CircleSimpleByCityList = circleSimpleByCityList;
	}

	public CircleSimpleByCityDTO getPostCircle() {
		return postCircle;
	}

	public void setPostCircle(CircleSimpleByCityDTO postCircle) {
		this.postCircle = postCircle;
	}

}
