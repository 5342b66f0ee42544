package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;
import com.lorrovik.shop.main.shopmodel.Store;

/**
 * Login or user-info reply: the user, the session token and the user's store.
 */
public class UserResult extends AbResult {

	private User user;

	private String token;

	private Store store;

	public User getUser() {
		return user;
	}

	public String getToken() {
		return token;
	}

	public Store getStore() {
		return store;
	}

}
