/*
 * One requested data change: the kind of change, the original and submitted values as strings, a
 * validity flag, a remark, and ids linking it to a request and an event.
 */
package com.lorrovik.shop.main.model;

public class RequestDataDTO {

	/** 申请ID */
	private Long dataid;

	/** 代表什么数据变化，如价格 */
	private Integer typeid;

	/** 原始数据 */
	private String originaldata;

	/** 客上传数据 */
	private String comparedata;

	/** 是否有效 */
	private Boolean available;

	/** 客户上传信息特殊文述等 */
	private String remark;

	/**
	 * Nothing in this class ties eventid to dataid; both are nullable Long ids.
	 */
	private Long eventid;

	public Long getDataid() {
		return dataid;
	}

	public void setDataid(Long dataid) {
		this.dataid = dataid;
	}

	public Integer getTypeid() {
		return typeid;
	}

	public void setTypeid(Integer typeid) {
		this.typeid = typeid;
	}

	/**
	 * originaldata and comparedata are both strings whatever typeid names, so any parsing or
	 * comparison happens outside this class.
	 */
	public String getOriginaldata() {
		return originaldata;
	}

	public void setOriginaldata(String originaldata) {
		this.originaldata = originaldata;
	}

	public String getComparedata() {
		return comparedata;
	}

	public void setComparedata(String comparedata) {
		this.comparedata = comparedata;
	}

	public Boolean getAvailable() {
		return available;
	}

	public void setAvailable(Boolean available) {
		this.available = available;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Long getEventid() {
		return eventid;
	}

	public void setEventid(Long eventid) {
		this.eventid = eventid;
	}

}
