/*
 * Extends AbResult with two independent payloads, a single MessagePrompt and a list of them. The
 * getters and setters do not keep the single one in the list or the other way round.
 */
package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

import java.util.List;

public class MessageResult extends AbResult{
	
	private MessagePrompt message;
	
	private List<MessagePrompt> messageList;

	public List<MessagePrompt> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<MessagePrompt> messageList) {
		this.messageList = messageList;
	}

	public MessagePrompt getMessage() {
		return message;
	}

	public void setMessage(MessagePrompt message) {
		this.message = message;
	}
	
}
