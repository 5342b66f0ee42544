/*
 * Binds car base info records to list rows with a check icon, the car name and the direct price.
 * Row views are reused through a Holder kept as the view tag.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.model.CarBaseInfoDTO;

import java.util.List;

public class ViNoListCarAdapter extends ArrayAdapter<CarBaseInfoDTO> {
	private Context mContext;
	private List<CarBaseInfoDTO> list = null;

	/**
	 * This constructor leaves list and mContext null, and getView reads both, so rows can only be
	 * built when the list-taking constructor is used.
	 */
	public ViNoListCarAdapter(Context context, int resource) {
		super(context, resource);
	}

	public ViNoListCarAdapter(Context context, int resource,
			List<CarBaseInfoDTO> list) {
		super(context, resource, list);
		this.list = list;
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarBaseInfoDTO carBaseInfoDTO = (CarBaseInfoDTO) list.get(position);
		View view;
		Holder viewHolder;
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_vi_no_car_list, null);
			viewHolder = new Holder();
			viewHolder.is_checked = (ImageView) view
					.findViewById(R.id.is_checked);
			viewHolder.car_name = (TextView) view.findViewById(R.id.car_name);
			viewHolder.car_price = (TextView) view
					.findViewById(R.id.car_price);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (Holder) view.getTag();
		}
		// The null check comes first because unboxing a null value for the comparison would throw
		// NullPointerException; null or 0 shows the not-uploaded icon, and only 1 shows the
		// checked one.
		if (carBaseInfoDTO.getIs_checked() != null && carBaseInfoDTO.getIs_checked() == 1)
			viewHolder.is_checked.setImageResource(R.drawable.img_checked);// item布局：鉴定列表
		else
			viewHolder.is_checked.setImageResource(R.drawable.car_not_upload);
		viewHolder.car_name.setText(carBaseInfoDTO.getCar_name());
		viewHolder.car_price.setText(carBaseInfoDTO.getDirect_price());
		return view;
	}

}
