/*
 * Adds one TradeOrderDto to AbResult; getTradeOrder returns null until setTradeOrder is called.
 */
package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

public class TradeOrderDetailResult extends AbResult{
	
	private TradeOrderDto tradeOrder;

	public TradeOrderDto getTradeOrder() {
		return tradeOrder;
	}

	public void setTradeOrder(TradeOrderDto tradeOrder) {
		this.tradeOrder = tradeOrder;
	}
	

}
