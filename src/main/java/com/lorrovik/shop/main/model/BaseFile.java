package com.lorrovik.shop.main.model;

import java.io.File;

/**
 * A File that carries an int tag. File equality compares paths only, so two BaseFiles with the
 * same path but different tags are equal.
 */
public class BaseFile extends File {

	public int tag;

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            The File.
	 * @param child
	 *            name of the object.
	 */
	public BaseFile(File parent, String child) {
		super(parent, child);
	}

	/**
	 * Constructor.
	 * 
	 * @param pathname
	 *            Path name.
	 */
	public BaseFile(String pathname) {
		super(pathname);
	}
}
