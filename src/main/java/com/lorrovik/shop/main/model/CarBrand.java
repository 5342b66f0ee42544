/*
 * Holds a car brand's id, name and initial, and orders brands by initial so that a sort groups
 * them alphabetically.
 */
package com.lorrovik.shop.main.model;

public class CarBrand implements Comparable<CarBrand>{

	private Integer id;
	private String brandName;
	private String initial;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getInitail() {
		return initial;
	}

	public void setInitail(String initail) {
		this.initial = initail;
	}

	/**
	 * Equal initials give 0. Otherwise "@" sorts before everything, "#" sorts after everything,
	 * and other initials compare as Strings. For example, @, B, #, A sorts to @, A, B, #. A null
	 * initial on this brand throws NullPointerException.
	 */
	@Override
	public int compareTo(CarBrand another) {
		
		if(getInitail().equals(another.getInitail())){
			return 0;
		}else if(getInitail().equals("@") || another.getInitail().equals("#")){
			return -1;
		}else if(getInitail().equals("#") || another.getInitail().equals("@")){
			return 1;
		}
		return getInitail().compareTo(another.getInitail());
	}

}
