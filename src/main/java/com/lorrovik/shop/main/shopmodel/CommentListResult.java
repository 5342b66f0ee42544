package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;
import java.util.List;

/**
 * Reply carrying the comments of one post.
 */
public class CommentListResult extends AbResult {

	private List<Comment> items;

	public List<Comment> getItems() {
		return items;
	}

}
