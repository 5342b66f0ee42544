package com.lorrovik.shop.main.chonnelStore;

/**
 * One message of the channel store's message list.
 */
public class MessagePrompt {

	private String title;

	private String timeStr;

	public String getTitle() {
		return title;
	}

	public String getTimeStr() {
		return timeStr;
	}

}
