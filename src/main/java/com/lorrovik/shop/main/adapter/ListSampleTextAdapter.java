/*
 * Lists AbSampleItem texts in one-line rows. The row whose item id equals the public selectedId
 * gets blue text, and every other row gets dark grey text.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorrovik.shop.andbase.AbSampleItem;

import java.util.List;

/**
 * 单选文字列表（排序等），id 等于 selectedId 的一行显示为蓝色
 */
public class ListSampleTextAdapter extends ArrayAdapter<AbSampleItem> {

	/** 当前选中项的 id，由页面在点击时设置 */
	public String selectedId;

	public ListSampleTextAdapter(Context context, List<AbSampleItem> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast works because simple_list_item_1 is a TextView.
		TextView view = (TextView) super.getView(position, convertView, parent);
		AbSampleItem item = getItem(position);
		view.setText(item.getText());
		// TextUtils.equals treats two nulls as equal, so while selectedId is null, any item with a
		// null id is also shown blue. The grey branch resets recycled rows.
		view.setTextColor(TextUtils.equals(selectedId, item.getId()) ? Color.parseColor("#1E88E5")
				: Color.parseColor("#222222"));
		return view;
	}
}
