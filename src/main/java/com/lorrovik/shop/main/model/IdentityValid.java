package com.lorrovik.shop.main.model;

/**
 * A user's real-name verification: name, ID number and the three ID photo URLs.
 */
public class IdentityValid {

	private String realname;

	private String identification;

	private String front_img;

	private String back_img;

	private String hold_img;

	public String getRealname() {
		return realname;
	}

	public String getIdentification() {
		return identification;
	}

	public String getFront_img() {
		return front_img;
	}

	public String getBack_img() {
		return back_img;
	}

	public String getHold_img() {
		return hold_img;
	}

}
