/*
 * Carries a reply on top of the AbResult fields: a list of ShowDynamic items, one separate
 * dynamicInfo entry and a totalCircleNum. All three are set independently; nothing here relates
 * items to dynamicInfo or to each item's own totalCircleNum.
 */
package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

import java.util.List;

public class ShowDynamicListResult extends AbResult{

	private List<ShowDynamic> items;
	private ShowDynamic dynamicInfo;


	public int getTotalCircleNum() {
		return totalCircleNum;
	}

	public void setTotalCircleNum(int totalCircleNum) {
		this.totalCircleNum = totalCircleNum;
	}

	private int totalCircleNum;
	public List<ShowDynamic> getItems() {
		return items;
	}
	public void setItems(List<ShowDynamic> items) {
		this.items = items;
	}

	public ShowDynamic getDynamicInfo() {
		return dynamicInfo;
	}

	public void setDynamicInfo(ShowDynamic dynamicInfo) {
		this.dynamicInfo = dynamicInfo;
	}
}
