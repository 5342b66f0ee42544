/*
 * Adds a list of TradeOrderDto to AbResult under the same tradeOrder name that the single-order
 * result uses.
 */
package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

import java.util.List;

public class TradeOrderListResult extends AbResult{
	private List<TradeOrderDto> tradeOrder;

	public List<TradeOrderDto> getTradeOrder() {
		return tradeOrder;
	}

	public void setTradeOrder(List<TradeOrderDto> tradeOrder) {
		this.tradeOrder = tradeOrder;
	}

}
