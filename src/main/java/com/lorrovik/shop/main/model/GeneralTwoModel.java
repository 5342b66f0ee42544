package com.lorrovik.shop.main.model;

/**
 * One choice of a fixed pick list (gearbox, colour, emission standard, server ...): its id and label.
 */
public class GeneralTwoModel {

	private Integer id;

	private String introduce;

	public GeneralTwoModel(int id, String introduce) {
		this.id = id;
		this.introduce = introduce;
	}

	public Integer getId() {
		return id;
	}

	public String getIntroduce() {
		return introduce;
	}

}
