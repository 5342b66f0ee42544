package com.lorrovik.shop.main.shopmodel;

import java.io.Serializable;

/**
 * One image of a post.
 */
public class ImageInfo implements Serializable {

	private String imgid;

	private String path;

}
