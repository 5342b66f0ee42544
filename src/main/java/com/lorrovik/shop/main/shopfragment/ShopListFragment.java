/*
 * Shows a paged, pull-to-refresh list of shops for the selected city, with three sort tabs, a
 * popup filter panel (a certified-store toggle and a two-column market grid) and removable filter
 * chips fed by a search screen. Every shop request goes through loadShopList, which writes city,
 * page and token into the shared map field. Sort type, keyword, market and certification choices
 * therefore build up in that map and stay until they are removed. onCreateView builds the popup
 * before the methods that look up views inside it, and initData registers two broadcast receivers
 * that onDestroy unregisters. Page 1 replaces the list and later pages append to it.
 */
package com.lorrovik.shop.main.shopfragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andbase.library.http.AbHttpUtil;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.listener.AbOnCheckedChangedListener;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.andbase.library.view.sample.AbSampleGridView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.andbase.AbSampleItem;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.BuriedRecordDTO;
import com.lorrovik.shop.main.shopactivity.SearchShopActivity;
import com.lorrovik.shop.main.shopactivity.ShopDetailActivity;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.main.shopadapter.FilterTextAdapter;
import com.lorrovik.shop.main.shopadapter.RecycleAdapter;
import com.lorrovik.shop.main.shopadapter.ShopListAdapter;
import com.lorrovik.shop.main.shopmodel.MStoreSearchEnum;
import com.lorrovik.shop.main.shopmodel.MarketDTO;
import com.lorrovik.shop.main.shopmodel.MarketListResult;
import com.lorrovik.shop.main.shopmodel.Shop;
import com.lorrovik.shop.main.shopmodel.ShopListResult;
import com.lorrovik.shop.main.utiltwo.BaiduStatisticsUtil;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopListFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener {
	/**
	 * Static so the nested receiver can reach it as ShopListFragment.emptyView; initData replaces
	 * it each time it runs.
	 */
	public static View emptyView;
	public ShopMainActivity activity = null;
	MyApplication application;
	View view = null;
	private AbPullToRefreshView pullToRefreshView = null;
	/**
	 * Last page that loaded successfully; a footer load asks for currentPage + 1, and it only
	 * changes on success, so a failed next page is asked for again with the same number.
	 */
	private int currentPage = 1;
	/**
	 * Query parameters sent with every shop search; a key put here by a tab or filter stays for
	 * later requests until something removes it, so a sort choice survives a keyword change.
	 */
	public HashMap<String, String> map = null;
	/**
	 * Chips shown in the filter grid, at most one per id, because addFilterParams updates a chip
	 * with the same id instead of adding another.
	 */
	private List<AbSampleItem> filterList = new ArrayList<AbSampleItem>();
	// 选择筛选条件部分
	private LinearLayout filterLayout = null;
	private FilterTextAdapter filterTextAdapter = null;
	private List<TextView> textViews = new ArrayList<>();
	ConnectionChange3Receiver myReceiver;
	List<String> tabTexts = new ArrayList<String>();
	/**
	 * Screen Y of the confirm button, measured when the filter tab is tapped; an ACTION_DOWN in
	 * the popup below this line dismisses it. While it is still -1, every touch's raw Y is
	 * greater, so any touch dismisses.
	 */
	int Separate_Y = -1;
	TextView tv_sort, tv_sales_volume, tv_car_source, tv_select;
	private ListView shopListView;
	/**
	 * Index of the highlighted sort tab; -1 at first, so the first tap on any sort tab loads, and
	 * tapping the already highlighted tab skips the reload.
	 */
	int currentSelected = -1;
	RequestManager requestManager;
	RelativeLayout only_show_authentication_store, rl_select;
	TextView authentication_store_text;
	ImageView authentication_store_image;
	TextView btn_reset, btn_ok;
	ImageView dropdown_img;
	/**
	 * isCheck and checkDTO hold the last confirmed panel state; the dismiss handler restores the
	 * panel from them, which drops toggles and market taps that were never confirmed.
	 */
	boolean isCheck = false;
	MarketDTO checkDTO;
	private List<Shop> shopList;
	PopupWindow pop;
	View selectView;
	List<MarketDTO> marketLists;
	RecycleAdapter marketAdapter;
	TextView tv_market_word;
	View line;
	int scrrenHeight;
	private ShopListAdapter shopListAdapter;
	private CityChangeReceiver cityChangeReceiver;
	/**
	 * City id sent with the last shop request; CityChangeReceiver compares the broadcast's value
	 * against it.
	 */
	private String cityId;
	private AbHttpUtil httpUtil;
	private ImageView back_top;

	/**
	 * The chip row is shown only while at least one chip exists.
	 */
	public void checkFilterList() {
		if (filterList != null && filterList.size() > 0) {
			filterLayout.setVisibility(View.VISIBLE);
		} else {
			filterLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be ShopMainActivity, because the cast fails otherwise and the request
		// manager is taken from it.
		activity = (ShopMainActivity) this.getActivity();
		application = (MyApplication) activity.getApplication();
		view = inflater.inflate(R.layout.fragment_shop_list, container, false);
		requestManager = activity.requestManager;

		WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);

		int height = wm.getDefaultDisplay().getHeight();
		scrrenHeight = height;
		// initPopup must run first: initView and initRecycle look up views inside selectView,
		// which it inflates. initData runs last because it starts loads that need the adapters and
		// views set up before it.
		initPopup();
		initView();
		initTab();
		initRecycle();
		initFilter();
		initData();
		return view;
	}

	private void initView() {
		only_show_authentication_store = (RelativeLayout) selectView.findViewById(R.id.only_show_authentication_store);
		authentication_store_text = (TextView) selectView.findViewById(R.id.authentication_store_text);
		authentication_store_image = (ImageView) selectView.findViewById(R.id.authentication_store_image);
		btn_reset = (TextView) selectView.findViewById(R.id.btn_reset);
		btn_ok = (TextView) selectView.findViewById(R.id.btn_ok);
		tv_market_word = (TextView) selectView.findViewById(R.id.tv_market_word);
		line = selectView.findViewById(R.id.line);
		dropdown_img = (ImageView) view.findViewById(R.id.dropdown_img);
		dropdown_img.setBackgroundResource(R.drawable.ic_order_2_off);
		only_show_authentication_store.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	// 筛选栏参数==================================================================
	private void initFilter() {
		filterLayout = (LinearLayout) view.findViewById(R.id.filter_layout);
		AbSampleGridView filter_list = (AbSampleGridView) view.findViewById(R.id.filter_list);
		// Three chips per row.
		filter_list.setPadding(10, 10);
		filter_list.setColumn(3);

		filterTextAdapter = new FilterTextAdapter(activity, filterList);
		filter_list.setAdapter(filterTextAdapter);
		filterTextAdapter.setOnCheckedChangedListener(new AbOnCheckedChangedListener() {

			@Override
			public void onCheckedChanged(int position, boolean isChecked) {
				// A checked change is treated as a request to remove that chip. keyWord is cleared
				// on every removal, since the keyword chip is the only one that writes a map key.
				if (isChecked) {

					// 2.2.1 清除map中的keyWord
					map.remove("keyWord");
					// 2.2.2 删除 FilterList中的bean
					filterList.remove(position);
					// 2.2.3 更新视图
					filterTextAdapter.notifyDataSetChanged();
					// Hides the chip row when the last chip is gone, then reloads page 1 without
					// the keyword.
					checkFilterList();
					// 2.2.4 请求数据
					loadShopList(map, 1);
				}
			}
		});
	}

	private void initRecycle() {
		RecyclerView market_list = (RecyclerView) selectView.findViewById(R.id.market_list);
		// Each cell gets 10 px on all four sides, so neighbouring cells end up 20 px apart.
		market_list.addItemDecoration(new SpacesItemDecoration(10));
		GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
		market_list.setLayoutManager(mLayoutManager);
		marketLists = new ArrayList<>();
		marketAdapter = new RecycleAdapter(activity, marketLists);
		marketAdapter.setOnItemClickListener(new RecycleAdapter.OnRecyclerViewItemClickListener() {

			@Override
			public void OnItemClick(View view) {
				// The clicked item view is a TextView, and its trimmed text is used to find the
				// market by name.
				changeMarketTextColor(((TextView) view).getText().toString().trim());
			}
		});
		market_list.setAdapter(marketAdapter);
	}

	/**
	 * Single-select toggle by name: tapping an unchecked market checks it and unchecks the rest,
	 * and tapping the checked one clears it. Example: A checked, tap B, so A is unchecked, B is
	 * checked and currentMarketDTO is B; tap B again and nothing is checked, currentMarketDTO
	 * null. A name matching no market unchecks every item.
	 */
	public void changeMarketTextColor(String marketName) {
		currentMarketDTO = null;
		for (int i = 0; i < marketLists.size(); i++) {
			if (TextUtils.equals(marketLists.get(i).getMarketName(), marketName)) {
				if (marketLists.get(i).isChecked()) {
					marketLists.get(i).setChecked(false);
				} else {
					marketLists.get(i).setChecked(true);
					currentMarketDTO = marketLists.get(i);
				}
			} else {
				marketLists.get(i).setChecked(false);
			}
		}
		marketAdapter.notifyDataSetChanged();
	}

	private void initTab() {
		tv_sort = (TextView) view.findViewById(R.id.tv_sort);
		tv_sales_volume = (TextView) view.findViewById(R.id.tv_sales_volume);
		tv_car_source = (TextView) view.findViewById(R.id.tv_car_source);
		tv_select = (TextView) view.findViewById(R.id.tv_select);
		rl_select = (RelativeLayout) view.findViewById(R.id.rl_select);
		textViews.add(tv_sort);
		textViews.add(tv_sales_volume);
		textViews.add(tv_car_source);
		textViews.add(tv_select);

		// Each tab's index is stored as its tag and matches its place in textViews; onClick parses
		// it back, and the last tab is the filter tab.
		tabTexts.add("智能排序");
		tabTexts.add("销量领先");
		tabTexts.add("车源最多");
		tabTexts.add("筛选");

		for (int i = 0; i < tabTexts.size(); i++) {
			textViews.get(i).setText(tabTexts.get(i));
			textViews.get(i).setTag(i);
		}
		tv_sort.setOnClickListener(this);
		tv_sales_volume.setOnClickListener(this);
		tv_car_source.setOnClickListener(this);
		rl_select.setOnClickListener(this);
	}

	private void initPopup() {
		selectView = View.inflate(activity, R.layout.mymodify_sort, null);
		// The panel fills the width and height below the anchor; touches on it reach the touch
		// listener set below, which handles dismissal.
		pop = new PopupWindow(selectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(false);
		pop.setFocusable(false);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Resets the filter tab's colour and arrow, then restores the toggle and market
				// selection from the confirmed isCheck and checkDTO.
				textViews.get(textViews.size() - 1).setTextColor(Color.rgb(48, 48, 48));
				dropdown_img.setBackgroundResource(R.drawable.ic_order_2_off);
				if (isCheck) {
					authentication_store_text.setTextColor(Color.rgb(0, 153, 255));
					authentication_store_image.setVisibility(View.VISIBLE);
				} else {
					authentication_store_text.setTextColor(Color.rgb(48, 48, 48));
					authentication_store_image.setVisibility(View.GONE);
				}
				// A confirmed market is checked again by name; with none confirmed,
				// changeMarketTextColor("") unchecks all.
				if (checkDTO != null && !TextUtils.isEmpty(checkDTO.getMarketName())) {
					currentMarketDTO = null;
					for (int i = 0; i < marketLists.size(); i++) {
						if (TextUtils.equals(marketLists.get(i).getMarketName(), checkDTO.getMarketName())) {
							marketLists.get(i).setChecked(true);
							currentMarketDTO = marketLists.get(i);
						} else {
							marketLists.get(i).setChecked(false);
						}
					}
					marketAdapter.notifyDataSetChanged();
				} else {
					changeMarketTextColor("");
				}
			}
		});
		selectView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// getRawY is in screen coordinates like Separate_Y. Returning false leaves the
					// event unconsumed.
					if (event.getRawY() > Separate_Y)
						pop.dismiss();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	public void initData() {
		// Both receivers are registered on the activity, not the fragment, so onDestroy must
		// unregister them there.
		cityChangeReceiver = new CityChangeReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.SHOP_CITY_CHANGE_ACTION);
		activity.registerReceiver(cityChangeReceiver, filter);
		IntentFilter filter2 = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		myReceiver = new ConnectionChange3Receiver(this);// 网络接收
		activity.registerReceiver(myReceiver, filter2);

		// Tapping the empty view starts a header refresh, which reaches onHeaderRefresh and
		// reloads page 1.
		emptyView = View.inflate(activity, R.layout.view_empty_car, null);
		pullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.pull_list_view);
		shopListView = (ListView) view.findViewById(R.id.shop_list_view);
		pullToRefreshView.setEmptyView(emptyView);
		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pullToRefreshView.headerRefreshing();
			}
		});
		pullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		pullToRefreshView.getDefaultHeaderView().setArrowImage(R.drawable.ic_pull_refresh_down);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);
		shopList = new ArrayList<Shop>();
		shopListAdapter = new ShopListAdapter(activity, shopList, application);
		shopListView.setAdapter(shopListAdapter);

		shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String infoStr = AbJsonUtil.toJson(new BuriedRecordDTO(activity, "click00006"));
				BaiduStatisticsUtil.recordEvent(activity, "click00006", "商户列表-商户首页", requestManager, infoStr);

				// The click position indexes shopList directly, because the adapter was built on
				// this same list.
				Shop shop = shopList.get(position);
				Intent intent = new Intent(activity, ShopDetailActivity.class);
				// shopId and store_id both carry the shop's id.
				intent.putExtra("shopId", "" + shop.getId());
				intent.putExtra("shopSId", "" + shop.getSid());
				intent.putExtra("store_id", "" + shop.getId());
				activity.startActivity(intent);
			}
		});
		// A fresh map, so the first load starts with no sort or filter keys; shops load first,
		// then markets.
		map = new HashMap<String, String>();
		loadShopList(map, 1);
		loadMarketList();
	}

	public void loadMarketList() {
		// This local map hides the field, so market requests never carry the shop search's sort or
		// filter keys.
		HashMap<String, String> map = new HashMap<String, String>();

		// The chosen city wins; the application's default city is the fallback.
		if (application.selectCity != null) {
			map.put("cityId", "" + application.selectCity.getCityid());
		} else {
			map.put("cityId", application.city.getCityid() + "");
		}
		map.put("token", application.token);

		requestManager.requestAsyn(Constant.urlFillFEC(Constant.GET_MARKET_LIST), 2, map, new RequestManager.ReqCallBack<Object>() {

			@Override
			public void onReqSuccess(Object content) {

				AbResult result = new AbResult(content.toString());
				// A positive result code counts as success. The list and the adapter's
				// textViewList are both cleared before refilling, and the market heading and
				// divider are hidden when the response has no markets.
				if (result.getResultCode() > 0) {
					marketLists.clear();
					marketAdapter.textViewList.clear();
					tv_market_word.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
					MarketListResult shopListResult = AbJsonUtil.fromJson(content.toString(), MarketListResult.class);
					if (shopListResult.getMarketList() != null && shopListResult.getMarketList().size() > 0) {
						marketLists.addAll(shopListResult.getMarketList());
						marketAdapter.notifyDataSetChanged();
					} else {
						tv_market_word.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {

			}

			@Override
			public void onFinish() {
			}
		});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Asks for the page after the last one that loaded.
		loadShopList(map, currentPage + 1);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resets the page counter before reloading from page 1.
		currentPage = 1;
		loadShopList(map, 1);
	}

	/**
	 * Insets every grid cell by the same space on all four sides.
	 */
	class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.top = space;
			outRect.right = space;
			outRect.bottom = space;
			outRect.left = space;
		}
	}

	/**
	 * Merges a chip by id: a matching chip gets the new text and value, otherwise a copy is added.
	 * Only id "keyword" writes a map key, "keyWord". Example: searching "abc" then "xyz" leaves
	 * one keyword chip showing "xyz" and keyWord = "xyz".
	 */
	public void addFilterParams(AbSampleItem item) {
		// 1.1更新FilterList
		boolean is = false;

		for (AbSampleItem tm : filterList) {
			if (tm.getId().equals(item.getId())) {
				tm.setText(item.getText());
				tm.setValue(item.getValue());
				is = true;
			}
		}
		if (!is) {
			filterList.add(new AbSampleItem(item));
		}

		// 1.2更新UI
		filterTextAdapter.notifyDataSetChanged();
		checkFilterList();
		// 1.3 设置Map key值维护
		if (item.getId().equals("keyword")) {
			map.put("keyWord", item.getValue());
		}
		// 1.4 远程请求

		loadShopList();
	}

	/**
	 * Reloads page 1 with the current map, keeping every sort and filter key.
	 */
	public void loadShopList() {
		loadShopList(map, 1);
	}

	public void loadShopList(final HashMap<String, String> map, final int pageNum) {
		// The same city id is written under both city_id and cityId. The map passed in is changed
		// in place, so pageNum and token stay in the shared map afterwards.
		map.put("city_id", "" + (application.selectCity != null ? application.selectCity.getCityid() : application.city.getCityid()));
		map.put("pageNum", "" + pageNum);
		map.put("token", application.token);

		if (application.selectCity != null) {
			map.put("cityId", "" + application.selectCity.getCityid());
		} else {
			map.put("cityId", application.city.getCityid() + "");
		}
		// Recorded before the request, so it reflects the city asked for even if the request
		// fails.
		cityId = map.get("cityId");
		requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_SEARCH_URL), 2, map, new RequestManager.ReqCallBack<Object>() {

			@Override
			public void onReqSuccess(Object content) {
				AbResult result = new AbResult(content.toString());
				if (result.getResultCode() > 0) {
					ShopListResult shopListResult = AbJsonUtil.fromJson(content.toString(), ShopListResult.class);
					if (shopListResult != null) {
						// Later pages append and nudge the list down 120 px to reveal the new
						// rows; an empty page leaves the list unchanged and shows a toast.
						// currentPage moves forward only here, on success.
						if (pageNum > 1) {
							currentPage = pageNum;
							shopList.addAll(shopListResult.getStoreList());
							shopListAdapter.notifyDataSetChanged();
							shopListView.smoothScrollBy(120, 0);
							if (shopListResult.getStoreList().size() == 0) {
								AbToastUtil.showToast(activity, "没有更多数据！");
							}
						} else {
							// Page 1 replaces the whole list and scrolls back to the top.
							currentPage = pageNum;
							shopList.clear();
							shopList.addAll(shopListResult.getStoreList());
							shopListAdapter.notifyDataSetChanged();
							shopListView.smoothScrollToPosition(0);
						}
					}
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
			}

			@Override
			public void onFinish() {
				// Stops the spinner that matches the request: the footer for later pages, the
				// header for page 1.
				if (pageNum > 1) {
					pullToRefreshView.onFooterLoadFinish();
				}
				if (pageNum == 1) {
					pullToRefreshView.onHeaderRefreshFinish();
				}

				ImageView img = (ImageView) emptyView.findViewById(R.id.empty_img);
				TextView imgmsg = (TextView) emptyView.findViewById(R.id.empty_message);
				// 判断网络
				if (!CommonUtil.isNetworkConnected(activity)) {
					// 没有网络
					img.setImageResource(R.drawable.detach_gsm);
					imgmsg.setText("网络出错了");

				} else {
					img.setImageResource(R.drawable.empty_bg);
					imgmsg.setText("抱歉，暂时未找到相关的店铺");

				}
			}
		});

	}

	/**
	 * Opens the search screen with request code 2; onActivityResult turns its returned item into a
	 * filter chip.
	 */
	public void toSearch() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(activity, SearchShopActivity.class);
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (requestCode == 2) {
				// The returned ITEM extra is read as an AbSampleItem and merged as a filter, which
				// also reloads page 1.
				AbSampleItem item = (AbSampleItem) intent.getExtras().get("ITEM");
				addFilterParams(item);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Loops over the three sort tabs only. Index 3, the filter tab, turns the arrow on and breaks
	 * at once, leaving tab colours and currentSelected as they were. Example: index 1 makes tab 1
	 * blue, tabs 0 and 2 dark, and sets currentSelected to 1.
	 */
	public void changeTabTextColor(int index) {
		for (int i = 0; i < textViews.size() - 1; i++) {
			if (index == textViews.size() - 1) {
				dropdown_img.setBackgroundResource(R.drawable.ic_order_2_on);
				break;
			} else if (i == index) {
				currentSelected = i;
				textViews.get(i).setTextColor(Color.rgb(0, 153, 255));
			} else {
				textViews.get(i).setTextColor(Color.rgb(48, 48, 48));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sort:
			pop.dismiss();
			// The popup is dismissed first, so unconfirmed panel changes revert; the reload is
			// skipped when this tab is already selected.
			if (currentSelected != 0) {
				changeTabTextColor(Integer.parseInt("" + v.getTag()));
				map.put("searchType", String.valueOf(MStoreSearchEnum.smartSorting));
				loadShopList(map, 1);
			}
			break;
		case R.id.tv_sales_volume:
			pop.dismiss();
			if (currentSelected != 1) {
				changeTabTextColor(Integer.parseInt("" + v.getTag()));
				map.put("searchType", String.valueOf(MStoreSearchEnum.salesLead));
				loadShopList(map, 1);
			}
			break;
		case R.id.tv_car_source:
			pop.dismiss();
			if (currentSelected != 2) {
				changeTabTextColor(Integer.parseInt("" + v.getTag()));
				map.put("searchType", String.valueOf(MStoreSearchEnum.mostCarSource));
				loadShopList(map, 1);
			}
			break;
		case R.id.rl_select:
			// Asks for markets again only while the market list is still empty.
			if (marketLists != null && marketLists.size() < 1) {
				loadMarketList();
			}
			changeTabTextColor(3);
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				pop.showAsDropDown(v);
			}
			// Measured on every tap, whether the popup is opening or closing.
			int[] location = new int[2];
			btn_ok.getLocationOnScreen(location);
			Separate_Y = location[1];
			break;
		case R.id.only_show_authentication_store:
			// The toggle only changes what is shown; the check image's visibility is read later by
			// the confirm button, which updates the map.
			if (authentication_store_image.getVisibility() == View.VISIBLE) {
				authentication_store_text.setTextColor(Color.rgb(48, 48, 48));
				authentication_store_image.setVisibility(View.GONE);
			} else {
				authentication_store_text.setTextColor(Color.rgb(0, 153, 255));
				authentication_store_image.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_reset:
			// Reset clears the market and certification filters and the confirmed state before
			// dismissing, so the dismiss handler leaves the panel cleared, then reloads page 1.
			changeMarketTextColor("");
			authentication_store_text.setTextColor(Color.rgb(48, 48, 48));
			authentication_store_image.setVisibility(View.GONE);

			map.remove("certifiedMerchant");
			map.remove("marketId");
			isCheck = false;
			checkDTO = new MarketDTO(-1, "", false);
			loadShopList();
			pop.dismiss();
			break;
		case R.id.btn_ok:
			// The check image's visibility decides the certification filter. isCheck and checkDTO
			// record the confirmed state that the dismiss handler restores; the stored copy is
			// unchecked.
			if (authentication_store_image.getVisibility() == View.VISIBLE) {
				map.put("certifiedMerchant", String.valueOf(MStoreSearchEnum.certifiedMerchant));
				isCheck = true;
			} else {
				map.remove("certifiedMerchant");
				isCheck = false;
			}
			if (currentMarketDTO != null) {
				map.put("marketId", "" + currentMarketDTO.getMarketId());
				checkDTO = new MarketDTO(currentMarketDTO.getMarketId(), currentMarketDTO.getMarketName(), false);
			} else {
				map.remove("marketId");
				checkDTO = new MarketDTO(-1, "", false);
			}

			// Dismissing after isCheck and checkDTO are set makes the dismiss handler keep these
			// choices instead of reverting them.
			pop.dismiss();
			loadShopList(map, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// Closes an open popup when the fragment comes back to the front.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
		super.onResume();
	}

	/**
	 * Market picked in the grid but not yet confirmed; null when none is checked.
	 */
	private MarketDTO currentMarketDTO;

	class CityChangeReceiver extends android.content.BroadcastReceiver {

		public CityChangeReceiver() {
		};

		public IBinder peekService(Context myContext, Intent service) {
			return super.peekService(myContext, service);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads shops and markets when no shops are shown yet or when the broadcast's change
			// value differs from the city used for the last request.
			String flag = intent.getStringExtra("change");
			if (shopList == null || shopList.size() == 0) {
				loadShopList();
				loadMarketList();
			} else {
				if (!cityId.equals(flag)) {
					loadShopList();
					loadMarketList();
				}
			}
		}
	}

	class ConnectionChange3Receiver extends BroadcastReceiver {
		/**
		 * Fragment passed in at construction; the no-argument constructor leaves it null.
		 */
		ShopListFragment fragment;

		public ConnectionChange3Receiver() {
			super();
		}

		public ConnectionChange3Receiver(ShopListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			ImageView img = (ImageView) ShopListFragment.emptyView.findViewById(R.id.empty_img);
			TextView imgmsg = (TextView) ShopListFragment.emptyView.findViewById(R.id.empty_message);
		}
	}

	@Override
	public void onDestroy() {
		// The null checks cover a destroy before initData created the receivers.
		if (myReceiver != null) {	
			activity.unregisterReceiver(myReceiver);
		}
		if (cityChangeReceiver != null) {
			activity.unregisterReceiver(cityChangeReceiver);
		}
		super.onDestroy();
	}
}
