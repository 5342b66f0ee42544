/*
 * Holds one store's profile, location, rating counts, images and brand data, mostly as plain
 * getters and setters with no checks. setBanner_img is the only setter that changes its input: it
 * turns backslashes into forward slashes. It also skips empty input. compareTo orders stores by
 * their initial field so that sorted lists put "@" entries first and "#" entries last. All other
 * initials follow ordinary string order.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.util.AbStrUtil;

import java.sql.Blob;

public class StoreInfo  implements  Comparable<StoreInfo>{

    private Long id;

    private Long uid;

    private String corporate_name;

    private String store_name;

    private String store_icon;
 
    /**
     * province and cityid are numeric while provinceStr and cityStr are separate strings; nothing
     * in this class keeps each pair in step.
     */
    private Integer province;
    
    private Integer cityid;
    
    private String  provinceStr;
    
    private String  cityStr;
    
    private String store_synopsis;
    
    private String address;
    
    private String  store_introduce;
    
    private String telephone;

    private Integer level;
 
    private Long sell_amount;
 
    private Long good_praise;
 
    private Long middle_praise;
 
    private Long bad_praise;
 
    private Long complain_times;
 
    /**
     * Boxed Integer flags such as this and is_check read as null when unset, so callers that unbox
     * them must check first.
     */
    private Integer is_validate;

    private Integer is_check;
    
    private String file_path;
    
    private String apply_time;
    
    private Integer cert_dealer;
    
    private String banner_img;
	
	private String   store_icon_path;
     
     private Double   good_reputation;

     private Blob car_str;//喜爱品牌车
     
     private String[] car_id; //车的品牌ID
     
     private Integer   car_num;//车的品牌 数量
     
     /**
      * Set independently of img_path_str; no code here derives one from the other.
      */
     private String[] img_path;//商铺图片
     
     private String   initial;//首字母
     
     private String   img_path_str;
          
	public String getInitial() {
		return initial;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public String getImg_path_str() {
		return img_path_str;
	}

	public void setImg_path_str(String img_path_str) {
		this.img_path_str = img_path_str;
	}

	/**
	 * Returns the stored array itself, so a caller's changes to its elements show through this
	 * object.
	 */
	public String[] getImg_path() {
		return img_path;
	}

	public void setImg_path(String[] img_path) {
		this.img_path = img_path;
	}

	public Blob getCar_str() {
		return car_str;
	}

	public void setCar_str(Blob car_str) {
		this.car_str = car_str;
	}

	/**
	 * Same as getImg_path: the array is shared, not copied.
	 */
	public String[] getCar_id() {
		return car_id;
	}

	public void setCar_id(String[] car_id) {
		this.car_id = car_id;
	}

	public Integer getCar_num() {
		return car_num;
	}

	public void setCar_num(Integer car_num) {
		this.car_num = car_num;
	}

	public String getStore_icon_path() {
		return store_icon_path;
	}

	public void setStore_icon_path(String store_icon_path) {
		this.store_icon_path = store_icon_path;
	}

	public Double getGood_reputation() {
		return good_reputation;
	}

	public void setGood_reputation(Double good_reputation) {
		this.good_reputation = good_reputation;
	}

	public String getProvinceStr() {
		return provinceStr;
	}

	public void setProvinceStr(String provinceStr) {
		this.provinceStr = provinceStr;
	}

	public String getCityStr() {
		return cityStr;
	}

	public void setCityStr(String cityStr) {
		this.cityStr = cityStr;
	}

	public String getBanner_img() {
		return banner_img;
	}

	/**
	 * When AbStrUtil.isEmpty reports the input empty, the field keeps its earlier value instead of
	 * being cleared.
	 */
	public void setBanner_img(String banner_img) {
		
		if (!AbStrUtil.isEmpty(banner_img)) {
			// The regex "\\\\" matches one backslash, so a value like upload\banner\1.jpg becomes
			// upload/banner/1.jpg.
			this.banner_img = banner_img.replaceAll("\\\\", "/");
		}
	}

	public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getCorporate_name() {
        return corporate_name;
    }

    public void setCorporate_name(String corporate_name) {
        this.corporate_name = corporate_name;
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

    public Integer getProvince() {
        return province;
    }

    public void setProvince(Integer province) {
        this.province = province;
    }

    public Integer getCityid() {
        return cityid;
    }

    public void setCityid(Integer cityid) {
        this.cityid = cityid;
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

    public Long getSell_amount() {
        return sell_amount;
    }

    public void setSell_amount(Long sell_amount) {
        this.sell_amount = sell_amount;
    }

    public Long getGood_praise() {
        return good_praise;
    }

    public void setGood_praise(Long good_praise) {
        this.good_praise = good_praise;
    }

    public Long getMiddle_praise() {
        return middle_praise;
    }

    public void setMiddle_praise(Long middle_praise) {
        this.middle_praise = middle_praise;
    }

    public Long getBad_praise() {
        return bad_praise;
    }

    public void setBad_praise(Long bad_praise) {
        this.bad_praise = bad_praise;
    }

    public Long getComplain_times() {
        return complain_times;
    }

    public void setComplain_times(Long complain_times) {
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

	public Integer getCert_dealer() {
		return cert_dealer;
	}

	public void setCert_dealer(Integer cert_dealer) {
		this.cert_dealer = cert_dealer;
	}
	
	/**
	 * The branches are tested in order. Equal initials give 0. Otherwise, when this initial is "@"
	 * or the other is "#", the result is -1. Only after that does "#" here or "@" there give 1.
	 */
	@Override
	   public int compareTo(StoreInfo p) {
				// Both initials must be non-null. A null on this side fails at once, and a null on
				// the other side fails at the "#" test below.
				if(getInitial().equals(p.getInitial())){
					  return 0;
				}else if(getInitial().equals("@") || p.getInitial().equals("#")){
					  return -1;
				}else if(getInitial().equals("#") || p.getInitial().equals("@")){
					  return 1;
				}else{
					// Plain String.compareTo over UTF-16 code units, so "A" against "C" gives -2
					// and every uppercase letter sorts before every lowercase one.
					return getInitial().compareTo(p.getInitial()); 
				}
	  }
	
}
