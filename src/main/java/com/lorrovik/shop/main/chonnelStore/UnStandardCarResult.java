/*
 * Server reply for the car list: AbResult's result code and message plus the car entries, which
 * Gson fills from the unStandardCarList field by name.
 */
package com.lorrovik.shop.main.chonnelStore;

import com.andbase.library.http.model.AbResult;

import java.util.List;

public class UnStandardCarResult extends AbResult {
    private List<UnStandardCar> unStandardCarList;

    public List<UnStandardCar> getUnStandardCarList() {
        return unStandardCarList;
    }

    public void setUnStandardCarList(List<UnStandardCar> unStandardCarList) {
        this.unStandardCarList = unStandardCarList;
    }
}
