/*
 * Lists GeneralTwoModel options, one introduce text per row.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorrovik.shop.main.model.GeneralTwoModel;

import java.util.List;

/**
 * 选项列表（变速箱、排放标准、颜色等），每行显示选项的说明文字
 */
public class GeneralTwoModelAdapter extends ArrayAdapter<GeneralTwoModel> {

	public GeneralTwoModelAdapter(Context context, List<GeneralTwoModel> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter builds the row; its text is then replaced with the option's introduce
		// text.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getIntroduce());
		return view;
	}
}
