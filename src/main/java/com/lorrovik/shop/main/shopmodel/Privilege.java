package com.lorrovik.shop.main.shopmodel;

/**
 * One privilege of the user's grade: its text, how many uses it gives, and its background drawable.
 */
public class Privilege {

	private int id;

	private String script;

	private int count;

	private int color;

	public Privilege(int id, String script, int count, int color) {
		this.id = id;
		this.script = script;
		this.count = count;
		this.color = color;
	}

	public String getScript() {
		return script;
	}

	public int getCount() {
		return count;
	}

	public int getColor() {
		return color;
	}

}
