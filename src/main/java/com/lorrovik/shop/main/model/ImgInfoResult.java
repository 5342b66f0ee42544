/*
 * Server result wrapping one ImgInfoDTO, which is null until set, alongside the AbResult fields.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

public class ImgInfoResult extends AbResult {
	private ImgInfoDTO imgInfo;
	
	public ImgInfoDTO getImgInfo() {
		return imgInfo;
	}

	public void setImgInfo(ImgInfoDTO info) {
		this.imgInfo = info;
	}

	

	
}
