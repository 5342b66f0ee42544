package com.lorrovik.shop.main.shopmodel;

/**
 * An uploaded file as the server stored it: its id, name and path.
 */
public class FileInfo {

	private Long id;

	private String name;

	private String path;

}
