package com.lorrovik.shop.main.model;

/**
 * Reply of the auction back-payment check; its code is read as a number string.
 */
public class auction_newnew {

	private String resultCode;

	public String getResultCode() {
		return resultCode;
	}

}
