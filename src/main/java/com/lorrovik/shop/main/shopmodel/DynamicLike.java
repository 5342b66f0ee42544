/*
 * Holds one like on a dynamic post: a record id, two user ids, the post id, an availability int, a
 * join timestamp and a user name. It is Serializable, so instances can be written with Java
 * serialization.
 */
package com.lorrovik.shop.main.shopmodel;

import java.io.Serializable;
import java.sql.Timestamp;

public class DynamicLike implements Serializable {
	private Long id;
	private Long uid;
	private Long user_id;
	private Long dynamic_id;
	private int available;
	private Timestamp join_time;
	private String userName;
	/**
	 * The only constructor takes the user ids, post id, availability and user name, so every
	 * instance is built through it. id and join_time are not parameters, so setId and setJoin_time
	 * must be called to fill them.
	 */
	public DynamicLike(Long uid, Long user_id, Long dynamic_id,
			int available, String userName) {
		super();
		this.id = id;
		this.uid = uid;
		this.user_id = user_id;
		this.dynamic_id = dynamic_id;
		this.available = available;
		this.userName = userName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getUid() {
		return uid;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public Long getUser_id() {
		return user_id;
	}
	public void setUser_id(Long user_id) {
		this.user_id = user_id;
	}
	public Long getDynamic_id() {
		return dynamic_id;
	}
	public void setDynamic_id(Long dynamic_id) {
		this.dynamic_id = dynamic_id;
	}
	public int getAvailable() {
		return available;
	}
	public void setAvailable(int available) {
		this.available = available;
	}
	public Timestamp getJoin_time() {
		return join_time;
	}
	public void setJoin_time(Timestamp join_time) {
		this.join_time = join_time;
	}		

}
