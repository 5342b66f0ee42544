/*
 * Holds the same model id, name and series id as CarModel, plus a brand id. It is a plain bean
 * with no logic, and every field is null until its setter runs.
 */
package com.lorrovik.shop.main.model;

public class CarModelDTO {
	
    private Long vehicle_model_id;
    
    private String vehicle_name;
    
    private Long series_id;
    
    /**
     * An Integer here, while CarSeriesDTO holds its brand_id as a Long, so copying the value
     * between them needs a conversion.
     */
    private Integer brand_id;
	
	public String getVehicle_name() {
		return vehicle_name;
	}
	public Long getVehicle_model_id() {
		return vehicle_model_id;
	}
	public void setVehicle_model_id(Long vehicle_model_id) {
		this.vehicle_model_id = vehicle_model_id;
	}
	public Long getSeries_id() {
		return series_id;
	}
	public void setSeries_id(Long series_id) {
		this.series_id = series_id;
	}
	public void setVehicle_name(String vehicle_name) {
		this.vehicle_name = vehicle_name;
	}
	public Integer getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(Integer brand_id) {
		this.brand_id = brand_id;
	}
}
