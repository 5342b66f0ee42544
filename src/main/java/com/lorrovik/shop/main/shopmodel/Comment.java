/*
 * Read-only holder for one comment or reply on a post, Serializable so it can be put into an
 * intent or bundle. The user id and type are primitives and stay 0 if never set, while the strings
 * stay null, including the time, which is kept as the raw text received.
 */
package com.lorrovik.shop.main.shopmodel;

import java.io.Serializable;

/**
 * One comment or reply on a post.
 */
public class Comment implements Serializable {

	private long user_id;

	private String user_nickname;

	private String user_img;

	private int type;

	private String to_user_nickname;

	private String createtime;

	private String content;

	public long getUser_id() {
		return user_id;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public String getUser_img() {
		return user_img;
	}

	public int getType() {
		return type;
	}

	public String getTo_user_nickname() {
		return to_user_nickname;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getContent() {
		return content;
	}

}
