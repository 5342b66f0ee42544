package com.lorrovik.shop.main.shopmodel;

/**
 * Basic info of one circle a post was sent to.
 */
public class CircleSimpleDTO {

	private Long circleId;

	private String circleName;

	private Long cityId;

	public Long getCircleId() {
		return circleId;
	}

	public String getCircleName() {
		return circleName;
	}

}
