/*
 * Holds four nullable Long counts on top of what AbResult carries, each read and written through a
 * plain getter and setter.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

public class StaffThreeCountResult  extends AbResult{

	/**
	 * Boxed Long, so a count that was never set reads as null rather than zero.
	 */
	private Long editAuditcount;
	private Long acount;
	private Long bcount;
	private Long ccount;
	
	public Long getEditAuditcount() {
		return editAuditcount;
	}
	public void setEditAuditcount(Long editAuditcount) {
		this.editAuditcount = editAuditcount;
	}
	public Long getAcount() {
		return acount;
	}
	public void setAcount(Long acount) {
		this.acount = acount;
	}
	public Long getBcount() {
		return bcount;
	}
	public void setBcount(Long bcount) {
		this.bcount = bcount;
	}
	public Long getCcount() {
		return ccount;
	}
	public void setCcount(Long ccount) {
		this.ccount = ccount;
	}
	
}
