/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. The common head of every JSON reply: {"resultCode":1,"resultMessage":"..."}.
 */
package com.andbase.library.http.model;

import com.andbase.library.util.AbJsonUtil;

public class AbResult {

	private int resultCode;

	private String resultMessage;

	public AbResult() {
	}

	/** Reads resultCode and resultMessage from a JSON reply; a reply that is not JSON gives code -1. */
	public AbResult(String json) {
		try {
			AbResult result = AbJsonUtil.fromJson(json, AbResult.class);
			this.resultCode = result.resultCode;
			this.resultMessage = result.resultMessage;
		} catch (Exception e) {
			this.resultCode = -1;
			this.resultMessage = e.getMessage();
		}
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}
}
