/*
 * Holds the data of one car listing as a mutable bean. It carries store, user, vehicle and catalog
 * ids, prices, dates, coded integers and flags, image references and display strings. Fields start
 * as null, except the two primitive booleans, which start as false. A field changes only through
 * its setter, and no method checks or converts values, so a coded field keeps whatever number a
 * caller stores. toString renders most fields for logging, and a static main creates an instance
 * by reflection and calls setTime by reflection.
 */
package com.lorrovik.shop.main.model;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

public class CarInfoDTO {

	
	/**
	 * The constant is static final, so all instances share it. It is not part of any instance's
	 * state and toString does not print it. getRedisSuffix returns the same value without needing
	 * an object.
	 */
	public static final String REDIS_SUFFIX = "CAR:";
	
    /**
     * 车源编号
     */
    private Long id;
    /**
     * 车类id
     */
    private Long vehicle_id;
    /**
     * 门店id
     */
    private Long sid;
    /**
     * 门店名称
     */
    private String s_name;
    /**
     * 用户ID
     */
    private Long uid;
    /**
     * 车架号后四位
     */
    private String vi_no;
    /**
     * 发动机号后四位
     */
    private String engine_no;
    /**
     * 是否在售（1：在售,0：待售）
     */
    private Boolean is_onsale;
    /**
     * 上架时间
     */
    private Date onsale_time;
    /**
     *  封面图
     */
    private String image_path;
    /**
     * 建议售价
     */
    private BigDecimal price;
    /**
     * 上牌时间
     */
    private Date regist_year;
    /**
     * 行驶里程
     */
    private BigDecimal distance;
    /**
     * 送车地点
     */
    private Integer location;
    /**
     * 取车地点
     */
    private String carLocation;
    /**
     * 品牌
     */
    private Integer car_brand;
    /**
     * 车系
     */
    private Long car_series;
    /**
     * 车型
     */
    private Long car_model;
    /**
     * 车身结构 (1 五门五 2 SUV 3 两门两座掀背车 4两门两座跑车 5四门四座硬顶跑车)
     */
    private Integer car_type;
    /**
     * 变速箱 (1 手动 2 自动 3 手自一体)
     */
    private Integer gearbox;
    /**
     * 排气量
     */
    private String displacement;
    /**
     * 排气量范围开始
     */
    private String displacementS;
    /**
     * 排气量范围结束
     */
    private String displacementE;
    /**
     * 排放标准
     */
    private Integer emission_standard;
    /**
     * 颜色 1红 2白 3黑 4银 5蓝
     */
    private Integer colorid;
    /**
     * 国别 1国产 	2德国	3日本	4美国	5韩国	6法国	7意大利 	8进口
     */
    private Integer countryid;
    /**
     * 急售标签
     */
    private Boolean emergency;
    /**
     * 新车
     */
    private Boolean new_car;
    /**
     * createTime
     */
    private Date time;
    /**
     * 车龄
     */
    private Integer car_age;
    /**
     * 甄选车
     */
    private Boolean is_boutiqueCar;
    /**
     * 超值车
     */
    private Boolean is_valueCar;
    /**
     * 车牌号
     */
    private String licence_plate;
    /**
     * 价格排序
     */
    private Integer price_sort;
    /**
     *  上架时间（1 3天内，2 一个星期内，3一个月内）
     */
    private Integer date_query;
    /**
     * 是否关联认证 0 否 1是
     */
    private Integer is_certified;
    /**
     * 车源状态（选配：1 已售，2 已预定，3 已认购）
     */
    private Integer car_state;
    /**
     * 是否已关联质检信息（0 未检测 1 已检测 2检测中）
     */
    private Integer detection;
    /**
     * 质检时间
     */
    private String detection_date;
    /**
     * 上架时间格式化时间
     */
    private String on_time;
    
    /**
     * A second string next to on_time. Unlike on_time, toString leaves it out.
     */
    private String on_timeStr;

    //行驶证检查时间
    private String check_time;
    
    //查询图片imageRes地址
    private String imgid;
    
    private String imgid_path;
    
    /**
     * The setter stores the array reference it is given, not a copy, so later edits to the
     * caller's array show here. toString does not print this field.
     */
    private ImgInfoDTO[] imgInfoArray;
    
    /**
     * This field and the next five Integer fields (state, downstatus, sellstatus, upstatus,
     * updateStatus) have no codes defined in this class. Each stays null until it is set, and
     * toString prints none of them.
     */
    private Integer editstatus;
    
    private Integer  state;
    
    private Integer  downstatus;
    
    private Integer  sellstatus;
    
    private Integer  upstatus;
    
    private Integer  updateStatus;
    
    //查询图片的 uuid
    private String[] imgPathArry;
    
    /**
     * Being primitive, it defaults to false rather than null. Its accessors isCheck and setCheck
     * make bean introspection see the property as check, not isCheck.
     */
    private boolean isCheck;
    
    
    //颜色名称
    private String colorStr;
    /**
     * Stored as given; nothing in this class derives it from car_type.
     */
    private String carTypeStr;
    
    /**
     * A primitive boolean that is false until setIs_auction runs; the getter is named
     * is_auction(). toString leaves it out.
     */
    private boolean is_auction;
    
    /**
     * 标题
     */
    private String  title;
    /**
     * 保底价
     */
    private BigDecimal floor_price;
    /**
     * 电子定金
     */
    private BigDecimal now_price;
    /**
     * 交强时间
     */
    private Date insurance_time;
    
    
    
    /**
     * 车源状态（可售、锁单）
     */
    private Boolean available;
    
    /**
     * 上传时间
     */
    private Date release_time; 
    /**
     * 审核状态
     */
    private Integer is_audit;
    
    /**
     * 申请状态
     */
    private Integer applystate;
    
    
    
    /**
     * Like the other Date fields, it holds the reference passed to its setter, and toString prints
     * it with Date.toString.
     */
    private Date orderEndTime;
    
    /**
     * A Long wrapper, so it is null rather than 0 before setClickNum is called. A caller that
     * unboxes it to long gets a NullPointerException in that case.
     */
    private Long 	clickNum;
    
    /**
     * Can be null, true or false; toString prints null when it was never set.
     */
    private Boolean is_personal;
    
    private Date soldTime;
    
    /**
     * 简称
     */
    private String Shorthand;
    
    /**
     * 审核原因
     */
    private String Auditreason;
    
    
    public Integer getUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(Integer updateStatus) {
		this.updateStatus = updateStatus;
	}

	public boolean is_auction() {
		return is_auction;
	}

	public void setIs_auction(boolean is_auction) {
		this.is_auction = is_auction;
	}

    public String getOn_timeStr() {
		return on_timeStr;
	}

	public void setOn_timeStr(String on_timeStr) {
		this.on_timeStr = on_timeStr;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * Returns the stored array itself, so a caller can change its elements in place.
	 */
	public ImgInfoDTO[] getImgInfoArray() {
		return imgInfoArray;
	}

	public void setImgInfoArray(ImgInfoDTO[] imgInfoArray) {
		this.imgInfoArray = imgInfoArray;
	}

	public Integer getEditstatus() {
		return editstatus;
	}

	public void setEditstatus(Integer editstatus) {
		this.editstatus = editstatus;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getDownstatus() {
		return downstatus;
	}

	public void setDownstatus(Integer downstatus) {
		this.downstatus = downstatus;
	}

	public Integer getSellstatus() {
		return sellstatus;
	}

	public void setSellstatus(Integer sellstatus) {
		this.sellstatus = sellstatus;
	}

	public Integer getUpstatus() {
		return upstatus;
	}

	public void setUpstatus(Integer upstatus) {
		this.upstatus = upstatus;
	}

	public String getDetection_date() {
		return detection_date;
	}

	public void setDetection_date(String detection_date) {
		this.detection_date = detection_date;
	}

	public String getOn_time() {
		return on_time;
	}

	public void setOn_time(String on_time) {
		this.on_time = on_time;
	}

	public String getCheck_time() {
		return check_time;
	}

	public void setCheck_time(String check_time) {
		this.check_time = check_time;
	}

	public String getColorStr() {
		return colorStr;
	}

	public void setColorStr(String colorStr) {
		this.colorStr = colorStr;
	}

	public String getCarTypeStr() {
		return carTypeStr;
	}

	public void setCarTypeStr(String carTypeStr) {
		this.carTypeStr = carTypeStr;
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

    /**
     * A static accessor, so callers can read the constant without creating a CarInfoDTO.
     */
    public static String getRedisSuffix() {
    	
        return REDIS_SUFFIX;
    }

    public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getDetection() {
		return detection;
	}

	public void setDetection(Integer detection) {
		this.detection = detection;
	}

	public Integer getCar_state() {
		return car_state;
	}

	public void setCar_state(Integer car_state) {
		this.car_state = car_state;
	}

	public Integer getIs_certified() {
		return is_certified;
	}

	public void setIs_certified(Integer is_certified) {
		this.is_certified = is_certified;
	}

	public Integer getDate_query() {
		return date_query;
	}

	public void setDate_query(Integer date_query) {
		this.date_query = date_query;
	}

	public BigDecimal getFloor_price() {
		return floor_price;
	}

	public void setFloor_price(BigDecimal floor_price) {
		this.floor_price = floor_price;
	}

	public Integer getPrice_sort() {
		return price_sort;
	}

	public void setPrice_sort(Integer price_sort) {
		this.price_sort = price_sort;
	}

	public String getLicence_plate() {
		return licence_plate;
	}

	public void setLicence_plate(String licence_plate) {
		this.licence_plate = licence_plate;
	}

	public Boolean getIs_boutiqueCar() {
		return is_boutiqueCar;
	}

	public void setIs_boutiqueCar(Boolean is_boutiqueCar) {
		this.is_boutiqueCar = is_boutiqueCar;
	}

	public Boolean getIs_valueCar() {
		return is_valueCar;
	}

	public void setIs_valueCar(Boolean is_valueCar) {
		this.is_valueCar = is_valueCar;
	}

	public Integer getCar_age() {
		return car_age;
	}

	public void setCar_age(Integer car_age) {
		this.car_age = car_age;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getSid() {
		return sid;
	}

	public void setSid(Long sid) {
		this.sid = sid;
	}

	public String getS_name() {
		return s_name;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public String getVi_no() {
		return vi_no;
	}

	public void setVi_no(String vi_no) {
		this.vi_no = vi_no;
	}

	public String getEngine_no() {
		return engine_no;
	}

	public void setEngine_no(String engine_no) {
		this.engine_no = engine_no;
	}

	/**
	 * The field comment maps 1 to on sale and 0 to pending, but the type is Boolean. So true and
	 * false stand for those states, and null means never set.
	 */
	public Boolean getIs_onsale() {
		return is_onsale;
	}

	public void setIs_onsale(Boolean is_onsale) {
		this.is_onsale = is_onsale;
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
	 * Compare prices with compareTo rather than equals, because BigDecimal.equals also compares
	 * scale. For example, 1.0 and 1.00 are not equal but compare as 0. The same holds for
	 * distance, floor_price and now_price.
	 */
	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public Date getRegist_year() {
		return regist_year;
	}

	public void setRegist_year(Date regist_year) {
		this.regist_year = regist_year;
	}

	public BigDecimal getDistance() {
		return distance;
	}

	public void setDistance(BigDecimal distance) {
		this.distance = distance;
	}

	public Integer getLocation() {
		return location;
	}

	public void setLocation(Integer location) {
		this.location = location;
	}

	public String getCarLocation() {
		return carLocation;
	}

	public void setCarLocation(String carLocation) {
		this.carLocation = carLocation;
	}

	public Integer getCar_type() {
		return car_type;
	}

	public void setCar_type(Integer car_type) {
		this.car_type = car_type;
	}

	public Integer getGearbox() {
		return gearbox;
	}

	public void setGearbox(Integer gearbox) {
		this.gearbox = gearbox;
	}

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public Integer getEmission_standard() {
		return emission_standard;
	}

	public void setEmission_standard(Integer emission_standard) {
		this.emission_standard = emission_standard;
	}

	public Boolean getEmergency() {
		return emergency;
	}

	public void setEmergency(Boolean emergency) {
		this.emergency = emergency;
	}

	public Boolean getNew_car() {
		return new_car;
	}

	public void setNew_car(Boolean new_car) {
		this.new_car = new_car;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Integer getCar_brand() {
		return car_brand;
	}

	public void setCar_brand(Integer car_brand) {
		this.car_brand = car_brand;
	}

	public Long getCar_series() {
		return car_series;
	}

	public void setCar_series(Long car_series) {
		this.car_series = car_series;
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
	 * Returns the stored array reference; null until setImgPathArry is called.
	 */
	public String[] getImgPathArry() {
		return imgPathArry;
	}

	/**
	 * Keeps the caller's array, not a copy.
	 */
	public void setImgPathArry(String[] imgPathArry) {
		this.imgPathArry = imgPathArry;
	}

	public BigDecimal getNow_price() {
		return now_price;
	}

	public void setNow_price(BigDecimal now_price) {
		this.now_price = now_price;
	}

	public Date getInsurance_time() {
		return insurance_time;
	}

	public void setInsurance_time(Date insurance_time) {
		this.insurance_time = insurance_time;
	}

	public Long getVehicle_id() {
		return vehicle_id;
	}

	public void setVehicle_id(Long vehicle_id) {
		this.vehicle_id = vehicle_id;
	}

	public Boolean getAvailable() {
		return available;
	}

	public void setAvailable(Boolean available) {
		this.available = available;
	}

	public Date getRelease_time() {
		return release_time;
	}

	public void setRelease_time(Date release_time) {
		this.release_time = release_time;
	}

	public Integer getIs_audit() {
		return is_audit;
	}

	public void setIs_audit(Integer is_audit) {
		this.is_audit = is_audit;
	}

	public Long getCar_model() {
		return car_model;
	}

	public void setCar_model(Long car_model) {
		this.car_model = car_model;
	}

	public Integer getApplystate() {
		return applystate;
	}

	public void setApplystate(Integer applystate) {
		this.applystate = applystate;
	}

	public Date getOrderEndTime() {
		return orderEndTime;
	}

	public void setOrderEndTime(Date orderEndTime) {
		this.orderEndTime = orderEndTime;
	}

	public Long getClickNum() {
		return clickNum;
	}

	public void setClickNum(Long clickNum) {
		this.clickNum = clickNum;
	}

	public Boolean getIs_personal() {
		return is_personal;
	}

	public void setIs_personal(Boolean is_personal) {
		this.is_personal = is_personal;
	}

	public Date getSoldTime() {
		return soldTime;
	}

	public void setSoldTime(Date soldTime) {
		this.soldTime = soldTime;
	}

	public String getDisplacementS() {
		return displacementS;
	}

	public void setDisplacementS(String displacementS) {
		this.displacementS = displacementS;
	}

	public String getDisplacementE() {
		return displacementE;
	}

	public void setDisplacementE(String displacementE) {
		this.displacementE = displacementE;
	}

	/**
	 * The field name is capitalized, but the accessors follow bean naming, so introspection sees
	 * the property as shorthand. Auditreason works the same way, giving the property auditreason.
	 */
	public String getShorthand() {
		return Shorthand;
	}

	public void setShorthand(String shorthand) {
		// No this. prefix is needed, because the field Shorthand and the parameter shorthand
		// differ in case and so do not shadow each other.
		Shorthand = shorthand;
	}

	public String getAuditreason() {
		return Auditreason;
	}

	public void setAuditreason(String auditreason) {
		// Same pattern as setShorthand: the capital A keeps the field distinct from the parameter.
		Auditreason = auditreason;
	}

	/**
	 * First builds an instance through Class.forName and newInstance, using the default public
	 * no-argument constructor, and prints a marker if it is a CarInfoDTO. It then looks up
	 * setTime(Date) by name, invokes it with the current time and prints the value read back
	 * through getTime.
	 */
	public static void main(String[] args) throws IllegalAccessException, InvocationTargetException, InstantiationException, ClassNotFoundException { 
		// If the string stops naming this class's package and name, forName throws
		// ClassNotFoundException, which main declares and lets propagate.
		Object obj = Class.forName("com.lorrovik.shop.main.model.CarInfoDTO").newInstance();
		// The check succeeds here, because the name passed to forName is this class itself.
		if (obj instanceof CarInfoDTO) {
			System.out.println("ture");
		} 
		CarInfoDTO car = new CarInfoDTO();
		Class<?> clazz = car.getClass();
		// SecurityException, NoSuchMethodException and IllegalArgumentException are caught with
		// empty blocks, so they print nothing. IllegalAccessException and
		// InvocationTargetException propagate out of main.
		try {
			// getMethod finds only public methods and needs exact parameter types, so Date.class
			// must match the Date parameter that setTime declares.
			Method m1 = clazz.getMethod("setTime", Date.class);
			// Any exception thrown inside setTime reaches the caller wrapped in
			// InvocationTargetException.
			m1.invoke(car, new Date());
			System.out.println(car.getTime());
			
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Because this overrides Object.toString, printing or logging a CarInfoDTO shows this text.
	 */
	@Override
	public String toString() {
		// String concatenation prints null for unset fields, Dates use Date.toString and
		// imgPathArry is expanded with Arrays.toString. For example, an object with only id set to
		// 5 starts "CarInfoDTO [id=5, vehicle_id=null, sid=null". Left out are on_timeStr,
		// imgInfoArray, the six status integers, isCheck and is_auction.
		return "CarInfoDTO [id=" + id + ", vehicle_id=" + vehicle_id
				+ ", sid=" + sid + ", s_name=" + s_name + ", uid=" + uid
				+ ", vi_no=" + vi_no + ", engine_no=" + engine_no
				+ ", is_onsale=" + is_onsale + ", onsale_time=" + onsale_time
				+ ", image_path=" + image_path + ", price=" + price
				+ ", regist_year=" + regist_year + ", distance=" + distance
				+ ", location=" + location + ", carLocation=" + carLocation
				+ ", car_brand=" + car_brand + ", car_series=" + car_series
				+ ", car_model=" + car_model + ", car_type=" + car_type
				+ ", gearbox=" + gearbox + ", displacement=" + displacement
				+ ", displacementS=" + displacementS + ", displacementE="
				+ displacementE + ", emission_standard=" + emission_standard
				+ ", colorid=" + colorid + ", countryid=" + countryid
				+ ", emergency=" + emergency + ", new_car=" + new_car
				+ ", time=" + time + ", car_age=" + car_age
				+ ", is_boutiqueCar=" + is_boutiqueCar + ", is_valueCar="
				+ is_valueCar + ", licence_plate=" + licence_plate
				+ ", price_sort=" + price_sort + ", date_query=" + date_query
				+ ", is_certified=" + is_certified + ", car_state=" + car_state
				+ ", detection=" + detection + ", detection_date="
				+ detection_date + ", on_time=" + on_time + ", check_time="
				+ check_time + ", imgid=" + imgid + ", imgid_path="
				+ imgid_path + ", title=" + title + ", floor_price="
				+ floor_price + ", now_price=" + now_price + ", insurance_time="
				+ insurance_time + ", imgPathArry=" + Arrays.toString(imgPathArry)
				+ ", available=" + available + ", release_time="
				+ release_time + ", is_audit=" + is_audit + ", applystate="
				+ applystate + ", orderEndTime=" + orderEndTime
				+ ", clickNum=" + clickNum + ", is_personal=" + is_personal
				+ ", colorStr=" + colorStr + ", carTypeStr=" + carTypeStr
				+ ", soldTime=" + soldTime + ", Shorthand=" + Shorthand + ", Auditreason="
				+ Auditreason + "]";
	}
   
}
