/*
 * Shows a list of cars as rows with a store name, a car name and an upload-state icon. The
 * three-argument constructor keeps the list it hands to ArrayAdapter, and getView reads rows from
 * that same list. Each row layout is inflated once and its views are cached in a tag holder for
 * reuse.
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
import com.lorrovik.shop.main.model.Car;

import java.util.List;

public class CarBatchUpListAdapter  extends ArrayAdapter<Car> {
	private Context mContext;
	/**
	 * Set only by the three-argument constructor, and getView indexes into it by position.
	 */
	private List<Car> list = null;


	public CarBatchUpListAdapter(Context context, int resource) {
		super(context, resource);
	}

	public CarBatchUpListAdapter(Context context, int resource, List<Car> list) {
		super(context, resource, list);
		this.list = list;
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Car car = list.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_list,null);
			holder = new ViewHolder();
			holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
			holder.car_brand = (TextView) convertView.findViewById(R.id.car_brand);
			holder.is_upload = (ImageView) convertView.findViewById(R.id.is_upload);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.store_name.setText(car.getStore_name());
		holder.car_brand.setText(car.getCarName());
		// The flag is compared as a string: "1" shows the check, "2" the red-fork image, and any
		// other value, null included, the not-uploaded icon.
		if("1".equals(car.getIs_upload())){
			holder.is_upload.setImageResource(R.drawable.img_checked);
		}else if("2".equals(car.getIs_upload())){
			holder.is_upload.setImageResource(R.drawable.img_red_fork);
		}else{
			holder.is_upload.setImageResource(R.drawable.car_not_upload);
		}
		return convertView;
	}
}
