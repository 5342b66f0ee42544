/*
 * A fragment that shows a paged two-column grid of cars fetched from a search endpoint and lets
 * the user narrow it through a four-tab expandable menu: sort order, brand and series, price, and
 * a multi-criteria panel. Each choice becomes an AbSampleItem whose id names the filter kind and
 * whose value carries the raw request value. addFilterParams turns it into keys on the shared
 * params object and records it in filterList, which is shown as a row of removable chips. Every
 * change reloads page 1 through loadCarList, which also stamps the page number and city.
 * onCreateView builds the menu, starts the asynchronous brand load and then calls initData, which
 * creates params, so no tab handler can run before params exists.
 */
package com.lorrovik.shop.main.shopfragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andbase.library.app.base.AbBaseActivity;
import com.andbase.library.app.base.AbBaseFragment;
import com.andbase.library.http.AbHttpUtil;
import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbAppUtil;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbLogUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.expandtabview.AbExpandTabView;
import com.andbase.library.view.listener.AbOnCheckedChangedListener;
import com.andbase.library.view.listener.AbOnItemClickListener;
import com.andbase.library.view.listener.AbOnItemSelectListener;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.andbase.library.view.sample.AbOneListView;
import com.andbase.library.view.sample.AbSampleGridView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.andbase.AbLetterFilterTwoListView;
import com.lorrovik.shop.andbase.AbSampleItem;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.adapter.ListSampleTextAdapter;
import com.lorrovik.shop.main.model.BrandListResult;
import com.lorrovik.shop.main.model.CarBrand;
import com.lorrovik.shop.main.model.CarListResult;
import com.lorrovik.shop.main.model.CarSeries;
import com.lorrovik.shop.main.shopactivity.CarDetailActivity;
import com.lorrovik.shop.main.shopactivity.CarResourceActivity;
import com.lorrovik.shop.main.shopactivity.SearchCarActivity;
import com.lorrovik.shop.main.shopadapter.CarListAdapter;
import com.lorrovik.shop.main.shopadapter.FilterTextAdapter;
import com.lorrovik.shop.main.shopadapter.SampleTextAdapter;
import com.lorrovik.shop.main.shopadapter.SampleTextCheckedAdapter;
import com.lorrovik.shop.main.shopmodel.Car;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarListFragmentBackUp extends AbBaseFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Read in loadCarList for the city id; selectCity wins over the default city when it is set.
	 */
	MyApplication application;
	private GridView carListView;
	/**
	 * Backing list shared with carListAdapter: page 1 replaces its contents and later pages append
	 * to it.
	 */
	private List<Car> carList;
	private CarListAdapter carListAdapter;

	private View tabViewChoose;
	private AbOneListView tabViewOrder;
	private AbLetterFilterTwoListView tabViewBrand;
	private View tabViewPrice;
	private AbSampleGridView tabViewPriceList;
	/**
	 * Positions in these lists equal adapter positions, so click handlers index them directly with
	 * the clicked position.
	 */
	private List<AbSampleItem> orderByItems;
	private List<AbSampleItem> priceItems;

	// 数据项1
	private List<AbSampleItem> groups;
	// 子项
	private List<ArrayList<AbSampleItem>> childrens;

	private AbExpandTabView expandTabView;
	CarResourceActivity activity = null;
	View view = null;
	/**
	 * Popup bodies in tab order; entry i opens under tab i, so the adds below must stay in the
	 * same order as tabTexts.
	 */
	private ArrayList<View> contentViews = new ArrayList<View>();
	private AbPullToRefreshView pullToRefreshView = null;
	private AbHttpUtil httpUtil;

	/**
	 * Last page that loaded successfully; onFooterLoad asks for currentPage + 1, and onSuccess
	 * advances it only after data arrives.
	 */
	private int currentPage = 1;

	/**
	 * Shared request parameters that every filter method writes into; null until initData runs.
	 */
	public AbRequestParams params = null;

	/**
	 * Active filter chips; addFilterParams drops any entry with the same id before adding, and
	 * treats brand and brand_series as one slot.
	 */
	private List<AbSampleItem> filterList = new ArrayList<AbSampleItem>();
	private LinearLayout filterLayout = null;
	private FilterTextAdapter filterTextAdapter = null;

	/**
	 * Shows the chip row only when at least one filter is active; called after each change to
	 * filterList.
	 */
	public void checkFilterList() {
		if (filterList != null && filterList.size() > 0) {
			filterLayout.setVisibility(View.VISIBLE);
		} else {
			filterLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be a CarResourceActivity, otherwise this cast throws ClassCastException.
		activity = (CarResourceActivity) getActivity();
		application = (MyApplication) activity.getApplication();
		view = inflater.inflate(R.layout.fragment_car_list, container, false);
		// Reuses the activity's HTTP helper, so requests from this fragment share its setup.
		httpUtil = ((AbBaseActivity) activity).httpUtil;

		filterLayout = (LinearLayout) view.findViewById(R.id.filter_layout);
		AbSampleGridView filter_list = (AbSampleGridView) view
				.findViewById(R.id.filter_list);
		filter_list.setPadding(5, 10);
		filter_list.setColumn(4);

		filterTextAdapter = new FilterTextAdapter(activity, filterList);
		filter_list.setAdapter(filterTextAdapter);
		// Tapping a chip that turns checked deletes that filter: the item is read before
		// removeItem because positions shift afterwards, then removeParams strips its request keys
		// and reloads page 1.
		filterTextAdapter
				.setOnCheckedChangedListener(new AbOnCheckedChangedListener() {
					@Override
					public void onCheckedChanged(int position, boolean isChecked) {
						if (isChecked) {
							AbLogUtil.e(activity, "选中：" + position + ":"
									+ isChecked);
							AbSampleItem item = filterList.get(position);
							filterTextAdapter.removeItem(position);
							AbLogUtil.e(activity, "Size：" + filterList.size());
							checkFilterList();
							removeParams(item);
						}
					}
				});

		// 顶部菜单布局
		expandTabView = (AbExpandTabView) view
				.findViewById(R.id.expandtab_view);

		// 初始化控件
		List<String> tabTexts = new ArrayList<String>();
		// Tab order here must match the order of contentViews added further down.
		tabTexts.add("排序");
		tabTexts.add("品牌");
		tabTexts.add("价格");
		tabTexts.add("筛选");

		// 设置控件
		expandTabView.setBackgroundResource(R.drawable.bg_tab_bar);

		// 排序
		orderByItems = new ArrayList<AbSampleItem>();
		// Each id packs "order,orderFlag"; "2,4" becomes order=2 and orderFlag=4. The first entry
		// is handled by its position and its id is never split.
		orderByItems.add(new AbSampleItem("0", "默认排序"));
		orderByItems.add(new AbSampleItem("2,4", "价格最低"));
		orderByItems.add(new AbSampleItem("2,5", "价格最高"));
		orderByItems.add(new AbSampleItem("4,5", "上架最晚"));
		orderByItems.add(new AbSampleItem("4,4", "上架最早"));

		// 价格
		priceItems = new ArrayList<AbSampleItem>();
		// The first argument is the filter kind and the last is "low,high", which addFilterParams
		// splits; "5,10" becomes lowPrice=5 and highPrice=10.
		priceItems.add(new AbSampleItem("price", "5万以下", null, "0,5"));
		priceItems.add(new AbSampleItem("price", "5-10万", null, "5,10"));
		priceItems.add(new AbSampleItem("price", "10-15万", null, "10,15"));
		priceItems.add(new AbSampleItem("price", "15-20万", null, "15,20"));
		priceItems.add(new AbSampleItem("price", "20-30万", null, "20,30"));
		priceItems.add(new AbSampleItem("price", "30-50万", null, "30,50"));
		priceItems.add(new AbSampleItem("price", "50万以上", null, "50,999"));

		// 加载二级排序
		tabViewOrder = new AbOneListView(activity);
		ListSampleTextAdapter adapterOrder = new ListSampleTextAdapter(activity,
				orderByItems);
		tabViewOrder.setAdapter(adapterOrder);
		tabViewOrder.setSelector(R.drawable.list_item_selector_default);
		tabViewOrder.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// 品牌
		View brandView = View.inflate(activity,
				R.layout.view_car_type_list_from_car, null);
		// Two-level list: groups are brands and children are the series of the selected brand.
		tabViewBrand = (AbLetterFilterTwoListView) brandView
				.findViewById(R.id.list_view);

		TextView allTypeText = (TextView) brandView.findViewById(R.id.all_type);
		// "All types" resets both lists to their first row, drops the brand and series keys and
		// chips, and reloads page 1 directly instead of through addFilterParams.
		allTypeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tabViewBrand.getGroupListViewAdapter().setSelectedPosition(0);
				tabViewBrand.getChildListViewAdapter().setSelectedPosition(0);
				params.remove("car_brand");
				params.remove("car_series");
				removeFilterItem("brand_series");
				removeFilterItem("brand");
				loadCarList(params, 1);
				expandTabView.dismissPopup();
			}
		});

		TextView allSeriesText = (TextView) brandView
				.findViewById(R.id.all_series);
		allSeriesText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the last brand row the user touched; with none touched it falls back to the
				// first brand, and if the brand list has not loaded yet it only closes the popup.
				if (group == null) {
					if (groups.isEmpty()) {
						expandTabView.dismissPopup();
						return;
					}
					group = groups.get(0);
				}
				params.remove("car_series");
				removeFilterItem("brand_series");
				tabViewBrand.getChildListViewAdapter().setSelectedPosition(0);
				// A plain "brand" filter whose value is the brand id; addFilterParams also evicts
				// any brand_series chip, since the two share a slot.
				addFilterParamsWithLoad(new AbSampleItem("brand", group
						.getText(), null, group.getId()));
				expandTabView.dismissPopup();
			}
		});

		// 加载数据
		groups = new ArrayList<AbSampleItem>();
		// Parallel lists: childrens.get(i) holds the series of groups.get(i). loadBrandList
		// refills both when the response arrives.
		childrens = new ArrayList<ArrayList<AbSampleItem>>();

		// 设置item
		tabViewBrand.setItem1ResId(android.R.color.white,
				R.color.blueTranslucentList);
		tabViewBrand.setItem2ResId(android.R.color.white,
				R.color.blueTranslucentList);

		// 价格
		tabViewPrice = View.inflate(activity,
				R.layout.view_filter_car_price_from_car, null);
		tabViewPriceList = (AbSampleGridView) tabViewPrice
				.findViewById(R.id.price_list);
		tabViewPriceList.setPadding(5, 5);
		tabViewPriceList.setColumn(3);
		SampleTextAdapter adapter = new SampleTextAdapter(activity, priceItems);
		tabViewPriceList.setAdapter(adapter);

		Button filterPrice = (Button) tabViewPrice.findViewById(R.id.btn_ok);
		final EditText price_start = (EditText) tabViewPrice
				.findViewById(R.id.price_start);
		final EditText price_end = (EditText) tabViewPrice
				.findViewById(R.id.price_end);
		filterPrice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and only the first failure is reported: empty start, empty
				// end, non-numeric, then end below start. Equal bounds pass.
				String priceStart = price_start.getText().toString().trim();
				String priceEnd = price_end.getText().toString().trim();

				if (AbStrUtil.isEmpty(priceStart)) {
					AbToastUtil.showToast(activity, "请填写最小筛选价格!");
					price_start.requestFocus();
				} else if (AbStrUtil.isEmpty(priceEnd)) {
					AbToastUtil.showToast(activity, "请填写最大筛选价格!");
					price_end.requestFocus();
				} else if (!isPrice(priceStart) || !isPrice(priceEnd)) {
					AbToastUtil.showToast(activity, "请填写正确的价格!");
					price_start.requestFocus();
				} else if (Float.parseFloat(priceEnd) < Float
						.parseFloat(priceStart)) {
					AbToastUtil.showToast(activity, "最高价应高于最低价");
					price_end.requestFocus();
				} else {
					// Built like the preset items: start 10 and end 20 give the label "10-20万" and
					// the value "10,20".
					AbSampleItem item = new AbSampleItem("price", priceStart
							+ "-" + priceEnd + "万", null, priceStart + ","
							+ priceEnd);
					addFilterParamsWithLoad(item);
					// Clears the inputs only after the filter is applied, so the next popup opens
					// empty.
					price_end.setText("");
					price_start.setText("");
					expandTabView.dismissPopup();
				}
			}
		});

		// 加载二级筛选
		tabViewChoose = View.inflate(activity,
				R.layout.view_filter_car_from_car, null);

		// Each popup body gets an opaque white background so the list behind does not show
		// through.
		tabViewOrder.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		brandView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		tabViewPrice.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		tabViewChoose.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

		tabViewPrice.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Indexes 0 to 3 match the tabs sort, brand, price and choose.
		contentViews.add(tabViewOrder);
		contentViews.add(brandView);
		contentViews.add(tabViewPrice);
		contentViews.add(tabViewChoose);

		// 设置默认值
		expandTabView.setData(tabTexts, contentViews);
		// Resets all four tabs to a white background after setData has built them.
		expandTabView.setTabBackgroundResource(0, android.R.color.white);
		expandTabView.setTabBackgroundResource(1, android.R.color.white);
		expandTabView.setTabBackgroundResource(2, android.R.color.white);
		expandTabView.setTabBackgroundResource(3, android.R.color.white);

		Resources resources = getResources();
		// Each tab gets an on/off icon pair; tab 0 uses its own pair and tabs 1 to 3 share the
		// second pair.
		expandTabView.setTabCompoundDrawablesWithIntrinsicBounds(
				0,
				new Drawable[] { resources.getDrawable(R.drawable.ic_order_1_on),
						resources.getDrawable(R.drawable.ic_order_1_off) });

		expandTabView.setTabCompoundDrawablesWithIntrinsicBounds(
				1,
				new Drawable[] { resources.getDrawable(R.drawable.ic_order_2_on),
						resources.getDrawable(R.drawable.ic_order_2_off) });

		expandTabView.setTabCompoundDrawablesWithIntrinsicBounds(
				2,
				new Drawable[] { resources.getDrawable(R.drawable.ic_order_2_on),
						resources.getDrawable(R.drawable.ic_order_2_off) });

		expandTabView.setTabCompoundDrawablesWithIntrinsicBounds(
				3,
				new Drawable[] { resources.getDrawable(R.drawable.ic_order_2_on),
						resources.getDrawable(R.drawable.ic_order_2_off) });

		// 设置监听器
		tabViewOrder.setOnItemClickListener(new AbOnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Sort click: any other position splits the id into the two order keys, then the
				// tab caption shows the chosen text.
				AbSampleItem item = orderByItems.get(position);
				// Position 0 removes both sort keys, so the request carries no ordering.
				if (position == 0) {
					params.remove("orderFlag");
					params.remove("order");
					loadCarList(params, 1);
				} else {
					String[] val = item.getId().split(",");
					params.put("order", val[0]);
					params.put("orderFlag", val[1]);
					loadCarList(params, 1);
				}

				// The sort tab caption shows the current choice, because tab 0 has no chip in
				// filterList.
				String text = item.getText();
				expandTabView.setTabText(text, 0);
				expandTabView.dismissPopup();
			}
		});

		// 设置监听器
		tabViewBrand.setOnItemSelectListener(new AbOnItemSelectListener() {
			@Override
			public void onSelect(int position1, int position2) {
				// Stores the touched brand in the group field even when no series is picked, so
				// "all series" can use it. Returns while either position is -1.
				if (position1 != -1)
					group = groups.get(position1);
				if (position1 == -1 || position2 == -1)
					return;
				AbSampleItem group = groups.get(position1);
				String brandID = group.getId();
				ArrayList<AbSampleItem> series = childrens.get(position1);
				AbSampleItem child = series.get(position2);
				String seriesID = child.getId();
				// The value packs "brandId,seriesId"; with brand 12 and series 34 it becomes
				// car_brand=12 and car_series=34.
				removeFilterItem("brand");
				expandTabView.dismissPopup();
				addFilterParamsWithLoad(new AbSampleItem("brand_series", child
						.getText(), null, brandID + "," + seriesID));
			}
		});

		// item的点击事件
		tabViewPriceList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The preset price item is passed in as is; addFilterParams wraps it in a
						// new AbSampleItem before storing it.
						AbSampleItem item = priceItems.get(position);
						item.getText();
						expandTabView.dismissPopup();
						addFilterParamsWithLoad(item);
					}
				});

		// 车型
		final List<AbSampleItem> carTypeList = new ArrayList<AbSampleItem>();
		// The first entry of each choose-tab group has an empty value: applying it removes that
		// filter instead of adding one, because addFilterParams clears the old chip and then skips
		// the add.
		carTypeList.add(new AbSampleItem("type", "不限", null, ""));
		carTypeList.add(new AbSampleItem("type", "微型", null, "1"));
		carTypeList.add(new AbSampleItem("type", "小型", null, "2"));
		carTypeList.add(new AbSampleItem("type", "紧凑型", null, "3"));
		carTypeList.add(new AbSampleItem("type", "中型", null, "4"));
		carTypeList.add(new AbSampleItem("type", "中大型", null, "5"));
		carTypeList.add(new AbSampleItem("type", "大型", null, "6"));
		carTypeList.add(new AbSampleItem("type", "SUV", null, "7"));
		carTypeList.add(new AbSampleItem("type", "MPV", null, "8"));
		carTypeList.add(new AbSampleItem("type", "跑车", null, "9"));
		carTypeList.add(new AbSampleItem("type", "皮卡", null, "10"));
		carTypeList.add(new AbSampleItem("type", "微面", null, "11"));

		// 变速箱
		final List<AbSampleItem> carSpeedList = new ArrayList<AbSampleItem>();
		// Speed values are sent unchanged as the gearbox key.
		carSpeedList.add(new AbSampleItem("speed", "不限", null, ""));
		carSpeedList.add(new AbSampleItem("speed", "自动", null, "0"));
		carSpeedList.add(new AbSampleItem("speed", "手动", null, "1"));
		carSpeedList.add(new AbSampleItem("speed", "手自一体", null, "2"));

		// 车龄
		final List<AbSampleItem> carAgeList = new ArrayList<AbSampleItem>();
		// Age values "low,high" become lowAge and highAge; "1,3" gives lowAge=1 and highAge=3.
		carAgeList.add(new AbSampleItem("age", "不限", null, ""));
		carAgeList.add(new AbSampleItem("age", "1年以内", null, "0,1"));
		carAgeList.add(new AbSampleItem("age", "1-3年", null, "1,3"));
		carAgeList.add(new AbSampleItem("age", " 3-5年", null, "3,5"));
		carAgeList.add(new AbSampleItem("age", "5年以上", null, "5,999"));

		// 公里数
		final List<AbSampleItem> carKmList = new ArrayList<AbSampleItem>();
		// Distance values "low,high" become shortDistance and longDistance.
		carKmList.add(new AbSampleItem("distance", "不限", null, ""));
		carKmList.add(new AbSampleItem("distance", "1万以内", null, "0,1"));
		carKmList.add(new AbSampleItem("distance", "2万以内", null, "0,2"));
		carKmList.add(new AbSampleItem("distance", "3万以内", null, "0,3"));
		carKmList.add(new AbSampleItem("distance", "4万以内", null, "0,4"));
		carKmList.add(new AbSampleItem("distance", "5万以内", null, "0,5"));
		carKmList.add(new AbSampleItem("distance", "5万以上", null, "5,999"));

		// 车种显示

		AbSampleGridView carTypeGirdView = (AbSampleGridView) tabViewChoose
				.findViewById(R.id.car_type_list);
		carTypeGirdView.setPadding(10, 10);
		carTypeGirdView.setColumn(4);
		// In the choose tab, ticking a box only buffers the item into tempParamsList; nothing is
		// sent until OK is pressed.
		sampleTextAdapter = new SampleTextCheckedAdapter(activity, carTypeList);
		carTypeGirdView.setAdapter(sampleTextAdapter);
		sampleTextAdapter
				.setOnCheckedChangedListener(new AbOnCheckedChangedListener() {
					@Override
					public void onCheckedChanged(int position, boolean isChecked) {
						AbSampleItem item = (AbSampleItem) carTypeList
								.get(position);
						if (isChecked) {
							// Adds on check and removes by List.remove(Object) on uncheck, so the
							// buffer follows the current ticks of all four groups.
							tempParamsList.add(item);
						} else {
							tempParamsList.remove(item);
						}
					}
				});

		// 变速箱
		AbSampleGridView carSpeedGirdView = (AbSampleGridView) tabViewChoose
				.findViewById(R.id.car_speed_list);
		carSpeedGirdView.setPadding(10, 10);
		carSpeedGirdView.setColumn(4);
		sampleTextAdapter2 = new SampleTextCheckedAdapter(activity,
				carSpeedList);
		carSpeedGirdView.setAdapter(sampleTextAdapter2);
		sampleTextAdapter2
				.setOnCheckedChangedListener(new AbOnCheckedChangedListener() {
					@Override
					public void onCheckedChanged(int position, boolean isChecked) {
						AbSampleItem item = (AbSampleItem) carSpeedList
								.get(position);
						if (isChecked) {
							tempParamsList.add(item);
						} else {
							tempParamsList.remove(item);
						}
					}
				});

		// 车龄
		AbSampleGridView carAgeGirdView = (AbSampleGridView) tabViewChoose
				.findViewById(R.id.car_age_list);
		carAgeGirdView.setPadding(10, 10);
		carAgeGirdView.setColumn(4);
		sampleTextAdapter3 = new SampleTextCheckedAdapter(activity, carAgeList);
		carAgeGirdView.setAdapter(sampleTextAdapter3);
		sampleTextAdapter3
				.setOnCheckedChangedListener(new AbOnCheckedChangedListener() {
					@Override
					public void onCheckedChanged(int position, boolean isChecked) {
						AbSampleItem item = (AbSampleItem) carAgeList
								.get(position);
						if (isChecked) {
							tempParamsList.add(item);
						} else {
							tempParamsList.remove(item);
						}
					}
				});

		// 公里数
		AbSampleGridView carKmGirdView = (AbSampleGridView) tabViewChoose
				.findViewById(R.id.car_km_list);
		carKmGirdView.setPadding(10, 10);
		carKmGirdView.setColumn(4);
		sampleTextAdapter4 = new SampleTextCheckedAdapter(activity, carKmList);
		carKmGirdView.setAdapter(sampleTextAdapter4);
		sampleTextAdapter4
				.setOnCheckedChangedListener(new AbOnCheckedChangedListener() {
					@Override
					public void onCheckedChanged(int position, boolean isChecked) {
						AbSampleItem item = (AbSampleItem) carKmList
								.get(position);
						if (isChecked) {
							tempParamsList.add(item);
						} else {
							tempParamsList.remove(item);
						}
					}
				});

		// OK applies every buffered item with a single reload, then resets each group to its first
		// cell and empties the buffer. The clear must come after the apply or nothing would be
		// sent.
		Button buttonOk = (Button) tabViewChoose.findViewById(R.id.btn_ok);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expandTabView.dismissPopup();
				addFilterParamsListWithLoad(tempParamsList);
				// 重置选中
				sampleTextAdapter.setChedcked(0);
				sampleTextAdapter.notifyDataSetChanged();
				sampleTextAdapter2.setChedcked(0);
				sampleTextAdapter2.notifyDataSetChanged();
				sampleTextAdapter3.setChedcked(0);
				sampleTextAdapter3.notifyDataSetChanged();
				sampleTextAdapter4.setChedcked(0);
				sampleTextAdapter4.notifyDataSetChanged();
				tempParamsList.clear();
			}
		});

		// 加载数据
		loadBrandList();
		initData();
		return view;
	}

	/**
	 * Choose-tab selections waiting for OK.
	 */
	private List<AbSampleItem> tempParamsList = new ArrayList<AbSampleItem>();
	/**
	 * Last brand row selected in the brand tab, read by the "all series" handler.
	 */
	private AbSampleItem group = null;

	/**
	 * Accepts anything Float.parseFloat accepts, including "12.5", "-3", "1e2" and "NaN", and
	 * rejects text such as "abc".
	 */
	private boolean isPrice(String text) {
		try {
			Float.parseFloat(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	/**
	 * Check adapters for the four choose-tab groups, in order: type, gearbox, age and distance; OK
	 * resets each one.
	 */
	SampleTextCheckedAdapter sampleTextAdapter = null;
	SampleTextCheckedAdapter sampleTextAdapter2 = null;
	SampleTextCheckedAdapter sampleTextAdapter3 = null;
	SampleTextCheckedAdapter sampleTextAdapter4 = null;

	/**
	 * Sets up the pull-to-refresh grid, creates params and loads the first page; called once from
	 * onCreateView.
	 */
	public void initData() {

		// 没有数据时显示的页面
		View emptyView = View.inflate(activity, R.layout.view_empty_car, null);
		pullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.pull_list_view);
		carListView = (GridView) view.findViewById(R.id.car_list_view);
		// Tapping the empty view starts a header refresh, which ends up in onHeaderRefresh and
		// reloads page 1.
		pullToRefreshView.setEmptyView(emptyView);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pullToRefreshView.headerRefreshing();
			}
		});

		pullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		pullToRefreshView.getDefaultHeaderView().setArrowImage(
				R.drawable.ic_pull_refresh_down);

		// This fragment handles both pull down (onHeaderRefresh) and pull up (onFooterLoad).
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);

		carList = new ArrayList<Car>();
		// Cells are half the screen wide and one third tall; on a 1080 px wide screen that is 540
		// by 360 after integer division.
		DisplayMetrics dm = AbAppUtil.getDisplayMetrics(activity);
		int width = dm.widthPixels;
		carListAdapter = new CarListAdapter(activity, carList, width / 2,
				width * 2 / 6);
		carListView.setAdapter(carListAdapter);
		// Opens the detail screen with the Car object and its id as a string.
		carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Car car = carList.get(position);
				Intent intent = new Intent(activity, CarDetailActivity.class);
				intent.putExtra("car", car);
				intent.putExtra("carId", car.getId() + "");
				activity.startActivity(intent);
			}
		});
		// Starts with empty params, so the first request carries only page and city.
		params = new AbRequestParams();
		// 获取第一页数据.

		loadCarList(params, 1);
	}

	// 上拉加载更多
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Asks for the page after the last loaded one; a failed load leaves currentPage unchanged,
		// so the next pull retries the same page.
		loadCarList(params, currentPage + 1);
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Pull down always restarts from page 1 with the current filters.
		currentPage = 1;
		loadCarList(params, 1);
	}

	public void dismissPopup() {
		expandTabView.dismissPopup();
	}

	/**
	 * Cached GET for brands and series: on success it rebuilds groups and childrens, hands them to
	 * the brand list and selects the first row. A failure leaves the tab unchanged. The local
	 * params hides the field and is sent empty.
	 */
	public void loadBrandList() {
		AbRequestParams params = new AbRequestParams();
		httpUtil.getWithCache(Constant.urlFillFEC(Constant.BRAND_URL), params,
				new AbStringHttpResponseListener() {
					// 开始执行前
					@Override
					public void onStart() {
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(activity);
					}

					// 成功获取数据
					@Override
					public void onSuccess(int statusCode, String content) {
						// A positive result code counts as success; anything else is ignored here.
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							// Clears before rebuilding so a repeated load, such as a cache hit
							// followed by a network reply, does not duplicate brands.
							groups.clear();
							childrens.clear();
							BrandListResult brandListResult = AbJsonUtil
									.fromJson(content, BrandListResult.class);
							if (brandListResult != null) {
								List<CarBrand> list = brandListResult.getBrandList();
								Map<Integer, List<CarSeries>> listMap = brandListResult.getSeriesMap();
								AbSampleItem item;

								for (CarBrand brand : list) {
									item = new AbSampleItem(brand.getId() + "",
											brand.getBrandName(),
											brand.getInitail());
									groups.add(item);
									// 子项内容
									ArrayList<AbSampleItem> child1 = new ArrayList<AbSampleItem>();
									// Series are looked up in the map by brand id, and each
									// becomes an item of its id and name.
									List<CarSeries> carSeries = listMap.get(brand
											.getId());
									for (CarSeries series : carSeries) {
										AbSampleItem item2 = new AbSampleItem(
												series.getId() + "",
												series.getSeriesName());
										child1.add(item2);
									}

									childrens.add(child1);
								}
								tabViewBrand.addGroups(groups);
								tabViewBrand.addChildrens(childrens);
							}
							// Refresh and the default (0, 0) selection run even when parsing
							// returned null.
							tabViewBrand.notifyDataSetChanged();
							tabViewBrand.setDefaultSelect(0, 0);
						}
					}
				});
	}

	/**
	 * Reloads page 1 with the current params.
	 */
	public void loadCarList() {
		loadCarList(params, 1);
	}

	/**
	 * 刷新
	 */
	public void refreshData() {
		// Drops every filter key and chip, then reloads page 1; the sort keys order and orderFlag
		// are kept.
		params.remove("keyWord");
		params.remove("lowAge");
		params.remove("highAge");
		params.remove("car_brand");
		params.remove("car_brand");
		params.remove("car_series");

		params.remove("car_type");
		params.remove("shortDistance");
		params.remove("longDistance");
		params.remove("lowPrice");
		params.remove("highPrice");
		params.remove("gearbox");

		filterList.clear();
		filterTextAdapter.notifyDataSetChanged();
		checkFilterList();

		loadCarList();
	}

	/*
	 * 删除过滤参数
	 */
	public void removeFilterItem(String id) {
		// Removes every chip with the given id; the iterator allows removal while looping. Request
		// keys are left alone, so callers remove them separately.
		Iterator<AbSampleItem> iterator = filterList.iterator();
		while (iterator.hasNext()) {
			AbSampleItem tm = iterator.next();
			if (tm.getId().equals(id)) {
				iterator.remove();
			}
		}
		filterTextAdapter.notifyDataSetChanged();
		checkFilterList();
	}

	/*
	 * 批量添加过滤参数列表
	 */
	public void addFilterParamsListWithLoad(List<AbSampleItem> items) {
		// Each item goes through addFilterParams without a reload, and one page-1 request follows
		// at the end.
		for (AbSampleItem item : items) {
			addFilterParams(item);
		}
		loadCarList(params, 1);
	}

	/*
	 * 添加并加载数据
	 */
	public void addFilterParamsWithLoad(AbSampleItem item) {
		// Single-filter version: apply the item, then reload page 1.
		addFilterParams(item);
		// 加载数据，带参数
		loadCarList(params, 1);
	}

	/*
	 * 添加过滤参数
	 */
	public void addFilterParams(AbSampleItem item) {
		AbLogUtil.e("TAG", "点击了：" + item.getId());
		// Evicts the existing chip of the same kind and its keys; brand and brand_series evict
		// each other. Example: with [price, brand, type] and a brand_series item, index 1 is
		// removed and i-- makes the next pass check type at its new index.
		for (int i = 0; i < filterList.size(); i++) {
			AbSampleItem tm = filterList.get(i);
			if (tm.getId().equals(item.getId())) {
				filterList.remove(i);
				removeParamsNoLoad(tm);
				i--;
			} else if ((item.getId().equals("brand") || item.getId().equals(
					"brand_series"))
					&& (tm.getId().equals("brand") || tm.getId().equals(
							"brand_series"))) {
				filterList.remove(i);
				removeParamsNoLoad(tm);
				i--;
			}
		}
		// An empty value means no limit: the old chip of this kind was already removed above, so
		// nothing is added.
		if (!AbStrUtil.isEmpty(item.getValue())) {
			filterList.add(new AbSampleItem(item));
			filterTextAdapter.notifyDataSetChanged();
			checkFilterList();

			// Maps the filter kind to request keys; comma-packed values split into two keys. An id
			// not listed here still adds a chip but sends no key.
			if ("keyword".equals(item.getId())) {
				params.put("keyWord", URLEncoder.encode(item.getValue()));
			} else if ("age".equals(item.getId())) {
				String[] val = item.getValue().split(",");
				params.put("lowAge", val[0]);
				params.put("highAge", val[1]);
			} else if ("brand".equals(item.getId())) {
				params.put("car_brand", item.getValue());
			} else if ("brand_series".equals(item.getId())) {
				String[] val = item.getValue().split(",");
				params.put("car_brand", val[0]);
				params.put("car_series", val[1]);
			} else if ("type".equals(item.getId())) {
				params.put("car_type", item.getValue());
			} else if ("distance".equals(item.getId())) {
				String[] val = item.getValue().split(",");
				params.put("shortDistance", val[0]);
				params.put("longDistance", val[1]);
			} else if ("price".equals(item.getId())) {
				String[] val = item.getValue().split(",");
				params.put("lowPrice", val[0]);
				params.put("highPrice", val[1]);
			} else if ("speed".equals(item.getId())) {
				params.put("gearbox", item.getValue());
			}

		} else {
			// No chip is added; the adapter and row visibility are refreshed because the loop may
			// have removed one.
			filterTextAdapter.notifyDataSetChanged();
			checkFilterList();
			removeParamsNoLoad(item);
		}
	}

	/**
	 * 删除参数
	 * 
	 * @param item
	 */
	public void removeParams(AbSampleItem item) {

		// Key mapping is the same as removeParamsNoLoad, followed by a page-1 reload; keep it in
		// step with addFilterParams and removeParamsNoLoad.
		if ("keyword".equals(item.getId())) {
			params.remove("keyWord");
		} else if ("age".equals(item.getId())) {
			params.remove("lowAge");
			params.remove("highAge");
		} else if ("brand".equals(item.getId())) {
			params.remove("car_brand");
		} else if ("brand_series".equals(item.getId())) {
			params.remove("car_brand");
			params.remove("car_series");
		} else if ("type".equals(item.getId())) {
			params.remove("car_type");
		} else if ("distance".equals(item.getId())) {
			params.remove("shortDistance");
			params.remove("longDistance");
		} else if ("price".equals(item.getId())) {
			params.remove("lowPrice");
			params.remove("highPrice");
		} else if ("speed".equals(item.getId())) {
			params.remove("gearbox");
		}
		loadCarList(params, 1);
	}

	/**
	 * 删除参数
	 * 
	 * @param item
	 */
	public void removeParamsNoLoad(AbSampleItem item) {

		// Used inside addFilterParams while it evicts chips, so that one change ends in a single
		// reload.
		if ("keyword".equals(item.getId())) {
			params.remove("keyWord");
		} else if ("age".equals(item.getId())) {
			params.remove("lowAge");
			params.remove("highAge");
		} else if ("brand".equals(item.getId())) {
			params.remove("car_brand");
		} else if ("brand_series".equals(item.getId())) {
			params.remove("car_brand");
			params.remove("car_series");
		} else if ("type".equals(item.getId())) {
			params.remove("car_type");
		} else if ("distance".equals(item.getId())) {
			params.remove("shortDistance");
			params.remove("longDistance");
		} else if ("price".equals(item.getId())) {
			params.remove("lowPrice");
			params.remove("highPrice");
		} else if ("speed".equals(item.getId())) {
			params.remove("gearbox");
		}
	}

	/**
	 * Sends page pageNum with the given params. A page-1 request resets currentPage at once, and
	 * the response listener decides whether to replace or append.
	 */
	public void loadCarList(AbRequestParams params, final int pageNum) {
		params.put("pageNum", pageNum);
		AbLogUtil.e("loadCarList  ", "pageNum:" + pageNum);
		// city_id and cityId carry the same id; the user-selected city wins over application.city.
		params.put("city_id", "" + (application.selectCity != null
				? application.selectCity.getCityid()
				: application.city.getCityid()));
		if (pageNum == 1) {
			currentPage = 1;
		}

		if (application.selectCity != null) {
			params.put("cityId", String.valueOf(application.selectCity
					.getCityid()));
		} else {
			params.put("cityId", String.valueOf(application.city.getCityid()));
		}

		// Plain GET without cache, so filter results are always fetched fresh.
		httpUtil.get(Constant.urlFillFEC(Constant.CAR_SEARCH_URL), params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// Shows the raw response content in a toast.
						AbToastUtil.showToast(activity, "失败：" + content);
					}

					@Override
					public void onFinish() {
						// Stops the indicator that matches the request: footer for later pages,
						// header for page 1.
						AbDialogUtil.removeDialog(activity);
						if (pageNum > 1) {
							pullToRefreshView.onFooterLoadFinish();
						}
						if (pageNum == 1) {
							pullToRefreshView.onHeaderRefreshFinish();
						}
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// 解析车辆列表加载后的信息,获取CarListResult
						AbResult result = new AbResult(content);

						// A positive result code counts as success; otherwise the server message
						// is shown.
						if (result.getResultCode() > 0) {
							CarListResult carListResult = AbJsonUtil.fromJson(
									content, CarListResult.class);
							if (carListResult != null) {
								// 加载下一页
								if (pageNum > 1) {
									// An appended page advances currentPage; an empty page shows a
									// "no more data" toast and keeps the list.
									currentPage = pageNum;
									AbLogUtil.e("TAG", "size:"
											+ carListResult.getCarList().size());
									carList.addAll(carListResult.getCarList());
									carListAdapter.notifyDataSetChanged();
									if (carListResult.getCarList().size() == 0) {
										AbToastUtil.showToast(activity,
												"没有更多数据！");
									}
								}
								// 刷新
								else {
									// Page 1 replaces the list and scrolls back to the top.
									currentPage = 1;
									carList.clear();
									carList.addAll(carListResult.getCarList());
									carListAdapter.notifyDataSetChanged();
									carListView.smoothScrollToPosition(0);
								}
								// An empty first page shows a "no results" toast.
								if (carListResult.getCarList().size() == 0
										&& currentPage == 1) {
									AbToastUtil.showToast(activity, "没查询到数据！");
								}
							}
						} else {
							AbToastUtil.showToast(activity,
									"失败：" + result.getResultMessage());
						}
					}
				});
	}

	/**
	 * 进入搜索车辆页面,结果在onActivityResult中处理
	 */
	public void toSearch() {
		// Request code 2 is the one onActivityResult checks.
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(activity, SearchCarActivity.class);
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 根据请求码来区别
		switch (resultCode) {
		// -1 is Activity.RESULT_OK. The item returned under "ITEM" goes through
		// addFilterParamsWithLoad like any tab choice.
		case -1:
			if (requestCode == 2) {
				AbSampleItem item = (AbSampleItem) data.getSerializableExtra("ITEM");
				addFilterParamsWithLoad(item);
			}
			break;
		default:
			break;
		}
	}
}
