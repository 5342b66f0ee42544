/*
 * Shows car-friend circles in a list, one row per Circle with its name, dynamic count, member
 * count and distance in metres. Rows are recycled through a ViewHolder in the view tag. The list
 * given to the constructor becomes the adapter's backing list. clearItems, addItems and
 * addMoreItems therefore change the caller's list in place and do not refresh the view.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.andbase.library.image.AbImageLoader;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopmodel.Circle;

import java.util.ArrayList;
import java.util.List;

public class FriendCircleAdapter extends BaseAdapter {

	private List<Circle> circleList = new ArrayList<>();
	private Context context;
	private AbImageLoader imageLoader;
	private int width;
	private int height;

	// 构造函数
	public FriendCircleAdapter(Context context, List<Circle> list) {
		this.context = context;
		// Replaces the empty default list with the caller's list, so a null argument makes every
		// other method throw.
		this.circleList = list;
		// AbImageLoader对象
		imageLoader = AbImageLoader.getInstance(context);
	}


	@Override
	public int getCount() {
		return circleList.size();
	}

	@Override
	public Object getItem(int position) {
		return circleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	public void clearItems() {
		circleList.clear();
	}

	/**
	 * Replaces the contents rather than appending; a null argument leaves the list empty. Call
	 * notifyDataSetChanged afterwards.
	 */
	public void addItems(List<Circle> items) {
		circleList.clear();
		if(items!=null) {
			circleList.addAll(items);
		}
	}

	/**
	 * Appends to the current contents. The argument must not be null, since addAll throws on null.
	 */
	public void addMoreItems(List<Circle> items){
		circleList.addAll(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder= new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_car_friend_circle, null);
			viewHolder.circleImage = (ImageView) convertView
					.findViewById(R.id.friend_circle_image);
			viewHolder.dynamicNumber = (TextView) convertView
					.findViewById(R.id.friend_circle_state);
			viewHolder.friendNumber = (TextView) convertView
					.findViewById(R.id.car_friend);
			viewHolder.circleDistance = (TextView) convertView
					.findViewById(R.id.circle_distance);
			viewHolder.circleName = (TextView) convertView
					.findViewById(R.id.circle_name);
			convertView.setTag(viewHolder);
		}else {
			viewHolder= (ViewHolder) convertView.getTag();
		}
		final Circle car = circleList.get(position);

		viewHolder.circleName.setText(car.getCircle_name());
		viewHolder.dynamicNumber.setText("动态 "+car.getCircle_dynamic_num());
		viewHolder.friendNumber.setText("车友 "+car.getCircle_user_num());
		// Distance is shown as a raw number with an "m" suffix, with no unit conversion.
		viewHolder.circleDistance.setText(car.getDistance() + "m");
		return convertView;
	}

	static class ViewHolder {
		ImageView circleImage;
		TextView circleName;
		TextView dynamicNumber;
		TextView friendNumber;
		TextView circleDistance;
	}


}
