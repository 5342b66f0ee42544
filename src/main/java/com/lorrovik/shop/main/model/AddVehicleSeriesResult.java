/*
 * Extends the andbase AbResult with a single CarSeriesDTO field, which stays null until
 * setCarSeriesDTO stores a reference in it.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

/**
 * 增加车辆系列结果类
 */
public class AddVehicleSeriesResult extends AbResult{

    private CarSeriesDTO carSeriesDTO;

    public CarSeriesDTO getCarSeriesDTO() {
        return carSeriesDTO;
    }

    public void setCarSeriesDTO(CarSeriesDTO carSeriesDTO) {
        this.carSeriesDTO = carSeriesDTO;
    }
}
