/*
 * On creation, fills the shared application, request, toast and app-manager fields and registers
 * the page with AppManager. On destruction, drops pending handler work, unregisters the page and
 * calls clear before the parent's teardown.
 */
package com.lorrovik.shop.main.shopactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.andbase.library.app.base.AbBaseActivity;
import com.lorrovik.shop.global.AppManager;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.main.utiltwo.ToastUtil;

/**
 * 页面基类：子类在 onCreate 里 setContentView 之后自动执行 initView()、initData()，
 * mHandler 的消息交给 handler()，页面销毁时执行 clear()
 */
public abstract class BaseActivity extends AbBaseActivity {

	public MyApplication application;

	public RequestManager requestManager;

	public ToastUtil mToastUtil;

	public AppManager appManager;

	/**
	 * Created with the constructing thread's looper, which for an activity is the main thread, so
	 * handler() runs on the UI thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handler(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These fields are filled only here, so a subclass must call super.onCreate before
		// setContentView for initView and initData to see them.
		application = (MyApplication) getApplication();
		requestManager = RequestManager.getInstance(this);
		mToastUtil = ToastUtil.getInstance(this);
		appManager = AppManager.getInstance();
		appManager.addActivity(this);
	}

	/**
	 * Only the layout-id overload runs initView and initData; setContentView(View) does not.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Passing null clears every pending message and callback, so handler() cannot run after
		// the page is gone.
		mHandler.removeCallbacksAndMessages(null);
		// before clear(): ShopMainActivity's clear() drops appManager
		appManager.removeActivity(this);
		clear();
		super.onDestroy();
	}

	public abstract void initView();

	public abstract void initData();

	protected abstract void handler(Message msg);

	protected abstract void clear();
}
