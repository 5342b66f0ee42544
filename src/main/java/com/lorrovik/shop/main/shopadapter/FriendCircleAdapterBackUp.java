/*
 * Shows car-friend circles in a list, grouped under section headers taken from each Circle's sort
 * value. Each row shows the name, dynamic count, member count and distance. A header and its
 * divider appear only on a row whose sort value differs from the row above, so the list must
 * already be ordered by sort value. The list from the constructor is shared and changed in place
 * by clearItems, addItems and addMoreItems. notifyData is the way to refresh after such changes.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andbase.library.image.AbImageLoader;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopmodel.Circle;

import java.util.ArrayList;
import java.util.List;

public class FriendCircleAdapterBackUp extends BaseAdapter {

	private List<Circle> circleList = new ArrayList<Circle>();
	private Context context;
	private AbImageLoader imageLoader;
	private int width;
	private int height;

	// 构造函数
	public FriendCircleAdapterBackUp(Context context, List<Circle> list) {
		this.context = context;
		// The caller's list is kept by reference, so adding or clearing here also changes the
		// caller's list.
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

	public void addItems(List<Circle> items) {
		circleList.clear();
		if(items!=null) {
			circleList.addAll(items);
		}
	}

	public void addMoreItems(List<Circle> items){
		circleList.addAll(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder= new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_friend_circle, null);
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
			viewHolder.lineContron= (View) convertView
					.findViewById(R.id.divider_line);
			viewHolder.contentCircle= (LinearLayout) convertView
					.findViewById(R.id.circle_content);
			viewHolder.cityCircleName = (TextView) convertView
					.findViewById(R.id.friend_circle_name);
			convertView.setTag(viewHolder);
		}else {
			viewHolder= (ViewHolder) convertView.getTag();
		}
		final Circle car = circleList.get(position);
		// Decides the header from the previous item alone. For sort values A, A, B, headers show
		// on rows 0 and 2 only. An unsorted A, B, A would show A twice. A null sort value hides
		// the header and divider outright.
		if(car.getCircle_Sort()!=null){
			if(position>0){
				if(car.getCircle_Sort().equals(circleList.get(position-1).getCircle_Sort())){
					// Both views are set on every branch, so a recycled row never keeps a header
					// from its last position.
					viewHolder.cityCircleName.setVisibility(View.GONE);
					viewHolder.lineContron.setVisibility(View.GONE);
				}else{
					viewHolder.cityCircleName.setText(car.getCircle_Sort());
					viewHolder.cityCircleName.setVisibility(View.VISIBLE);
					viewHolder.lineContron.setVisibility(View.VISIBLE);
				}

			}else{
				viewHolder.cityCircleName.setVisibility(View.VISIBLE);
				viewHolder.cityCircleName.setText(car.getCircle_Sort());
				viewHolder.lineContron.setVisibility(View.VISIBLE);
			}

		}else{
			viewHolder.cityCircleName.setVisibility(View.GONE);
			viewHolder.lineContron.setVisibility(View.GONE);
		}

		viewHolder.circleName.setText(car.getCircle_name());
		viewHolder.dynamicNumber.setText("动态 "+car.getCircle_dynamic_num());
		viewHolder.friendNumber.setText("车友 "+car.getCircle_user_num());
		viewHolder.circleDistance.setText(car.getDistance() + "m");
		return convertView;
	}

	/**
	 * Wraps notifyDataSetChanged; the list methods above do not call it themselves.
	 */
	public void notifyData() {
		this.notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView circleImage;
		TextView circleName;
		LinearLayout contentCircle;
		TextView cityCircleName;
		TextView dynamicNumber;
		TextView friendNumber;
		TextView circleDistance;
		View lineContron;
	}


}
