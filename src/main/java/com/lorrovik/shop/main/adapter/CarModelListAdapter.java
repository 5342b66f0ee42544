/*
 * Shows CarModel entries from the list the page passes in, one vehicle name per row.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorrovik.shop.main.model.CarModel;

import java.util.List;

/**
 * 车款列表，每行一个车款名称；与页面共用同一个 List
 */
public class CarModelListAdapter extends ArrayAdapter<CarModel> {

	public CarModelListAdapter(Context context, List<CarModel> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter builds the row; its text is then replaced with the vehicle name.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getVehicle_name());
		return view;
	}
}
