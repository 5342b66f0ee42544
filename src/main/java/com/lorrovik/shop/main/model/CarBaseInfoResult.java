/*
 * Extends AbResult with one CarBaseInfoDTO, which stays null until setCarBaseInfoDTO stores a
 * reference in it.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

public class CarBaseInfoResult extends AbResult {

    private CarBaseInfoDTO carBaseInfoDTO;

    public CarBaseInfoDTO getCarBaseInfoDTO() {
        return carBaseInfoDTO;
    }

    public void setCarBaseInfoDTO(CarBaseInfoDTO carBaseInfoDTO) {
        this.carBaseInfoDTO = carBaseInfoDTO;
    }
}
