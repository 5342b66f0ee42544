/*
 * Drawer list that shows each string in its own simple_list_item_1 row.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 侧滑栏中的车系列表，每行一个名称
 */
public class CarListAdapterDrawer extends ArrayAdapter<String> {

	public CarListAdapterDrawer(Context context, List<String> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
