/*
 * Serializable option record holding an id, display text, an initial used for letter grouping, and
 * a value; only text and value can be changed after construction.
 */
package com.lorrovik.shop.andbase;

import java.io.Serializable;

/**
 * 列表选项：id、显示文字、首字母与取值
 */
public class AbSampleItem implements Serializable {

	private String id;
	private String text;
	private String initial;
	private String value;

	/**
	 * Initial and value stay null; items without an initial are skipped by the letter-bar search
	 * in AbLetterFilterTwoListView.
	 */
	public AbSampleItem(String id, String text) {
		this(id, text, null, null);
	}

	public AbSampleItem(String id, String text, String initial) {
		this(id, text, initial, null);
	}

	public AbSampleItem(String id, String text, String initial, String value) {
		this.id = id;
		this.text = text;
		this.initial = initial;
		this.value = value;
	}

	/**
	 * Field-by-field copy, so later setText/setValue calls on either object do not affect the
	 * other.
	 */
	public AbSampleItem(AbSampleItem item) {
		this(item.id, item.text, item.initial, item.value);
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getInitial() {
		return initial;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
