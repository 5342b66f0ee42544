/*
 * Shows a pull-to-refresh list of the seller's delisted cars, fetched page by page with status 0,
 * the user id and the token. initData wires up the list, the empty view and the adapter, then
 * loads page 1. A header pull reloads page 1, a footer pull fetches the next page, and showing the
 * fragment again reloads page 1. headerFreash, footerFreash and onResumeBoolean must all be true
 * before a load can start; each trigger clears its own flag, and the request's onFinish sets them
 * back. onDestroy nulls the list, adapter and views, and the callbacks check for those nulls.
 */
package com.lorrovik.shop.main.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.http.AbHttpUtil;
import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.activity.SellerCarManagerActivity;
import com.lorrovik.shop.main.adapter.CarManagerDownAdapter;
import com.lorrovik.shop.main.model.CarInfoDTO;
import com.lorrovik.shop.main.model.DownCarResult;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 车辆管理页面中车辆数据列表刷新解决方案
 */
@SuppressWarnings("ResourceType")
public class CarManagerDownNewFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {

	SellerCarManagerActivity activity = null;
	MyApplication application;
	
	View view = null;

	private AbPullToRefreshView pullToRefreshView = null;
	private ListView carListView = null;
	private CarManagerDownAdapter myAdapter;

	/**
	 * Last page that loaded successfully; only onSuccess changes it, so a failed footer load
	 * retries the same next page.
	 */
	private int currentPage = 1;
	private ArrayList<CarInfoDTO> carDetailList;
	/**
	 * One params object serves every request, and loadCarList puts the same keys into it on each
	 * call.
	 */
	public AbRequestParams params = null;

	public AbRequestParams para = new AbRequestParams();
	private AbHttpUtil util;
	private boolean headerFreash, footerFreash, onResumeBoolean;
	View emptyView;
	
    private Handler toastHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		carDetailList = new ArrayList<CarInfoDTO>();
		activity = (SellerCarManagerActivity) getActivity();
		application = (MyApplication)activity.getApplication();
		view = inflater.inflate(R.layout.fragment_carmanager_down, container, false);
		util = AbHttpUtil.getInstance(activity);
		headerFreash = true;
		footerFreash = true;
		onResumeBoolean = true;
		 // Lets the adapter request a toast by sending a Message whose obj is the text; a
		 // non-String obj throws ClassCastException, which is caught and printed.
		 toastHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					String toast = (String) msg.obj;
					AbToastUtil.showToast(activity, "" + toast);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
	    };

		initData();
		return view;
	}

	public void initData() {

		pullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.carmanager_down_pull_list_view);
		carListView = (ListView) view.findViewById(R.id.carmanager_down_fresh_list_view);

		// 设置进度条的样式
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);
		// 获得空值View(底层使用)
				emptyView = View.inflate(activity, R.layout.view_empty_car, null);
				TextView emptyMessageText = (TextView) emptyView.findViewById(R.id.empty_message);
				emptyMessageText.setText("暂无下架车辆");
				pullToRefreshView.setEmptyView(emptyView);

		// The adapter gets the same list instance, so updating carDetailList and calling
		// notifyDataSetChanged refreshes the rows.
		myAdapter = new CarManagerDownAdapter(activity, carDetailList,application,toastHandler);
		carListView.setAdapter(myAdapter);

		params = new AbRequestParams();
		loadCarList(params, 1);

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Starts only when nothing is pending; otherwise the footer indicator is closed so it
		// doesn't keep spinning.
		if (onResumeBoolean && headerFreash && footerFreash) {
			footerFreash = false;
			// Asks for the page after the last one loaded, so with currentPage at 2 this requests
			// page 3.
			loadCarList(params, currentPage + 1);
		} else {
			pullToRefreshView.onFooterLoadFinish();
		}

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		if (onResumeBoolean && headerFreash && footerFreash) {
			headerFreash = false;
			loadCarList(params, 1);
			// 发出广播
			Intent intent = new Intent();
			intent.setAction("com.example.BROADCAST");
			intent.putExtra("msg", "这是广播发送的刷新");
			getActivity().sendBroadcast(intent);
		} else {
			pullToRefreshView.onHeaderRefreshFinish();
		}

	}

	/**
	 * Reloads page 1 with the shared params; onHiddenChanged uses this when the fragment is shown
	 * again.
	 */
	public void loadCarList() {

		loadCarList(params, 1);

	}

	public void loadCarList(AbRequestParams params, final int pageNum) {
		params.put("status", 0);
		params.put("pageNum", pageNum);
		params.put("sid",""+application.user.getId());
		params.put("token", ""+application.token);
		util.get(Constant.urlFillFEC("csx_app_1.0/mobile/loadDownInfoCarV1.do"), params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				// The blocking progress dialog appears on every request, pull-triggered ones
				// included, and onFinish removes it.
				AbDialogUtil.showProgressDialog(activity, 0, "正在刷新...");
			}

			@Override
			public void onFinish() {
				Log.e("onFinish", "-------------下架----");
				// After onDestroy the view is null, so only the dialog is removed and the flags
				// are left as they are.
				if (pullToRefreshView == null) {
					AbDialogUtil.removeDialog(activity);
					return;
				}
				// For any page above 1, both this block and the next one run, closing both
				// indicators and resetting both flags; page 1 reaches only the header block.
				if (pageNum > 1) {
					Log.e("onFinish", "==========下架----");
					pullToRefreshView.onFooterLoadFinish();
					footerFreash = true;
				}
				if (pageNum > 0) {
					Log.e("onFinish", "==========-下架--------------");
					pullToRefreshView.onHeaderRefreshFinish();
					headerFreash = true;
				}
				// Re-allows loads that onHiddenChanged blocked while its reload was pending.
				onResumeBoolean = true;
				AbDialogUtil.removeDialog(activity);
			}

			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {
				AbToastUtil.showToast(activity, "失败：" + arg1);
			}

			@Override
			public void onSuccess(int arg0, String content) {
				// onDestroy sets these to null, so a reply that arrives afterwards is dropped.
				if (carDetailList == null || myAdapter == null || carListView == null) {
					return;
				}
				// This first parse only reads the result code and message; the car list comes from
				// the second parse into DownCarResult.
				AbResult result = new AbResult(content);
				Log.e("onSuccess", "==========下架----");
				if (result.getResultCode() > 0) {
					
						Gson gson = new Gson();
						
						DownCarResult searchResult = AbJsonUtil.fromJson(content, DownCarResult.class);
						if (searchResult != null) {
							ArrayList<CarInfoDTO> carDetailListNew = (ArrayList<CarInfoDTO>) searchResult.getCarList();
							// A later page is appended and recorded as currentPage; page 1
							// replaces the list and jumps back to the top.
							if (pageNum > 1) {
								currentPage = pageNum;
								carDetailList.addAll(carDetailListNew);
								myAdapter.notifyDataSetChanged();
								// Moves the list 120 pixels with no animation time, so part of the
								// appended rows come into view.
								carListView.smoothScrollBy(120, 0);
							} else {
								currentPage = 1;
								if(carDetailList!=null){
								carDetailList.clear();
								carDetailList.addAll(carDetailListNew);
								}
								
								myAdapter.notifyDataSetChanged();
								carListView.setSelection(0);
							}
							// An empty reply still clears the list when it is page 1, and the
							// toast appears for an empty page of either kind.
							if (searchResult.getCarList().size() == 0) {
								AbToastUtil.showToast(activity, "暂无更多数据！");
							}

						 }
				

				} else {
					AbToastUtil.showToast(activity, "失败：" + result.getResultMessage());
				}

			}

		});

	}
	
	

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 如果显示到用户，刷新当前界面
		if (!hidden && onResumeBoolean && headerFreash && footerFreash) {
			onResumeBoolean = false;
			loadCarList();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping these references makes the null checks in pending callbacks skip their updates.
		if (carDetailList != null) {
			carDetailList.clear();
			carDetailList = null;
		}
		myAdapter = null;
		pullToRefreshView = null;
		carListView = null;

	}

}
