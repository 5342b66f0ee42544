/*
 * Hosts a new car list fragment and a store list fragment in one container and switches between
 * them with two tab labels. initData adds each fragment under a tag unless the manager already
 * holds one with that tag, then shows the car list and hides the store list. onClick swaps which
 * fragment is shown and restyles the tabs, and index records the selected tab so that the search
 * icon calls toSearch on the fragment on screen.
 */
package com.lorrovik.shop.main.shopactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopfragment.CarListFragmentBackUp;
import com.lorrovik.shop.main.shopfragment.ShopListFragmentBackUp;

/**
 * 新车源、门店入口
 */
public class CarResourceActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView carTvlist;
	private TextView shopTvlist;
	private ImageView carImage;
	private ImageView storeImage;
	private ImageView searchImage;
	private ImageView carBack;
	
	private FragmentManager mFragmentManager;
	public CarListFragmentBackUp carListFragment = null;// 新车源展示
    public ShopListFragmentBackUp shopListFragment = null;//门店
    /**
     * Each switch begins a new transaction here, because a committed transaction cannot be
     * committed again.
     */
    private FragmentTransaction fragmentTransaction = null;
    /**
     * 1 selects the car list (the default), 2 the store list.
     */
    private int index = 1;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_resource);
	}

	@Override
	public void initView() {	
		carTvlist = (TextView) findViewById(R.id.car_resource_car);
		shopTvlist = (TextView) findViewById(R.id.car_resource_shop);
		carImage = (ImageView) findViewById(R.id.car_image);
		storeImage = (ImageView) findViewById(R.id.store_image);
		searchImage = (ImageView) findViewById(R.id.search_circle);
		carBack = (ImageView) findViewById(R.id.back);
		carBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}


	@Override
	public void initData() {
		mFragmentManager = getSupportFragmentManager();
		fragmentTransaction = mFragmentManager.beginTransaction();
        // Fragments are first looked up by tag, so a manager that already holds them reuses them
        // instead of adding duplicates to the container.
        carListFragment = (CarListFragmentBackUp) mFragmentManager.findFragmentByTag("car_list");
        shopListFragment = (ShopListFragmentBackUp) mFragmentManager.findFragmentByTag("shop_list");
        if (carListFragment == null) {
            carListFragment = new CarListFragmentBackUp();
            fragmentTransaction.add(R.id.car_resource_fragment, carListFragment, "car_list");
        }
        if (shopListFragment == null) {
            shopListFragment = new ShopListFragmentBackUp();
            fragmentTransaction.add(R.id.car_resource_fragment, shopListFragment, "shop_list");
        }
        // Both fragments share the container; the car list is shown and the store list hidden in
        // the same commit as the adds.
        fragmentTransaction.show(carListFragment);
        fragmentTransaction.hide(shopListFragment).commit();
		carTvlist.setOnClickListener(this);
		shopTvlist.setOnClickListener(this);
		searchImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Search goes to the fragment that matches index; any other value does nothing.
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

	@Override
	public void onClick(View view) {
		// Each tab sets index, turns its own label black and the other gray, shows its fragment
		// and hides the other in a fresh transaction, then moves the indicator image under the
		// chosen tab.
		switch (view.getId()) {
		case R.id.car_resource_shop:
			index = 2;
			shopTvlist.setTextColor(Color.BLACK);
			carTvlist.setTextColor(getResources().getColor(R.color.gray_content));
			fragmentTransaction = mFragmentManager.beginTransaction();
			if (shopListFragment == null) {
				shopListFragment = new ShopListFragmentBackUp();
			}
			fragmentTransaction.show(shopListFragment);
			if(carListFragment!=null){
				fragmentTransaction.hide(carListFragment);
			}
			fragmentTransaction.commit();
			carImage.setVisibility(View.INVISIBLE);
			storeImage.setVisibility(View.VISIBLE);
			
			break;
		case R.id.car_resource_car:
			index = 1;
			carTvlist.setTextColor(Color.BLACK);
			shopTvlist.setTextColor(getResources().getColor(R.color.gray_content));
			 fragmentTransaction = mFragmentManager.beginTransaction();
			if (carListFragment == null) {
				carListFragment = new CarListFragmentBackUp();
			}
			fragmentTransaction.show(carListFragment);
			if(shopListFragment!=null){
				 fragmentTransaction.hide(shopListFragment);
			}
			fragmentTransaction.commit();

			storeImage.setVisibility(View.INVISIBLE);
			carImage.setVisibility(View.VISIBLE);

			break;
		}
	}

	@Override
	protected void handler(Message message) {
		
	}

	@Override
	protected void clear() {
		// Both fragments are removed in one transaction only when the manager, the transaction and
		// both fragments are all set; otherwise nothing is released.
		if( mFragmentManager != null
			&& fragmentTransaction != null
			&& carListFragment != null
			&& shopListFragment != null){
			fragmentTransaction = mFragmentManager.beginTransaction();
			fragmentTransaction.remove(carListFragment);
			fragmentTransaction.remove(shopListFragment);
			fragmentTransaction.commit();
			mFragmentManager = null;
			fragmentTransaction = null;
			carListFragment = null;
			shopListFragment = null;
		}
	}

}
