/*
 * Login response carrying the logged-in User and a session id string alongside the AbResult
 * fields; both are null until set.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

public class LoginResult extends AbResult {

	private User item;

	private String sessionId;
	

	public User getItem() {

		return item;
	}

	public void setItem(User item) {

		this.item = item;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}




	
}
