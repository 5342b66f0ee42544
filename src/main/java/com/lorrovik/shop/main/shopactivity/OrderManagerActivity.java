/*
 * Switches between two order lists, bought and sold, in one fragment container. initData adds and
 * commits the bought list right away and finds the two tab labels and their underline images. A
 * tab click shows that tab's fragment, creates and adds it on first use, hides the other, moves
 * the underline and greys the other label. Each click builds a new transaction because a committed
 * one cannot be committed again.
 */
package com.lorrovik.shop.main.shopactivity;

import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopfragment.BuyOrderFragment;
import com.lorrovik.shop.main.shopfragment.SellOrderFragment;

public class OrderManagerActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_buy;
	private TextView tv_sell;
	/**
	 * Holds the most recent transaction, which each tab click replaces.
	 */
	private FragmentTransaction beginTransaction;
	private  ImageView imageViewline3;
	private  ImageView imageViewLine1;
	private BuyOrderFragment buyOrderFragment;
	private SellOrderFragment sellOrderFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_manager);
	}
	/** 初始化view */
	@Override
	public void initView() {
		findViewById(R.id.car_manager_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderManagerActivity.this.finish();
			}
		});
	}

	/**
	 * 初始化需要显示的数据
	 */
	@Override
	public void initData() {
		// Only the bought list exists at start. The sold list is created on the first click of its
		// tab.
		buyOrderFragment = new BuyOrderFragment();
		beginTransaction = getFragmentManager().beginTransaction();
		beginTransaction.add(R.id.fragment_manager,buyOrderFragment);
		beginTransaction.commit();
		tv_buy = (TextView) findViewById(R.id.order_buy);
		tv_buy.setOnClickListener(this);
		tv_sell = (TextView) findViewById(R.id.order_sell);
		tv_sell.setOnClickListener(this);
		imageViewLine1 = (ImageView) findViewById(R.id.car_manager_image1);
		imageViewline3 = (ImageView) findViewById(R.id.car_manager_image3);
	}
	/**
	 * 实现点击事件
	 */
	@Override
	public void onClick(View v) {
		// Both labels are reset to black, and each case then greys the tab that was not chosen, so
		// the chosen tab stays black.
		tv_buy.setTextColor(Color.BLACK);
		tv_sell.setTextColor(Color.BLACK);
		switch (v.getId()) {
			case R.id.order_buy:
				beginTransaction = getFragmentManager().beginTransaction();
				if (buyOrderFragment == null) {
					buyOrderFragment = new BuyOrderFragment();
					beginTransaction.add(R.id.fragment_manager,buyOrderFragment);
				}
			beginTransaction.show(buyOrderFragment);
				// The sold fragment is null until its tab has been opened once, hence the check.
				if (sellOrderFragment != null)
					beginTransaction.hide(sellOrderFragment); // 隐藏页面
				tv_sell.setTextColor(Color.parseColor("#606060"));
				beginTransaction.commit();
				imageViewLine1.setVisibility(View.VISIBLE);
				imageViewline3.setVisibility(View.GONE);
				break;
			case R.id.order_sell:
				// Created and added only once. Later clicks just show the existing instance.
				if (sellOrderFragment == null) {
					sellOrderFragment = new SellOrderFragment();
					beginTransaction = getFragmentManager().beginTransaction();
					beginTransaction.add(R.id.fragment_manager, sellOrderFragment);
				} else
					beginTransaction = getFragmentManager().beginTransaction();
				if (buyOrderFragment != null)
					beginTransaction.hide(buyOrderFragment);
				beginTransaction.show(sellOrderFragment);
				beginTransaction.commit();
				imageViewline3.setVisibility(View.VISIBLE);
				imageViewLine1.setVisibility(View.GONE);
				tv_buy.setTextColor(Color.parseColor("#606060"));
				break;
			default:
				break;
		}
	}

	@Override
	protected void handler(Message msg) {

	}

	@Override
	protected void clear() {
		// Acts only once both fragments exist, that is after the sold tab has been opened. It then
		// drops all three references.
		if(beginTransaction!= null&&buyOrderFragment!=null&&sellOrderFragment!=null){
			beginTransaction.remove(buyOrderFragment);
			beginTransaction.remove(sellOrderFragment);
			buyOrderFragment=null;
			sellOrderFragment=null;
			beginTransaction=null;
		}
	}

}
