/*
 * Subclass of the library's expandable tab bar that adds no behaviour of its own; both
 * constructors pass straight through to the library view.
 */
package com.lorrovik.shop.main.shopview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 顶部下拉筛选栏：一排标签，点击标签在其下方弹出对应的视图，再点或点外部收起
 */
public class AbExpandTabView extends com.andbase.library.view.expandtabview.AbExpandTabView {

	public AbExpandTabView(Context context) {
		super(context);
	}

	public AbExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
