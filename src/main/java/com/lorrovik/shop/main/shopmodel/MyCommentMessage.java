/*
 * Read-only record of one comment left on the user's post, as listed among the circle messages.
 * promptId belongs to the message itself, the dynamic_ fields describe the post the comment was
 * left on, and the rest describe the commenter and the comment, with the time kept as the raw
 * string received.
 */
package com.lorrovik.shop.main.shopmodel;

/**
 * One comment someone left on the user's post, as a circle message.
 */
public class MyCommentMessage {

	private long promptId;

	private long dynamic_id;

	private int dynamic_type;

	private String dynamic_img;

	private String user_nickname;

	private String user_img;

	private String comment_content;

	private String comment_createtime;

	public long getPromptId() {
		return promptId;
	}

	public long getDynamic_id() {
		return dynamic_id;
	}

	public int getDynamic_type() {
		return dynamic_type;
	}

	public String getDynamic_img() {
		return dynamic_img;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public String getUser_img() {
		return user_img;
	}

	public String getComment_content() {
		return comment_content;
	}

	public String getComment_createtime() {
		return comment_createtime;
	}

}
