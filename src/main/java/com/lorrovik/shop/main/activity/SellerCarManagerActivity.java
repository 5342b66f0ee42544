/*
 * Shows a seller's vehicle management screen with three tabs, each backed by a fragment in the
 * R.id.fragment_manager container. Tabs are switched by showing one fragment and hiding the others
 * rather than replacing them, so each fragment, once created, stays alive. Fragments are created
 * on first use under the tags "onSail", "sailed" and "down", which lets onCreate find the ones
 * restored after recreation. On a fresh launch, a "GoTo" extra equal to "down" opens the down tab;
 * otherwise the onSail fragment is added. The rule link opens Auction_buy.
 */
package com.lorrovik.shop.main.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andbase.library.app.base.AbBaseActivity;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.auction.Auction_buy;
import com.lorrovik.shop.main.fragment.CarManagerDownNewFragment;
import com.lorrovik.shop.main.fragment.CarManagerOnSailNewFragment;
import com.lorrovik.shop.main.fragment.CarManagerSailedNewFragment;
import com.lorrovik.shop.util.StatusBarUtil;

public class SellerCarManagerActivity extends AbBaseActivity implements View.OnClickListener {
	/**
	 * Label to fragment: tv_approve shows sailedFragment, tv_sail shows onSailNewFragment and
	 * tv_down shows carManagerDownNewFragment.
	 */
	private TextView tv_approve, tv_sail, tv_down;
	/**
	 * Underlines: imageViewLine1 marks the onSail tab, imageViewline2 the down tab and
	 * imageViewline3 the sailed tab.
	 */
	private ImageView imageViewLine1, imageViewline2, imageViewline3, carManagerBack;

	private CarManagerOnSailNewFragment onSailNewFragment;
	private CarManagerSailedNewFragment sailedFragment;

	private CarManagerDownNewFragment carManagerDownNewFragment;
	/**
	 * Holds the latest transaction; each tab click begins a new one, because a committed
	 * transaction cannot be reused.
	 */
	private FragmentTransaction beginTransaction;
	private TextView rule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_car_manager);
		StatusBarUtil.setStatusBarColor(this, R.color.transparent_bar);

		//添加返回按钮
		carManagerBack = (ImageView) findViewById(R.id.car_manager_back);
		carManagerBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//添加3个button
		tv_approve = (TextView) findViewById(R.id.car_manager_approve_activity);
		tv_approve.setOnClickListener(this);
		tv_sail = (TextView) findViewById(R.id.car_manager_onsail);
		tv_sail.setOnClickListener(this);
		tv_down = (TextView) findViewById(R.id.car_manager_down);
		tv_down.setOnClickListener(this);
		//添加Button 下方显示点击哪个的图片
		imageViewLine1 = (ImageView) findViewById(R.id.car_manager_image1);
		imageViewline2 = (ImageView) findViewById(R.id.car_manager_image2);
		imageViewline3 = (ImageView) findViewById(R.id.car_manager_image3);

		rule = (TextView) findViewById(R.id.rule);
		rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SellerCarManagerActivity.this, Auction_buy.class);
				startActivity(intent);
			}
		});
		// Begun before the branches and committed at the end in every case, even when restoring
		// leaves it empty.
		beginTransaction = getFragmentManager().beginTransaction();
		// After recreation the system has already re-added the tagged fragments, so they are
		// looked up by tag instead of being created again.
		if (savedInstanceState != null) {
			onSailNewFragment = (CarManagerOnSailNewFragment) getFragmentManager().findFragmentByTag("onSail");
			sailedFragment = (CarManagerSailedNewFragment) getFragmentManager().findFragmentByTag("sailed");
			carManagerDownNewFragment = (CarManagerDownNewFragment) getFragmentManager().findFragmentByTag("down");
		}
		//事务
		String GoTo = getIntent().getStringExtra("GoTo");
		if (savedInstanceState != null) {
			// Restored fragments keep their own shown or hidden state.
		} else if (!TextUtils.isEmpty(GoTo) && TextUtils.equals("down", GoTo)) {
			if (beginTransaction != null && carManagerDownNewFragment != null) {
				beginTransaction.show(carManagerDownNewFragment);
			} else {
				carManagerDownNewFragment = new CarManagerDownNewFragment();
				beginTransaction.add(R.id.fragment_manager, carManagerDownNewFragment, "down");
				beginTransaction.show(carManagerDownNewFragment);
			}
			tv_approve.setTextColor(getResources().getColor(R.color.my_gray_small));
			tv_sail.setTextColor(getResources().getColor(R.color.my_gray_small));
			tv_down.setTextColor(getResources().getColor(R.color.my_gray));
			imageViewLine1.setVisibility(View.GONE);
			imageViewline3.setVisibility(View.GONE);
			imageViewline2.setVisibility(View.VISIBLE);
		} else {
			//默认申请中
			onSailNewFragment = new CarManagerOnSailNewFragment();
			beginTransaction.add(R.id.fragment_manager, onSailNewFragment, "onSail");
		}
		beginTransaction.commit();
	}

	//监听方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first key-down of a back press finishes the screen; every other key goes to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The labels are reset to black first, but each case below recolours all three, so black
		// stays only for a view id that matches no case.
		tv_approve.setTextColor(Color.BLACK);
		tv_sail.setTextColor(Color.BLACK);
		tv_down.setTextColor(Color.BLACK);
		switch (v.getId()) {
			case R.id.car_manager_onsail://申请中
				tv_approve.setTextColor(getResources().getColor(R.color.my_gray_small));
				tv_sail.setTextColor(getResources().getColor(R.color.my_gray));
				tv_down.setTextColor(getResources().getColor(R.color.my_gray_small));
				beginTransaction = getFragmentManager().beginTransaction();
				// The fragment is created only on first use; the other existing fragments are
				// hidden, so only the selected one is visible after the commit.
				if (onSailNewFragment == null) {
					onSailNewFragment = new CarManagerOnSailNewFragment();
					beginTransaction.add(R.id.fragment_manager, onSailNewFragment, "onSail");
				}

				if (sailedFragment != null) {
					beginTransaction.hide(sailedFragment);
				}
				if (carManagerDownNewFragment != null) {
					beginTransaction.hide(carManagerDownNewFragment);
				}
				beginTransaction.show(onSailNewFragment);
				beginTransaction.commit();

				imageViewline2.setVisibility(View.GONE);
				imageViewLine1.setVisibility(View.VISIBLE);
				imageViewline3.setVisibility(View.GONE);
				break;
			case R.id.car_manager_down: //下架
				tv_approve.setTextColor(getResources().getColor(R.color.my_gray_small));
				tv_sail.setTextColor(getResources().getColor(R.color.my_gray_small));
				tv_down.setTextColor(getResources().getColor(R.color.my_gray));
				beginTransaction = getFragmentManager().beginTransaction();
				if (carManagerDownNewFragment == null) {
					carManagerDownNewFragment = new CarManagerDownNewFragment();
					beginTransaction.add(R.id.fragment_manager, carManagerDownNewFragment, "down");
				}
				if (sailedFragment != null) {
					beginTransaction.hide(sailedFragment);
				}
				if (onSailNewFragment != null) {
					beginTransaction.hide(onSailNewFragment);
				}
				beginTransaction.show(carManagerDownNewFragment);
				beginTransaction.commit();
				imageViewLine1.setVisibility(View.GONE);
				imageViewline3.setVisibility(View.GONE);
				imageViewline2.setVisibility(View.VISIBLE);
				break;
			case R.id.car_manager_approve_activity://竞拍中
				tv_approve.setTextColor(getResources().getColor(R.color.my_gray));
				tv_sail.setTextColor(getResources().getColor(R.color.my_gray_small));
				tv_down.setTextColor(getResources().getColor(R.color.my_gray_small));
				beginTransaction = getFragmentManager().beginTransaction();
				if (sailedFragment == null) {
					sailedFragment = new CarManagerSailedNewFragment();
					beginTransaction.add(R.id.fragment_manager, sailedFragment, "sailed");
				}
				if (onSailNewFragment != null) {
					beginTransaction.hide(onSailNewFragment);
				}
				if (carManagerDownNewFragment != null) {
					beginTransaction.hide(carManagerDownNewFragment);
				}
				beginTransaction.show(sailedFragment);
				beginTransaction.commit();
				imageViewline3.setVisibility(View.VISIBLE);
				imageViewline2.setVisibility(View.GONE);
				imageViewLine1.setVisibility(View.GONE);
				break;
		}
	}

	//为了回收
	@Override
	protected void onDestroy() {
		// Drops the references to views, fragments and the transaction once the activity is
		// destroyed.
		super.onDestroy();
		beginTransaction = null;
		tv_approve = null;
		tv_sail = null;
		tv_down = null;
		carManagerBack = null;
		sailedFragment = null;
		onSailNewFragment = null;
		carManagerDownNewFragment = null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
