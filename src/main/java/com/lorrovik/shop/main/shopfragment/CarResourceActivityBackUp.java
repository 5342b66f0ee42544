/*
 * Hosts a car list and a shop list as child fragments in one container. Tapping a tab label shows
 * the matching list and hides the other. index records which list is showing, 1 for cars and 2 for
 * shops, so that the shared search button calls toSearch on the visible list. Tab taps also swap
 * the label colours and the car and store marker images.
 */
package com.lorrovik.shop.main.shopfragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andbase.library.app.base.AbBaseFragment;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;

public class CarResourceActivityBackUp extends AbBaseFragment implements
		View.OnClickListener {
	private ShopMainActivity activity;
	private TextView carTvlist, shopTvlist;
	public CarListFragment carListFragment = null;
	public ShopListFragment shopListFragment = null;
	// 视图管理者,管理多个Fragment的视图的添加，移除，替换
	private FragmentManager mFragmentManager;
	// 视图管理者的事务
	private FragmentTransaction fragmentTransaction = null;
	private ImageView carImage, storeImage, searchImage;
	/**
	 * 1 means the car list is showing and 2 the shop list; the search button routes by this value.
	 */
	private int index = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_car_resource_backup,
				null);
		activity = (ShopMainActivity) getActivity();
		initView(view);
		initFragment();
		return view;
	}

	private void initFragment() {
		// Uses this fragment's child FragmentManager. Both lists therefore belong to this
		// fragment, not to the activity.
		mFragmentManager = getChildFragmentManager();
		// Looking up by tag first reuses lists the child manager already holds, so each list is
		// added once rather than stacked twice in the container.
		carListFragment = (CarListFragment) mFragmentManager.findFragmentByTag("car_list");
		shopListFragment = (ShopListFragment) mFragmentManager.findFragmentByTag("shop_list");
		fragmentTransaction = mFragmentManager.beginTransaction();
		if (carListFragment == null) {
			carListFragment = new CarListFragment();
			fragmentTransaction.add(R.id.car_resource_fragment, carListFragment, "car_list");
		}
		if (shopListFragment == null) {
			shopListFragment = new ShopListFragment();
			fragmentTransaction.add(R.id.car_resource_fragment, shopListFragment, "shop_list");
		}
		// Both adds, the show and the hide are committed in one transaction, so the screen starts
		// on the car list.
		fragmentTransaction.show(carListFragment);
		fragmentTransaction.hide(shopListFragment).commit();
		// 监听
		carTvlist.setOnClickListener(this);
		shopTvlist.setOnClickListener(this);
		searchImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any index other than 1 or 2 makes the search button do nothing.
				switch (index) {
				case 1:
					carListFragment.toSearch();
					break;
				case 2:
					shopListFragment.toSearch();
					break;
				default:
					break;
				}
			}
		});
	}

	private void initView(View view) {
		carTvlist = (TextView) view.findViewById(R.id.car_resource_car);
		shopTvlist = (TextView) view.findViewById(R.id.car_resource_shop);
		carImage = (ImageView) view.findViewById(R.id.car_image);
		storeImage = (ImageView) view.findViewById(R.id.store_image);
		searchImage = (ImageView) view.findViewById(R.id.search_circle);
	}

	// 监听实现
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_resource_shop:
			// 销毁搜索的popup布局
			if (shopListFragment != null && shopListFragment.pop != null
					&& shopListFragment.pop.isShowing()) {
				shopListFragment.pop.dismiss();
			}
			index = 2;
			// 改变导航的颜色
			shopTvlist.setTextColor(getResources().getColor(R.color.my_gray));
			carTvlist.setTextColor(getResources().getColor(R.color.my_gray_small));
			// 显示对应的Fragment
			fragmentTransaction = mFragmentManager.beginTransaction();
			if (shopListFragment == null)
				shopListFragment = new ShopListFragment();
			fragmentTransaction.show(shopListFragment);
			if (carListFragment != null)
				fragmentTransaction.hide(carListFragment);
			fragmentTransaction.commit();
			// The store marker is shown under the active shop tab and the car marker hidden; the
			// car branch below does the reverse.
			carImage.setVisibility(View.INVISIBLE);
			storeImage.setVisibility(View.VISIBLE);
			break;
		case R.id.car_resource_car:
			// 销毁搜索的popup布局
			if (shopListFragment != null && shopListFragment.pop != null
					&& shopListFragment.pop.isShowing()) {
				shopListFragment.pop.dismiss();
			}
			index = 1;
			// 改变导航的颜色
			carTvlist.setTextColor(getResources().getColor(R.color.my_gray));
			shopTvlist.setTextColor(getResources().getColor(R.color.my_gray_small));
			// 显示对应的Fragment
			fragmentTransaction = mFragmentManager.beginTransaction();
			if (carListFragment == null)
				carListFragment = new CarListFragment();
			fragmentTransaction.show(carListFragment);
			if (shopListFragment != null)
				fragmentTransaction.hide(shopListFragment);
			fragmentTransaction.commit();
			storeImage.setVisibility(View.INVISIBLE);
			carImage.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
