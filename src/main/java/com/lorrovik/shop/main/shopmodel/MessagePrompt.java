package com.lorrovik.shop.main.shopmodel;

/**
 * One message prompt: a message (title, time) or, in the summary, a type's count of new messages.
 */
public class MessagePrompt {

	private int type;

	private String title;

	private String timeStr;

	private int num;

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public int getNum() {
		return num;
	}

}
