package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;

/**
 * Reply to an auction deposit payment request: the signed Alipay order string in payInfo.
 */
public class AuctionPayDepositResult extends AbResult {

	private String payInfo;

	public String getPayInfo() {
		return payInfo;
	}

}
