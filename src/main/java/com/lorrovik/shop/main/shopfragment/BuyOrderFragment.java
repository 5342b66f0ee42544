/*
 * Shows the buy-car orders in a pull-to-refresh list, loading them page by page from a server
 * endpoint through the host OrderManagerActivity's httpUtil. onCreateView resets the state flags,
 * then initData wires the views and requests page 1. A header pull reloads page 1 and a footer
 * pull asks for currentPage + 1. Each response either replaces or extends carDetailList, which the
 * adapter reads, and onFinish clears the busy flags so the next pull is accepted. Tapping a row
 * puts that order in the shared application object before opening its detail screen.
 */
package com.lorrovik.shop.main.shopfragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.app.model.AbSampleItem;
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
import com.lorrovik.shop.main.shopactivity.OrderDetailActivity;
import com.lorrovik.shop.main.shopactivity.OrderManagerActivity;
import com.lorrovik.shop.main.shopadapter.OrderBuyAdapter;
import com.lorrovik.shop.main.shopmodel.OrderMultiDTO;
import com.lorrovik.shop.main.shopmodel.OrderResult;

import java.util.ArrayList;

/**
 * 我的车订单的买车订单页面实现类
 */
public class BuyOrderFragment extends Fragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	OrderManagerActivity activity = null;

	MyApplication application;

	View view = null;

	private ArrayList<OrderMultiDTO> carDetailList;

	/** 订单列表的adapter */
	private OrderBuyAdapter myAdapter;

	/** 下拉刷新控件 */
	private AbPullToRefreshView pullToRefreshView = null;

	/** 订单展示 */
	private ListView carListView;

	/**
	 * True while no header refresh is running. It is cleared when a refresh starts and set again
	 * in onFinish, so a pull that arrives mid-request is ended at once instead of sending a second
	 * request.
	 */
	private boolean headerFreash;

	/**
	 * Same guard as headerFreash, but for footer page loads; both must be true before either kind
	 * of load starts.
	 */
	private boolean footerFreash;

	/**
	 * Third gate checked together with the two busy flags; it is set true at creation and again in
	 * every onFinish.
	 */
	private boolean onResumeBoolean;

	/** 显示Toast的Handler */
	private Handler toastHandler;

	/** 当前分页 */
	private int currentPage = 1;

	/** 公共参数 */
	public AbRequestParams params = null;

	public AbRequestParams para = new AbRequestParams();

	View emptyView;

	public BuyOrderFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		carDetailList = new ArrayList<OrderMultiDTO>();
		activity = (OrderManagerActivity) getActivity();
		application = (MyApplication) activity.getApplication();
		view = inflater.inflate(R.layout.fragment_buy_order, container, false);
		headerFreash = true;
		footerFreash = true;
		onResumeBoolean = true;
		// Shows msg.obj as a toast. A non-String obj throws ClassCastException, which is caught
		// and printed, and a null obj is shown as the text "null".
		toastHandler = new Handler() {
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

		carListView = (ListView) view.findViewById(R.id.order_buy);

		pullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.carmanager_down_pull_list_view);
		// 设置progressbar正在加载样式
		pullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// 设置progressbar正在加载样式
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// 头部刷新监听
		pullToRefreshView.setOnHeaderRefreshListener(this);
		// 尾部加载监听
		pullToRefreshView.setOnFooterLoadListener(this);
		pullToRefreshView.setPullRefreshEnable(true);
		pullToRefreshView.setLoadMoreEnable(true);

		// Shown by the pull view when the list is empty; tapping it starts a header refresh, which
		// still goes through onHeaderRefresh and its busy-flag check.
		emptyView = android.view.View.inflate(activity,
				R.layout.view_empty_car, null);

		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pullToRefreshView.headerRefreshing();
			}
		});

		TextView txt = (TextView) emptyView.findViewById(R.id.empty_message);
		txt.setText("暂无买车订单");

		pullToRefreshView.setEmptyView(emptyView);

		myAdapter = new OrderBuyAdapter(activity, carDetailList, application);
		carListView.setAdapter(myAdapter);
		carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity, OrderDetailActivity.class);
				// The chosen order is handed over through the application object as well as by id,
				// so the detail screen can read the whole record.
				application.orderMultiDTO = carDetailList.get(position);
				intent.putExtra("orderId", ""
						+ carDetailList.get(position).getOrder_id());
				// Request code 201 is the value onActivityResult looks for before redrawing the
				// list.
				startActivityForResult(intent, 201);
			}
		});
		// params must exist before any pull callback, because onFooterLoad and the no-argument
		// loadOrderList pass it straight to loadOrderList.
		params = new AbRequestParams();
		loadOrderList(params, 1);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Example: with currentPage 2 and both flags true, this requests page 3. If a header
		// refresh is still in flight, the footer spinner is stopped and nothing is sent.
		if (onResumeBoolean && headerFreash && footerFreash) {
			footerFreash = false;
			loadOrderList(params, currentPage + 1);
		} else {
			// 加载结束
			pullToRefreshView.onFooterLoadFinish();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		if (onResumeBoolean && headerFreash && footerFreash) {
			headerFreash = false;
			loadOrderList();
		} else {
			// 刷新结束
			pullToRefreshView.onHeaderRefreshFinish();
		}
	}

	public void loadOrderList() {
		loadOrderList(params, 1);
	}

	/**
	 * 加载订单列表.
	 */
	public void loadOrderList(AbRequestParams params, final int pageNum) {

		// The same params object is reused for every request, so each call overwrites pageNum and
		// token rather than adding new entries.
		params.put("pageNum", pageNum);
		params.put("token", "" + application.token);

		((OrderManagerActivity) activity).httpUtil.get(
				Constant.urlFillFEC(Constant.SHOP_BUY_ORDER_LIST), params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(activity, 0, "正在刷新...");
					}

					@Override
					public void onFinish() {
						// For a footer load, say page 3, both branches run: the footer spinner
						// stops and, because 3 > 0, the header spinner is also told to finish,
						// resetting both busy flags.
						if (pageNum > 1) {// 如果是翻页
							if (pullToRefreshView != null) {
								pullToRefreshView.onFooterLoadFinish();
								footerFreash = true;
							}
						}
						if (pageNum > 0) {
							if (pullToRefreshView != null) {
								pullToRefreshView.onHeaderRefreshFinish();
								headerFreash = true;
							}
						}

						// Runs after success and failure alike, so the flags are released even
						// when the request fails; the progress dialog opened in onStart is also
						// removed here.
						onResumeBoolean = true;
						AbDialogUtil.removeDialog(activity);
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(activity, "失败：" + content);

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// These fields are set to null in onDestroy, so a reply that arrives after
						// the fragment is destroyed is dropped here.
						if (carListView == null || myAdapter == null || carDetailList == null) {
							return;
						}

						AbResult result = new AbResult(content);

						// AbResult parses the body; a result code of zero or less leaves the list
						// untouched.
						if (result.getResultCode() > 0) {
							OrderResult orderList = AbJsonUtil.fromJson(
									content, OrderResult.class);

							if (orderList != null) {

								// Pages above 1 append, and only then advance currentPage, so a
								// failed load leaves the next footer pull asking for the same page
								// again.
								if (pageNum > 1) {
									currentPage = pageNum;
									carDetailList.addAll(orderList.getOrderMultiDTO());
									myAdapter.notifyDataSetChanged();
									// Scrolls the list down by 120 pixels so rows from the new
									// page come into view.
									carListView.smoothScrollBy(60 * 2, 0);

								} else {
									// Page 1 replaces the whole list, dropping anything loaded
									// from later pages.
									currentPage = 1;
									if (carDetailList != null) {
										carDetailList.clear();
									}
									carDetailList.addAll(orderList.getOrderMultiDTO());
									myAdapter.notifyDataSetChanged();
								}
								// An empty page triggers this toast on page 1 as well as on later
								// pages.
								if (orderList.getOrderMultiDTO().size() ==0)
									AbToastUtil.showToast(activity, "暂无更多订单消息");
							}
						}
					}
				});

	}

	/**
	 * 结果处理函数：得到新Activity关闭后返回的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Switches on resultCode first. Only -1 (Activity.RESULT_OK) leads to the inner check on
		// requestCode, while a resultCode of 201 redraws the list from the entries it already
		// holds.
		switch (resultCode) {

		case -1:
			/**
			 * 处理成功后返回
			 */
			switch (requestCode) {
			case 2:
				AbSampleItem item = data.getParcelableExtra("ITEM");

				break;

			default:
				break;
			}
			break;
		case 201:
			myAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (!hidden) {
			if (onResumeBoolean && headerFreash && footerFreash) {
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		carListView = null;
		// The list is cleared and set to null only when it has entries; an empty list keeps its
		// reference.
		if (carDetailList != null && carDetailList.size() > 0) {
			carDetailList.clear();
			carDetailList = null;
		}
		if (myAdapter != null) {
			myAdapter.clear();
			myAdapter = null;
		}
		if (toastHandler != null) {
			// Clears any queued messages whose what codes are 201 or -1 before dropping the
			// handler.
			toastHandler.removeMessages(201);
			toastHandler.removeMessages(-1);
			toastHandler = null;
		}
		// pullToRefreshView is dereferenced here without a null check, so it must still be set
		// when onDestroy runs.
		pullToRefreshView.removeAllViews();
		pullToRefreshView = null;
		
	}

}
