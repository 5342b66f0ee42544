package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

import java.util.List;

/**
 * Class describing the result of an VIN code query.
 */
public class VinQueryResultListDTO extends AbResult{
  private List<CarBaseInfoDTO> carBaseList;

  /**
   * Constructor.
   */
  public VinQueryResultListDTO(List<CarBaseInfoDTO> carBaseInfo) {
      super();
      // The list is stored by reference, not copied, so later changes by the caller show through
      // here.
      this.carBaseList = carBaseInfo;
  }

  /**
   * Base data about the vehicle.
   */
  public List<CarBaseInfoDTO> getCarBaseList() {
	  return this.carBaseList;
  }

  /**
   * Sets the base data about the vehicle.
   */
  public void setCarBaseList(List<CarBaseInfoDTO> carBaseList) {
      this.carBaseList = carBaseList;
  }
}
