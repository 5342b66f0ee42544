/*
 * Shows a paged, pull-to-refresh grid of cars fetched over HTTP and lets the user narrow it with
 * four drop-down tabs (sort, brand/series, price, multi-criteria) plus a keyword search result.
 * All filters share two pieces of state: params, the request parameters reused for every query,
 * and filterList, the removable chips shown in the filter bar; addFilterParams and the
 * removeParams pair keep the two in step. Every filter change, header pull, empty-view tap or
 * city-change broadcast ends in loadCarList with page 1, while the footer requests the next page.
 * initData, called from onCreateView, must run before any load because it creates params, carList
 * and the grid adapter.
 */
package com.lorrovik.shop.main.shopfragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.lorrovik.shop.main.model.CarListResult;
import com.lorrovik.shop.main.shopactivity.CarDetailActivity;
import com.lorrovik.shop.main.shopactivity.SearchCarActivity;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.main.shopadapter.CarListAdapter;
import com.lorrovik.shop.main.shopadapter.FilterTextAdapter;
import com.lorrovik.shop.main.shopadapter.SampleTextAdapter;
import com.lorrovik.shop.main.shopadapter.SampleTextCheckedAdapter;
import com.lorrovik.shop.main.shopmodel.Car;
import com.lorrovik.shop.main.shopview.AbExpandTabView;
import com.lorrovik.shop.main.utiltwo.CacheUtil;
import com.lorrovik.shop.main.utiltwo.CommonUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both pull listeners so the pull-to-refresh view calls back into onHeaderRefresh and
 * onFooterLoad of this fragment.
 */
public class CarListFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{

	ShopMainActivity activity = null;
	MyApplication application;
	View view = null;
	/**
	 * Static, so it is shared by every instance; initData inflates a new one each time and
	 * onFinish rewrites its image and message after each request.
	 */
	public static View emptyView;
	/**
	 * 视图容器
	 */
	private ArrayList<View> contentViews = new ArrayList<View>();
	private AbOneListView tabViewOrder;
	private View tabViewPrice,tabViewChoose;
	private AbLetterFilterTwoListView tabViewBrand;
	
	private AbExpandTabView expandTabView;
	private AbPullToRefreshView pullToRefreshView = null;
	private GridView carListView;
	/**
	 * Backing list of carListAdapter: a page-1 response replaces its contents, later pages append.
	 */
	private List<Car> carList;
	private CarListAdapter carListAdapter;

	/**
	 * Number of the last page shown; onFooterLoad requests currentPage+1, and it is advanced only
	 * when a later page actually arrives.
	 */
	private int currentPage = 1;

	/**
	 * One mutable parameter set reused by every request; filter keys stay until a remove call
	 * drops them, while pageNum, token and the city keys are overwritten on each load.
	 */
	public AbRequestParams params = null;
	private CityChangeReceiver cityChangeReceiver;

	/**
	 * Chips of the applied filters; addFilterParams keeps at most one chip per id and never both a
	 * brand and a brand_series chip.
	 */
	private List<AbSampleItem> filterList = new ArrayList<AbSampleItem>();
	// 过滤条件栏
	private LinearLayout filterLayout = null; 
	private FilterTextAdapter filterTextAdapter = null;
	
	/**
	 * Selections made in the multi-criteria tab that are not yet applied; they are sent only when
	 * its OK button is pressed.
	 */
	private List<AbSampleItem>tempParamsList = new ArrayList<AbSampleItem>();
	
	private List<AbSampleItem> priceItems;
	private List<AbSampleItem> orderByItems;
	/**
	 * Parallel lists: childrens.get(i) holds the series of groups.get(i), so the brand list's two
	 * positions index both.
	 */
	private ArrayList<AbSampleItem> groups;
	private ArrayList<ArrayList<AbSampleItem>> childrens;
	private AbSampleGridView tabViewPriceList;
	
	/**
	 * Brand row last touched in the brand list; the all-series button falls back to the first
	 * group when it is null.
	 */
	private AbSampleItem group = null;

	/**
	 * True when Float.parseFloat accepts the text, e.g. "12.5" gives true and "abc" gives false;
	 * used only to validate the custom price inputs.
	 */
	private boolean isPrice(String text) {
		try {
			Float.parseFloat(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	private AbHttpUtil httpUtil;
	/**
	 * Adapters of the type, gearbox, age and distance grids, kept as fields so the OK button can
	 * reset all four.
	 */
	SampleTextCheckedAdapter sampleTextAdapter =null;
	SampleTextCheckedAdapter sampleTextAdapter2 =null;
	SampleTextCheckedAdapter sampleTextAdapter3 =null;
	SampleTextCheckedAdapter sampleTextAdapter4 =null;
	/**
	 * City id used by the latest request; the city-change receiver compares the broadcast value
	 * against it.
	 */
	private String cityId;
	/**
	 * 检查是否有筛选条件
	 */
	public void checkFilterList() {
		// Hides the filter bar when no chip is left, so callers run it after every change to
		// filterList.
		if(filterList != null && filterList.size() > 0) {
			filterLayout.setVisibility(View.VISIBLE);
		}else{
			filterLayout.setVisibility(View.GONE);
		}
	}

	/** 
	 * 填充视图 
	 */  
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
			Bundle savedInstanceState) {  

		// Assumes the host is ShopMainActivity and reuses its HTTP helper instead of creating one.
		activity = (ShopMainActivity) getActivity();
		application = (MyApplication) activity.getApplication();
		view = inflater.inflate(R.layout.fragment_car_list, container, false);
		httpUtil = ((ShopMainActivity)activity).httpUtil;
		filterLayout  = (LinearLayout)view.findViewById(R.id.filter_layout);
		
		AbSampleGridView filter_list = (AbSampleGridView)view.findViewById(R.id.filter_list);
		filter_list.setPadding(5,10);
		filter_list.setColumn(4);
		filterTextAdapter =  new FilterTextAdapter(activity, filterList);
		filter_list.setAdapter(filterTextAdapter);
		// Tapping a chip reports it as checked; the chip is removed and removeParams drops its
		// request keys and reloads page 1.
		filterTextAdapter.setOnCheckedChangedListener(new AbOnCheckedChangedListener() {
			@Override
			public void onCheckedChanged(int position, boolean bln) {
				if(bln){
					AbLogUtil.e(activity, "选中："+position+":"+bln);
					// Read before removeItem, because afterwards the position no longer points at
					// this item.
					AbSampleItem item = filterList.get(position);
					filterTextAdapter.removeItem(position);
					AbLogUtil.e(activity, "Size："+filterList.size());
					checkFilterList();
					//删除相应的参数
					removeParams(item);
				}
			}
		});
		
		//顶部tab栏
		expandTabView = (AbExpandTabView) view.findViewById(R.id.expandtab_view);

		//顶部tab标题栏
		List<String> tabTexts = new ArrayList<String>();
		// Titles must stay in the same order as contentViews.
		tabTexts.add("排序");
		tabTexts.add("品牌");
		tabTexts.add("价格");
		tabTexts.add("筛选");
		expandTabView.setBackgroundResource(R.drawable.bg_tab_bar);

		
		orderByItems = new ArrayList<AbSampleItem>();
		// Each id is an "order,orderFlag" pair split in the click handler; the first row's id is
		// never split, since position 0 clears both keys instead.
		orderByItems.add(new AbSampleItem("5","默认排序"));
		orderByItems.add(new AbSampleItem("2,4","价格最低"));
		orderByItems.add(new AbSampleItem("2,5","价格最高"));
		orderByItems.add(new AbSampleItem("4,5","上架最晚"));
		orderByItems.add(new AbSampleItem("4,4","上架最早"));
		
		priceItems = new ArrayList<AbSampleItem>();
		// Id "price" is the filter category and the last argument the value "low,high" in the unit
		// of the labels; addFilterParams splits it into lowPrice and highPrice.
		priceItems.add(new AbSampleItem("price","5万以下",null,"0,5"));
		priceItems.add(new AbSampleItem("price","5-10万",null,"5,10"));
		priceItems.add(new AbSampleItem("price","10-15万",null,"10,15"));
		priceItems.add(new AbSampleItem("price","15-20万",null,"15,20"));
		priceItems.add(new AbSampleItem("price","20-30万",null,"20,30"));
		priceItems.add(new AbSampleItem("price","30-50万",null,"30,50"));
		priceItems.add(new AbSampleItem("price","50万以上",null,"50,999"));
		
		//排序
		tabViewOrder = new AbOneListView(activity);
		
		final ListSampleTextAdapter adapterOrder = new ListSampleTextAdapter(activity,orderByItems);
		tabViewOrder.getListView().setBackgroundColor(Color.parseColor("#FFFFFFFe"));
		tabViewOrder.setAdapter(adapterOrder);
		tabViewOrder.setSelector(R.drawable.list_item_selector_default);
		
		//品牌
		View brandView = View.inflate(activity,R.layout.view_car_type_list_from_car, null);
		tabViewBrand = (AbLetterFilterTwoListView) brandView.findViewById(R.id.list_view);
		//查看全部车型
        TextView allTypeText = (TextView) brandView.findViewById(R.id.all_type);
        // Shows every brand: both lists go back to their first row, the brand and series keys and
        // chips are cleared, and page 1 is reloaded.
        allTypeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 查询全部品牌和车型，就是找到品牌列表，车系列表选第一个
				tabViewBrand.getGroupListViewAdapter().setSelectedPosition(0);
				tabViewBrand.getChildListViewAdapter().setSelectedPosition(0);
				
				params.remove("car_brand");
				params.remove("car_series");
				removeFilterItem("brand_series");//删除筛选过滤条件
				removeFilterItem("brand");
				loadCarList(params, 1);//重新加载车辆列表
				expandTabView.dismissPopup();
			}
		});
		
        //当前品牌下所有车型
        TextView allSeriesText = (TextView) brandView.findViewById(R.id.all_series);
        allSeriesText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 查询当前品牌下的所有车系，就是找到品牌列表，车系列表选第一个
				if(group==null && groups!=null && groups.size()>0){
					group = groups.get(0);	
				}
				if(group==null){
					expandTabView.dismissPopup();
					return;
				}
				params.remove("car_series");
				removeFilterItem("brand_series");//删除筛选过滤条件
				tabViewBrand.getChildListViewAdapter().setSelectedPosition(0);
				
				// A brand chip whose value is the brand id; addFilterParams removes any
				// brand_series chip first because the two kinds exclude each other.
				addFilterParamsWithLoad(new AbSampleItem("brand",
						group.getText(), null, group.getId()));
				expandTabView.dismissPopup();
				
			}
		});
		
		
		
		
		// Created empty here and filled later by CacheUtil.getBrandAndSeries, which also receives
		// the brand view.
		groups = new ArrayList<AbSampleItem>();
		childrens = new ArrayList<ArrayList<AbSampleItem>>();
		tabViewBrand.setItem1ResId(android.R.color.white,R.color.blueTranslucentList);
		tabViewBrand.setItem2ResId(android.R.color.white,R.color.blueTranslucentList);
		//价格
		tabViewPrice = View.inflate(activity,R.layout.view_filter_car_price_from_car, null);
		tabViewPriceList = (AbSampleGridView) tabViewPrice.findViewById(R.id.price_list);
		tabViewPriceList.setPadding(5,5);
		tabViewPriceList.setColumn(3);
		SampleTextAdapter adapter = new SampleTextAdapter(activity,priceItems);
		tabViewPriceList.setAdapter(adapter);
		tabViewPrice.setBackgroundColor(Color.parseColor("#FFFFFFFe"));
		
		Button filterPrice = (Button) tabViewPrice.findViewById(R.id.btn_ok);
		final EditText price_start = (EditText) tabViewPrice.findViewById(R.id.price_start);
		final EditText price_end = (EditText) tabViewPrice.findViewById(R.id.price_end);
		// Checks run in order: empty start, empty end, non-numeric, end below start; each failure
		// shows a message and focuses a field without loading.
		filterPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String priceStart = price_start.getText().toString().trim();
				String priceEnd = price_end.getText().toString().trim();
				if(AbStrUtil.isEmpty(priceStart)){
					AbToastUtil.showToast(activity, "请填写最小筛选价格!");
					price_start.requestFocus();
				}else if(AbStrUtil.isEmpty(priceEnd)){
					AbToastUtil.showToast(activity, "请填写最大筛选价格!");
					price_end.requestFocus();
				}else if(!isPrice(priceStart) || !isPrice(priceEnd)){
					AbToastUtil.showToast(activity, "请填写正确的价格!");
					price_start.requestFocus();
				}else if(Float.parseFloat(priceEnd)<Float.parseFloat(priceStart)){
					AbToastUtil.showToast(activity, "最高价应高于最低价");
					price_end.requestFocus();
				}else{
					// Example: start 8 and end 12 give text "8-12万" and value "8,12", sent as
					// lowPrice 8 and highPrice 12; the shared id "price" replaces any preset price
					// chip.
					AbSampleItem item = new AbSampleItem("price",priceStart+"-"+priceEnd+"万",null,priceStart+","+priceEnd);
					addFilterParamsWithLoad(item);
					price_end.setText("");
					price_start.setText("");
					expandTabView.dismissPopup();
				}
				
			}
		});
		
		tabViewChoose = View.inflate(activity,R.layout.view_filter_car_from_car, null);
		tabViewChoose.setBackgroundColor(Color.parseColor("#FFFFFFFe"));
		
		
		// Order must match tabTexts, since setData pairs titles and views by index.
		contentViews.add(tabViewOrder);
		contentViews.add(brandView);
		contentViews.add(tabViewPrice);
		contentViews.add(tabViewChoose);
		
		//设置默认高度
		tabViewPrice.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		//初始化View
		expandTabView.setData(tabTexts, contentViews);


		expandTabView.setTabBackgroundResource(0, android.R.color.white);
		expandTabView.setTabBackgroundResource(1, android.R.color.white);
		expandTabView.setTabBackgroundResource(2, android.R.color.white);
		expandTabView.setTabBackgroundResource(3, android.R.color.white);
		
		
		Resources resources = getResources();
		expandTabView.setTabCompoundDrawablesWithIntrinsicBounds(0, new Drawable[]{resources.getDrawable(R.drawable.ic_order_up),resources.getDrawable(R.drawable.ic_order_down)});
		expandTabView.setTabCompoundDrawablesWithIntrinsicBounds(1, new Drawable[]{resources.getDrawable(R.drawable.ic_order_up),resources.getDrawable(R.drawable.ic_order_down)});
		expandTabView.setTabCompoundDrawablesWithIntrinsicBounds(2, new Drawable[]{resources.getDrawable(R.drawable.ic_order_up),resources.getDrawable(R.drawable.ic_order_down)});
		expandTabView.setTabCompoundDrawablesWithIntrinsicBounds(3, new Drawable[]{resources.getDrawable(R.drawable.ic_order_up),resources.getDrawable(R.drawable.ic_order_down)});
		tabViewOrder.setOnItemClickListener(new AbOnItemClickListener(){
			@Override
			public void onItemClick(View v, int position) {
				AbSampleItem item = orderByItems.get(position);
				// Marks the chosen row in the adapter so the list shows the current sort.
				adapterOrder.selectedId = item.getId();
				if(position==0){
					params.remove("orderFlag");
					params.remove("order");
					//重新加载车辆列表
					loadCarList(params, 1);
					
				}else{	
					// E.g. the id "2,4" gives order=2 and orderFlag=4; any other id needs exactly
					// one comma or val[1] fails.
					String[] val = item.getId().split(",");
					params.put("order",val[0]);
					params.put("orderFlag",val[1]);
					loadCarList(params, 1);
				}
				// Shortened form of the row label so it fits in the tab title.
				String text = item.getText();
				if("默认排序".equals(text)){
					text = "默认";
				}else if("价格最低".equals(text)){
					text = "价格低";
				}else if("价格最高".equals(text)){
					text = "价格高";
				}else if("上架最晚".equals(text)){
					text = "上架晚";
				}else if("上架最早".equals(text)){
					text = "上架早";
				}
				expandTabView.setTabText(text, 0);
				expandTabView.dismissPopup();
			}
		});
		
		tabViewBrand.setOnItemSelectListener(new AbOnItemSelectListener(){
			@Override
			public void onSelect(int position1, int position2) {
				// A position of -1 means nothing is chosen in that list; the brand is still
				// remembered so the all-series button can use it.
				if(position1!=-1){
					group = groups.get(position1);
				}
				if(position1==-1 || position2==-1){
					return;
				}
				// Shadows the field with the same row just stored above.
				AbSampleItem group = groups.get(position1);
				String brandID = group.getId();
				ArrayList<AbSampleItem> series = childrens.get(position1);
				AbSampleItem child = series.get(position2);
				String seriesID = child.getId();
				removeFilterItem("brand");
			    expandTabView.dismissPopup();
			    // Value "brandId,seriesId" is later split into car_brand and car_series.
			    addFilterParamsWithLoad(new AbSampleItem("brand_series", child.getText(),null,brandID+","+seriesID)); 
			}
		});
		
		// A preset price goes through the same path as a custom one, replacing any current price
		// chip and reloading page 1.
		tabViewPriceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				AbSampleItem item = priceItems.get(position);
				item.getText();
				expandTabView.dismissPopup();
				addFilterParamsWithLoad(item); 
			}
        });
		
		/*****筛选*****/
		//车型
		final List<AbSampleItem> carTypeList = new ArrayList<AbSampleItem>();
		// Each "不限" entry has an empty value; addFilterParams then removes that category's chip
		// and keys without adding a new one.
		carTypeList.add(new AbSampleItem("type","不限",null,""));
		carTypeList.add(new AbSampleItem("type","微型",null,"1"));
		carTypeList.add(new AbSampleItem("type","小型",null,"2"));
		carTypeList.add(new AbSampleItem("type","紧凑型",null,"3"));
		carTypeList.add(new AbSampleItem("type","中型",null,"4"));
		carTypeList.add(new AbSampleItem("type","中大型",null,"5"));
		carTypeList.add(new AbSampleItem("type","大型",null,"6"));
		carTypeList.add(new AbSampleItem("type","SUV",null,"7"));
		carTypeList.add(new AbSampleItem("type","MPV",null,"8"));
		carTypeList.add(new AbSampleItem("type","跑车",null,"9"));
		carTypeList.add(new AbSampleItem("type","皮卡",null,"10"));
		carTypeList.add(new AbSampleItem("type","微面",null,"11"));
		
		//变速箱
		final List<AbSampleItem> carSpeedList = new ArrayList<AbSampleItem>();
		carSpeedList.add(new AbSampleItem("speed","不限",null,""));
		carSpeedList.add(new AbSampleItem("speed","自动",null,"0"));
		carSpeedList.add(new AbSampleItem("speed","手动",null,"1"));
		carSpeedList.add(new AbSampleItem("speed","手自一体",null,"2"));
		
		//车龄
		final List<AbSampleItem> carAgeList = new ArrayList<AbSampleItem>();
		carAgeList.add(new AbSampleItem("age","不限",null,""));
		carAgeList.add(new AbSampleItem("age","1年以内",null,"0,1"));
		carAgeList.add(new AbSampleItem("age","1-3年",null,"1,3"));
		carAgeList.add(new AbSampleItem("age"," 3-5年",null,"3,5"));
		carAgeList.add(new AbSampleItem("age","5年以上",null,"5,999"));
		
		//公里
		final List<AbSampleItem> carKmList = new ArrayList<AbSampleItem>();
		carKmList.add(new AbSampleItem("distance","不限",null,""));
		carKmList.add(new AbSampleItem("distance","1万以内",null,"0,1"));
		carKmList.add(new AbSampleItem("distance","2万以内",null,"0,2"));
		carKmList.add(new AbSampleItem("distance","3万以内",null,"0,3"));
		carKmList.add(new AbSampleItem("distance","4万以内",null,"0,4"));
		carKmList.add(new AbSampleItem("distance","5万以内",null,"0,5"));
		carKmList.add(new AbSampleItem("distance","5万以上",null,"5,999"));
		
		
		AbSampleGridView carTypeGirdView = (AbSampleGridView) tabViewChoose.findViewById(R.id.car_type_list);
		carTypeGirdView.setPadding(10,10);
		carTypeGirdView.setColumn(4);
		sampleTextAdapter = new SampleTextCheckedAdapter(activity,carTypeList);
		carTypeGirdView.setAdapter(sampleTextAdapter);
		// Checking adds the item to tempParamsList and unchecking removes it; nothing is sent
		// until OK.
		sampleTextAdapter.setOnCheckedChangedListener(new AbOnCheckedChangedListener() {
			@Override
			public void onCheckedChanged(int position, boolean bln) {
				AbSampleItem item = carTypeList.get(position);
				if(bln){
					tempParamsList.add(item);
				}else{
					tempParamsList.remove(item);
				}
			}
		});
		
		
		AbSampleGridView carSpeedGirdView = (AbSampleGridView) tabViewChoose.findViewById(R.id.car_speed_list);
		carSpeedGirdView.setPadding(10,10);
		carSpeedGirdView.setColumn(4);
		sampleTextAdapter2 = new SampleTextCheckedAdapter(activity,carSpeedList);
		carSpeedGirdView.setAdapter(sampleTextAdapter2);
		sampleTextAdapter2.setOnCheckedChangedListener(new AbOnCheckedChangedListener() {
			@Override
			public void onCheckedChanged(int position, boolean bln) {
				AbSampleItem item = carSpeedList.get(position);
				if(bln){
					tempParamsList.add(item);
				}else{
					tempParamsList.remove(item);
				}
			}
		});
		
		AbSampleGridView carAgeGirdView = (AbSampleGridView) tabViewChoose.findViewById(R.id.car_age_list);
		carAgeGirdView.setPadding(10,10);
		carAgeGirdView.setColumn(4);
		sampleTextAdapter3 = new SampleTextCheckedAdapter(activity,carAgeList);
		carAgeGirdView.setAdapter(sampleTextAdapter3);
		sampleTextAdapter3.setOnCheckedChangedListener(new AbOnCheckedChangedListener() {
			@Override
			public void onCheckedChanged(int position, boolean bln) {
				AbSampleItem item = carAgeList.get(position);
				if(bln){
					tempParamsList.add(item);
				}else{
					tempParamsList.remove(item);
				}
			}
		});
		
		AbSampleGridView carKmGirdView = (AbSampleGridView) tabViewChoose.findViewById(R.id.car_km_list);
		carKmGirdView.setPadding(10,10);
		carKmGirdView.setColumn(4);
		sampleTextAdapter4 = new SampleTextCheckedAdapter(activity,carKmList);
		carKmGirdView.setAdapter(sampleTextAdapter4);
		sampleTextAdapter4.setOnCheckedChangedListener(new AbOnCheckedChangedListener() {
			@Override
			public void onCheckedChanged(int position, boolean bln) {
				AbSampleItem item = carKmList.get(position);
				if(bln){
					tempParamsList.add(item);
				}else{
					tempParamsList.remove(item);
				}
			}
		});
		
		
		
		// Applies all pending selections with a single reload, then empties the pending list and
		// moves each grid's check back to its first item.
		Button buttonOk = (Button) tabViewChoose.findViewById(R.id.btn_ok);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expandTabView.dismissPopup();
				// Must run before the clear below because it iterates the same list; for a
				// repeated id the later item replaces the earlier one.
				addFilterParamsListWithLoad(tempParamsList);
				tempParamsList.clear();
				sampleTextAdapter.setChedcked(0);
				sampleTextAdapter.notifyDataSetChanged();
				sampleTextAdapter2.setChedcked(0);
				sampleTextAdapter2.notifyDataSetChanged();
				sampleTextAdapter3.setChedcked(0);
				sampleTextAdapter3.notifyDataSetChanged();
				sampleTextAdapter4.setChedcked(0);
				sampleTextAdapter4.notifyDataSetChanged();
			}
		});
		
		
		
		
		// Fills groups and childrens for the brand tab.
		CacheUtil.getBrandAndSeries(activity, groups, childrens, tabViewBrand,application);
		
		// Must precede the scroll listener below, since initData is what looks up carListView.
		initData();
		   final ImageButton backTop = (ImageButton) view.findViewById(R.id.ib_back_top);
		   backTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					carListView.setSelection(0);
				}
			});
		carListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			   // The back-to-top button appears once the first visible index passes 5, i.e. from
			   // the seventh item on.
			   if(firstVisibleItem > 5){
				   backTop.setVisibility(View.VISIBLE);
			   }else{
				   backTop.setVisibility(View.GONE);
			   }
			}
		});
		
		return view;
	}
	
	
	public void initData() {
		 // Drops a receiver from an earlier call so the broadcast is not registered twice.
		 if(cityChangeReceiver != null){
			 activity.unregisterReceiver(cityChangeReceiver);
		 }
		 cityChangeReceiver = new CityChangeReceiver();
		 IntentFilter filter = new IntentFilter();
		 filter.addAction(Constant.SHOP_CITY_CHANGE_ACTION);       
		 activity.registerReceiver(cityChangeReceiver, filter);
		 emptyView = View.inflate(activity,R.layout.view_empty_car, null);
		pullToRefreshView =  (AbPullToRefreshView)view.findViewById(R.id.pull_list_view);
		carListView = (GridView)view.findViewById(R.id.car_list_view);
		pullToRefreshView.setEmptyView(emptyView);
		// Tapping the empty view starts a header refresh, which reaches onHeaderRefresh and
		// reloads page 1.
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pullToRefreshView.headerRefreshing();
			}
		});
		
		pullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		
		pullToRefreshView.getDefaultHeaderView().setArrowImage(R.drawable.ic_pull_refresh_down);
		
		//设置下拉刷新下啦监听
		pullToRefreshView.setOnHeaderRefreshListener(this);  
		
		//设置加载更多监听
		pullToRefreshView.setOnFooterLoadListener(this);
		
		carList = new  ArrayList<Car>();
		DisplayMetrics dm = AbAppUtil.getDisplayMetrics(activity);
		int width = dm.widthPixels;
		// Item sizes come from the screen width, e.g. 1080 px gives 540 and 360.
		carListAdapter  = new CarListAdapter(activity, carList,width/2,width*2/6);
		carListView .setAdapter(carListAdapter);
		carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Car car = (Car) carList.get(position);
                Intent intent =  new Intent(activity, CarDetailActivity.class);
                intent.putExtra("car", car);
                // The id is also passed as a string alongside the whole car object.
                intent.putExtra("carId", car.getId() + ""); 
                activity.startActivity(intent);
			}
		});
		
		// A new parameter set discards any earlier filters before the first page is loaded.
		params = new  AbRequestParams ();
		loadCarList(params,1);

	}


	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Requests the page after the last one loaded; currentPage is advanced only when that
		// response arrives.
		loadCarList(params,this.currentPage+1);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A header pull always restarts from page 1 with the current filters.
		currentPage = 1;
		loadCarList(params,1);
	}

	
	@Override
	public void onDestroy() {
		// Unregisters the city receiver registered by initData.
		if(cityChangeReceiver != null){
			activity.unregisterReceiver(cityChangeReceiver);
		}
		super.onDestroy();
	}


	/**
	 * Reloads page 1 with the current filters; used by the city-change receiver.
	 */
	public void loadCarList() {
		loadCarList(params,1);
	}
	
	/**
	 * Drops the chip with this id and refreshes the bar; request keys are left alone, so callers
	 * clear them themselves.
	 */
	public void removeFilterItem(String id) {
		AbSampleItem temp = null ;
		for (AbSampleItem tm : filterList) {
			if(tm.getId().equals(id)){
				temp = tm;
			}
		}
		
		if(temp != null){
			filterList.remove(temp);
		}
		filterTextAdapter.notifyDataSetChanged();
		checkFilterList();
	}
	
	/***
	 * 添加过滤条件并加载数据
	 * @param items
	 */
	public void addFilterParamsListWithLoad(List<AbSampleItem> items) {
		// Adds every item before one reload, so several criteria cost a single request.
		for (AbSampleItem tm : items) {
			addFilterParams(tm);
		}
		loadCarList(params,1);
	}
	
	/***
	 * 添加过滤条件并加载数据
	 * @param item
	 */
	public void addFilterParamsWithLoad(AbSampleItem item) {
		// Single-item form used by the tab popups and the search result.
		addFilterParams(item);
		loadCarList(params,1);
	}
	
	/**
	 * Replaces the chip of the same category and keeps brand and brand_series exclusive, then maps
	 * a non-empty value to request keys; no load happens here.
	 */
	public void addFilterParams(AbSampleItem item) {
		
		AbLogUtil.e("TAG","点击了："+item.getId());
		for (int i = 0; i < filterList.size(); i++) {
			AbSampleItem tm = filterList.get(i);
			if(tm.getId().equals(item.getId())){
				filterList.remove(i);
				removeParamsNoLoad(tm);
				// Steps back after a removal so the element that shifted into index i is also
				// checked.
				i--;
				
			}else if(item.getId().equals("brand")||item.getId().equals("brand_series")){
				// 品牌和车系条件互斥
				if(tm.getId().equals("brand")||tm.getId().equals("brand_series")){
					filterList.remove(i);
					removeParamsNoLoad(tm);
					i--;
				}
			}
		}
		
		// An empty value, as from a "不限" entry, means clear only: the same-id chip was removed
		// above and the else branch drops its keys.
		if(!AbStrUtil.isEmpty(item.getValue())){
			filterList.add(new AbSampleItem(item));
			filterTextAdapter.notifyDataSetChanged();
			checkFilterList();
			if("keyword".equals(item.getId())){//关键词
				// The keyword is URL-encoded before being stored in params.
				params.put("keyWord", URLEncoder.encode(item.getValue()));
			}else if("age".equals(item.getId())){
				String[] val = item.getValue().split(",");
				params.put("lowAge", val[0]);
				params.put("highAge", val[1]);
			}else if("brand".equals(item.getId())){
				params.put("car_brand", item.getValue());
			}else if("brand_series".equals(item.getId())){
				String[] val = item.getValue().split(",");
				params.put("car_brand",val[0]);
				params.put("car_series", val[1]);
				
			}else if("type".equals(item.getId())){
				params.put("car_type", item.getValue());
			}else if("distance".equals(item.getId())){
				String[] val = item.getValue().split(",");
				params.put("shortDistance", val[0]);
				params.put("longDistance", val[1]);
			}else if("price".equals(item.getId())){
				String[] val = item.getValue().split(",");
				params.put("lowPrice", val[0]);
				params.put("highPrice", val[1]);
			}else if("speed".equals(item.getId())){
				params.put("gearbox", item.getValue());//变速箱：0自动 1手动 2手自一体
			}
		}else{
			filterTextAdapter.notifyDataSetChanged();
			checkFilterList();
			removeParamsNoLoad(item);
		}
	}
	
	/**
	 * Same id-to-key mapping as removeParamsNoLoad and addFilterParams, followed by a page-1
	 * reload; the three must stay in step when a category is added.
	 */
	public void removeParams(AbSampleItem item) {
		if("keyword".equals(item.getId())){//关键词
			params.remove("keyWord");
		}else if("age".equals(item.getId())){
			params.remove("lowAge");
			params.remove("highAge");
		}else if("brand".equals(item.getId())){
			params.remove("car_brand");
		}else if("brand_series".equals(item.getId())){
			params.remove("car_brand");
			params.remove("car_series");
		}else if("type".equals(item.getId())){
			params.remove("car_type");
		}else if("distance".equals(item.getId())){
			params.remove("shortDistance");
			params.remove("longDistance");
		}else if("price".equals(item.getId())){
			params.remove("lowPrice");
			params.remove("highPrice");
		}else if("speed".equals(item.getId())){
			params.remove("gearbox");//变速箱：0自动 1手动 2手自一体
		}
		loadCarList(params,1);
	}
	
	/**
	 * Used inside addFilterParams, which loads later through its caller.
	 */
	public void removeParamsNoLoad(AbSampleItem item) {
		if("keyword".equals(item.getId())){//关键词
			params.remove("keyWord");
		}else if("age".equals(item.getId())){
			params.remove("lowAge");
			params.remove("highAge");
		}else if("brand".equals(item.getId())){
			params.remove("car_brand");
		}else if("brand_series".equals(item.getId())){
			params.remove("car_brand");
			params.remove("car_series");
		}else if("type".equals(item.getId())){
			params.remove("car_type");
		}else if("distance".equals(item.getId())){
			params.remove("shortDistance");
			params.remove("longDistance");
		}else if("price".equals(item.getId())){
			params.remove("lowPrice");
			params.remove("highPrice");
		}else if("speed".equals(item.getId())){
			params.remove("gearbox");//变速箱：0自动 1手动 2手自一体
		}
	}

	/**
	 * Stamps paging, token and city into the shared params and fetches; the city comes from the
	 * user's selected city, else the application's current city.
	 */
	public void loadCarList(AbRequestParams  params,final int pageNum) {
		
		params.put("pageNum", pageNum);
		params.put("token",application.token);
		params.put("city_id", (application.selectCity != null ? application.selectCity.getCityid() : application.city.getCityid()) + "");
		// Resetting here means a later footer load asks for page 2 even if this request fails.
		if(pageNum==1){
			currentPage = 1;
		}

		if(application.selectCity!=null){
			params.put("cityId", String.valueOf(application.selectCity.getCityid()));
		}else{
			params.put("cityId", String.valueOf(application.city.getCityid()));
		}
		// Remembered so the city-change receiver can skip reloading for the same city.
		this.cityId = String.valueOf(application.selectCity != null ? application.selectCity.getCityid() : application.city.getCityid());
		httpUtil.get(Constant.urlFillFEC(Constant.CAR_SEARCH_URL), params,new AbStringHttpResponseListener() {
			
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {	
					AbResult result = new AbResult(content);
					// Only a positive result code is processed; anything else leaves the list as
					// it was.
					if(result.getResultCode()>0){
						CarListResult carListResult  = AbJsonUtil.fromJson(content, CarListResult.class);
						if (carListResult!=null) {
							// Later pages append and advance currentPage only on success, so a
							// failed page is requested again with the same number.
							if(pageNum>1){
								currentPage = pageNum;
								AbLogUtil.e("TAG", "size:"+carListResult.getCarList().size());
								carList.addAll(carListResult.getCarList());
								carListAdapter.notifyDataSetChanged();
								if(carListResult.getCarList().size()==0){
									AbToastUtil.showToast(activity, "没有更多数据！");
								}
								// Scrolls 120 px down so the newly appended rows come into view.
								carListView.smoothScrollBy(120, 0);
							}else{
								currentPage = 1;
								carList.clear();
								carList.addAll(carListResult.getCarList());
								carListAdapter.notifyDataSetChanged();
								carListView.smoothScrollToPosition(0);
							}
							// Reports an empty first page; an empty later page gets the
							// no-more-data message above instead.
							if(carListResult.getCarList().size()==0&&currentPage==1&&pageNum==1){
								AbToastUtil.showToast(activity, "没查询到数据！");
							}
						}
					}
			}

			// 开始执行前
			@Override
			public void onStart() {
			}
			
			// 完成后调用，失败，成功
			@Override
			public void onFinish() {
				// Runs after success or failure, so the indicator matching the request always
				// stops.
				AbDialogUtil.removeDialog(activity);
				if(pageNum>1){
					pullToRefreshView.onFooterLoadFinish();
				}
				if(pageNum==1){
					//更新完后调用该方法结束刷新
					pullToRefreshView.onHeaderRefreshFinish();
				}
				
				ImageView img = (ImageView)emptyView.findViewById(R.id.empty_img);
				TextView imgmsg = (TextView)emptyView.findViewById(R.id.empty_message);
				// The empty view reflects connectivity at the end of the request: network error
				// when offline, else no matching cars.
				if(!CommonUtil.isNetworkConnected(activity)){
					img.setImageResource(R.drawable.detach_gsm);
					imgmsg.setText("网络出错了");
				}else{
					img.setImageResource(R.drawable.empty_bg);
					imgmsg.setText("抱歉，暂时未找到相关的车辆");
				}

			}
			
			// 返回数据失败，如404
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
			}
		});
	}
	


	
	/**
	 * Request code 2 is the one onActivityResult matches to read the chosen search item.
	 */
	public void toSearch() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(activity, SearchCarActivity.class);
		startActivityForResult(intent,2);
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {  
		switch (resultCode) {  
			case Activity.RESULT_OK: {  
				if (requestCode == 2) {  
					// 获取返回来的数据  
					AbSampleItem item =  ( AbSampleItem)intent.getExtras().get("ITEM");
					addFilterParamsWithLoad(item);
				}  
				break;
			}  
	        default:  
	            break;  
		}  
	}  
    
	
	/**
	 * Reloads page 1 on a city-change broadcast when the list is empty, or when the broadcast's
	 * "change" value differs from the last requested city.
	 */
	class CityChangeReceiver extends BroadcastReceiver {
		public CityChangeReceiver() {
		}

		@Override
		public IBinder peekService(Context myContext, Intent service) {
			return super.peekService(myContext, service);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String flag = intent.getStringExtra("change");
			// With cars shown, an unchanged city causes no request.
			if(carList != null && carList.size()!=0){
				if(!cityId.equals(flag)){
					loadCarList();
				}
			}else{
				loadCarList();
			}
		}
	}

}
