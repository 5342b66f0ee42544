package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.db.orm.annotation.Column;
import com.andbase.library.db.orm.annotation.Id;
import com.andbase.library.db.orm.annotation.Table;

/**
 * One saved search keyword (car or store search history), kept in the local database.
 */
@Table(name = "query_text")
public class QueryText {

	/** Type of a car search keyword. */
	public static final String car = "car";

	/** Type of a store search keyword. */
	public static final String shop = "shop";

	@Id
	@Column(name = "_id")
	private int _id;

	@Column(name = "text")
	private String text;

	@Column(name = "date")
	private String date;

	@Column(name = "type")
	private String type;

	public QueryText() {
	}

	public QueryText(String text, String date, String type) {
		this.text = text;
		this.date = date;
		this.type = type;
	}

	public String getText() {
		return text;
	}

}
