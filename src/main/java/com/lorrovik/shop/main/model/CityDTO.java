/*
 * Full city record: province id and name, city id, name, initial and shorthand, plus flags for hot
 * city, province and city state, district and store presence. All ids and flags are primitives, so
 * unset values read as 0 or false rather than null. toString prints every field.
 */
package com.lorrovik.shop.main.model;

public class CityDTO {
	/**省份名字*/
	private String provname;
	/**城市.县区*/
	private String s_type;
	/**城市ID.	 */
	private long cityid;
	/**城市名字.	 */
	private String cityname;
	/**城市首字群	 	例如: "A"*/
	private String initial;
	/**省份ID*/
	private long provid;
	/**是否是热门城市*/
	private boolean hot;
	/**省份状态*/
	private boolean p_state;
	/**城市状态*/
	private boolean c_state;
	/**是否区县*/
	private boolean isDistrict;
	/**是否存在门店*/
	private boolean existStore;
	/**城市简称*/
	private String Shorthand;
	
	public String getProvname() {
		return provname;
	}
	public void setProvname(String provname) {
		this.provname = provname;
	}
	public String getS_type() {
		return s_type;
	}
	public void setS_type(String s_type) {
		this.s_type = s_type;
	}
	/**
	 * Primitive long: it reads 0 when never set, which callers cannot tell apart from a real id of
	 * 0.
	 */
	public long getCityid() {
		return cityid;
	}
	public void setCityid(long cityid) {
		this.cityid = cityid;
	}
	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public String getInitial() {
		return initial;
	}
	public void setInitial(String initial) {
		this.initial = initial;
	}
	public long getProvid() {
		return provid;
	}
	public void setProvid(long provid) {
		this.provid = provid;
	}
	public boolean isHot() {
		return hot;
	}
	public void setHot(boolean hot) {
		this.hot = hot;
	}
	public boolean isP_state() {
		return p_state;
	}
	public void setP_state(boolean p_state) {
		this.p_state = p_state;
	}
	public boolean isC_state() {
		return c_state;
	}
	public void setC_state(boolean c_state) {
		this.c_state = c_state;
	}
	/**
	 * The field is isDistrict, but the bean pair is isDistrict and setDistrict, so JavaBeans tools
	 * see a property named district.
	 */
	public boolean isDistrict() {
		return isDistrict;
	}
	public void setDistrict(boolean isDistrict) {
		this.isDistrict = isDistrict;
	}
	public boolean isExistStore() {
		return existStore;
	}
	public void setExistStore(boolean existStore) {
		this.existStore = existStore;
	}
	/**
	 * Backed by the capitalised Shorthand field.
	 */
	public String getShorthand() {
		return Shorthand;
	}
	public void setShorthand(String shorthand) {
		Shorthand = shorthand;
	}
	
	/**
	 * Lists all twelve fields in declaration order; null strings print as null.
	 */
	@Override
	public String toString() {
		return "CityDTO [provname=" + provname + ", s_type=" + s_type
				+ ", cityid=" + cityid + ", cityname=" + cityname
				+ ", initial=" + initial + ", provid=" + provid + ", hot="
				+ hot + ", p_state=" + p_state + ", c_state=" + c_state
				+ ", isDistrict=" + isDistrict + ", existStore=" + existStore
				+ ", Shorthand=" + Shorthand + "]";
	}
	

}
