/*
 * Builds one tracking-event record holding the user id, the event id, a timestamp taken when the
 * object is built, and either a parameter string or a mobile type.
 */
package com.lorrovik.shop.main.model;

import android.content.Context;

import com.lorrovik.shop.main.shopactivity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 埋点DTO类
 */
public class BuriedRecordDTO {

	private long userId;

	private String eventId;

	private String eventTime;

	private String params;

	private String mobileType;

	/**
	 * Requires context to be a BaseActivity whose application.user is non-null. Otherwise the cast
	 * throws ClassCastException or the field chain throws NullPointerException. mobileType is left
	 * null on this path.
	 */
	public BuriedRecordDTO(Context context, String eventId , String param){
		 	this.userId = ((BaseActivity)context).application.user.getId();
	        this.eventId = eventId;
			// A new SimpleDateFormat is made on each call and formats in the device's default time
			// zone, so eventTime is local wall-clock time as text.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 	eventTime = sDateFormat.format(new Date());
			this.params = param;
	}
	
	/**
	 * Same steps as the three-argument constructor, except that params stays null and mobileType
	 * is fixed to Android.
	 */
	public BuriedRecordDTO(Context context, String eventId){
	 	this.userId = ((BaseActivity)context).application.user.getId();
        this.eventId = eventId;
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	 	eventTime = sDateFormat.format(new Date());
	 	mobileType = "Android"; 
	}

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

	public String getMobileType() {
		return mobileType;
	}

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}
}
