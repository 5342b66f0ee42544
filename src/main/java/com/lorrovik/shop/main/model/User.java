/*
 * Carries a user's account, profile, circle, city and verification fields, plus an optional
 * UserGrade. Most fields have getters and setters. The boxed id and gender stay null when a reply
 * leaves them out, while the primitive circle_id and verified fall back to 0.
 */
package com.lorrovik.shop.main.model;

import com.lorrovik.shop.main.shopmodel.UserGrade;

/**
 * The logged-in user (or another user) as the login and user-info replies give it.
 */
public class User {

	/**
	 * Boxed Long, so a missing id is null rather than 0.
	 */
	private Long id;

	private String userName;

	/**
	 * Kept apart from UserResult's own token field.
	 */
	private String token;

	private String nickname;

	private String role_id;

	private String user_imgPath;

	/**
	 * Boolean, so null is a third state besides true and false. Unboxing it into a plain boolean
	 * would throw on null.
	 */
	private Boolean gender;

	private String genderStr;

	/**
	 * Primitive long, so an absent circle reads as 0.
	 */
	private long circle_id;

	private String circle_name;

	private String city_name;

	private String city_provname;

	/**
	 * Primitive int, so a missing verification state reads as 0.
	 */
	private int verified;

	private UserGrade userGrade;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public String getUser_imgPath() {
		return user_imgPath;
	}

	public void setUser_imgPath(String user_imgPath) {
		this.user_imgPath = user_imgPath;
	}

	public Boolean getGender() {
		return gender;
	}

	public void setGender(Boolean gender) {
		this.gender = gender;
	}

	public String getGenderStr() {
		return genderStr;
	}

	public void setGenderStr(String genderStr) {
		this.genderStr = genderStr;
	}

	public long getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(long circle_id) {
		this.circle_id = circle_id;
	}

	public String getCircle_name() {
		return circle_name;
	}

	public void setCircle_name(String circle_name) {
		this.circle_name = circle_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setCity_provname(String city_provname) {
		this.city_provname = city_provname;
	}

	public int getVerified() {
		return verified;
	}

	public void setVerified(int verified) {
		this.verified = verified;
	}

	public UserGrade getUserGrade() {
		return userGrade;
	}

}
