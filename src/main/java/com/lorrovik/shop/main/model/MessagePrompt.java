/*
 * Read-only message record with an id, a title, a time text and an integer status.
 */
package com.lorrovik.shop.main.model;

/**
 * One staff or system message prompt.
 */
public class MessagePrompt {

	private Long id;

	private String title;

	private String timeStr;

	private int status;

	public Long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public int getStatus() {
		return status;
	}

}
