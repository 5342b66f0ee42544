/*
 * A fragment listing the seller's sold cars, fetched page by page from loadSold.do and shown in a
 * pull-to-refresh ListView. It uses the host activity's HTTP helper and image loader. initData
 * sets up the views and starts the first page-1 load. Pulls at the top reload page 1 and pulls at
 * the bottom fetch currentPage + 1, guarded by three flags that allow one request at a time. The
 * response listener replaces or appends to carDetailList and reopens the guards.
 */
package com.lorrovik.shop.main.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.lorrovik.shop.main.adapter.CarHaveSailedFragmentAdapter;
import com.lorrovik.shop.main.model.CarInfoDTO;
import com.lorrovik.shop.main.model.DownCarResult;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CarManagerSailedNewFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Shared with the adapter: the response listener changes this same list and then notifies the
	 * adapter.
	 */
	private ArrayList<CarInfoDTO> carDetailList;
	MyApplication application;
	/**
	 * Reused for every request; each load overwrites its pageNum, sid and token keys.
	 */
	public AbRequestParams params = null;

	private CarHaveSailedFragmentAdapter myAdapter;
	private ListView carListView;

	SellerCarManagerActivity activity = null;
	View view = null;
	/** 下拉上拉刷新 */
	private AbPullToRefreshView pullToRefreshView = null;
	/** 当前页 */
	private int currentPage = 1;

	/**
	 * Set to false while a page-1 load runs; footerFreash does the same for next-page loads;
	 * onFinish sets both back.
	 */
	private boolean headerFreash;
	private boolean footerFreash;
	/**
	 * Set to false by onHiddenChanged before its reload and back to true in onFinish.
	 */
	private boolean onResumeBoolean;
	View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		carDetailList = new ArrayList<CarInfoDTO>();
		activity = (SellerCarManagerActivity) getActivity();
		application = (MyApplication) activity.getApplication();
		view = inflater.inflate(R.layout.fragment_carmanager_sailed, container, false);
		// Opened before initData, because initData itself starts the first load.
		headerFreash=true;
		footerFreash=true;
		onResumeBoolean = true;
		initData();
		return view;
	}

	/**
	 * 方法描述：initData方法, 页面数据初始化
	 */
	public void initData() {
		pullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.carmanager_sailed_pull_list_view);
		carListView = (ListView) view
				.findViewById(R.id.carmanager_sailed_fresh_list_view);
	

		// 空页面
		emptyView = View.inflate(activity, R.layout.view_empty_car, null);
		TextView tv = (TextView) emptyView.findViewById(R.id.empty_message);
		tv.setText("暂无已售车辆");
		pullToRefreshView.setEmptyView(emptyView);
		
		
		// 设置进度条的样式
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// 设置监听器
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);

		// The image loader comes from the host activity, so this cast must hold when the fragment
		// is attached.
		myAdapter = new CarHaveSailedFragmentAdapter(activity, carDetailList, activity.imageLoader,application);
		carListView.setAdapter(myAdapter);

		carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
			}

		});


		// params must exist before loadCarList writes its keys into it.
		params = new AbRequestParams();
		loadCarList(params,1);

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// A pull is accepted only when no load is running; otherwise the spinner is stopped at
		// once.
		if (onResumeBoolean&&headerFreash&&footerFreash) {
			footerFreash = false;
			// From currentPage 1 this asks for page 2; currentPage moves to 2 only after that
			// response succeeds.
			loadCarList(params, currentPage + 1);
		} else {
			pullToRefreshView.onFooterLoadFinish();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		if (onResumeBoolean&&headerFreash&&footerFreash) {
			headerFreash = false;
			loadCarList(params, 1);
			// 发广播
			Intent intent = new Intent();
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

	/**
	 * The params argument hides the field of the same name; callers pass the field.
	 */
	public void loadCarList(AbRequestParams params, final int pageNum) {
		params.put("pageNum", pageNum);
		//传id\
		params.put("sid", ""+application.user.getId());
		params.put("token", ""+application.token);
		((SellerCarManagerActivity)activity).httpUtil.get(
			Constant.urlFillFEC("csx_app_1.0/mobile/loadSold.do"),
			params, new AbStringHttpResponseListener() {

				// 获取数据成功会调用这里
				@Override
				public void onSuccess(int statusCode, String content) {
					// After onDestroy the list is null, so a late response is dropped.
					if (carDetailList == null) {
						return;
					}
					AbResult result = new AbResult(content);

					// 成功和显示错误都会返回的bean对
					if (result.getResultCode() > 0) {

						Gson g = new Gson();
						// //这里解析获得整个 bean对象
						DownCarResult searchResult = g.fromJson(content,
								DownCarResult.class);
						ArrayList<CarInfoDTO> carDetailListNew = (ArrayList<CarInfoDTO>) searchResult
								.getCarList();
						if (searchResult != null) {
							// Pages above 1 are appended and become currentPage; page 1 clears and
							// refills the list and resets currentPage to 1.
							if (pageNum > 1){
								currentPage = pageNum;
								carDetailList.addAll(carDetailListNew);
								myAdapter.notifyDataSetChanged();
								// Scrolls 120 pixels so that the appended rows are visible.
								carListView.smoothScrollBy(120, 0);
								
							} 
								else 
								{
								currentPage = 1;
								if (carDetailList != null) {
									carDetailList.clear();
									carDetailList.addAll(carDetailListNew);
								} 

								myAdapter.notifyDataSetChanged();
								// 移至顶部
								carListView.setSelection(0);
							}
							
							
							// 没有搜索到
							if (searchResult.getCarList().size() == 0) {
								AbToastUtil.showToast(activity,
										"暂无更多数据！");
							}
						}
					} else {
						// A result code of 0 or below shows the server's message and leaves the
						// list unchanged.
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
					// 停止刷新
					if (pageNum>1 && pullToRefreshView != null) {
						pullToRefreshView.onFooterLoadFinish();
					}
					if (pageNum>1) {
						footerFreash = true;
					} 
					if (pageNum==1 && pullToRefreshView != null) {
						pullToRefreshView.onHeaderRefreshFinish();
					}
					if (pageNum==1){
						headerFreash = true;
					}
					onResumeBoolean = true;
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
		if(!hidden){
			if (onResumeBoolean&&headerFreash&&footerFreash) {
				onResumeBoolean = false;
				// Showing the fragment reloads page 1 when no load is running.
				loadCarList();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clearing and then nulling the list makes onSuccess return early for any response still
		// in flight.
		if (carDetailList != null) {
			carDetailList.clear();
			carDetailList = null;
		}
		myAdapter = null;
		pullToRefreshView = null;
		carListView = null;
	}

}
