/*
 * Shows a paged, pull-to-refresh list of shops from a search endpoint, with four sort tabs in an
 * expandable tab bar and a grid of removable filter chips above it. Every sort choice, filter
 * change, refresh and footer load writes into the one shared params object and then calls
 * loadShopList. loadShopList adds the city and page number and sends a GET; on success it replaces
 * the list for page 1 or appends to it for later pages. onCreateView must run first: it builds the
 * tabs, calls initData to create params, the adapter and the first request, and only then wires
 * the filter grid. Items returned from the search screen arrive in onActivityResult and become
 * filter chips.
 */
package com.lorrovik.shop.main.shopfragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.andbase.library.app.base.AbBaseFragment;
import com.andbase.library.http.AbHttpUtil;
import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.expandtabview.AbExpandTabView;
import com.andbase.library.view.listener.AbOnCheckedChangedListener;
import com.andbase.library.view.listener.AbOnItemClickListener;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.andbase.library.view.sample.AbOneListView;
import com.andbase.library.view.sample.AbSampleGridView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.andbase.AbSampleItem;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.adapter.ListSampleTextAdapter;
import com.lorrovik.shop.main.shopactivity.CarResourceActivity;
import com.lorrovik.shop.main.shopactivity.SearchShopActivity;
import com.lorrovik.shop.main.shopactivity.ShopDetailActivity;
import com.lorrovik.shop.main.shopadapter.FilterTextAdapter;
import com.lorrovik.shop.main.shopadapter.ShopListAdapter;
import com.lorrovik.shop.main.shopmodel.Shop;
import com.lorrovik.shop.main.shopmodel.ShopListResult;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShopListFragmentBackUp extends AbBaseFragment  implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{

	CarResourceActivity activity = null;
	View view = null;

	private AbExpandTabView expandTabView;

	/**
	 * One popup content view per tab, in tab order; its index must match the label index in
	 * tabTexts and the indices used for tab backgrounds and drawables.
	 */
	private ArrayList<View> contentViews = new ArrayList<View>();

	private AbOneListView tabViewOrder;
	private AbOneListView tabViewLevel;
	private AbOneListView tabViewSell;
	private AbOneListView tabViewValuate;
	
	MyApplication application;

	private List<AbSampleItem> orderByItems;
	private List<AbSampleItem> levelItems;
	private List<AbSampleItem> sellItems;
	private List<AbSampleItem> valuateItems;

	private AbHttpUtil httpUtil;
	
	private AbPullToRefreshView pullToRefreshView = null;
	private ListView shopListView;
	private ShopListAdapter shopListAdapter;
	private List<Shop> shopList;
	/**
	 * Last page loaded successfully. A footer load asks for currentPage+1, and the value changes
	 * only in onSuccess, so a failed footer load asks for the same page again next time.
	 */
	private int currentPage = 1;
	/**
	 * Null until initData runs. Every listener changes this same object, so choices add up across
	 * tabs: "type" and "status" keep their last values until another choice overwrites or removes
	 * them.
	 */
	public AbRequestParams params = null;
	
	/**
	 * Backs filterTextAdapter, so each change to this list is followed by notifyDataSetChanged.
	 */
	private List<AbSampleItem> filterList = new ArrayList<AbSampleItem>();
	private LinearLayout filterLayout = null;
	private FilterTextAdapter filterTextAdapter = null;
	
	/**
	 * Hides the filter strip when there are no chips. Needs filterLayout, which onCreateView
	 * assigns.
	 */
	public void checkFilterList(){
		if(filterList!=null&&filterList.size()>0){
			filterLayout.setVisibility(View.VISIBLE);
		}else{
			filterLayout.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// The host must be a CarResourceActivity; the cast fails for any other host.
		activity = (CarResourceActivity)getActivity();
		application = (MyApplication) activity.getApplication();
		view = inflater.inflate(R.layout.fragment_shop_list, container,false);
		// Reuses the host activity's HTTP client rather than creating one.
		httpUtil = ((CarResourceActivity)activity).httpUtil;
		expandTabView = (AbExpandTabView) view.findViewById(R.id.expandtab_view);
		List<String> tabTexts = new ArrayList<String>();
		
		tabTexts.add("智能");
		tabTexts.add("认证");
		tabTexts.add("销量");
		tabTexts.add("评价");
		
		expandTabView.setBackgroundResource(R.drawable.bg_tab_bar);
		orderByItems = new ArrayList<AbSampleItem>();
		// Order items carry a single status value such as "1". The order tab sends it as "status"
		// on its own.
		orderByItems.add(new AbSampleItem("all","智能最高",null,"1"));
		orderByItems.add(new AbSampleItem("all","智能最低",null,"0"));

		levelItems = new ArrayList<AbSampleItem>();
		// Values here use the form "type,status": "1,0" becomes type=1 and status=0.
		levelItems.add(new AbSampleItem("type","认证车商最后",null,"1,1"));
		levelItems.add(new AbSampleItem("type","认证车商优先",null,"1,0"));
		
		sellItems = new ArrayList<AbSampleItem>();
		sellItems.add(new AbSampleItem("type","销量由高到低",null,"2,1"));
		sellItems.add(new AbSampleItem("type","销量由低到高",null,"2,0"));
		
		valuateItems = new ArrayList<AbSampleItem>();
		valuateItems.add(new AbSampleItem("type","评价由高到低",null,"3,1"));	
		valuateItems.add(new AbSampleItem("type","评价由低到高",null,"3,0"));


		tabViewOrder = new AbOneListView(activity);
		ListSampleTextAdapter adapterOrder = new ListSampleTextAdapter(activity, orderByItems);
		tabViewOrder.setAdapter(adapterOrder);
		
		tabViewLevel = new AbOneListView(activity);
		ListSampleTextAdapter adapterLevel = new ListSampleTextAdapter(activity, levelItems);
		tabViewLevel.setAdapter(adapterLevel);

				
		tabViewSell = new AbOneListView(activity);
		ListSampleTextAdapter adapterSell = new ListSampleTextAdapter(activity, sellItems);
		tabViewSell.setAdapter(adapterSell);
		
	
		tabViewValuate = new AbOneListView(activity);
		ListSampleTextAdapter adapterValuate = new ListSampleTextAdapter(activity, valuateItems);
		tabViewValuate.setAdapter(adapterValuate);	
							
		tabViewOrder.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		tabViewLevel.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		tabViewSell.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		tabViewValuate.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		contentViews.add(tabViewOrder);
		contentViews.add(tabViewLevel);
		contentViews.add(tabViewSell);
		contentViews.add(tabViewValuate);


		// Pairs each tab label with the content view at the same index.
		expandTabView.setData(tabTexts, contentViews);

		expandTabView.setTabBackgroundResource(0, android.R.color.white);
		expandTabView.setTabBackgroundResource(1, android.R.color.white);
		expandTabView.setTabBackgroundResource(2, android.R.color.white);
		expandTabView.setTabBackgroundResource(3, android.R.color.white);
		
		
		Resources resources = getResources();
		// Each tab gets an on/off drawable pair. Tabs 1 to 3 share the same pair.
		expandTabView.setTabCompoundDrawablesWithIntrinsicBounds(0,new Drawable[]{resources.getDrawable(R.drawable.ic_order_1_on),resources.getDrawable(R.drawable.ic_order_1_off)});
		expandTabView.setTabCompoundDrawablesWithIntrinsicBounds(1,new Drawable[]{resources.getDrawable(R.drawable.ic_order_2_on),resources.getDrawable(R.drawable.ic_order_2_off)});
		expandTabView.setTabCompoundDrawablesWithIntrinsicBounds(2,new Drawable[]{resources.getDrawable(R.drawable.ic_order_2_on),resources.getDrawable(R.drawable.ic_order_2_off)});
		expandTabView.setTabCompoundDrawablesWithIntrinsicBounds(3,new Drawable[]{resources.getDrawable(R.drawable.ic_order_2_on),resources.getDrawable(R.drawable.ic_order_2_off)});
		
		tabViewOrder.setOnItemClickListener(new AbOnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				AbSampleItem item = orderByItems.get(position);
				// Removing "type" leaves only "status" in the query. Each choice reloads from page
				// 1.
				params.remove("type");
				params.put("status", item.getValue());
				loadShopList(params,1);
				String name = item.getText();
				// The tab label is replaced by the chosen item's text.
				expandTabView.setTabText(name,0);
				expandTabView.dismissPopup();
			}
		});
			
		tabViewLevel.setOnItemClickListener(new AbOnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				AbSampleItem item = levelItems.get(position);
				// value is "type,status"
				String[] val = item.getValue().split(",");
				// For example "2,0" splits into val[0]="2", sent as type, and val[1]="0", sent as
				// status.
				params.put("type", val[0]);
				params.put("status", val[1]);
				loadShopList(params,1);
				String name = "";
				if("1".equals(val[1])){
				}
				// The label is set to the same fixed text for either direction.
				name = "认证";
				expandTabView.setTabText(name,1);
				expandTabView.dismissPopup();
			}
		});
		
		tabViewSell.setOnItemClickListener(new AbOnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				AbSampleItem item = sellItems.get(position);
				String[] val = item.getValue().split(",");
				params.put("type", val[0]);
				params.put("status", val[1]);
				loadShopList(params,1);
				String name = "";
				if("1".equals(val[1])){
				}
				// Same fixed label for both sell directions.
				name = "销量";
				expandTabView.setTabText(name,2);
				expandTabView.dismissPopup();
			}
		});
			
		
			
		tabViewValuate.setOnItemClickListener(new AbOnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				AbSampleItem item = valuateItems.get(position);
				String[] val = item.getValue().split(",");
				params.put("type", val[0]);
				params.put("status", val[1]);
				loadShopList(params,1);
				String name = "";
				if("1".equals(val[1])){
				}
				// Same fixed label for both rating directions.
				name = "评价";
				expandTabView.setTabText(name,3);
				expandTabView.dismissPopup();
			}
		});

		// Must come after view is inflated, because initData looks its views up from it. It also
		// creates params, which the tab listeners above rely on.
		initData();
		
		filterLayout = (LinearLayout)view.findViewById(R.id.filter_layout);
		AbSampleGridView filter_list = (AbSampleGridView) view.findViewById(R.id.filter_list);
		filter_list.setPadding(10, 10);
		// Chips are laid out three per row.
		filter_list.setColumn(3);
		filterTextAdapter = new FilterTextAdapter(activity, filterList);
		filter_list.setAdapter(filterTextAdapter);
		
		// checking a filter chip removes it and reloads the list
		filterTextAdapter.setOnCheckedChangedListener(new AbOnCheckedChangedListener() {
			@Override
			public void onCheckedChanged(int position,boolean isChecked) {
				// Only a check acts. Any checked chip removes the keyWord parameter, whichever
				// chip it is, then drops that chip and reloads page 1.
				if(isChecked){
					AbSampleItem item = filterList.get(position);
					params.remove("keyWord");
					filterList.remove(position);
					filterTextAdapter.notifyDataSetChanged();
					checkFilterList();				
					loadShopList(params,1);
				}
			}
		});
		
		return view;
	}
	

	public void initData(){
		// Shown when the list is empty. Tapping it starts a header refresh, which reaches
		// onHeaderRefresh and loads page 1.
		View emptyView = View.inflate(activity, R.layout.view_empty_shop, null);
		pullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.pull_list_view);
		shopListView = (ListView) view.findViewById(R.id.shop_list_view);
		pullToRefreshView.setEmptyView(emptyView);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pullToRefreshView.headerRefreshing();
			}
		});
		pullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));  
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));  
		pullToRefreshView.getDefaultHeaderView().setArrowImage(R.drawable.ic_pull_refresh_down);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);
		// The adapter holds this list by reference, and onSuccess changes it in place.
		shopList = new ArrayList<Shop>();
		shopListAdapter = new ShopListAdapter(activity, shopList,application);
		shopListView.setAdapter(shopListAdapter);
		shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Shop shop = shopList.get(position);
				Intent intent = new Intent(activity,ShopDetailActivity.class);
				// The shop id goes under two keys and the sid under a third, each turned into a
				// string by concatenation.
				intent.putExtra("shopId", ""+shop.getId());
				intent.putExtra("shopSId", ""+shop.getSid());
				intent.putExtra("store_id", ""+shop.getId());
				activity.startActivity(intent);
			}
		});

		// A fresh params object, so the first load has only the city and page fields.
		params = new AbRequestParams();	
		loadShopList(params,1);
		
	}

	
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadShopList(params,currentPage+1);
	}


	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resets paging before the first page is requested again.
		currentPage = 1;
		loadShopList(params,1);
	}
	
	public void dismissPopup(){
		expandTabView.dismissPopup();
	}
	
	// updates an existing filter with the same id, or adds a copy of the item
	public void addFilterParams(AbSampleItem item){
		// Matching is by id. A match is updated in place so the chip keeps its position; only an
		// unmatched item adds a new chip.
		boolean is = false;
		for (AbSampleItem tm:filterList) {
			if(tm.getId().equals(item.getId())){
				tm.setText(item.getText());
				tm.setValue(item.getValue());
				is = true;
			}
		}
		if(!is){
			filterList.add(new AbSampleItem(item));
		}
		filterTextAdapter.notifyDataSetChanged();
		checkFilterList();
		
		// Only an item whose id is "keyword" changes the request, through the "keyWord" parameter,
		// URL-encoded. Other ids only add a chip before the reload.
		if(item.getId().equals("keyword")){
			params.put("keyWord", URLEncoder.encode(item.getValue()));
		}
		loadShopList();
	}
	

	/**
	 * Reloads page 1 with whatever params have built up.
	 */
	public void loadShopList(){
		loadShopList(params,1);
	}
	
	/**
	 * The params argument hides the field of the same name; every caller shown passes the field.
	 */
	public void loadShopList(final AbRequestParams params,final int pageNum){
		
		// Uses the chosen city if there is one, otherwise application.city. The same id is also
		// sent as "cityId" below, as a string.
		params.put("city_id", ""+(application.selectCity!=null ? application.selectCity.getCityid() : application.city.getCityid()));
		params.put("pageNum", pageNum);
		
		if(application.selectCity!=null){
			params.put("cityId", String.valueOf(application.selectCity.getCityid()));
		}else{
			params.put("cityId", String.valueOf(application.city.getCityid()));
		}
		
		httpUtil.get(Constant.urlFillFEC(Constant.SHOP_SEARCH_URL), params,new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
				// Runs after success or failure. Page 1 ends the header spinner and any later page
				// ends the footer spinner.
				if(pageNum>1){
					pullToRefreshView.onFooterLoadFinish();
				}
				if(pageNum==1){
					pullToRefreshView.onHeaderRefreshFinish();
				}

			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				// The toast shows the raw response content.
				AbToastUtil.showToast(activity,"失败："+content);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				// Only a result code above zero is handled. Otherwise the list is left as it was.
				if(result.getResultCode()>0){
					ShopListResult shopListResult = AbJsonUtil.fromJson(content, ShopListResult.class);
					if(shopListResult != null){
						// Appends and moves currentPage forward even when the page is empty. With
						// currentPage=2, a footer load asks for 3; an empty reply sets currentPage
						// to 3 and shows a toast, so the next footer load asks for 4.
						if(pageNum>1){
							currentPage = pageNum;
							shopList.addAll(shopListResult.getStoreList());
							shopListAdapter.notifyDataSetChanged();
							if(shopListResult.getStoreList().size()==0){
								AbToastUtil.showToast(activity, "没有更多数据！");
							}
						}else{
							// Replaces the whole list and scrolls back to the top.
							currentPage = 1;
							shopList.clear();
							shopList.addAll(shopListResult.getStoreList());
							shopListAdapter.notifyDataSetChanged();
							shopListView.smoothScrollToPosition(0);
						}
					}
				}
			}
		});
	}
	
	public void toSearch(){

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(activity, SearchShopActivity.class);
		// Request code 2 is the one onActivityResult checks for.
		startActivityForResult(intent, 2);
	}
	
	
	@Override
	  public void onActivityResult(int requestCode, int resultCode, Intent intent)
	  {

	    switch (resultCode)
	    {
	      // -1 is the value of Activity.RESULT_OK. Any other result code is ignored.
	      case -1:
	        if (requestCode == 2){	         
	        	// Expects a serializable AbSampleItem under the "ITEM" extra.
	        	AbSampleItem item = (AbSampleItem) intent.getSerializableExtra("ITEM");	        	
	        	// The returned item becomes or updates a filter chip, and the list reloads.
	        	addFilterParams(item);
	        }
	        break;
	      default:
	        break;
	    }

	  }


	public void refreshData() {
		// Reloads page 1 with the current params, keeping the filters.
		loadShopList();
		
	}

	
}
