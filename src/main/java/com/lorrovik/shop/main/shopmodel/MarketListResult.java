/*
 * Extends AbResult with a list of MarketDTO entries; the list is stored and returned by reference
 * and starts null.
 */
package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

import java.util.List;

public class MarketListResult extends AbResult {


	private List<MarketDTO> marketList;

	public List<MarketDTO> getMarketList() {
		return marketList;
	}

	public void setMarketList(List<MarketDTO> marketList) {
		this.marketList = marketList;
	}
	
}
