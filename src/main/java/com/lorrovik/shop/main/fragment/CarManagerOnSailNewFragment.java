/*
 * A fragment listing the seller's cars that are currently on sale, fetched page by page from the
 * UpcarInfo.do endpoint and shown through a pull-to-refresh ListView. A pull at the top reloads
 * page 1 and a pull at the bottom asks for currentPage + 1. Both go through loadCarList, whose
 * response listener either replaces or appends to carDetailList and then reopens the refresh
 * gates. The three boolean flags act as a single-request lock: a new load starts only while all
 * are true. onDestroy nulls the list and views, and the callbacks check for that before touching
 * them.
 */
package com.lorrovik.shop.main.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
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
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.activity.SellerCarManagerActivity;
import com.lorrovik.shop.main.adapter.CarManagerOnSailAdapter;
import com.lorrovik.shop.main.model.CarInfoDTO;
import com.lorrovik.shop.main.model.DownCarResult;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CarManagerOnSailNewFragment extends Fragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	SellerCarManagerActivity activity = null;
	MyApplication application;
	private View view = null;
	/** 下拉上拉刷新 */
	private AbPullToRefreshView pullToRefreshView = null;
	/** 当前页 */
	private int currentPage = 1;

	private ArrayList<CarInfoDTO> carDetailList;

	private AbHttpUtil util;

	/**
	 * One parameter object is reused for every request, so each load overwrites pageNum, sid and
	 * token in place; it is created in initData and set to null in onDestroy.
	 */
	public AbRequestParams params = null;

	/**
	 * Cleared when a page-1 load starts and set back in onFinish; footerFreash does the same for
	 * next-page loads.
	 */
	private boolean headerFreash;
	private boolean footerFreash;
	private CarManagerOnSailAdapter myAdapter;
	private ListView carListView;
	/**
	 * Cleared by onHiddenChanged before it reloads and set back in onFinish.
	 */
	public boolean onResumBoolean;

	public AbRequestParams para = new AbRequestParams();
	View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list must exist before initData passes it to the adapter, because the adapter and
		// this fragment share the same list instance.
		carDetailList = new ArrayList<CarInfoDTO>();
		activity = (SellerCarManagerActivity) getActivity();
		application = (MyApplication) activity.getApplication();
		view = inflater.inflate(R.layout.fragment_carmanager_onsail, container, false);
		util = AbHttpUtil.getInstance(activity);
		// The gates open here, so the first load and the first pull are allowed.
		headerFreash = true;
		footerFreash = true;
		onResumBoolean = true;
		initData();
		// Runs after initData because loadCarList writes into params, which initData creates.
		loadCarList();
		return view;
	}

	/**
	 * 方法描述：initData方法, 页面数据初始化
	 */
	public void initData() {
		pullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.carmanager_onsail_pull_list_view);
		carListView = (ListView) view
				.findViewById(R.id.carmanager_onsail_fresh_list_view);

		// 设置进度条的样式
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// 设置监听器
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);

		// 空页面
		emptyView = View.inflate(activity, R.layout.view_empty_car, null);
		TextView tv = (TextView) emptyView.findViewById(R.id.empty_message);
		tv.setText("暂无上架车辆");
		pullToRefreshView.setEmptyView(emptyView);

		myAdapter = new CarManagerOnSailAdapter(activity, carDetailList,
				application);
		carListView.setAdapter(myAdapter);
		params = new AbRequestParams();

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// All three flags must be open, so a pull during any running load is refused.
		if (onResumBoolean && headerFreash && footerFreash) {
			footerFreash = false;
			// With currentPage at 2 this requests page 3; currentPage moves to 3 only when that
			// response succeeds, so a failed page is asked for again on the next pull.
			loadCarList(params, currentPage + 1);
		} else {
			// Ends the footer animation at once when no request is started.
			pullToRefreshView.onFooterLoadFinish();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		if (onResumBoolean && headerFreash && footerFreash) {
			headerFreash = false;
			// Page 1 goes to the replace branch in onSuccess, which also resets currentPage to 1.
			loadCarList(params, 1);
			// 发广播
			Intent intent = new Intent();
			// Sends an intent with this action and a text extra to any receiver registered for it,
			// alongside the reload.
			intent.setAction("com.example.BROADCAST");
			intent.putExtra("msg","这是广播发送的刷新");
			getActivity().sendBroadcast(intent);
		} else {
			pullToRefreshView.onHeaderRefreshFinish();
		}
	}

	public void loadCarList() {
		loadCarList(params, 1);
	}

	public void loadCarList(AbRequestParams params, final int pageNum) {
		// This params is the argument and hides the field; callers pass the field, so these keys
		// land in the shared object.
		params.put("pageNum", pageNum);
		//传id\
		params.put("sid", ""+application.user.getId());
		params.put("token", ""+application.token);
		util.get(Constant.urlFillFEC("csx_app_1.0/mobile/UpcarInfo.do"),
				params, new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						// A response that arrives after the activity is finishing or the fragment
						// is destroyed is dropped, so the list and views stay as they are.
						if (activity.isFinishing() || carDetailList == null){
							return;
						}	
						AbResult result = new AbResult(content);

						Log.e("onSuccess", "==========上架5-");

						// 成功和显示错误都会返回的bean对
						if (result.getResultCode() > 0) {

							Gson g = new Gson();
							// //这里解析获得整个 bean对象
							DownCarResult searchResult = g.fromJson(content,
									DownCarResult.class);
							ArrayList<CarInfoDTO> carDetailListNew = (ArrayList<CarInfoDTO>) searchResult
									.getCarList();
							if (searchResult != null) {
								// Pages above 1 are appended; page 1 clears the list and refills
								// it, so the list and currentPage are set back to the first page.
								if (pageNum > 1){
									currentPage = pageNum;
									carDetailList.addAll(carDetailListNew);
									myAdapter.notifyDataSetChanged();
									// Scrolls 120 pixels so that newly appended rows come into
									// view.
									carListView.smoothScrollBy(120, 0);
								} 
									else 
									{
									// 清空大结果集被使用的data
									currentPage = 1;
									if (carDetailList != null) {
										carDetailList.clear();
										carDetailList.addAll(carDetailListNew);
									} 

									if (myAdapter != null) {
										myAdapter.notifyDataSetChanged();
									}
									// 移至顶部
									carListView.setSelection(0);
								}

								// 没有搜索到
								if (searchResult.getCarList().size() == 0) {
									// An empty page still reaches this check, so a footer pull
									// past the last page only shows this toast.
									AbToastUtil.showToast(activity,
											"暂无更多数据！");
								}
							}
						} else {
							// A result code of 0 or below shows the server's message and leaves
							// the list as it was.
							AbToastUtil.showToast(activity, "失败："+result.getResultMessage());
						}
					}

					@Override
					public void onStart() {
						// 显示进度框
						AbDialogUtil.showProgressDialog(activity, 0, "正在刷新...");
					}

					@Override
					public void onFinish() {
						if (activity.isFinishing()){
							return;
						}	
						// After onDestroy has set the view to null, only the progress dialog is
						// removed.
						if (pullToRefreshView == null) {
							AbDialogUtil.removeDialog(activity);
							return;
						}
						// 停止刷新
						if (pageNum > 1) {
							pullToRefreshView.onFooterLoadFinish();
							footerFreash = true;
						}
						// Callers pass 1 or currentPage + 1, so this runs for every load; for page
						// 3 both the footer and header spinners stop and both flags reopen.
						if (pageNum > 0) {
							pullToRefreshView.onHeaderRefreshFinish();
							headerFreash = true;
						}
						onResumBoolean = true;
						// 移除进度框
						AbDialogUtil.removeDialog(activity);
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// Only shows the error text; the spinners and flags are reset in onFinish.
						AbToastUtil.showToast(activity, "失败：" + content);
					}
				});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (onResumBoolean && headerFreash && footerFreash) {
				onResumBoolean = false;
				// Reloads page 1 each time the fragment is shown while no load is running.
				loadCarList();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (carDetailList != null) {
			carDetailList.clear();
			carDetailList = null;
		}
		// onSuccess and onFinish check these nulls and return early when a response arrives after
		// destruction.
		myAdapter = null;
		pullToRefreshView = null;
		params = null;
	}
}
