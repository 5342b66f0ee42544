/*
 * Shows a home feed: a header with a banner slider and shortcut images above a paged list of
 * city-based feed items. The items live in a static list that the adapter and the user-operation
 * receiver also hold. Swipe refresh, footer load-more, the city-change broadcast and the refresh
 * broadcast all load pages through loadCityDynamic; isLoading stops swipe refresh and footer load
 * from starting a second request while one is in flight, and citycurrentPage holds the next page
 * number. Banner data reaches the slider through mHandler, whether it comes from the cache, a
 * fresh fetch or a failed fetch. Receivers registered in initData are unregistered in onDestroy.
 */
package com.lorrovik.shop.main.shopfragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andbase.library.app.base.AbBaseFragment;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.activity.CarNoActivity;
import com.lorrovik.shop.main.activity.CityListActivity;
import com.lorrovik.shop.main.model.BuriedRecordDTO;
import com.lorrovik.shop.main.model.City;
import com.lorrovik.shop.main.model.LocationProvider;
import com.lorrovik.shop.main.rbmodel.indexauction_show;
import com.lorrovik.shop.main.receiver.UserOperationReceiver;
import com.lorrovik.shop.main.shopactivity.AuctionHallActivity;
import com.lorrovik.shop.main.shopactivity.EmptyAdapter;
import com.lorrovik.shop.main.shopactivity.FourShopActivity;
import com.lorrovik.shop.main.shopactivity.OneKeyShareActivity;
import com.lorrovik.shop.main.shopactivity.SearchActivity;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.main.shopactivity.SpeedEvaluactionActivity;
import com.lorrovik.shop.main.shopadaptertwo.DynamicAdapter;
import com.lorrovik.shop.main.shopmodel.BannerImage;
import com.lorrovik.shop.main.shopmodel.BannerImageResult;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.main.shopmodel.ShowDynamicListResult;
import com.lorrovik.shop.main.shopview.IndexSRView;
import com.lorrovik.shop.main.utiltwo.BaiduStatisticsUtil;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.ACache;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class IndexFragment extends AbBaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Set by casting getActivity() in onCreateView, so the fragment must be hosted by
     * ShopMainActivity or the cast throws ClassCastException.
     */
    private ShopMainActivity activity = null;
    private View view = null;

    /**
     * The what code of every banner message sent to mHandler, whether the banner came from the
     * cache, from the network or from a failed request.
     */
    public static final int SHOW_BANNER = 1001;
    /**
     * 上拉刷新加载View
     **/
    private AbPullToRefreshView pullToRefreshView = null;
    /**
     * 信息流动态
     **/
    private ListView dynamicListview;
    /**
     * Wraps the static myshowDynamicsList itself, so any change to that list shows only after
     * notifyDataSetChanged.
     */
    private DynamicAdapter dynamicAdapter;
    /**
     * Inflated in initView and added as the list header. show_img and initData look up the slider
     * and the shortcut images inside it.
     */
    private View viewHeader;
    /**
     * Action that RefreshDynamicReceiver listens for; a broadcast with it scrolls the list to the
     * top and reloads page 1.
     */
    public static String INDEXFRAGMENT = "refresh";
    /**
     * 定位获取城市切换广播
     **/
    private CityChangeReceiver cityChangeReceiver;

    /**
     * Built in initData from the shared list and adapter, so initView must run first or it would
     * receive a null adapter.
     */
    private UserOperationReceiver userOperationReceiver;

    private RefreshDynamicReceiver refreshDynamicReceiver;

    /**
     * Built with this fragment, registered for connectivity changes in initData and unregistered
     * in onDestroy.
     */
    ConnectionChangeReceiver myReceiver;
    /**
     * 按城市展示动态的页码
     **/
    private int citycurrentPage = 1;
    /**
     * 按城市展示动态集合
     **/
    public static ArrayList<ShowDynamic> myshowDynamicsList = new ArrayList<ShowDynamic>();
    /**
     * 是否正在加载
     **/
    private boolean isLoading = false;
    public static boolean refreshFlag = false;

    /**
     * Set to the first two characters of the located city name, or to the full name picked in the
     * city list.
     */
    public TextView cityText;
    MyApplication application;
    LinearLayout toolBar2;
    /**
     * The toolbar's own params object. onScroll changes its topMargin and then hands it back
     * through setLayoutParams.
     */
    RelativeLayout.LayoutParams layoutParams;
    /**
     * Resting top margin of toolbar2, read once in initView before any scrolling; the scroll
     * handler measures every offset from it.
     */
    int topMargin;
    TextView searchTextview;
    RelativeLayout searchLayout;
    View line;
    /**
     * mACacheData is stored under Constant.CACHE_PATH and keeps at most 20 feed items;
     * mACacheBanner keeps the raw banner JSON string.
     */
    private ACache mACacheData, mACacheBanner;
    /**
     * Becomes true once a banner is shown from the cache or from a successful fetch; swipe refresh
     * fetches the banner again only while it is false.
     */
    private boolean isBannerFinish = false;
    /**
     * Disabled in initView; the scroll listener enables it only while the computed scroll offset
     * is exactly 0.
     */
    private SwipeRefreshLayout mRefreshLayout;
    RequestManager requestManager;
    /**
     * Auto-cycles only between onStart and onStop.
     */
    private SliderLayout sliderShow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before initSlider, initData and initAnimation, because they use
        // sliderShow, viewHeader, dynamicAdapter and mRefreshLayout. initData restores cached
        // items before loadCityDynamic(1), and a successful page 1 then replaces them.
        activity = (ShopMainActivity) getActivity();
        application = activity.application;
        requestManager = activity.requestManager;
        // onDestroy sets the static list to null when it held items, so a later instance recreates
        // it here.
        if (myshowDynamicsList == null) {
            myshowDynamicsList = new ArrayList<ShowDynamic>();
        }
        mACacheData = ACache.get(new File(Constant.CACHE_PATH, "ACache"));
        mACacheBanner = ACache.get(activity);
        view = inflater.inflate(R.layout.fragment_index, container, false);
        initView(view);
        initSlider();
        initData();
        loadCityDynamic(1);
        initAnimation();
        // Estimates how far the list has scrolled from row heights it records, then uses that
        // figure to move and fade the floating toolbar.
        dynamicListview.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Maps a list position to the height and top of that row as last seen at the top of
            // the list; only positions 0 to 2 are ever recorded.
            private SparseArray recordSp = new SparseArray(0);// 保存已显示的Item
            private int mCurrentfirstVisibleItem = 0;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                // 记录第一个Item的高度，为了得到第一个之前的Item的总高度
                View firstView = view.getChildAt(0);
                // Recording stops after the third row; getScrollY treats the sum of those three
                // heights as the offset for any later row.
                if (mCurrentfirstVisibleItem < 3 && firstView != null) {
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecord);
                }
                // The toolbar rises one pixel per scrolled pixel: with a resting margin of 300 and
                // an offset of 120 the margin becomes 180.
                layoutParams.topMargin = topMargin - getScrollY();
                if (mRefreshLayout != null) {
                    // Swipe refresh is allowed only at the exact top, so a downward drag in
                    // mid-list scrolls the list and does not start a refresh.
                    mRefreshLayout.setEnabled(getScrollY() == 0);
                }
                // Within 20 pixels of the top, the toolbar goes back to its resting margin and its
                // transparent look with light text, and the divider is hidden.
                if (getScrollY() < 20) {
                    Drawable search = getResources().getDrawable(R.drawable.main_search_slide);
                    Drawable back = getResources().getDrawable(R.drawable.main_back);
                    search.setBounds(0, 0, search.getMinimumWidth(), search.getMinimumHeight());
                    back.setBounds(0, 0, back.getMinimumWidth() - 5, back.getMinimumHeight() - 5);
                    searchTextview.setCompoundDrawables(null, null, search, null);
                    searchTextview.setBackgroundResource(R.drawable.rect_bg);
                    layoutParams.topMargin = topMargin;
                    toolBar2.getBackground().setAlpha(0);
                    searchLayout.setBackgroundResource(R.drawable.rect_bg_white3);
                    searchTextview.setTextColor(Color.parseColor("#aaaaaa"));
                    cityText.setTextColor(Color.parseColor("#fffffe"));
                    cityText.setCompoundDrawables(null, null, back, null);
                    line.setVisibility(View.INVISIBLE);
                } else if (layoutParams.topMargin <= 0) {
                    Drawable search = getResources().getDrawable(R.drawable.main_search);
                    Drawable back = getResources().getDrawable(R.drawable.main_back_slide);
                    search.setBounds(0, 0, search.getMinimumWidth(), search.getMinimumHeight());
                    back.setBounds(0, 0, back.getMinimumWidth() - 5, back.getMinimumHeight() - 5);
                    searchTextview.setCompoundDrawables(null, null, search, null);
                    layoutParams.topMargin = 0;
                    toolBar2.getBackground().setAlpha(255);
                    searchLayout.setBackgroundResource(R.drawable.rect_bg_white2);
                    searchTextview.setTextColor(Color.parseColor("#999999"));
                    searchTextview.setBackgroundResource(R.drawable.search2);
                    cityText.setTextColor(Color.parseColor("#333333"));
                    cityText.setCompoundDrawables(null, null, back, null);
                    line.setVisibility(View.VISIBLE);
                } else {
                    // This branch runs only while topMargin is above 0, which needs a start margin
                    // above 0, so the division cannot be by zero. Alpha rises from 0 at the start
                    // margin to 255 at margin 0.
                    toolBar2.getBackground().setAlpha(255 * (topMargin - layoutParams.topMargin) / topMargin);
                }
                // Hands the changed params back so the toolbar is laid out at its new margin.
                toolBar2.setLayoutParams(layoutParams);
            }

            // Sums the recorded heights of the rows above the first visible one, counting at most
            // three of them, then subtracts that row's top. With a 600 pixel header and row 1 at
            // top -50, the result is 600 + 50 = 650.
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    if (i < 3) {
                        ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                        if (itemRecod != null) {
                            height += itemRecod.height;
                        }
                    }
                }
                // Rows past the third have no record, so a blank record with top 0 is used and the
                // offset stays at the sum of the first three heights.
                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }

            // Height and top in pixels of one list row at the moment it was first visible.
            class ItemRecod {
                int height = 0;
                int top = 0;
            }
        });

        return view;
    }

    /**
     * 获取控件
     */
    public void initView(View view) {
        // The header is added before setAdapter, which older Android versions require for ListView
        // header views.
        viewHeader = View.inflate(activity, R.layout.fragment_index_header, null);

        sliderShow = (SliderLayout) viewHeader.findViewById(R.id.slider);
        mRefreshLayout = (IndexSRView) view.findViewById(R.id.main_refresh_layout);
        mRefreshLayout.setEnabled(false);
        dynamicListview = (ListView) view.findViewById(R.id.friend_dynamic);
        dynamicListview.addHeaderView(viewHeader);
        dynamicAdapter = new DynamicAdapter(IndexFragment.this, activity, myshowDynamicsList, application,requestManager);
        dynamicAdapter.notifyDataSetChanged();
        dynamicAdapter.setListView(dynamicListview);
        dynamicListview.setAdapter(dynamicAdapter);
        pullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.index_refresh_view);
        pullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getDefaultHeaderView().setArrowImage(R.drawable.ic_pull_refresh_down);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterLoadListener(this);
        // The pull header of this view is turned off; pull-down refresh goes through
        // mRefreshLayout, and this view only does footer load-more.
        pullToRefreshView.setPullRefreshEnable(false);
        pullToRefreshView.setLoadMoreEnable(true);
        cityText = (TextView) view.findViewById(R.id.city_text);
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCity();
            }
        });


        toolBar2 = (LinearLayout) view.findViewById(R.id.tool_bar2);
        // The toolbar starts fully transparent; onScroll raises the alpha of its background as the
        // list scrolls.
        toolBar2.getBackground().setAlpha(0);// 0~255透明度值

        layoutParams = (RelativeLayout.LayoutParams) toolBar2.getLayoutParams();
        // Captured once, before any scroll, so it keeps the layout's original margin.
        topMargin = layoutParams.topMargin;

        searchLayout = (RelativeLayout) view.findViewById(R.id.search_layout);
        searchTextview = (TextView) view.findViewById(R.id.search_text);
        line = view.findViewById(R.id.distance_search);
        ImageView view1 = (ImageView) viewHeader.findViewById(R.id.car_auction);
        searchTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchActivity.class);
                // Request code 2 marks a search result; onActivityResult passes its ITEM extra to
                // activity.selectPager.
                startActivityForResult(intent, 2);
            }
        });
    }

    public void initAnimation(){

        // A swipe refresh reloads page 1 and the auction image, and fetches the banner again only
        // if no banner has been shown yet.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Posted with zero delay, so the work runs on a later pass of the message loop and
                // not inside the refresh callback.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // While a load is in flight the refresh is refused: the spinner stops at
                        // once and the user sees a toast.
                        if (!isLoading) {
                            loadCityDynamic(1);
                            show_img();
                            if (!isBannerFinish) {
                                initSlider();
                            }
                        } else {
                            mRefreshLayout.setRefreshing(false);
                            AbToastUtil.showToast(activity, "刷新过快，请稍后再试");
                        }

                    }
                }, 0);
            }
        });
        /**
         * 设置SwipeRefreshLayout卷圈的背景
         */
        mRefreshLayout.setProgressBackgroundColor(R.color.white);
        /**
         * 设置SwipeRefreshLayout卷圈的颜色
         */
        mRefreshLayout.setColorSchemeResources(R.color.blue);

    }

    /**
     * Fetches a numeric flag for the auction shortcut: 0 shows the plain image and any other
     * number shows the hot image. Runs on every onResume and swipe refresh.
     */
    private void show_img(){
        HashMap<String, String> map = new HashMap<>();
        requestManager.requestAsyn(Constant.urlFillFECTwoUrl(Constant.AUCTION_SERVER_ADDRESS, Constant.index_paima), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                indexauction_show  indexauctionshow = AbJsonUtil.fromJson(content.toString(), indexauction_show.class);
                String isshow_img = indexauctionshow.getAuctionResult().toString();
                // parseInt throws NumberFormatException if the result is not a whole number.
                int shownumbers = Integer.parseInt(isshow_img);

                ImageView car_auction = (ImageView) viewHeader.findViewById(R.id.car_auction);
                if (shownumbers == 0) {
                    car_auction.setImageResource(R.drawable.auction);
                } else {
                    car_auction.setImageResource(R.drawable.auction_hot);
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
    /**
     * 更新指定位置动态的转发状态与总数
     */
    public static void updateParams(int position, String totalCircleNum) {
        // position is one-based, so position 1 updates list index 0. A position of 0 or an empty
        // list changes nothing, and parseInt throws on a count that is not numeric.
        if (myshowDynamicsList != null && myshowDynamicsList.size() > 0 && position > 0) {
            myshowDynamicsList.get(position - 1).setIsForward(Integer.parseInt(totalCircleNum));
            myshowDynamicsList.get(position - 1).setTotalCircleNum(Integer.parseInt(totalCircleNum));
        }
    }

    /**
     * 初始化数据，包括切换城市接收定位广播，点赞推送广播，实例化列表集合。
     */
    public void initData() {
        // City names longer than two characters are cut to their first two; shorter names are
        // shown whole. A null city leaves the text unchanged.
        application.initLocation(new LocationProvider.MyCityListener() {
            @Override
            public void onReceiveCity(City city) {
                if (city != null) {
                    if (city.getCityname().length() > 2) {
                        cityText.setText(city.getCityname().substring(0, 2));
                    } else {
                        cityText.setText(city.getCityname());
                    }
                }
            }
        });

        /** 注册切换城市广播 **/
        cityChangeReceiver = new CityChangeReceiver();
        // A city-change broadcast makes CityChangeReceiver reload page 1.
        IntentFilter filters = new IntentFilter();
        filters.addAction(Constant.SHOP_CITY_CHANGE_ACTION);
        // Each receiver is registered on the activity, not on the fragment, and onDestroy
        // unregisters each one that is non-null.
        activity.registerReceiver(cityChangeReceiver, filters);
        /** 注册点赞推送广播 **/
        userOperationReceiver = new UserOperationReceiver(myshowDynamicsList, dynamicAdapter, 1);
        // The user-operation receiver holds the same static list and adapter as this fragment.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.SHOP_USER_OPERATION_ACTION);
        activity.registerReceiver(userOperationReceiver, filter);
        // 注册网络变化广播
        IntentFilter filter2 = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        // Listens for connectivity changes and is given this fragment.
        myReceiver = new ConnectionChangeReceiver(this);
        activity.registerReceiver(myReceiver, filter2);
        /** 注册刷新动态广播 **/
        refreshDynamicReceiver = new RefreshDynamicReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INDEXFRAGMENT);
        activity.registerReceiver(refreshDynamicReceiver, intentFilter);

        // Each header shortcut below opens its own activity.
        ImageView issuecar = (ImageView) viewHeader.findViewById(R.id.issue_car);
        issuecar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CarNoActivity.class);
                startActivity(intent);
            }
        });
        ImageView onekeyShare = (ImageView) viewHeader.findViewById(R.id.key_share);
        onekeyShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, OneKeyShareActivity.class);
                activity.startActivity(intent);
            }
        });

        ImageView vehicle_number = (ImageView) viewHeader.findViewById(R.id.vehicle_number);
        vehicle_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SpeedEvaluactionActivity.class);
                startActivity(intent);
            }
        });


        ImageView car_auction = (ImageView) viewHeader.findViewById(R.id.car_auction);
        car_auction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records an analytics event before opening the auction hall; the third banner
                // slide does the same with its own event key.
                String infoStr = AbJsonUtil.toJson(new BuriedRecordDTO(activity, "click00016"));
                BaiduStatisticsUtil.recordEvent(activity, "click00016", "首页按钮-竞拍大厅", requestManager, infoStr);
                Intent intent = new Intent(activity, AuctionHallActivity.class);
                startActivity(intent);
            }
        });
        ImageView fourShop = (ImageView) viewHeader.findViewById(R.id.FourShop);
        fourShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, FourShopActivity.class);
                startActivity(intent);
            }
        });

        // Cached items fill the list while page 1 loads, so the screen is not empty at first; the
        // first successful page 1 clears them.
        if (myshowDynamicsList != null) {
            ArrayList<ShowDynamic> s = (ArrayList<ShowDynamic>) mACacheData.getAsObject(Constant.INDEX_DYNAMIC);
            if (s != null) {
                myshowDynamicsList.addAll(s);
                dynamicAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * activity 恢复时加载
     */
    @Override
    public void onResume() {
        super.onResume();
        // The auction flag is fetched again each time the fragment resumes.
        show_img();
    }

    /**
     * 上拉加载时执行
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Without a network, or while a load is in flight, the footer spinner is stopped at once
        // and no request is sent.
        if (!CommonUtil.isNetworkConnected(activity)) {
            Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
            pullToRefreshView.onFooterLoadFinish();
        } else {
            if (isLoading) {
                pullToRefreshView.onFooterLoadFinish();
            } else {
                // An empty list starts again from page 1; otherwise the next page is loaded. After
                // pages 1 and 2 succeed, citycurrentPage is 3.
                if (myshowDynamicsList != null) {
                    int size = myshowDynamicsList.size();
                    if (size == 0) {
                        loadCityDynamic(1);
                    } else {
                        loadCityDynamic(citycurrentPage);
                    }
                } else {
                    loadCityDynamic(1);
                }
            }
        }
    }

    /**
     * 下拉刷新时执行
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Header refresh is disabled in initView, so this only closes the header.
        pullToRefreshView.onHeaderRefreshFinish();
    }

    /**
     * 切换城市
     */
    public void chooseCity() {
        // Request code 1 marks a city choice; onActivityResult stores it in application.selectCity
        // and shows its name.
        Intent intent = new Intent(activity, CityListActivity.class);
        intent.putExtra("ALL", false);
        intent.putExtra("index", "1");
        startActivityForResult(intent, 1);
    }

    /**
     * 按城市加载信息流
     */
    public void loadCityDynamic(final int currentPage) {
        // Offline, no request is sent and both spinners are stopped.
        if (CommonUtil.checkNet()) {
            // Without a logged-in user no request is sent, and both spinners are stopped so they
            // do not keep spinning. isLoading stays false.
            if (application.user == null) {
                pullToRefreshView.onFooterLoadFinish();
                mRefreshLayout.setRefreshing(false);
                return;
            }
            // Set before the request is sent and cleared in onFinish; swipe refresh and footer
            // load check it before starting a load.
            isLoading = true;
            HashMap<String, String> map = new HashMap<String, String>();
            // Sends the token, the page number and the selected city id, so application.selectCity
            // must not be null.
            map.put("token", application.token);
            map.put("currentPage", "" + currentPage);
            map.put("cityId", "" + application.selectCity.getCityid());
            requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_CITY_DYNAMIC_INDEX), 2, map, new RequestManager.ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object content) {
                    // onDestroy sets these fields to null, so a response that arrives after
                    // destroy is ignored.
                    if (myshowDynamicsList == null || pullToRefreshView == null) {
                        return;
                    }
                    AbResult result = new AbResult(content.toString());
                    // A result code above 0 is treated as success; any other code shows the
                    // server's message.
                    if (result.getResultCode() > 0) {
                        ShowDynamicListResult data = AbJsonUtil.fromJson(content.toString(), ShowDynamicListResult.class);
                        application.totalCircleNum = data.getTotalCircleNum();

                        // Page 1 replaces the list. If the list was already empty, the real
                        // adapter is set again, since a previous empty result may have put an
                        // EmptyAdapter in its place.
                        if (currentPage == 1) {
                            if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
                                myshowDynamicsList.clear();
                            } else {
                                dynamicListview.setAdapter(dynamicAdapter);
                            }
                        }
                        if (data != null && data.getItems() != null
                                && data.getItems().size() != 0) {
                            if (myshowDynamicsList != null) {
                                myshowDynamicsList.addAll(data.getItems());
                            }
                            // Only the first page's worth of items is cached. Beyond 20 items,
                            // subList(0, 20) keeps 20; for example, 30 loaded items cache 20.
                            if (myshowDynamicsList.size() <= 20) {
                                mACacheData.put(Constant.INDEX_DYNAMIC, myshowDynamicsList);
                            } else {
                                mACacheData.put(Constant.INDEX_DYNAMIC, new ArrayList<ShowDynamic>(myshowDynamicsList.subList(0, 20)));
                            }

                            dynamicAdapter.notifyDataSetChanged();
                            // After a later page, the list is nudged 120 pixels so the newly added
                            // rows come into view.
                            if (currentPage != 1) {
                                dynamicListview.smoothScrollBy(120, 0);
                            }
                        } else {
                            AbToastUtil.showToast(activity, "当前暂无更多动态");
                        }
                    } else {
                        AbToastUtil.showToast(activity,  result.getResultMessage());
                    }
                    // The page counter advances after every answered request, even when no items
                    // or a failing code came back: a request for page 2 sets it to 3.
                    citycurrentPage = currentPage + 1;
                    //仅仅只为展示该空页面而用
                    if (myshowDynamicsList == null || myshowDynamicsList.size() < 1) {
                        myshowDynamicsList.clear();
                        // An empty list shows the empty-state adapter, and the footer spinner is
                        // stopped.
                        dynamicListview.setAdapter(new EmptyAdapter(activity));
                        pullToRefreshView.onFooterLoadFinish();
                    } else {
                        if (myshowDynamicsList != null
                                && myshowDynamicsList.size() > 0
                                && currentPage == 0) {
                        }
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    // onDestroy sets pullToRefreshView to null, so a failure that arrives after
                    // destroy is ignored.
                    if (pullToRefreshView == null) {
                        return;
                    }
                    // If the request fails while the list is empty, the empty-state adapter is
                    // shown; when page 1 fails and the list has items, the real adapter is set
                    // again.
                    if (myshowDynamicsList != null && myshowDynamicsList.size() < 1) {
                        dynamicListview.setAdapter(new EmptyAdapter(activity));
                        pullToRefreshView.onFooterLoadFinish();
                    } else {
                        if (myshowDynamicsList != null
                                && myshowDynamicsList.size() > 0
                                && currentPage == 0) {
                            dynamicListview.setAdapter(dynamicAdapter);
                        } else if (currentPage == 1) {
                            dynamicListview.setAdapter(dynamicAdapter);
                        }

                    }
                }

                @Override
                public void onFinish() {
                    // Page numbers above 1 came from the footer and stop its spinner; page 1 or
                    // lower stops the swipe spinner. isLoading is cleared last.
                    AbDialogUtil.removeDialog(activity);
                    if (currentPage > 1 && pullToRefreshView != null) {
                        pullToRefreshView.onFooterLoadFinish();
                    } else if (currentPage <= 1 && mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    isLoading = false;
                }

            });
        } else {
            // Offline path: both spinners are stopped.
            pullToRefreshView.onFooterLoadFinish();
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK is acted on; a cancelled picker or search leaves everything unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 1) {
                    String cityId = intent.getStringExtra("CITY_ID");
                    String cityName = intent.getStringExtra("CITY_NAME");
                    cityText.setText(cityName);
                    // Long.parseLong throws NumberFormatException if CITY_ID is null or not
                    // numeric.
                    application.selectCity = new City(Long.parseLong(cityId), cityName);
                    application.selectCity.setCityid(Long.parseLong(cityId));
                    application.selectCity.setCityname(cityName);
                } else if (requestCode == 2) {
                    String item = intent.getStringExtra("ITEM");
                    // The chosen search item is handed to the host activity, which switches to
                    // another page with it.
                    activity.selectPager(1, -1, item);
                }
                break;
        }
    }

    /**
     * Reloads page 1 whenever the city-change action is broadcast.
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
            loadCityDynamic(1);
        }

    }

    /**
     * Scrolls back to the top when the list has items, then reloads page 1.
     */
    private class RefreshDynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
                dynamicListview.setSelection(0);
            }
            loadCityDynamic(1);
        }

    }
    /**
     * A cached banner string wins. The network is asked only when the cache is empty, and only a
     * successful, non-empty answer is cached.
     */
    public void initSlider() {
        String bannerCache = mACacheBanner.getAsString(Constant.INDEX_BANNER);
        if (!TextUtils.isEmpty(bannerCache)) {
            isBannerFinish = true;
            // Going through mHandler makes the slider update on the looper thread where the
            // handler was created, whatever thread delivers the banner.
            Message msg = mHandler.obtainMessage();
            msg.obj = bannerCache;
            msg.what = SHOW_BANNER;
            mHandler.sendMessage(msg);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("token", application.token);
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.GET_INDEX_BANNER), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                BannerImageResult bannerImageResult = AbJsonUtil.fromJson(content.toString(), BannerImageResult.class);
                // A failing code or an empty banner list sends no message, so the slider keeps
                // whatever it shows.
                if (bannerImageResult.getResultCode() > 0 && bannerImageResult.getBannerImgList().size() > 0) {
                    mACacheBanner.put(Constant.INDEX_BANNER, content.toString());
                    isBannerFinish = true;
                    Message msg = mHandler.obtainMessage();
                    msg.obj = content;
                    msg.what = SHOW_BANNER;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Sends the "error" marker so the handler shows default placeholder slides.
                isBannerFinish = false;
                Message msg = mHandler.obtainMessage();
                msg.obj = "error";
                msg.what = SHOW_BANNER;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 轮播
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_BANNER:
                    // On the error marker, all slides are replaced with the default picture.
                    if (TextUtils.equals("error", msg.obj.toString())) {
                        sliderShow.removeAllSliders();
                        TextSliderView textSliderView = new TextSliderView(activity);
                        textSliderView.image(R.drawable.picture_default_2);
                        sliderShow.addSlider(textSliderView);
                        sliderShow.addSlider(textSliderView);
                        sliderShow.addSlider(textSliderView);
                        sliderShow.addSlider(textSliderView);
                    } else {
                        BannerImageResult bannerImageResult = AbJsonUtil.fromJson(msg.obj.toString(), BannerImageResult.class);
                        if (bannerImageResult.getBannerImgList() != null && bannerImageResult.getBannerImgList().size() > 0) {
                            sliderShow.removeAllSliders();
                            // Each banner path is turned into a full image URL. Only the third
                            // slide, index 2, gets a click listener, which records an event and
                            // opens the auction hall.
                            for (int i = 0; i < bannerImageResult.getBannerImgList().size(); i++) {

                                TextSliderView textSliderView = new TextSliderView(activity);
                                textSliderView.image(Constant.urlFillFECimg(((BannerImage) bannerImageResult.getBannerImgList().get(i)).getPath()));

                                if (i == 2) {
                                    textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {
                                            String infoStr = AbJsonUtil.toJson(new BuriedRecordDTO(activity, "click00015"));
                                            BaiduStatisticsUtil.recordEvent(activity, "click00015", "首页benner-竞拍大厅", requestManager, infoStr);
                                            Intent i = new Intent(activity, AuctionHallActivity.class);
                                            startActivity(i);
                                        }
                                    });
                                }
                                sliderShow.addSlider(textSliderView);
                            }
                        }
                    }
                    // The transformer and the 3000 ms duration are set again after every banner
                    // message, including the error case.
                    sliderShow.setPresetTransformer(SliderLayout.Transformer.Default);
                    sliderShow.setDuration(3000);

                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        // Each receiver registered in initData is unregistered, so no broadcast reaches this
        // fragment after destroy.
        if (activity != null && refreshDynamicReceiver != null) {
            activity.unregisterReceiver(refreshDynamicReceiver);
        }
        if (activity != null && userOperationReceiver != null) {
            activity.unregisterReceiver(userOperationReceiver);
        }
        if (activity != null && myReceiver != null) {
            activity.unregisterReceiver(myReceiver);
        }
        if (activity != null && cityChangeReceiver != null) {
            activity.unregisterReceiver(cityChangeReceiver);
        }
        if (pullToRefreshView != null) {
            pullToRefreshView.removeAllViews();
            pullToRefreshView = null;
        }
        // The static list is cleared and set to null only when it holds items; an empty list is
        // kept. onCreateView creates a new list when it finds null.
        if (myshowDynamicsList != null && myshowDynamicsList.size() > 0) {
            myshowDynamicsList.clear();
            myshowDynamicsList = null;
        }
        if (dynamicAdapter != null) {
            dynamicAdapter.clear();
            dynamicAdapter = null;
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.removeAllViews();
            mRefreshLayout = null;
        }
        if (requestManager != null) {
            requestManager = null;
        }
        // Both caches are dropped only when both are non-null.
        if (mACacheData != null && mACacheBanner != null) {
            mACacheData = null;
            mACacheBanner = null;
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows any list changes made while the fragment was stopped and restarts the slider;
        // onStop pauses the slider again.
        dynamicAdapter.notifyDataSetChanged();
        sliderShow.startAutoCycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        sliderShow.stopAutoCycle();
    }
}
