/*
 * Grid of cities inside CityListActivity. Tapping one returns CITY_ID and CITY_NAME as the
 * activity's result and finishes it. When index is non-empty, the city is also stored on
 * MyApplication and a city-change broadcast is sent.
 */
package com.lorrovik.shop.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.activity.CityListActivity;
import com.lorrovik.shop.main.model.City;

import java.util.List;

/**
 * 热门城市网格：点击城市即作为选择结果返回 (CITY_ID, CITY_NAME)；有 index 时同时设为当前城市并广播
 */
public class CityGridAdapter extends BaseAdapter {

	private CityListActivity activity;
	private List<City> list;
	private String index;

	public CityGridAdapter(CityListActivity activity, List<City> list, String index) {
		this.activity = activity;
		this.list = list;
		this.index = index;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A grid cell is inflated only when no recycled view is supplied.
			convertView = View.inflate(activity, R.layout.city_grid_adapter, null);
		}
		final City city = list.get(position);
		((TextView) convertView.findViewById(R.id.city_grid_name)).setText(city.getCityname());
		// The listener is set again on every bind, so a recycled cell captures the city it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity's own launch Intent is reused as the result Intent.
				Intent intent = activity.getIntent();
				intent.putExtra("CITY_ID", String.valueOf(city.getCityid()));
				intent.putExtra("CITY_NAME", city.getCityname());
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				// These steps still run after finish(), because finish only schedules the activity
				// to close.
				if (!TextUtils.isEmpty(index)) {
					((MyApplication) activity.getApplication()).selectCity = city;
					activity.sendCityChangeBroadCast(activity, String.valueOf(city.getCityid()));
				}
			}
		});
		return convertView;
	}
}
