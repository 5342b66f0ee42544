/*
 * Shows the user's favourite cars, requested with type_id "3", in a pull-to-refresh list, fetching
 * pages from a server endpoint through the host activity's httpUtil. Loading starts from several
 * places: onActivityCreated and setUserVisibleHint via prepareFetchData, every onResume, and
 * request code 3221 in onActivityResult. Each of these goes through loadData, which builds fresh
 * params for page 1. Header and footer pulls reuse those params and share busy flags that onFinish
 * resets. Responses replace or extend carDetailList, which the adapter reads, and tapping a row
 * opens the car's detail screen.
 */
package com.lorrovik.shop.main.shopfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.app.base.AbBaseActivity;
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
import com.lorrovik.shop.main.shopactivity.CarDetailActivity;
import com.lorrovik.shop.main.shopactivity.MyCollectActivty;
import com.lorrovik.shop.main.shopadapter.CollectCarManagerAdapter;
import com.lorrovik.shop.main.shopmodel.CarNeed;
import com.lorrovik.shop.main.shopmodel.FavouriteListResult;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 收藏车辆列表Fragment
 */
public class CollectCarFragment extends Fragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	MyCollectActivty activity = null;

	MyApplication application;

	View view = null;

	private ArrayList<CarNeed> carDetailList;

	/** 车辆列表的adapter */
	private CollectCarManagerAdapter myAdapter;

	/** 下拉刷新控件 */
	private AbPullToRefreshView pullToRefreshView = null;

	/** 车辆展示 */
	private ListView carListView;

	/**
	 * False while a header refresh is in flight; a pull that arrives then is ended without sending
	 * a request.
	 */
	private boolean headerFreash;

	/**
	 * Footer counterpart of headerFreash; both must be true before either kind of load starts.
	 */
	private boolean footerFreash;

	private boolean onResumeBoolean;

	/** 显示Toast的Handler */
	private Handler toastHandler;

	/** 当前分页 */
	private int currentPage = 1;

	/** 公共参数 */
	public AbRequestParams params = null;

	public AbRequestParams para = new AbRequestParams();

	View emptyView;

	public CollectCarFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		carDetailList = new ArrayList<CarNeed>();
		activity = (MyCollectActivty) getActivity();
		application = (MyApplication) activity.getApplication();
		view = inflater.inflate(R.layout.fragment_collect_car, container, false);
		headerFreash = true;
		footerFreash = true;
		onResumeBoolean = true;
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

	/**
	 * Holds the last value passed to setUserVisibleHint. It stays false if that method is never
	 * called, and prepareFetchData then never loads.
	 */
	protected boolean isVisibleToUser;
	
	/**
	 * Set once onActivityCreated runs, so prepareFetchData does not load before the views exist.
	 */
	protected boolean isViewInitiated;

	/**
	 * Set when prepareFetchData starts a load and again when a load succeeds.
	 */
	protected boolean isDataInitiated;

	 @Override  
	    public void onActivityCreated(@Nullable Bundle savedInstanceState) {  
	        super.onActivityCreated(savedInstanceState);  
	        isViewInitiated = true;  
	        // Forces a load whenever the fragment is already marked visible, even if data was
	        // loaded earlier.
	        prepareFetchData(true);  
	    }  
	  
	    protected void prepareFetchData(boolean forceUpdate) {  
	        // Trace: setUserVisibleHint(true) called before the views exist only logs.
	        // onActivityCreated then finds all three flags true and loads. A later
	        // setUserVisibleHint(true) passes false once isDataInitiated is set, so no reload
	        // happens.
	        if(isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {  
	            loadData();  
	            isDataInitiated = true;  
	        }else{
	        	Log.e("load","数据以及加载");
	        }
	    }  
	    /**
	     * Replaces params with a new object each time, so only token and type_id carry into
	     * loadCarList, which adds pageNum; later pulls reuse this object.
	     */
	    public void loadData() {// onResume中调用该方法
			params = new AbRequestParams();
			params.put("token", application.token);
			params.put("type_id", "3");
			loadCarList(params, 1);
		}  

	@Override
	public void onResume() {
		// Loads on every resume, regardless of the visibility flags, so returning to the screen
		// always refetches page 1.
		loadData();
		super.onResume();
	}
	 @Override  
	    public void setUserVisibleHint(boolean isVisibleToUser) {  
	        super.setUserVisibleHint(isVisibleToUser);  
	        this.isVisibleToUser = isVisibleToUser;  
	        // forceUpdate is true only while nothing has loaded, a case the condition already
	        // covers. This call therefore loads at most once: the first time the fragment becomes
	        // visible after its views exist.
	        prepareFetchData(!isDataInitiated);  
	    }  


	public void initData() {

		//车辆列表
		emptyView = android.view.View.inflate(activity,
				R.layout.view_empty_car, null);
		pullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.carmanager_down_pull_list_view);
		
		pullToRefreshView.setEmptyView(emptyView);

		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 pullToRefreshView.headerRefreshing();
			}
		});

		carListView = (ListView) view.findViewById(R.id.car_list_view);

		// 设置progressbar正在加载样式
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// 头部刷新监听
		pullToRefreshView.setOnHeaderRefreshListener(this);
		// 尾部加载监听
		pullToRefreshView.setOnFooterLoadListener(this);
		// The adapter also receives this fragment and toastHandler; the handler shows any String
		// it is sent as a toast.
		myAdapter = new CollectCarManagerAdapter(activity, this, carDetailList, application,
				toastHandler, activity.imageLoader);
		
		carListView.setAdapter(myAdapter);
		carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				// Stores the tapped car in the application object and passes its id as a string
				// extra; request code 2030 makes onActivityResult redraw the list.
				CarNeed car = carDetailList.get(position);
				application.carNeed = car;

				Intent intent = new Intent(activity, CarDetailActivity.class);
				intent.putExtra("carId", String.valueOf("" + car.getId()));
				startActivityForResult(intent, 2030);
			}
		});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		if (onResumeBoolean && headerFreash && footerFreash) {
			footerFreash = false;
			// params is set by loadData, so a pull made before any loadData call would pass null
			// here.
			loadCarList(params, currentPage + 1);
		} else {
			// 加载结束
			pullToRefreshView.onFooterLoadFinish();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		if (onResumeBoolean && headerFreash && footerFreash) {
			headerFreash = false;
			loadCarList(params, 1);
		} else {
			// 刷新结束
			pullToRefreshView.onHeaderRefreshFinish();
		}
	}

	/**
	 * 加载车辆列表.
	 */
	public void loadCarList(AbRequestParams param, final int pageNum) {

		param.put("pageNum", pageNum);
		((AbBaseActivity) activity).httpUtil.get(
				Constant.urlFillFEC(Constant.SHOP_LIST_COLLECT), param,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
						// Skips all view work once the activity is finishing or the views are gone.
						if (!activity.isFinishing() && pullToRefreshView != null) {
							// 如果是翻页
							if (pageNum > 1) {
								// currentPage advances in onSuccess, only once the page has loaded.
								pullToRefreshView.onFooterLoadFinish();
								footerFreash = true;
							} else {

								// Any non-paging finish, including a failed one, sets currentPage
								// back to 1.
								currentPage = 1;
								pullToRefreshView.onHeaderRefreshFinish();
								headerFreash = true;
							}

							onResumeBoolean = true;
							AbDialogUtil.removeDialog(activity);
							// 空数据页面设置
							ImageView img = (ImageView) emptyView
									.findViewById(R.id.empty_img);
							TextView imgmsg = (TextView) emptyView
									.findViewById(R.id.empty_message);
							// If there is no connection when the request finishes, the empty view
							// shows a network-error picture and text; otherwise it shows a
							// no-more-data message.
							if (!(CommonUtil
									.isNetworkConnected(activity))) {
								img.setImageResource(R.drawable.detach_gsm);
								imgmsg.setText("网络出错了");
							} else {
								img.setImageResource(R.drawable.empty_bg);
								imgmsg.setText("暂无更多数据");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						if (!activity.isFinishing() && carDetailList != null) {
							 // Marking data as loaded here stops the visibility callback from
							 // starting another load.
							 isDataInitiated = true;  
							AbResult result = new AbResult(content);

							if (result.getResultCode() > 0) {
								Gson gson  = new Gson();
								FavouriteListResult searchResult = AbJsonUtil.fromJson(
										content, FavouriteListResult.class);

								if (searchResult != null) {
									ArrayList<CarNeed> carDetailListNew = (ArrayList<CarNeed>) searchResult.getCarNeedList();

									// Example: after page 1, a footer pull asks for page 2. On
									// success currentPage becomes 2 and the rows are appended; a
									// failure leaves it at 1, so the next pull retries page 2.
									if (pageNum > 1) {// 如果是翻页
										currentPage = pageNum;
										carDetailList.addAll(carDetailListNew);
										myAdapter.notifyDataSetChanged();
										carListView.smoothScrollBy(60 * 2, 0);
									} else {
										// Page 1 clears the list and refills it, dropping any
										// later pages.
										currentPage = 1;

										if (carDetailList != null) {
											carDetailList.clear();
											carDetailList
											.addAll(carDetailListNew);
										}
										myAdapter.notifyDataSetChanged();
									}
									// The no-more-data toast appears only for paged loads; an
									// empty first page shows no toast.
									if (pageNum > 1)
										if (searchResult.getCarNeedList()
												.size() == 0) {
											AbToastUtil.showToast(activity,
													"暂无更多数据！");
										}
								}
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

		// Switches on requestCode: 2030 redraws the list and 3221 reloads from page 1, while other
		// codes leave the list as it is.
		switch (requestCode) {

		case -1:
			if (requestCode == 2) {
				AbSampleItem item = data.getParcelableExtra("ITEM");
			}
			break;
		case 2030:
			myAdapter.notifyDataSetChanged();
			break;
		case 3221:
			loadData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// References are dropped; a response that arrives later checks them before use.
		carDetailList = null;
		myAdapter = null;
		pullToRefreshView = null;
		carListView = null;
	}

}
