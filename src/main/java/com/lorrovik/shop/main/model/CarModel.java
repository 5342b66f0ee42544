/*
 * A plain bean for one car model entry: a model id, its name and a series id. All three are null
 * until set and are reachable only through getters and setters.
 */
package com.lorrovik.shop.main.model;

public class CarModel {

    /**
     * 车款id
     */
    private Long vehicle_model_id;
    /**
     * 车型名称
     */
    private String vehicle_name;
    /**
     * 车系id
     */
    private Long series_id;
    
    
	public Long getVehicle_model_id() {
		return vehicle_model_id;
	}
	public void setVehicle_model_id(Long vehicle_model_id) {
		this.vehicle_model_id = vehicle_model_id;
	}
	public String getVehicle_name() {
		return vehicle_name;
	}
	public void setVehicle_name(String vehicle_name) {
		this.vehicle_name = vehicle_name;
	}
	public Long getSeries_id() {
		return series_id;
	}
	public void setSeries_id(Long series_id) {
		this.series_id = series_id;
	}
    
    
}
