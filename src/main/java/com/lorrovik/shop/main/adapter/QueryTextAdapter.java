/*
 * Renders each QueryText as its getText() value in a one-line row. ArrayAdapter keeps a reference
 * to the list it is given, so changes to that list show after the adapter is notified.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorrovik.shop.main.shopmodel.QueryText;

import java.util.List;

/**
 * 搜索历史，每格一个关键词；与页面共用同一个 List
 */
public class QueryTextAdapter extends ArrayAdapter<QueryText> {

	public QueryTextAdapter(Context context, List<QueryText> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates or reuses the row and fills it with the item's toString(). That
		// text is then replaced here.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getText());
		return view;
	}
}
