/*
 * Lists the cars for sale in the current city in a grid with pull-to-refresh and load-more, all
 * fed by one search request in loadCarList. Page 1 replaces the shown list, later pages append to
 * it, and currentPage moves only when a reply is accepted. The first display, a pull-down and a
 * city-change broadcast load page 1, and a pull-up asks for the page after currentPage. Tapping a
 * car opens its detail screen with the car and its id. The broadcast receiver is registered on the
 * activity in onCreateView and unregistered in onDestroyView, so the two calls must stay paired.
 */
package com.lorrovik.shop.main.shopfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbAppUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.CarListResult;
import com.lorrovik.shop.main.shopactivity.CarDetailActivity;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.main.shopadapter.CarListAdapter;
import com.lorrovik.shop.main.shopmodel.Car;
import com.lorrovik.shop.main.utiltwo.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 买车：当前城市在售车辆，下拉刷新、上拉加载更多，点击进入车辆详情
 */
public class BuyCarFragmentBackUp extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {

	private ShopMainActivity activity;
	private MyApplication application;
	private AbPullToRefreshView pullToRefreshView;
	/**
	 * The adapter holds this same list, so loadCarList changes it in place and then notifies the
	 * adapter instead of replacing it.
	 */
	private List<Car> carList = new ArrayList<Car>();
	private CarListAdapter carListAdapter;
	/**
	 * Page of the last accepted reply; a failed or rejected request leaves it unchanged, so the
	 * next pull-up asks for the same page again.
	 */
	private int currentPage = 1;

	/** 切换城市（Constant.SHOP_CITY_CHANGE_ACTION）后重新加载第一页 */
	private BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadCarList(1);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (ShopMainActivity) getActivity();
		application = activity.application;
		View view = inflater.inflate(R.layout.buy_car_fragment_back_up, container, false);
		pullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.buy_car_refresh);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);
		pullToRefreshView.setEmptyView(View.inflate(activity, R.layout.view_empty_car, null));
		GridView carListView = (GridView) view.findViewById(R.id.buy_car_list);
		DisplayMetrics dm = AbAppUtil.getDisplayMetrics(activity);
		// Cell sizes come from the screen width: on a screen 1080 px wide the adapter gets 540 and
		// 360.
		carListAdapter = new CarListAdapter(activity, carList, dm.widthPixels / 2, dm.widthPixels * 2 / 6);
		carListView.setAdapter(carListAdapter);
		carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Car car = carList.get(position);
				Intent intent = new Intent(activity, CarDetailActivity.class);
				intent.putExtra("car", car);
				intent.putExtra("carId", car.getId() + "");
				startActivity(intent);
			}
		});
		activity.registerReceiver(cityChangeReceiver, new IntentFilter(Constant.SHOP_CITY_CHANGE_ACTION));
		loadCarList(1);
		return view;
	}

	@Override
	public void onDestroyView() {
		activity.unregisterReceiver(cityChangeReceiver);
		super.onDestroyView();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		loadCarList(1);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadCarList(currentPage + 1);
	}

	private void loadCarList(final int pageNum) {
		// A city the user picked wins over application.city; when none is picked, application.city
		// must be set or this line throws.
		String cityId = String.valueOf(application.selectCity != null ? application.selectCity.getCityid()
				: application.city.getCityid());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pageNum", "" + pageNum);
		map.put("token", application.token);
		map.put("city_id", cityId);
		// The same city id is sent under both key spellings.
		map.put("cityId", cityId);
		activity.requestManager.requestAsyn(Constant.urlFillFEC(Constant.CAR_SEARCH_URL), 2, map,
				new RequestManager.ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object content) {
						AbResult result = new AbResult(content.toString());
						// A result code of zero or below counts as rejected: its message is
						// toasted and the shown list stays as it was.
						if (result.getResultCode() <= 0) {
							AbToastUtil.showToast(activity, result.getResultMessage());
							return;
						}
						CarListResult carListResult = AbJsonUtil.fromJson(content.toString(), CarListResult.class);
						// A reply without a car list counts as empty, so on page 1 it still clears
						// the grid.
						List<Car> cars = carListResult.getCarList() != null ? carListResult.getCarList() : new ArrayList<Car>();
						// An empty later page keeps the list and toasts that there is no more
						// data, but currentPage still moves on, e.g. an empty reply for page 4
						// sets it to 4 and the next pull-up asks for 5.
						if (pageNum == 1) {
							carList.clear();
						} else if (cars.size() == 0) {
							AbToastUtil.showToast(activity, "没有更多数据！");
						}
						carList.addAll(cars);
						currentPage = pageNum;
						carListAdapter.notifyDataSetChanged();
					}

					@Override
					public void onReqFailed(String errorMsg) {
						AbToastUtil.showToast(activity, "网络异常");
					}

					@Override
					public void onFinish() {
						// Stops whichever indicator fits how the page was asked for; a page-1 load
						// from a city change or the first display also ends the header refresh.
						if (pageNum == 1) {
							pullToRefreshView.onHeaderRefreshFinish();
						} else {
							pullToRefreshView.onFooterLoadFinish();
						}
					}
				});
	}
}
