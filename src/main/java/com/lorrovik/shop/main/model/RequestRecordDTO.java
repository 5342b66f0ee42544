/*
 * One change request: who submitted it and when, who handled it and when, its state code, the data
 * id it refers to, a validity flag and a rejection reason. It extends AbResult, so it inherits
 * that class's members, and it also serves as the element type of the request record list in
 * EditCarInfoReviewResult.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

import java.util.Date;

public class RequestRecordDTO extends AbResult{
	
	/** 申请ID */
	private Long requestid;
	
	/** 客户id */
	private Long promoterid;
	
	/** 申请Date */
	private Date promotertime;
	
	/** 审批id */
	private Long dealingid;
	
	/** 审批Date */
	private Date dealingtime;
	
	/** 状态 */
	private Integer state;
	
	/** 事件Id */
	private Long dataid;
	
	/** 是否有效 */
	private Boolean available;
	
	/** 拒绝原因*/
	private String reject_reason;
	

	/**
	 * reject_reason is a free string kept independently of state; nothing here requires it to be
	 * set only for a particular state.
	 */
	public String getReject_reason() {
		return reject_reason;
	}

	public void setReject_reason(String reject_reason) {
		this.reject_reason = reject_reason;
	}

	public Long getRequestid() {
		return requestid;
	}

	public void setRequestid(Long requestid) {
		this.requestid = requestid;
	}

	public Long getPromoterid() {
		return promoterid;
	}

	public void setPromoterid(Long promoterid) {
		this.promoterid = promoterid;
	}

	public Date getPromotertime() {
		return promotertime;
	}

	public void setPromotertime(Date promotertime) {
		this.promotertime = promotertime;
	}

	public Long getDealingid() {
		return dealingid;
	}

	public void setDealingid(Long dealingid) {
		this.dealingid = dealingid;
	}

	public Date getDealingtime() {
		return dealingtime;
	}

	public void setDealingtime(Date dealingtime) {
		this.dealingtime = dealingtime;
	}

	/**
	 * Integer state code with no values defined in this class; it is null when unset.
	 */
	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Long getDataid() {
		return dataid;
	}

	public void setDataid(Long dataid) {
		this.dataid = dataid;
	}

	public Boolean getAvailable() {
		return available;
	}

	public void setAvailable(Boolean available) {
		this.available = available;
	}
	
	
	
	

}
