/*
 * Adds one tempVoucher string to AbResult, returned exactly as stored and null until set.
 */
package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;

public class SignatureResult extends AbResult{

	private String tempVoucher ;

	public String getTempVoucher() {
		return tempVoucher;
	}

	public void setTempVoucher(String tempVoucher) {
		this.tempVoucher = tempVoucher;
	}
}
