/*
 * Extends AbResult with a list of CarDemand items.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

import java.util.ArrayList;
import java.util.List;

public class CarDemandResult extends AbResult{

	private List<CarDemand> carlist;
	
	/**
	 * Starts carlist as an empty ArrayList, so getCarlist returns a non-null list until setCarlist
	 * replaces it, possibly with null.
	 */
	public CarDemandResult(){
		
		carlist = new ArrayList<CarDemand>();
	}

    public List<CarDemand> getCarlist() {
        return carlist;
    }

    public void setCarlist(List<CarDemand> carlist) {
        this.carlist = carlist;
    }
}
