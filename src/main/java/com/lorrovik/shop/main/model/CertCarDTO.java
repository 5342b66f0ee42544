/*
 * Holds one certified-car record as a flat bean: the certification event (state code, time,
 * handling admin, validity, apply time), the car's listing data (brand, series, type, colour,
 * country, prices, plate location, images, on-sale times) and the owning store and user. Every
 * field is a nullable wrapper or reference with a plain getter and setter. Nothing is checked or
 * derived here, and any unset value reads back as null.
 */
package com.lorrovik.shop.main.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 已认证车
 * 
 */
public class CertCarDTO {
	
	/** id */
	private Long id;
	/** 车id */
	private Long car_id;
	/** 事件状态：1：申请，2：记录购，3：取消，4：接受 */
	private Integer certState;
	/** 事态变化时间 */
	private Date certTime;
	/** 事件处理人ID */
	private Long adminID;
	/** 认证信息是否有效：TRUE：有效 */
	private Boolean certAvailable;
	/**门店名字*/
	private  String  s_name;
	/**车价格*/
	private BigDecimal price;
	/**车上架时间*/
	private Date release_time;
	/**城市简称*/
	private String Shorthand;
	/**门店ID*/
	private  Long sid;
	/**
	 * Kept beside the store fields; nothing in this class ties it to adminID or sid.
	 */
	private String userName;
	/** 车牌昵称 */
	private String nickname;
	/** 1代表总管 2代表员工*/
	private Integer  store_user;
	/** 状态 */
	private Boolean available;
	/** 上架时间 */
	private Date onsale_time;
	/** 图片 */
	private String image_path;
	/** 品牌 */
	private Integer car_brand;
	/** 车系 */
	private Long car_series;
	/** 车型 */
	private Integer car_type;
	/** 颜色 */
	private Integer colorid;
	/** 国别 */
	private Integer countryid;
	/** 首次上牌时间 */
	private Date time;
	/** 上牌地 */
	private String licence_plate;
	/** 车价格区间 */
	private Integer price_sort;
	/** 首次上牌时间 */
	private Integer date_query;
	/** 图片照片特征 */
	private String imgid;
	/** 图片来源 */
	private String imgid_path;
	/** 现价 */
	private BigDecimal now_price;
	/** 认证申请时间 */
	private Date applycertTime;
	/** 是否已认证 1是认证车 0未认证 */
	private Integer is_certified;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getCar_id() {
		return car_id;
	}
	public void setCar_id(Long car_id) {
		this.car_id = car_id;
	}
	/**
	 * Returns the raw state code unchecked. Values outside the documented 1 to 4 pass through, and
	 * null means it was never set.
	 */
	public Integer getCertState() {
		return certState;
	}
	public void setCertState(Integer certState) {
		this.certState = certState;
	}
	public Date getCertTime() {
		return certTime;
	}
	public void setCertTime(Date certTime) {
		this.certTime = certTime;
	}
	public Long getAdminID() {
		return adminID;
	}
	public void setAdminID(Long adminID) {
		this.adminID = adminID;
	}
	/**
	 * This is a Boolean wrapper, so callers that unbox it directly must handle null as well as
	 * TRUE and FALSE.
	 */
	public Boolean getCertAvailable() {
		return certAvailable;
	}
	public void setCertAvailable(Boolean certAvailable) {
		this.certAvailable = certAvailable;
	}
	public String getS_name() {
		return s_name;
	}
	public void setS_name(String s_name) {
		this.s_name = s_name;
	}
	/**
	 * price and now_price are separate fields, and neither getter computes one from the other.
	 */
	public BigDecimal getPrice() {
		return price;
	}
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	public Date getRelease_time() {
		return release_time;
	}
	public void setRelease_time(Date release_time) {
		this.release_time = release_time;
	}
	public String getShorthand() {
		return Shorthand;
	}
	/**
	 * The field is named Shorthand with a capital S, so the bare assignment targets the field and
	 * not the lower-case parameter.
	 */
	public void setShorthand(String shorthand) {
		Shorthand = shorthand;
	}
	public Long getSid() {
		return sid;
	}
	public void setSid(Long sid) {
		this.sid = sid;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	/**
	 * Plain Integer; the meanings 1 and 2 from the field comment are not enforced.
	 */
	public Integer getStore_user() {
		return store_user;
	}
	public void setStore_user(Integer store_user) {
		this.store_user = store_user;
	}
	public Boolean getAvailable() {
		return available;
	}
	public void setAvailable(Boolean available) {
		this.available = available;
	}
	public Date getOnsale_time() {
		return onsale_time;
	}
	public void setOnsale_time(Date onsale_time) {
		this.onsale_time = onsale_time;
	}
	public String getImage_path() {
		return image_path;
	}
	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}
	public Integer getCar_brand() {
		return car_brand;
	}
	public void setCar_brand(Integer car_brand) {
		this.car_brand = car_brand;
	}
	/**
	 * car_series is a Long while car_brand and car_type are Integer, so ids for these three fields
	 * do not share one type.
	 */
	public Long getCar_series() {
		return car_series;
	}
	public void setCar_series(Long car_series) {
		this.car_series = car_series;
	}
	public Integer getCar_type() {
		return car_type;
	}
	public void setCar_type(Integer car_type) {
		this.car_type = car_type;
	}
	public Integer getColorid() {
		return colorid;
	}
	public void setColorid(Integer colorid) {
		this.colorid = colorid;
	}
	public Integer getCountryid() {
		return countryid;
	}
	public void setCountryid(Integer countryid) {
		this.countryid = countryid;
	}
	/**
	 * time and date_query both describe first registration, but time holds a Date while date_query
	 * holds an Integer, and the two are not kept in step.
	 */
	public Date getTime() {
		return time;
	}
	public void setTime(Date time) {
		this.time = time;
	}
	public String getLicence_plate() {
		return licence_plate;
	}
	public void setLicence_plate(String licence_plate) {
		this.licence_plate = licence_plate;
	}
	/**
	 * This range code is kept apart from price and now_price; nothing here maps one to the other.
	 */
	public Integer getPrice_sort() {
		return price_sort;
	}
	public void setPrice_sort(Integer price_sort) {
		this.price_sort = price_sort;
	}
	public Integer getDate_query() {
		return date_query;
	}
	public void setDate_query(Integer date_query) {
		this.date_query = date_query;
	}
	public String getImgid() {
		return imgid;
	}
	public void setImgid(String imgid) {
		this.imgid = imgid;
	}
	public String getImgid_path() {
		return imgid_path;
	}
	public void setImgid_path(String imgid_path) {
		this.imgid_path = imgid_path;
	}
	public BigDecimal getNow_price() {
		return now_price;
	}
	public void setNow_price(BigDecimal now_price) {
		this.now_price = now_price;
	}
	public Date getApplycertTime() {
		return applycertTime;
	}
	public void setApplycertTime(Date applycertTime) {
		this.applycertTime = applycertTime;
	}
	/**
	 * An Integer flag rather than a Boolean, unlike certAvailable and available. The documented
	 * values are 1 and 0, and it is null if unset.
	 */
	public Integer getIs_certified() {
		return is_certified;
	}
	public void setIs_certified(Integer is_certified) {
		this.is_certified = is_certified;
	}
	

}
