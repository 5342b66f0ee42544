package com.lorrovik.shop.main.shopmodel;

/**
 * An uploaded image as the server stored it: its id and path.
 */
public class ImgInfoDTO {

	private String imgid;

	private String path;

	public String getImgid() {
		return imgid;
	}

	public String getPath() {
		return path;
	}

}
