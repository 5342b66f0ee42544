/*
 * ListView adapter for car cards, each showing the car's image, name, year and mileage, and price.
 * The image view is sized to the itemWidth × itemHeight pixels given to the constructor. The list
 * is read by reference on every call, so the caller's changes show after notifyDataSetChanged.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopmodel.Car;
import com.lorrovik.shop.util.PicassoUtil;

import java.util.List;

/**
 * 车源列表（两列网格），图片按给定宽高显示
 */
public class CarListAdapter extends BaseAdapter {

	private Context context;
	private List<Car> carList;
	private int itemWidth;
	private int itemHeight;

	public CarListAdapter(Context context, List<Car> carList, int itemWidth, int itemHeight) {
		this.context = context;
		this.carList = carList;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}

	@Override
	public int getCount() {
		return carList.size();
	}

	@Override
	public Object getItem(int position) {
		return carList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.car_list_adapter, null);
			holder = new ViewHolder();
			holder.carImg = (ImageView) convertView.findViewById(R.id.car_list_img);
			// The fixed size is applied only when a row is inflated, and recycled rows keep it
			// from then on.
			holder.carImg.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
			holder.carName = (TextView) convertView.findViewById(R.id.car_list_name);
			holder.carDetail = (TextView) convertView.findViewById(R.id.car_list_detail);
			holder.carPrice = (TextView) convertView.findViewById(R.id.car_list_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Car car = carList.get(position);
		// itemWidth is also passed as PicassoUtil's size argument, where ShopDetailActivity's list
		// passes a fixed 200.
		PicassoUtil.loadUrlImg(context, car.getCarImg(), R.drawable.picture_default_2, itemWidth, holder.carImg);
		holder.carName.setText(car.getCarName());
		// For example, year 2015 and distance 3.5 give "2015年上牌/3.5万公里".
		holder.carDetail.setText(car.getOnboardTime() + "年上牌/" + car.getDistance() + "万公里");
		holder.carPrice.setText(car.getNowPrice() + "万");
		return convertView;
	}

	static class ViewHolder {
		ImageView carImg;
		TextView carName;
		TextView carDetail;
		TextView carPrice;
	}
}
