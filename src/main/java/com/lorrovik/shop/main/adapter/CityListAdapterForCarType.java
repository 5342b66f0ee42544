/*
 * Brand list built on simple_list_item_1 that tints the selected row. Sections are the first
 * letters of the initials, computed on every call.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorrovik.shop.andbase.AbSampleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表（按首字母排好），选中的一行加底色；按首字母分段，供字母索引条跳转
 */
public class CityListAdapterForCarType extends ArrayAdapter<AbSampleItem> implements SectionIndexer {

	/**
	 * -1 means no row is tinted.
	 */
	private int selectItem = -1;

	public CityListAdapterForCarType(Context context, ArrayList<AbSampleItem> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getText());
		// Translucent blue (alpha 0x33) for the selected row, white otherwise, so recycled rows
		// lose an old tint.
		view.setBackgroundColor(position == selectItem ? Color.parseColor("#331E88E5") : Color.WHITE);
		return view;
	}

	private String letterOf(int position) {
		String initial = getItem(position).getInitial();
		// Null or empty initials go under "#"; "audi" gives "A".
		return TextUtils.isEmpty(initial) ? "#" : initial.substring(0, 1).toUpperCase();
	}

	/** 各首字母，按列表中出现的顺序 */
	@Override
	public Object[] getSections() {
		List<String> sections = new ArrayList<String>();
		// Distinct letters in order of first appearance, scanning every row on each call.
		for (int i = 0; i < getCount(); i++) {
			if (!sections.contains(letterOf(i))) {
				sections.add(letterOf(i));
			}
		}
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		Object[] sections = getSections();
		// A section index out of range maps to row 0.
		if (sectionIndex < 0 || sectionIndex >= sections.length) {
			return 0;
		}
		for (int i = 0; i < getCount(); i++) {
			if (letterOf(i).equals(sections[sectionIndex])) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Looks up which letter block the row belongs to; with no match, the answer is section 0.
	 */
	@Override
	public int getSectionForPosition(int position) {
		Object[] sections = getSections();
		String letter = letterOf(position);
		for (int i = 0; i < sections.length; i++) {
			if (letter.equals(sections[i])) {
				return i;
			}
		}
		return 0;
	}
}
