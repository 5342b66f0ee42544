/*
 * Holds the WeChat Pay fields the server prepared for one order: partner id, prepay id, nonce,
 * timestamp, signature and trade number. All are strings with getters only.
 */
package com.lorrovik.shop.main.model;

/**
 * The WeChat Pay request parameters the server prepared for one order.
 */
public class WeiXinPayDemo {

	private String partnerid;

	private String prepayid;

	private String noncestr;

	private String timestamp;

	private String sign;

	private String out_trade_no;

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

}
