/*
 * Server result carrying a list of MessagePrompt items alongside the AbResult fields; the list is
 * null until set.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

import java.util.List;

/***
 * 参数
 * 
 */
public class MessageResult extends AbResult {

	/** 消息json字符串 */
	private List<MessagePrompt> messageList;
	
	public List<MessagePrompt> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<MessagePrompt> messageList) {
		this.messageList = messageList;
	}


	
}
