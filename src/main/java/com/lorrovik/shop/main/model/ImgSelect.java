package com.lorrovik.shop.main.model;

import java.io.Serializable;

/**
 * One photo of the photo picker: its path, whether it is picked, and the order it was picked in
 * (lists of them sort by that order).
 */
public class ImgSelect implements Serializable, Comparable<ImgSelect> {

	private boolean flag;

	private String path;

	private int order;

	public ImgSelect() {
	}

	public ImgSelect(boolean flag, String path) {
		this.flag = flag;
		this.path = path;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public int compareTo(ImgSelect another) {
		return Integer.compare(order, another.order);
	}

}
