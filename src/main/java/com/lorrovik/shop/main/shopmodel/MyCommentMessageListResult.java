package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;
import java.util.List;

/**
 * Reply carrying the user's circle comment messages.
 */
public class MyCommentMessageListResult extends AbResult {

	private List<MyCommentMessage> items;

	public List<MyCommentMessage> getItems() {
		return items;
	}

}
