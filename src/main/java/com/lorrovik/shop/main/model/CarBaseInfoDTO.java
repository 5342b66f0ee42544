/*
 * Carries the base specification of one car model. This covers brand, series and model ids with
 * their names; type, country, gearbox and emission-standard codes; and text fields such as
 * displacement, engine, level, guide price and car name. There are only accessors and a toString,
 * with no checks, so any field may be null and no two related fields are kept consistent.
 */
package com.lorrovik.shop.main.model;

/**
 * @car_brand_id 品牌
 * @car_series_id 车系
 * @car_model_id 型号
 * @car_type 类型
 * @countryid 国别id
 * @gearbox 变速箱id
 * @engine_standard 排放标准id
 * @car_name 车名称
 * @displacement 排量
 * @engine 引擎
 * @gearboxSQL 变速箱
 * @level 排放标准
 * @direct_price 指导价
 * @is_checked 是否有现车
 *
 */
public class CarBaseInfoDTO {

    private String brand_name;
    /**
     * car_model_id and car_series_id are Long, while car_brand_id is Integer. Car stores car_brand
     * as Long, so passing this brand id to Car.setCar_brand needs an explicit conversion such as
     * longValue().
     */
    private Long car_model_id;
    private String displacement;
    /**
     * gearbox, countryid, car_type and engine_standard are boxed Integer codes and are null when
     * unset. Unboxing any of them without a null check throws NullPointerException.
     */
    private Integer gearbox;
    private Integer countryid;
    private Integer car_type;
    private Integer engine_standard;
    private Integer car_brand_id;
    private Long car_series_id;
    private String model_name;
    private String series_name;
    /**
     * Kept as a String, so the guide price is neither parsed nor validated here.
     */
    private String direct_price;
    private String car_name;
    private String engine;
    /**
     * gearboxSQL and engine_standardSQL hold string forms next to the integer gearbox and
     * engine_standard codes. No setter updates both, so a caller changing one must change its
     * partner too.
     */
    private String gearboxSQL;
    private String level;
    private String engine_standardSQL;
    /**
     * An Integer rather than a Boolean, so it can be null or any number; this class puts no limit
     * on its values.
     */
    private Integer is_checked;

    /**
     * May return null, which a caller unboxing to int must handle.
     */
    public Integer getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(Integer is_checked) {
        this.is_checked = is_checked;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    /**
     * Returns Integer, unlike the Long series and model getters, so mixing these ids in one
     * collection needs a conversion.
     */
    public Integer getCar_brand_id() {
        return car_brand_id;
    }

    /**
     * Stores the boxed value as given, with no range or null check.
     */
    public void setCar_brand_id(Integer car_brand_id) {
        this.car_brand_id = car_brand_id;
    }

    public String getDirect_price() {
        return direct_price;
    }

    public void setDirect_price(String direct_price) {
        this.direct_price = direct_price;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public Long getCar_series_id() {
        return car_series_id;
    }

    public void setCar_series_id(Long car_series_id) {
        this.car_series_id = car_series_id;
    }

    public Long getCar_model_id() {
        return car_model_id;
    }

    public void setCar_model_id(Long car_model_id) {
        this.car_model_id = car_model_id;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public Integer getCar_type() {
        return car_type;
    }

    public void setCar_type(Integer car_type) {
        this.car_type = car_type;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getGearboxSQL() {
        return gearboxSQL;
    }

    public void setGearboxSQL(String gearboxSQL) {
        this.gearboxSQL = gearboxSQL;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Integer getGearbox() {
        return gearbox;
    }

    public void setGearbox(Integer gearbox) {
        this.gearbox = gearbox;
    }

    public Integer getCountryid() {
        return countryid;
    }

    public void setCountryid(Integer countryid) {
        this.countryid = countryid;
    }

    public Integer getEngine_standard() {
        return engine_standard;
    }

    public void setEngine_standard(Integer engine_standard) {
        this.engine_standard = engine_standard;
    }

    public String getEngine_standardSQL() {
        return engine_standardSQL;
    }

    public void setEngine_standardSQL(String engine_standardSQL) {
        this.engine_standardSQL = engine_standardSQL;
    }

    /**
     * Concatenates fields in declaration order, wrapping Strings in single quotes and printing
     * null fields as null.
     */
    @Override
    public String toString() {
        return "CarBaseInfoDTO{" +
                "brand_name='" + brand_name + '\'' +
                ", car_model_id=" + car_model_id +
                ", displacement='" + displacement + '\'' +
                ", gearbox=" + gearbox +
                ", countryid=" + countryid +
                ", car_type=" + car_type +
                ", engine_standard=" + engine_standard +
                ", car_brand_id=" + car_brand_id +
                ", car_series_id=" + car_series_id +
                ", model_name='" + model_name + '\'' +
                ", series_name='" + series_name + '\'' +
                ", direct_price='" + direct_price + '\'' +
                ", car_name='" + car_name + '\'' +
                ", engine='" + engine + '\'' +
                ", gearboxSQL='" + gearboxSQL + '\'' +
                ", level='" + level + '\'' +
                ", engine_standardSQL='" + engine_standardSQL + '\'' +
                '}';
    }
}
