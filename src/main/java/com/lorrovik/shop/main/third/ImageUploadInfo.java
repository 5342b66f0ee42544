package com.lorrovik.shop.main.third;

import java.io.Serializable;

/**
 * One picture in a photo grid: its file path, or the camera button that adds pictures (whose path
 * is the button's drawable id).
 */
public class ImageUploadInfo implements Serializable {

	private String path;

	private boolean camBtn;

	/** 上传进度 0-100，0 表示未在上传 */
	private int imageUpPorgress;

	public ImageUploadInfo(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public boolean isCamBtn() {
		return camBtn;
	}

	public void setCamBtn(boolean camBtn) {
		this.camBtn = camBtn;
	}

	public int getImageUpPorgress() {
		return imageUpPorgress;
	}

	public void setImageUpPorgress(int imageUpPorgress) {
		this.imageUpPorgress = imageUpPorgress;
	}
}
