/*
 * Shows year or month strings in the platform's one-line list rows, adding 年 or 月 to each, and
 * highlights the row whose position equals the stored selection. setSelectedPosition only stores
 * the value and does not notify the list, so the new highlight shows the next time the rows
 * redraw.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 年份（type 1）或月份（type 2）列表，选中的一行蓝底白字
 */
public class IssueCarYearAdapter extends ArrayAdapter<String> {

	/**
	 * A value of 1 adds 年; any other value, not only 2, adds 月.
	 */
	private int type;

	/** 选中的位置，用字符串存，与 String.valueOf(position) 比较 */
	private String selectedPosition;

	public IssueCarYearAdapter(Context context, List<String> list, int type) {
		// The root of simple_list_item_1 is a TextView, which is why getView can cast the row it
		// gets from super.
		super(context, android.R.layout.simple_list_item_1, list);
		this.type = type;
	}

	public void setSelectedPosition(String selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position) + (type == 1 ? "年" : "月"));
		// A null selection matches no row. Position 3 matches only the string "3", so a selection
		// of "03" highlights nothing.
		boolean selected = String.valueOf(position).equals(selectedPosition);
		// Both branches set text and background on every call, because a recycled row may still
		// carry the highlight of the row it showed before.
		view.setTextColor(selected ? Color.WHITE : Color.parseColor("#222222"));
		view.setBackgroundColor(selected ? Color.parseColor("#1E88E5") : Color.WHITE);
		return view;
	}
}
