/*
 * Collects the details entered when saving a car: on-sale and expiry times, listing place, lowest,
 * listed and detailed prices, and three lists of uploaded images for exterior, interior and
 * configuration photos. Times and prices are all kept as strings. No parsing, range check or
 * comparison between prices happens here.
 */
package com.lorrovik.shop.main.model;

import com.lorrovik.shop.main.third.ImageUploadInfo;

import java.util.List;

/**
 * @Description: (用于保存车辆的时候存储车辆的详细信息)
 */
public class SaveCarDetail {

    /** 上市时间 */
    private String onTime;
    /** 到期时间 */
    private String toTime;
    /** 发布地点 */
    private String onPlace;
    /** 最低价格 */
    private String lowerPrice;
    /** 挂牌价格 */
    private String sailPrice;
    /** 详细价格 */
    private String detailPrice;
    /** 车辆外观照片(正面照片、左侧图片、右侧照片) */
    private List<ImageUploadInfo> carAppearanceList;

    /** 车辆内景照片(全车图片、全车图片、全车图片) */
    private List<ImageUploadInfo> carInteriorList;

    /** 车辆配置照片(全车图片、全车图片、全车图片) */
    private List<ImageUploadInfo> carConfigurationList;



    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getOnPlace() {
        return onPlace;
    }

    public void setOnPlace(String onPlace) {
        this.onPlace = onPlace;
    }

    /**
     * lowerPrice and sailPrice are separate strings; nothing checks that the lowest price stays at
     * or below the listed one.
     */
    public String getLowerPrice() {
        return lowerPrice;
    }

    public void setLowerPrice(String lowerPrice) {
        this.lowerPrice = lowerPrice;
    }

    public String getSailPrice() {
        return sailPrice;
    }

    public void setSailPrice(String sailPrice) {
        this.sailPrice = sailPrice;
    }

    public String getDetailPrice() {
        return detailPrice;
    }

    public void setDetailPrice(String detailPrice) {
        this.detailPrice = detailPrice;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object. It is
     * null until a list is set.
     */
    public List<ImageUploadInfo> getCarAppearanceList() {
        return carAppearanceList;
    }

    /**
     * Stores the caller's list reference as is, without copying. The interior and configuration
     * lists behave the same way.
     */
    public void setCarAppearanceList(List<ImageUploadInfo> carAppearanceList) {
        this.carAppearanceList = carAppearanceList;
    }

    public List<ImageUploadInfo> getCarInteriorList() {
        return carInteriorList;
    }

    public void setCarInteriorList(List<ImageUploadInfo> carInteriorList) {
        this.carInteriorList = carInteriorList;
    }

    public List<ImageUploadInfo> getCarConfigurationList() {
        return carConfigurationList;
    }

    public void setCarConfigurationList(List<ImageUploadInfo> carConfigurationList) {
        this.carConfigurationList = carConfigurationList;
    }
}
