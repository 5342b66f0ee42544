/*
 * Row of the local img_path table, mapped by the andbase ORM annotations to an _id key, a car id
 * and an image path.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.db.orm.annotation.Column;
import com.andbase.library.db.orm.annotation.Id;
import com.andbase.library.db.orm.annotation.Table;

@Table(name = "img_path")
public class ImgPathSql {
	
	@Id
	@Column(name = "_id")
	private Integer _id;
	@Column(name = "car_id")
	private Integer carId;
	@Column(name = "img_path")
	private String img_path;
	
	public Integer get_id() {
		return _id;
	}
	public void set_id(Integer _id) {
		this._id = _id;
	}
	public Integer getCarId() {
		return carId;
	}
	public void setCarId(Integer carId) {
		this.carId = carId;
	}
	public ImgPathSql() {
		super();
	}
	public String getImg_path() {
		return img_path;
	}
	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	/**
	 * Sets only the path. _id and carId stay null until set; the annotated _id column is the key.
	 */
	public ImgPathSql(String img_path) {
		super();
		this.img_path = img_path;
	}
	
	
	
}
