/*
 * Extends AbResult with a list of IndexDynamicImage path sets, held in imgPathList and null until
 * its setter runs.
 */
package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

import java.util.List;

public class IndexDynamicImageResult extends AbResult {

	private List<IndexDynamicImage> imgPathList;

	public List<IndexDynamicImage> getImgPathList() {
		return imgPathList;
	}

	public void setImgPathList(List<IndexDynamicImage> imgPathList) {
		this.imgPathList = imgPathList;
	}
	
}
