package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

/**
 * Reply to an order payment request: the signed Alipay order string in orderInfo.
 */
public class OrderInfoResult extends AbResult {

	private String orderInfo;

	public String getOrderInfo() {
		return orderInfo;
	}

}
