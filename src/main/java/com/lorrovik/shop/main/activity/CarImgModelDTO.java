/*
 * Immutable entry for a sample car photo: image resource, tip text, and a boolean flag.
 */
package com.lorrovik.shop.main.activity;

/**
 * 拍车示例图：图片资源、提示文字，flag 为真时该项加框显示
 */
public class CarImgModelDTO {

    private int imgRes;

    private String tip;

    private boolean flag;

    public CarImgModelDTO(int imgRes, String tip, boolean flag) {
        this.imgRes = imgRes;
        this.tip = tip;
        this.flag = flag;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getTip() {
        return tip;
    }

    public boolean isFlag() {
        return flag;
    }
}
