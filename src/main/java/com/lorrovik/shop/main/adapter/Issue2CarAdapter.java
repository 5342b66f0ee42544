/*
 * Option cells built from issue2_car_adapter. The cell whose position equals the stored selection
 * gets white text and the selected shape; every other cell gets gray text and the normal shape.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorrovik.shop.R;

import java.util.List;

/**
 * 发车向导里的选项格子（排放、变速箱、国别、车型、过户次数）；
 * 选中的一格白字、选中底框，其余灰字、普通底框
 */
public class Issue2CarAdapter extends ArrayAdapter<String> {

	/** 选中的位置，用字符串存，与 String.valueOf(position) 比较 */
	private String selectedPosition;

	public Issue2CarAdapter(Context context, List<String> list) {
		// Each cell uses the issue2_car_adapter layout, with the text placed in item_text.
		super(context, R.layout.issue2_car_adapter, R.id.item_text, list);
	}

	/**
	 * Does not refresh the views; the caller must call notifyDataSetChanged for the change to
	 * show.
	 */
	public void setSelectedPosition(String selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView tv = (TextView) view.findViewById(R.id.item_text);
		// Compares the position as text, so "2" selects position 2; a null selection matches no
		// cell.
		if (String.valueOf(position).equals(selectedPosition)) {
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundResource(R.drawable.issue_car2_selected_text_shape);
		} else {
			tv.setTextColor(Color.GRAY);
			tv.setBackgroundResource(R.drawable.issue_car2_text_shape);
		}
		return view;
	}
}
