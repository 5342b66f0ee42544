package com.lorrovik.shop.main.model;

/**
 * An uploaded image as the server stored it: its id and path.
 */
public class ImgInfoDTO {

	private String imgid;

	private String path;

}
