/*
 * A minimal circle record of id, name and city id, built either empty or from an id and a name.
 */
package com.lorrovik.shop.main.model;

/**
 * 圈基本信息
 * 
 */
public class CircleSimpleDTO {

	public CircleSimpleDTO() {

	}

	public CircleSimpleDTO(Long circleId, String circleName) {
		this.circleId = circleId;
		this.circleName = circleName;
	}

	private Long circleId;

	private String circleName;

	private Long cityId;

	public Long getCircleId() {
		return circleId;
	}

	public void setCircleId(Long cicleId) {
		this.circleId = cicleId;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	/**
	 * Prints only circleId. It throws NullPointerException when circleId is null, as after the
	 * no-argument constructor with no setter call.
	 */
	@Override
	public String toString() {
		return this.circleId.toString();
	}

}
