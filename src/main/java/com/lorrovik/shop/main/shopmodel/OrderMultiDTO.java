/*
 * Holds one order with its car, store, buyer and seller details. It mixes stored values, such as
 * BigDecimal amounts and Date times, with ready-made strings like s_on_time, s_ordertime,
 * finalPrice and orderEndTimeStr. Every accessor reads or writes a single field with no conversion
 * or check, so a Date and its string twin only agree if whoever fills the object sets both.
 * Amounts use BigDecimal for exact decimals, while ids, codes and counts use boxed Long or Integer
 * and stay null until set.
 */
package com.lorrovik.shop.main.shopmodel;

import java.math.BigDecimal;
import java.util.Date;

public class OrderMultiDTO {
	
	/**
	 * 派单ID
	 */
	private Long id;
	
	/**
	 * 车源ID
	 */
	private Long car_id;
	
	/***
	 * 车型
	 */
	private String vi_no;

	/**
	 * 成交金额
	 */
	private BigDecimal now_price;

	/**
	 * A Date kept apart from ordertime, onsale_time, on_time and orderEndTime; none of these is
	 * derived from another, so each must be set on its own.
	 */
	private Date time;

	/**
	 * 订单号
	 */
	private String order_id;

	/**
	 * 下单卖家店铺ID
	 */
	private Long sid;

	/**
	 * 下单买家ID
	 */
	private Long uid;

	/**
	 * 订单金额
	 */
	private BigDecimal price;

	/**
	 * 下单时间
	 */
	private Date ordertime;

	/**
	 * 订单状态 ： 0.取消订单， 1.未付款的定金， 2。已付款的订金， 3.已评价 4交易完成 5.维权作
	 */
	private Integer order_state;

	/**
	 * 店铺名字
	 */
	private String s_name;

	/**
	 * 品牌ID
	 */
	private Integer car_brand;

	/**
	 * 在售时间
	 */
	private Date onsale_time;

	/**
	 * 车图路径
	 */
	private String image_path;

	/**
	 * 省份编号
	 */
	private Integer countryid;

	/**
	 * 车牌号
	 */
	private String licence_plate;

	/**
	 * 1是零换直 2是直换直
	 */
	private Integer price_sort;

	/**
	 * 看车时间
	 */
	private Integer date_query;
	
	/**
	 * imgid_path, imgid and path are three independent strings; setting one leaves the other two
	 * as they were.
	 */
	private String imgid_path;

	
	/**
	 * 图片id
	 */
	private String imgid;
	
	private String path;
	
	/**
	 * userName and nickname are set separately from SuserName and Snickname below; no setter
	 * copies between the pairs.
	 */
	private String userName;

	/**
	 * 昵称
	 */
	private String nickname;
	
	/***
	 * 卖家ID
	 */
	private Integer Store_user;
	
	/***
	 * 距离
	 */
	private BigDecimal distance;
	
	/**
	 * 上架时间
	 */
	private Date on_time;

	/**
	 * 排放标准 0:无视，1:国五车源 2 国六车源
	 */
	private Integer emission_standard;
	
	/***
	 * 车原总价格
	 */
	private BigDecimal allprice;
	
	/**
	 * 车源状态
	 */
	private Integer car_state;

	/**
	 * Capitalised fields such as SuserName, Snickname, Store_user, Shorthand and ServiceCharge are
	 * assigned in their setters without this. That works only because each parameter name starts
	 * in lower case and so does not shadow the field.
	 */
	private String SuserName;
	
	private String Snickname;
	
	/**
	 * 是否在售
	 */
	private Boolean is_onsale;
	
	/**
	 * 订单结束时间
	 */
	private Date orderEndTime;
	
	/**
	 * 派单中的订单要读的内容
	 */
	private String comment_details;
	
	/***
	 * 星级
	 */
	private Integer star_level;
	
	/***
	 * 省份缩略
	 */
	private String Shorthand;

	/***
	 * 玩家 出价，，估价
	 */
	private BigDecimal psychological;
	

	/***
	 * 成交，，，交定金的价格
	 */
	private BigDecimal transactionPrice;
	
	/***
	 * 上架时间
	 */
	private String s_on_time;
	/**
	 * 下单时间
	 */
	private String s_ordertime;
	
	/**
	 * 1：定价车源
	 */
	private Integer order_type;
	
	/***
	 * 在订单内接的带去的省份名
	 */
	private String countryName;
	
	/**
	 * 车原所在省
	 */
	private String car_addr;
	
	/**
	 * 店铺的logo
	 */
	private String user_img_path;
	
	/**是否屏蔽0：正常   1：屏蔽*/
	private Integer closeOrder;
	
	//支付时间
	private String payTimeDate;
	//卖家发布图片
	private String sellUserPath;
	
	//总时间的差
	private String orderEndTimeStr;
	
	
	/***
	 * 出价
	 */
	private BigDecimal bidPrice;
	/**
	 * finalPrice and finalServicePrice hold text, while bidPrice and ServiceCharge hold BigDecimal
	 * amounts. Nothing here formats one into the other, so both forms must be filled by the
	 * caller.
	 */
	private String finalPrice;
	private String finalServicePrice;
	private BigDecimal ServiceCharge;
	private String address;
	
	/**
	 * time3 and time4 are plain strings with no parsing and no link to any of the Date fields.
	 */
	private String time3;
	private String time4;
	
	public String getTime3() {
		return time3;
	}

	public void setTime3(String time3) {
		this.time3 = time3;
	}

	public String getTime4() {
		return time4;
	}

	public void setTime4(String time4) {
		this.time4 = time4;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(String finalPrice) {
		this.finalPrice = finalPrice;
	}

	public String getFinalServicePrice() {
		return finalServicePrice;
	}

	public void setFinalServicePrice(String finalServicePrice) {
		this.finalServicePrice = finalServicePrice;
	}

	public BigDecimal getBidPrice() {
		return bidPrice;
	}

	public void setBidPrice(BigDecimal bidPrice) {
		this.bidPrice = bidPrice;
	}

	public BigDecimal getServiceCharge() {
		return ServiceCharge;
	}

	public void setServiceCharge(BigDecimal serviceCharge) {
		ServiceCharge = serviceCharge;
	}

	public String getOrderEndTimeStr() {
		return orderEndTimeStr;
	}

	public void setOrderEndTimeStr(String orderEndTimeStr) {
		this.orderEndTimeStr = orderEndTimeStr;
	}

	public String getSellUserPath() {
		return sellUserPath;
	}

	public void setSellUserPath(String sellUserPath) {
		this.sellUserPath = sellUserPath;
	}

	public String getPayTimeDate() {
		return payTimeDate;
	}

	/**
	 * The parameter is called payTime, but the value is stored in payTimeDate, which is what
	 * getPayTimeDate returns.
	 */
	public void setPayTimeDate(String payTime) {
		this.payTimeDate = payTime;
	}

	/**
	 * closeOrder is a boxed Integer, so besides the 0 and 1 codes it is null until set; unboxing
	 * it straight into an int would then throw NullPointerException.
	 */
	public Integer getCloseOrder() {
		return closeOrder;
	}

	public void setCloseOrder(Integer closeOrder) {
		this.closeOrder = closeOrder;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCar_addr() {
		return car_addr;
	}

	public void setCar_addr(String car_addr) {
		this.car_addr = car_addr;
	}

	public String getUser_img_path() {
		return user_img_path;
	}

	public void setUser_img_path(String user_img_path) {
		this.user_img_path = user_img_path;
	}

	/**
	 * id is the Long record key and is separate from order_id, the String order number; each has
	 * its own setter.
	 */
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
	
	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public Long getSid() {
		return sid;
	}

	public void setSid(Long sid) {
		this.sid = sid;
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	/**
	 * Date is mutable and the field is returned directly, so a caller that changes the returned
	 * Date also changes this object's ordertime.
	 */
	public Date getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(Date ordertime) {
		this.ordertime = ordertime;
	}

	public Integer getOrder_state() {
		return order_state;
	}

	/**
	 * Any Integer, including null, is stored; the setter does not limit order_state to the listed
	 * state codes.
	 */
	public void setOrder_state(Integer order_state) {
		this.order_state = order_state;
	}

	public String getS_name() {
		return s_name;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

	public Integer getCar_brand() {
		return car_brand;
	}

	public void setCar_brand(Integer car_brand) {
		this.car_brand = car_brand;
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

	/**
	 * countryid, countryName and Shorthand describe the province in three forms, and none is
	 * looked up from another inside this class.
	 */
	public Integer getCountryid() {
		return countryid;
	}

	public void setCountryid(Integer countryid) {
		this.countryid = countryid;
	}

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

	public Integer getPrice_sort() {
		return price_sort;
	}

	/**
	 * price_sort, like emission_standard and order_type, takes any Integer or null with no range
	 * check.
	 */
	public void setPrice_sort(Integer price_sort) {
		this.price_sort = price_sort;
	}

	/**
	 * date_query holds an Integer, not a Date, and is returned exactly as stored.
	 */
	public Integer getDate_query() {
		return date_query;
	}

	public void setDate_query(Integer date_query) {
		this.date_query = date_query;
	}

	public String getImgid_path() {
		return imgid_path;
	}

	public void setImgid_path(String imgid_path) {
		this.imgid_path = imgid_path;
	}

	/**
	 * BigDecimal is immutable, so returning the stored amount lets no caller change it. now_price,
	 * price, allprice, transactionPrice, psychological and bidPrice are all separate, and none is
	 * computed from another.
	 */
	public BigDecimal getNow_price() {
		return now_price;
	}

	public void setNow_price(BigDecimal now_price) {
		this.now_price = now_price;
	}

	public String getVi_no() {
		return vi_no;
	}

	public void setVi_no(String vi_no) {
		this.vi_no = vi_no;
	}
	
	public String getImgid() {
		return imgid;
	}

	public void setImgid(String imgid) {
		this.imgid = imgid;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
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

	public Integer getStore_user() {
		return Store_user;
	}

	/**
	 * Store_user is an Integer, while the other ids here, such as sid and uid, are Long.
	 */
	public void setStore_user(Integer store_user) {
		Store_user = store_user;
	}

	/**
	 * distance is a BigDecimal here, whereas CarNeed keeps its distance as a double.
	 */
	public BigDecimal getDistance() {
		return distance;
	}

	public void setDistance(BigDecimal distance) {
		this.distance = distance;
	}

	public Date getOn_time() {
		return on_time;
	}

	public void setOn_time(Date on_time) {
		this.on_time = on_time;
	}

	public Integer getEmission_standard() {
		return emission_standard;
	}

	public void setEmission_standard(Integer emission_standard) {
		this.emission_standard = emission_standard;
	}

	public BigDecimal getAllprice() {
		return allprice;
	}

	public void setAllprice(BigDecimal allprice) {
		this.allprice = allprice;
	}

	public Integer getCar_state() {
		return car_state;
	}

	public void setCar_state(Integer car_state) {
		this.car_state = car_state;
	}

	public String getSuserName() {
		return SuserName;
	}

	public void setSuserName(String suserName) {
		SuserName = suserName;
	}

	public String getSnickname() {
		return Snickname;
	}

	public void setSnickname(String snickname) {
		Snickname = snickname;
	}

	/**
	 * is_onsale is a boxed Boolean and is null until set, so testing it directly in an if would
	 * throw NullPointerException on unset orders.
	 */
	public Boolean getIs_onsale() {
		return is_onsale;
	}

	public void setIs_onsale(Boolean is_onsale) {
		this.is_onsale = is_onsale;
	}

	public Date getOrderEndTime() {
		return orderEndTime;
	}
	
	/**
	 * orderEndTime and orderEndTimeStr are set independently; changing the Date does not refresh
	 * the string.
	 */
	public void setOrderEndTime(Date orderEndTime) {
		this.orderEndTime = orderEndTime;
	}

	public String getComment_details() {
		return comment_details;
	}

	public void setComment_details(String comment_details) {
		this.comment_details = comment_details;
	}

	/**
	 * star_level is returned as stored and is null when no rating was set.
	 */
	public Integer getStar_level() {
		return star_level;
	}

	public void setStar_level(Integer star_level) {
		this.star_level = star_level;
	}

	public String getShorthand() {
		return Shorthand;
	}

	public void setShorthand(String shorthand) {
		Shorthand = shorthand;
	}

	public BigDecimal getPsychological() {
		return psychological;
	}

	public void setPsychological(BigDecimal psychological) {
		this.psychological = psychological;
	}

	public BigDecimal getTransactionPrice() {
		return transactionPrice;
	}

	public void setTransactionPrice(BigDecimal transactionPrice) {
		this.transactionPrice = transactionPrice;
	}

	public String getS_on_time() {
		return s_on_time;
	}

	/**
	 * s_on_time is a string kept apart from the Date on_time; no parsing or formatting happens
	 * here.
	 */
	public void setS_on_time(String s_on_time) {
		this.s_on_time = s_on_time;
	}

	public String getS_ordertime() {
		return s_ordertime;
	}

	/**
	 * s_ordertime mirrors ordertime only if the caller fills both, since neither setter touches
	 * the other field.
	 */
	public void setS_ordertime(String s_ordertime) {
		this.s_ordertime = s_ordertime;
	}
	
	
	public Integer getOrder_type() {
		return order_type;
	}

	public void setOrder_type(Integer order_type) {
		this.order_type = order_type;
	}
	
}
