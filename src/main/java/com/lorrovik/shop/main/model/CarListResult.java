/*
 * An AbResult subclass that carries three lists of Car, named carList, overvalueList and
 * qualityList. Each list is null until set, and each setter stores the list reference as given.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;
import com.lorrovik.shop.main.shopmodel.Car;

import java.util.List;

public class CarListResult extends AbResult {
	
    /**
     * These fields have no access modifier, so classes in this package can read them without the
     * getters.
     */
    List<Car> carList;
    List<Car> overvalueList;
    List<Car> qualityList;
    
    

	public List<Car> getCarList() {
		return carList;
	}

	public void setCarList(List<Car> carList) {
		this.carList = carList;
	}

	public List<Car> getOvervalueList() {
		return overvalueList;
	}

	public void setOvervalueList(List<Car> overvalueList) {
		this.overvalueList = overvalueList;
	}

	public List<Car> getQualityList() {
		return qualityList;
	}

	public void setQualityList(List<Car> qualityList) {
		this.qualityList = qualityList;
	}

}
