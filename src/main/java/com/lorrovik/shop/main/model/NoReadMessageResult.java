/*
 * Server result carrying the unread message count as an Integer, which is null when not set.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

// 获取用户未读消息未读数数据

public class NoReadMessageResult extends AbResult {

	/** 未读数 */
	private Integer messageNum;

	public Integer getMessageNum() {
		return messageNum;
	}

	public void setMessageNum(Integer messageNum) {
		this.messageNum = messageNum;
	}

}
