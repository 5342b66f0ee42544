/*
 * Holds one store's data as a Serializable bean with plain getters and setters and no logic. Ids,
 * favouriteState and the sale counts are primitives that start at 0, while most descriptive
 * counters and flags are boxed Integer or Long and start as null. Related counts such as
 * allSaleNum, sale_already and sale_ingNum, or the three praise counts, are stored separately, and
 * nothing here adds them up or checks that they agree.
 */
package com.lorrovik.shop.main.shopmodel;

import java.io.Serializable;

public class Store implements Serializable {
    private int favouriteState;

    public int getAllSaleNum() {
        return allSaleNum;
    }

    public void setAllSaleNum(int allSaleNum) {
        this.allSaleNum = allSaleNum;
    }

    /**
     * Not computed from sale_already and sale_ingNum: with 4 already sold and 2 in progress it
     * still reads 0 until setAllSaleNum is called.
     */
    private int allSaleNum;
    public int getSale_already() {
        return sale_already;
    }

    public void setSale_already(int sale_already) {
        this.sale_already = sale_already;
    }

    public int getSale_ingNum() {
        return sale_ingNum;
    }

    public void setSale_ingNum(int sale_ingNum) {
        this.sale_ingNum = sale_ingNum;
    }

    private int sale_already;
    private int sale_ingNum;

    public String getStore_city() {
        return store_city;
    }

    public void setStore_city(String store_city) {
        this.store_city = store_city;
    }

    public String getStore_provname() {
        return store_provname;
    }

    public void setStore_provname(String store_provname) {
        this.store_provname = store_provname;
    }

    private String  store_city  ;    //	市民店铺所在城市
    /**
     * Stored as a plain string beside store_city and the separate Integer city_id; nothing keeps
     * these three consistent.
     */
    private String store_provname;

    public int getFavouriteState() {
        return favouriteState;
    }

    public void setFavouriteState(int favouriteState) {
        this.favouriteState = favouriteState;
    }

    /**
     * A primitive long, so an unset id reads as 0, unlike market_id, which reads as null.
     */
    private long id;
	private long user_id;
	public String getCorporate_name() {
		return corporate_name;
	}

	public void setCorporate_name(String corporate_name) {
		this.corporate_name = corporate_name;
	}

	private String corporate_name;
    private String store_name;
    private String store_icon;
    private String icon_path;
    /**
     * The boxed fields from here on start as null. Assigning a getter such as getCity_id() to an
     * int before its setter has run throws a NullPointerException on unboxing.
     */
    private Integer city_id;
    private String store_synopsis;
    private String address;
    private String store_introduce;
    private String telephone;
    private Integer level;
    private Integer sell_amount;
    /**
     * good_praise, middle_praise and bad_praise are three separate counts, each possibly null; any
     * total or ratio has to be worked out by the caller.
     */
    private Integer good_praise;
    private Integer middle_praise;
    private Integer bad_praise;
    private Integer complain_times;
    /**
     * Stored as Integer, not boolean, and nothing in this class limits the values they may hold.
     */
    private Integer is_validate;
    private Integer is_check;
    private String file_path;
    private String apply_time;
    private String banner_img;
    private Integer cert_dealer;
    private Integer distribution;
    /**
     * The only Long field. A null here means it was never set, whereas id and user_id fall back to
     * 0.
     */
    private Long market_id;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getUser_id() {
		return user_id;
	}
	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getStore_icon() {
		return store_icon;
	}
	public void setStore_icon(String store_icon) {
		this.store_icon = store_icon;
	}
	public String getIcon_path() {
		return icon_path;
	}
	public void setIcon_path(String icon_path) {
		this.icon_path = icon_path;
	}
	public Integer getCity_id() {
		return city_id;
	}
	public void setCity_id(Integer city_id) {
		this.city_id = city_id;
	}
	public String getStore_synopsis() {
		return store_synopsis;
	}
	public void setStore_synopsis(String store_synopsis) {
		this.store_synopsis = store_synopsis;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getStore_introduce() {
		return store_introduce;
	}
	public void setStore_introduce(String store_introduce) {
		this.store_introduce = store_introduce;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public Integer getSell_amount() {
		return sell_amount;
	}
	public void setSell_amount(Integer sell_amount) {
		this.sell_amount = sell_amount;
	}
	public Integer getGood_praise() {
		return good_praise;
	}
	public void setGood_praise(Integer good_praise) {
		this.good_praise = good_praise;
	}
	public Integer getMiddle_praise() {
		return middle_praise;
	}
	public void setMiddle_praise(Integer middle_praise) {
		this.middle_praise = middle_praise;
	}
	public Integer getBad_praise() {
		return bad_praise;
	}
	public void setBad_praise(Integer bad_praise) {
		this.bad_praise = bad_praise;
	}
	public Integer getComplain_times() {
		return complain_times;
	}
	public void setComplain_times(Integer complain_times) {
		this.complain_times = complain_times;
	}
	public Integer getIs_validate() {
		return is_validate;
	}
	public void setIs_validate(Integer is_validate) {
		this.is_validate = is_validate;
	}
	public Integer getIs_check() {
		return is_check;
	}
	public void setIs_check(Integer is_check) {
		this.is_check = is_check;
	}
	public String getFile_path() {
		return file_path;
	}
	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}
	public String getApply_time() {
		return apply_time;
	}
	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}
	public String getBanner_img() {
		return banner_img;
	}
	public void setBanner_img(String banner_img) {
		this.banner_img = banner_img;
	}
	public Integer getCert_dealer() {
		return cert_dealer;
	}
	public void setCert_dealer(Integer cert_dealer) {
		this.cert_dealer = cert_dealer;
	}
	public Integer getDistribution() {
		return distribution;
	}
	public void setDistribution(Integer distribution) {
		this.distribution = distribution;
	}
	public Long getMarket_id() {
		return market_id;
	}
	public void setMarket_id(Long market_id) {
		this.market_id = market_id;
	}
	

    
}
