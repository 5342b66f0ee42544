/*
 * Extends AbResult with several optional payloads: a favourite list, dynamic posts, stores, car
 * needs and a single favourite state. Each is null until its setter runs and is independent of the
 * others.
 */
package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

import java.util.List;

public class FavouriteListResult extends AbResult{
	private List<FavouriteDTO> favouriteList;

	/**
	 * The field name matches its element type's name. Java resolves it by context, so ShowDynamic
	 * in List<ShowDynamic> is the type, while the setter's bare assignment targets the field.
	 */
	private List<ShowDynamic> ShowDynamic;
	
	private List<Store> storeList;
	//单个的收藏信息
	private FavouriteDTO nowFavouriteState;
	
	//车需
	private List<CarNeed> carNeedList;
	
	public List<FavouriteDTO> getFavouriteList() {
		return favouriteList;
	}

	public void setFavouriteList(List<FavouriteDTO> favouriteList) {
		this.favouriteList = favouriteList;
	}

	public List<ShowDynamic> getShowDynamic() {
		return ShowDynamic;
	}

	public void setShowDynamic(List<ShowDynamic> showDynamic) {
		ShowDynamic = showDynamic;
	}

	public List<Store> getStoreList() {
		return storeList;
	}

	public FavouriteDTO getNowFavouriteState() {
		return nowFavouriteState;
	}

	public void setNowFavouriteState(FavouriteDTO nowFavouriteState) {
		this.nowFavouriteState = nowFavouriteState;
	}

	public void setStoreList(List<Store> storeList) {
		this.storeList = storeList;
	}

	public List<CarNeed> getCarNeedList() {
		return carNeedList;
	}

	public void setCarNeedList(List<CarNeed> carNeedList) {
		this.carNeedList = carNeedList;
	}
	
}
