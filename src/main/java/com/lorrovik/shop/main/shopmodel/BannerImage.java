/*
 * Holds one image record as four string fields and an availability flag, each read and written
 * through plain getters and setters with no checks or derived values.
 */
package com.lorrovik.shop.main.shopmodel;

public class BannerImage {
	
	/**
	 * 图片主键
	 */
	private String imgid;
	
	/**
	 * 图片原名称
	 */
	private String img_org_name;
	
	/**
	 * 路径
	 */
	private String path;
	
	/**
	 * 图片类型 1：个人头像，2：登录后头象背景，3：登录前背景
	 */
	private String img_type;
	
	/**
	 * 是否可用
	 */
	private boolean available;
	
	public String getImg_org_name() {
		return img_org_name;
	}
	public void setImg_org_name(String img_org_name) {
		this.img_org_name = img_org_name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getImg_type() {
		return img_type;
	}
	public void setImg_type(String img_type) {
		this.img_type = img_type;
	}
	/**
	 * Boolean getter uses the is prefix; the flag defaults to false until setAvailable is called.
	 */
	public boolean isAvailable() {
		return available;
	}
	public void setAvailable(boolean available) {
		this.available = available;
	}
	public String getImgid() {
		return imgid;
	}
	public void setImgid(String imgid) {
		this.imgid = imgid;
	}
	

}
