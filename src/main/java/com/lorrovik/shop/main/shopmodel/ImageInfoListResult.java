/*
 * Extends AbResult with a list of ImageInfo items, null until the setter stores the reference
 * given.
 */
package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

import java.util.List;

public class ImageInfoListResult extends AbResult{

	private List<ImageInfo> items;

	public List<ImageInfo> getItems() {
		return items;
	}

	public void setItems(List<ImageInfo> items) {
		this.items = items;
	}
	
}
