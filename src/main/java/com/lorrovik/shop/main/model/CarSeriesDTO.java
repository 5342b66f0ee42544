/*
 * A plain bean that describes one car series. It holds the series id, parent id and brand id, the
 * series and brand names, a link, alias and picture, and a BigDecimal commission rate. It also
 * holds sort, recommendation, visibility and sale-state values. There is no logic: each getter
 * returns exactly what the matching setter stored. Every field is a wrapper type or a String, so
 * any value never set reads as null.
 */
package com.lorrovik.shop.main.model;

import java.math.BigDecimal;

public class CarSeriesDTO {
	/**
     * 品牌名称
     */
    private String brand_name;
    /**
     * 车系id
     */
    private Long series_id;
    /**
     * 父类id
     */
    private Long series_parent_id;
    /**
     * 品牌id
     */
    private Long brand_id;
    /**
     * 车系名称
     */
    private String series_name;
    /**
     * 车系链接
     */
    private String series_link;
    /**
     * 车系别名
     */
    private String series_alias;
    /**
     * 车系图标
     */
    private String series_pic;
    /**
     * 车系佣金
     */
    private BigDecimal commis_rate;
    /**
     * 车系排序
     */
    private Integer series_sort;
    /**
     * 车系推荐
     */
    private Integer series_recommended;
    /**
     * 车系显示
     */
    private Boolean series_show;
    /**
     * 品牌在售状态（1：在售；0：待售）
     */
    private Integer sale_state;
    
    public String getBrand_name() {
		return brand_name;
	}
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
	public Long getSeries_id() {
        return series_id;
    }
    public void setSeries_id(Long series_id) {
        this.series_id = series_id;
    }
    /**
     * Stored as given; nothing here checks that it refers to another series or that it differs
     * from series_id.
     */
    public Long getSeries_parent_id() {
        return series_parent_id;
    }
    public void setSeries_parent_id(Long series_parent_id) {
        this.series_parent_id = series_parent_id;
    }
    public Long getBrand_id() {
        return brand_id;
    }
    public void setBrand_id(Long brand_id) {
        this.brand_id = brand_id;
    }
    public String getSeries_name() {
        return series_name;
    }
    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }
    public String getSeries_link() {
        return series_link;
    }
    public void setSeries_link(String series_link) {
        this.series_link = series_link;
    }
    public String getSeries_alias() {
        return series_alias;
    }
    public void setSeries_alias(String series_alias) {
        this.series_alias = series_alias;
    }
    public String getSeries_pic() {
        return series_pic;
    }
    public void setSeries_pic(String series_pic) {
        this.series_pic = series_pic;
    }
    /**
     * BigDecimal keeps the rate exact. Compare rates with compareTo, since equals also compares
     * scale, so 0.05 and 0.050 are not equal under equals.
     */
    public BigDecimal getCommis_rate() {
        return commis_rate;
    }
    public void setCommis_rate(BigDecimal commis_rate) {
        this.commis_rate = commis_rate;
    }
    /**
     * An Integer wrapper, so a series with no sort value returns null. Code that sorts by it must
     * place nulls explicitly, or unboxing throws a NullPointerException.
     */
    public Integer getSeries_sort() {
        return series_sort;
    }
    public void setSeries_sort(Integer series_sort) {
        this.series_sort = series_sort;
    }
    public Integer getSeries_recommended() {
        return series_recommended;
    }
    public void setSeries_recommended(Integer series_recommended) {
        this.series_recommended = series_recommended;
    }
    /**
     * Can be null, true or false; unboxing a null into a boolean throws a NullPointerException.
     */
    public Boolean getSeries_show() {
        return series_show;
    }
    public void setSeries_show(Boolean series_show) {
        this.series_show = series_show;
    }
    /**
     * The field comment gives 1 for on sale and 0 for pending. The Integer is stored unchecked, so
     * other values and null pass through unchanged.
     */
    public Integer getSale_state() {
        return sale_state;
    }
    public void setSale_state(Integer sale_state) {
        this.sale_state = sale_state;
    }
    
    
}
