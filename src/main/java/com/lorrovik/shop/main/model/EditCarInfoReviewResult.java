/*
 * Server result for reviewing car edits. It carries three independent lists: car info, requested
 * data changes and request records.
 */
package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

import java.util.List;

public class EditCarInfoReviewResult extends AbResult {
	
	/**
	 * The three lists are set separately. Nothing here links their entries or keeps their sizes
	 * equal, and each list is null until set.
	 */
	private List<CarInfoDTO> carInfoList;
	
	private List<RequestDataDTO> requestDataList;
	
	private List<RequestRecordDTO> requestRecordList;

	public List<RequestRecordDTO> getRequestRecordList() {
		return requestRecordList;
	}

	public void setRequestRecordList(List<RequestRecordDTO> requestRecordList) {
		this.requestRecordList = requestRecordList;
	}

	public List<RequestDataDTO> getRequestDataList() {
		return requestDataList;
	}

	public void setRequestDataList(List<RequestDataDTO> requestDataList) {
		this.requestDataList = requestDataList;
	}

	public List<CarInfoDTO> getCarInfoList() {
		return carInfoList;
	}

	public void setCarInfoList(List<CarInfoDTO> carInfoList) {
		this.carInfoList = carInfoList;
	}
	

	
}
