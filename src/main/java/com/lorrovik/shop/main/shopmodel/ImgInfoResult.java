/*
 * Extends AbResult with one ImgInfoDTO, null until set and returned exactly as stored.
 */
package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

public class ImgInfoResult  extends AbResult{
	private ImgInfoDTO imgInfo;

	public ImgInfoDTO getImgInfo() {
		return imgInfo;
	}

	public void setImgInfo(ImgInfoDTO imgInfo) {
		this.imgInfo = imgInfo;
	}
}
