package com.lorrovik.shop.main.model;

/**
 * Outcome of a background step: whether it succeeded and the message to show.
 */
public class Result {

	private boolean flag;

	private String message;

	public Result(boolean flag, String message) {
		this.flag = flag;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "Result [flag=" + flag + ", message=" + message + "]";
	}

}
