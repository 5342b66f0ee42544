/*
 * Passes both constructors through to the library's letter-filter list view, keeping the (Context,
 * AttributeSet) form that XML layout inflation needs.
 */
package com.lorrovik.shop.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带右侧字母索引条的列表：点字母定位到该字母的分组
 */
public class AbLetterFilterListView extends com.andbase.library.view.letterlist.AbLetterFilterListView {

	public AbLetterFilterListView(Context context) {
		super(context);
	}

	public AbLetterFilterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
