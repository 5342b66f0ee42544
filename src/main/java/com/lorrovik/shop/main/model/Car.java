/*
 * Holds one vehicle record, mapped by andbase ORM annotations to the car table. Fields marked
 * @Column get columns, _id is the @Id key, and img_path_list_sql is a one-to-many relation to
 * img_path rows joined on car_id. Many coded fields, such as brand, series, gearbox, emission
 * standard, color, country, location and type, sit beside a companion string field that has no
 * @Column, and no setter links a code to its string. Besides plain accessors, the class gives a
 * shallow clone and a toString that prints every field.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.db.orm.annotation.Column;
import com.andbase.library.db.orm.annotation.Id;
import com.andbase.library.db.orm.annotation.Relations;
import com.andbase.library.db.orm.annotation.Table;
import com.lorrovik.shop.main.third.ImageUploadInfo;

import java.util.ArrayList;
import java.util.List;

@Table(name = "car")
public class Car implements Cloneable{


    /**
     * A primitive int, so a new Car reads 0 here until set_id is called.
     */
    @Column(name = "_id")
    @Id
    private int _id;

    @Column(name = "staff_id")
    private String staff_id;
    @Column(name = "car_status")
    private String car_status;
    @Column(name = "car_name")
    private String carName;
    @Column(name = "car_brand")
    private Long car_brand;
    private String brand_str;
    @Column(name = "car_series")
    private Long car_series;
    private String series_str;
    @Column(name = "car_model")
    private Long car_model;
    @Column(name = "model_str")
    private String model_str;
    /**
     * gearbox, emission_standard, color and countryid follow one pattern: the Integer code has a
     * column and its _str partner has none. Setting the code leaves the text unchanged, so callers
     * must set both.
     */
    @Column(name = "gearbox")
    private Integer gearbox;// 整型值
    private String gearbox_str;// 汉字字符串
    @Column(name = "emission_standard")
    private Integer emission_standard;// 整型值
    private String emission_standard_str;// 汉字字符串
    @Column(name = "color")
    private Integer color;
    private String color_str;
    @Column(name = "countryid")
    private Integer countryid;// 国别
    private String country_str;// 国别
    /**
     * distance and displacement are plain Strings, so this class does no numeric parsing or unit
     * checking on them.
     */
    @Column(name = "distance")
    private String distance;
    @Column(name = "displacement")
    private String displacement;
    @Column(name = "on_time")
    private String on_time;
    @Column(name = "insurance_time")
    private String insurance_time;
    /**
     * location is an Integer code with a column, and city_name has its own column, but
     * location_str has none.
     */
    @Column(name = "location")
    private Integer location;
    @Column(name = "city_name")
    private String city_name;// 车的位置
    private String location_str;// 车所在的城市
    private String floor_price;
    @Column(name = "now_price")
    private String now_price;
    @Column(name = "order_price")
    private String order_price;
    @Column(name = "type")
	private Integer type;
    private String type_str;
    /**
     * A primitive long defaulting to 0. Two setters write it, one taking long and one taking Long.
     */
    @Column(name = "s_id")
    private long s_id;
    @Column(name = "s_name")
    private String s_name;
    @Column(name = "img_type")
    private String img_type;
    private String remark;
    @Column(name = "store_name")
    private String store_name;
    /**
     * skylight and carriage are primitive ints that read 0 until set. carNature and transferCount
     * are boxed Integers that read null until set. None of the four has a column.
     */
    private int skylight;
    private int carriage;
    private Integer carNature;
    private Integer transferCount;

    private String insuranceDate;



    /**
     * vi_no has a column; vi_no_path and vi_no_img further down have none.
     */
    @Column(name = "vi_no")
    private String vi_no;
    /**
     * Declares a one2many relation to the img_path table through the car_id foreign key, with
     * action query_insert_delete. imgPathList, imgList and the three ImageUploadInfo lists are
     * separate, unannotated fields, so filling one list does not fill the others.
     */
    @Relations(name = "img_path", type = "one2many", action = "query_insert_delete", foreignKey = "car_id")
    private List<ImgPathSql> img_path_list_sql;
    private List<String> imgPathList;
    /**
     * Kept as a String, not a boolean, and has no column mapping.
     */
    private String is_upload;

    private String vi_no_path;

    private ImgInfoDTO vi_no_img;

    private List<ImgInfoDTO> imgList;

    /**
     * The three upload-info lists are typed as ArrayList rather than List, so their setters only
     * accept ArrayList instances.
     */
    private ArrayList<ImageUploadInfo> appearanceImgUploadInfoList;

    private ArrayList<ImageUploadInfo> interiorImgUploadInfoList;

    private ArrayList<ImageUploadInfo> configurationImgUploadInfoList;


    /**
     * Returns null when never set, so unboxing the result into an int without a check throws
     * NullPointerException.
     */
    public Integer getCarNature() {
        return carNature;
    }

    public void setCarNature(Integer carNature) {
        this.carNature = carNature;
    }

    public Integer getTransferCount() {
        return transferCount;
    }

    public void setTransferCount(Integer transferCount) {
        this.transferCount = transferCount;
    }

    public String getInsuranceDate() {
        return insuranceDate;
    }

    public void setInsuranceDate(String insuranceDate) {
        this.insuranceDate = insuranceDate;
    }

    /**
     * A primitive argument selects this overload. A Long argument selects setS_id(Long) further
     * down, which unboxes before writing the same field.
     */
    public void setS_id(long s_id) {
        this.s_id = s_id;
    }

    /**
     * Returns 0 when never set, because the field is a primitive int.
     */
    public int getSkylight() {

        return skylight;
    }

    public void setSkylight(int skylight) {
        this.skylight = skylight;
    }

    public int getCarriage() {
        return carriage;
    }

    public void setCarriage(int carriage) {
        this.carriage = carriage;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCar_status() {

        return car_status;
    }

    public void setCar_status(String car_status) {
        this.car_status = car_status;
    }

    public int get_id() {

        return _id;
    }

    /**
     * The Integer argument is unboxed into the int field, so set_id(null) throws
     * NullPointerException.
     */
    public void set_id(Integer _id) {
        this._id = _id;
    }

    /**
     * Returns the stored list itself, not a copy. Changes made through it show in this Car and in
     * any clone that shares the list.
     */
    public ArrayList<ImageUploadInfo> getAppearanceImgUploadInfoList() {
        return appearanceImgUploadInfoList;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list by the
     * caller affect this Car.
     */
    public void setAppearanceImgUploadInfoList(ArrayList<ImageUploadInfo> appearanceImgUploadInfoList) {
        this.appearanceImgUploadInfoList = appearanceImgUploadInfoList;
    }

    public String getBrand_str() {
        return brand_str;
    }

    public void setBrand_str(String brand_str) {
        this.brand_str = brand_str;
    }


    /**
     * May return null; a caller that needs a long must check before unboxing.
     */
    public Long getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(Long car_brand) {
        this.car_brand = car_brand;
    }

    public Long getCar_model() {
        return car_model;
    }

    public void setCar_model(Long car_model) {
        this.car_model = car_model;
    }

    public Long getCar_series() {
        return car_series;
    }

    public void setCar_series(Long car_series) {
        this.car_series = car_series;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public String getColor_str() {
        return color_str;
    }

    public void setColor_str(String color_str) {
        this.color_str = color_str;
    }

    public ArrayList<ImageUploadInfo> getConfigurationImgUploadInfoList() {
        return configurationImgUploadInfoList;
    }

    public void setConfigurationImgUploadInfoList(ArrayList<ImageUploadInfo> configurationImgUploadInfoList) {
        this.configurationImgUploadInfoList = configurationImgUploadInfoList;
    }

    public String getCountry_str() {
        return country_str;
    }

    public void setCountry_str(String country_str) {
        this.country_str = country_str;
    }

    public Integer getCountryid() {
        return countryid;
    }

    public void setCountryid(Integer countryid) {
        this.countryid = countryid;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public Integer getEmission_standard() {
        return emission_standard;
    }

    public void setEmission_standard(Integer emission_standard) {
        this.emission_standard = emission_standard;
    }

    public String getEmission_standard_str() {
        return emission_standard_str;
    }

    public void setEmission_standard_str(String emission_standard_str) {
        this.emission_standard_str = emission_standard_str;
    }

    public String getFloor_price() {
        return floor_price;
    }

    public void setFloor_price(String floor_price) {
        this.floor_price = floor_price;
    }

    /**
     * Returns the Integer code, which may be null. The matching text comes only from
     * getGearbox_str.
     */
    public Integer getGearbox() {
        return gearbox;
    }

    public void setGearbox(Integer gearbox) {
        this.gearbox = gearbox;
    }

    public String getGearbox_str() {
        return gearbox_str;
    }

    public void setGearbox_str(String gearbox_str) {
        this.gearbox_str = gearbox_str;
    }

    /**
     * This is the list the ORM relation works on; the other image lists are not part of it.
     */
    public List<ImgPathSql> getImg_path_list_sql() {
        return img_path_list_sql;
    }

    public void setImg_path_list_sql(List<ImgPathSql> img_path_list_sql) {
        this.img_path_list_sql = img_path_list_sql;
    }

    public String getImg_type() {
        return img_type;
    }

    public void setImg_type(String img_type) {
        this.img_type = img_type;
    }

    public List<ImgInfoDTO> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgInfoDTO> imgList) {
        this.imgList = imgList;
    }

    public List<String> getImgPathList() {
        return imgPathList;
    }

    public void setImgPathList(List<String> imgPathList) {
        this.imgPathList = imgPathList;
    }

    public String getInsurance_time() {
        return insurance_time;
    }

    public void setInsurance_time(String insurance_time) {
        this.insurance_time = insurance_time;
    }

    public ArrayList<ImageUploadInfo> getInteriorImgUploadInfoList() {
        return interiorImgUploadInfoList;
    }

    public void setInteriorImgUploadInfoList(ArrayList<ImageUploadInfo> interiorImgUploadInfoList) {
        this.interiorImgUploadInfoList = interiorImgUploadInfoList;
    }

    /**
     * Returns whatever String was stored; this class gives no fixed set of values.
     */
    public String getIs_upload() {
        return is_upload;
    }

    public void setIs_upload(String is_upload) {
        this.is_upload = is_upload;
    }

    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public String getLocation_str() {
        return location_str;
    }

    public void setLocation_str(String location_str) {
        this.location_str = location_str;
    }

    public String getModel_str() {
        return model_str;
    }

    public void setModel_str(String model_str) {
        this.model_str = model_str;
    }

    public String getNow_price() {
        return now_price;
    }

    public void setNow_price(String now_price) {
        this.now_price = now_price;
    }

    public String getOn_time() {
        return on_time;
    }

    public void setOn_time(String on_time) {
        this.on_time = on_time;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public long getS_id() {
        return s_id;
    }

    /**
     * Unboxes its argument, so null throws NullPointerException. A literal null call can only bind
     * to this overload, because the long overload cannot take null.
     */
    public void setS_id(Long s_id) {
        this.s_id = s_id;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getSeries_str() {
        return series_str;
    }

    public void setSeries_str(String series_str) {
        this.series_str = series_str;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
    
    /**
     * May return null when no type code has been set; type_str is not derived from it.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getType_str() {
        return type_str;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }

    public String getVi_no() {
        return vi_no;
    }

    public void setVi_no(String vi_no) {
        this.vi_no = vi_no;
    }

    public ImgInfoDTO getVi_no_img() {
        return vi_no_img;
    }

    public void setVi_no_img(ImgInfoDTO vi_no_img) {
        this.vi_no_img = vi_no_img;
    }

    public String getVi_no_path() {
        return vi_no_path;
    }

    public void setVi_no_path(String vi_no_path) {
        this.vi_no_path = vi_no_path;
    }

    /**
     * Makes a shallow copy. Primitive fields are copied by value, while Strings, boxed numbers,
     * vi_no_img and every list are shared references with the original.
     */
    @Override
    public Object clone() {
        // stu stays null only if super.clone throws. Car implements Cloneable, so Object.clone
        // does not throw for it and the copy is returned.
        Car stu = null;
        try{
            // After cloning, calling a list setter on the copy does not affect the original, but
            // adding to a shared list through either object changes both.
            stu = (Car)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }

    /**
     * Concatenates every field in a fixed order starting with _id and s_id. Null fields print as
     * null, String fields are wrapped in single quotes, and lists and vi_no_img print through
     * their own toString methods.
     */
    @Override
    public String toString() {
        return "Car{" +
                "_id=" + _id +
                ", s_id=" + s_id +
                ", staff_id='" + staff_id + '\'' +
                ", car_status='" + car_status + '\'' +
                ", carName='" + carName + '\'' +
                ", car_brand=" + car_brand +
                ", brand_str='" + brand_str + '\'' +
                ", car_series=" + car_series +
                ", series_str='" + series_str + '\'' +
                ", car_model=" + car_model +
                ", model_str='" + model_str + '\'' +
                ", gearbox=" + gearbox +
                ", gearbox_str='" + gearbox_str + '\'' +
                ", emission_standard=" + emission_standard +
                ", emission_standard_str='" + emission_standard_str + '\'' +
                ", color=" + color +
                ", color_str='" + color_str + '\'' +
                ", countryid=" + countryid +
                ", country_str='" + country_str + '\'' +
                ", distance='" + distance + '\'' +
                ", displacement='" + displacement + '\'' +
                ", on_time='" + on_time + '\'' +
                ", insurance_time='" + insurance_time + '\'' +
                ", location=" + location +
                ", city_name='" + city_name + '\'' +
                ", location_str='" + location_str + '\'' +
                ", floor_price='" + floor_price + '\'' +
                ", now_price='" + now_price + '\'' +
                ", order_price='" + order_price + '\'' +
                ", type=" + type +
                ", type_str='" + type_str + '\'' +
                ", s_name='" + s_name + '\'' +
                ", img_type='" + img_type + '\'' +
                ", store_name='" + store_name + '\'' +
                ", vi_no='" + vi_no + '\'' +
                ", img_path_list_sql=" + img_path_list_sql +
                ", imgPathList=" + imgPathList +
                ", remark='" + remark + '\'' +
                ", skylight=" + skylight +
                ", carriage=" + carriage +
                ", carNature=" + carNature +
                ", transferCount=" + transferCount +
                ", insuranceDate='" + insuranceDate + '\'' +
                ", is_upload='" + is_upload + '\'' +
                ", vi_no_path='" + vi_no_path + '\'' +
                ", vi_no_img=" + vi_no_img +
                ", imgList=" + imgList +
                ", appearanceImgUploadInfoList=" + appearanceImgUploadInfoList +
                ", interiorImgUploadInfoList=" + interiorImgUploadInfoList +
                ", configurationImgUploadInfoList=" + configurationImgUploadInfoList +
                '}';
    }
}
