/*
 * Holds the orgpath, minPath and compressPath strings for one image with plain accessors; it is
 * Serializable, so lists of it can travel through Java serialization.
 */
package com.lorrovik.shop.main.shopmodel;

import java.io.Serializable;

public class IndexDynamicImage implements Serializable{
	private String orgpath;
	private String  minPath;
	private String  compressPath;
	
	public String getOrgpath() {
		return orgpath;
	}
	public void setOrgpath(String orgpath) {
		this.orgpath = orgpath;
	}
	public String getMinPath() {
		return minPath;
	}
	public void setMinPath(String minPath) {
		this.minPath = minPath;
	}
	public String getCompressPath() {
		return compressPath;
	}
	public void setCompressPath(String compressPath) {
		this.compressPath = compressPath;
	}

}
