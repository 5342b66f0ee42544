package com.lorrovik.shop.main.model;

/**
 * Reply of the auction qualification check: the raw auction result code.
 */
public class auction_rule_new {

	private String auctionResult;

	public String getAuctionResult() {
		return auctionResult;
	}

}
