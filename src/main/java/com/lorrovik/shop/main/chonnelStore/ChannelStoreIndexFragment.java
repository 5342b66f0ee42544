/*
 * Shows a home screen made of a header, with a banner slider and shortcut buttons, above a paged
 * list of dynamic posts, and a toolbar that fades in as the list scrolls. Creating the view builds
 * the list, shows the banner and the first page from disk caches, then requests page 1 and
 * registers two broadcast receivers that onDestroy unregisters. loadData fetches one page at a
 * time, and the footer load-more, the swipe refresh and the city change receiver all share
 * isLoading and currentPageNum. Banner JSON, from cache or network, goes to mHandler, which
 * rebuilds the slider. The scroll listener estimates the scroll offset from recorded row sizes and
 * uses it to move and tint the toolbar.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.activity.CityListActivity;
import com.lorrovik.shop.main.model.BuriedRecordDTO;
import com.lorrovik.shop.main.model.City;
import com.lorrovik.shop.main.receiver.UserOperationReceiver;
import com.lorrovik.shop.main.shopactivity.AuctionHallActivity;
import com.lorrovik.shop.main.shopactivity.BreakRuleInquiryActivity;
import com.lorrovik.shop.main.shopactivity.FourShopActivity;
import com.lorrovik.shop.main.shopactivity.SearchActivity;
import com.lorrovik.shop.main.shopactivity.SpeedEvaluactionActivity;
import com.lorrovik.shop.main.shopfragment.IndexFragment;
import com.lorrovik.shop.main.shopmodel.BannerImage;
import com.lorrovik.shop.main.shopmodel.BannerImageResult;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.main.shopview.IndexSRView;
import com.lorrovik.shop.main.utiltwo.BaiduStatisticsUtil;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.ACache;
import com.lorrovik.shop.util.DialogUtil;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the pull view's footer and header callbacks; only the footer starts loading, because
 * header pull is turned off in initView.
 */
public class ChannelStoreIndexFragment extends Fragment implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

    /**
     * Message code for mHandler; its obj carries either banner JSON text or the marker string
     * error.
     */
    public static final int SHOW_BANNER = 1000;//轮播图
    /**
     * Toolbar top margin read from the layout in initView; the scroll listener moves the toolbar
     * from this value toward 0 and uses it as the divisor for the fade.
     */
    int topMargin;
    LinearLayout toolBar;
    RelativeLayout searchLayout;
    TextView searchTextview,cityText;
    RelativeLayout.LayoutParams layoutParams;

    IndexSRView mRefreshLayout;
    private Context mContext;
    private ChannelStoreActivity mActivity;
    MyApplication application;
    ListView dynamicListview;
    /**
     * True from the moment a page request is sent until its onFinish; footer loads and swipe
     * refreshes are refused while it is set.
     */
    boolean isLoading;
    AbPullToRefreshView pull_refresh;
    View viewHeader;
    private SliderLayout sliderShow;
    ChannelIndexDynamicAdapter indexAdapter;
    private List<ShowDynamic> datas;
    private UserOperationReceiver userOperationReceiver;
    private CityChangeReceiver cityChangeReceiver;
    /**
     * Page most recently requested, starting at 1; onFooterLoad asks for the one after it, and a
     * failed later page rolls it back.
     */
    private int currentPageNum = 1;
    RequestManager requestManager;
    /**
     * mACacheData keeps the first few dynamic items as an object in a file under the cache path;
     * mACacheBanner keeps the raw banner JSON string.
     */
    private ACache mACacheData, mACacheBanner;
    /**
     * Set once banner data is shown from cache or network, and cleared on a failed request so the
     * next swipe refresh tries the banner again.
     */
    private boolean isBannerFinish = false;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the request callbacks in
     * initSlider hand banner data here and the slider is changed on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_BANNER:
                    //加载轮播图
                    if (TextUtils.equals("error", msg.obj.toString())) {
                        sliderShow.removeAllSliders();
                        TextSliderView textSliderView = new TextSliderView(mContext);
                        textSliderView.image(R.drawable.picture_default_2);
                        sliderShow.addSlider(textSliderView);
                    } else {
                        BannerImageResult bannerImageResult = AbJsonUtil.fromJson(msg.obj.toString(), BannerImageResult.class);
                        // A missing or empty image list leaves the current slides in place;
                        // otherwise each image path is made into a full URL and added as one
                        // slide.
                        if (bannerImageResult.getBannerImgList() != null && bannerImageResult.getBannerImgList().size() > 0) {
                            //清除轮播图，放入样式
                            sliderShow.removeAllSliders();
                            for (int i = 0; i < bannerImageResult.getBannerImgList().size(); i++) {
                                TextSliderView textSliderView = new TextSliderView(mContext);
                                textSliderView.image(Constant.urlFillFECimg(((BannerImage) bannerImageResult.getBannerImgList().get(i)).getPath()));
                                sliderShow.addSlider(textSliderView);
                            }
                        }
                    }
                    //特效
                    sliderShow.setPresetTransformer(SliderLayout.Transformer.Default);
                    // The transition and the 3000 ms cycle are set after every banner message,
                    // whichever branch ran.
                    sliderShow.setDuration(3000);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View channelStoreIndexView = inflater.inflate(R.layout.fragment_channel_store_index, container, false);
        // The host must be a ChannelStoreActivity; its requestManager is shared rather than a new
        // one made.
        mActivity = (ChannelStoreActivity) getActivity();
        application = (MyApplication) mActivity.getApplication();
        // The application context is kept for toasts, intents and receivers; receivers registered
        // on it are unregistered from it in onDestroy.
        mContext = application.getApplicationContext();
        requestManager = mActivity.requestManager;

        mACacheData = ACache.get(new File(Constant.CACHE_PATH, "ACache"));
        mACacheBanner = ACache.get(mContext);

        initView(channelStoreIndexView);
        initSlider();
        initAnimation();
        // initView has already created datas, so the cached short first page from the last run
        // shows at once, before page 1 arrives and replaces it.
        if (datas != null) {
            ArrayList<ShowDynamic> s = (ArrayList<ShowDynamic>) mACacheData.getAsObject(Constant.CHANNEL_INDEX_DYNAMIC);
            if (s != null) {
                datas.addAll(s);
                indexAdapter.notifyDataSetChanged();
            }
        }

        // currentPageNum is 1 on first creation, so this is a first-page load that clears the
        // cached rows when it succeeds.
        loadData(currentPageNum);
        //注册广播
        userOperationReceiver = new UserOperationReceiver(datas, indexAdapter, 1);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.SHOP_USER_OPERATION_ACTION);
        mContext.registerReceiver(userOperationReceiver, filter);

        //注册广播（改变城市）actionID
        cityChangeReceiver = new CityChangeReceiver();
        IntentFilter filters = new IntentFilter();
        filters.addAction(Constant.SHOP_CITY_CHANGE_ACTION);
        // A broadcast with the city change action makes CityChangeReceiver reload page 1.
        mContext.registerReceiver(cityChangeReceiver, filters);

        return channelStoreIndexView;
    }


    /**
     * 渠道动态接口
     *
     * @param pageNum
     */
    private void loadData(final int pageNum) {
        // Without a logged-in user no request is sent. The footer and swipe spinners are closed,
        // and isLoading stays false.
        if (application.user == null) {
            pull_refresh.onFooterLoadFinish();
            mRefreshLayout.setRefreshing(false);
        } else {
            isLoading = true;

            // Request parameters are the session token, the page number as text and a city id,
            // taken from the shared selected city or a fixed default when none is chosen.
            HashMap<String, String> map = new HashMap<>();
            map.put("token", application.token);
            map.put("pageNum", "" + pageNum);
            if (application.selectCity != null) {
                map.put("cityId", String.valueOf(application.selectCity.getCityid()));
            } else {
                map.put("cityId", "1165");
            }
            // Recorded before the request so the next load-more continues from this page. The
            // callbacks use their own pageNum to tell a first-page load from a later one.
            currentPageNum = pageNum;
            // The callbacks below capture pageNum, so each one knows which page it belongs to even
            // after later calls have changed currentPageNum.
            requestManager.requestAsyn(Constant.urlFillFEC(Constant.FIND_CHANNEL_INDEX_DYNAMIC), 2, map, new RequestManager.ReqCallBack() {
                @Override
                public void onReqSuccess(Object result) {
                    // A positive result code means success; any other code only shows the server's
                    // message and keeps the current rows.
                    MessageResult messageResule = requestManager.gson.fromJson(result.toString(), MessageResult.class);
                    if (messageResule.getResultCode() > 0) {
                        List<ShowDynamic> resultList = messageResule.getItems();
                        // A first-page result replaces the list. When the list is empty the real
                        // adapter is set again, since onFinish may have swapped in the
                        // EmptyAdapter after an earlier empty load.
                        if (pageNum == 1) {
                            if (datas != null && datas.size() > 0) {
                                datas.clear();
                            } else {
                                dynamicListview.setAdapter(indexAdapter);
                            }
                        }
                        if (resultList != null && resultList.size() > 0) {
                            datas.addAll(resultList);
                            indexAdapter.notifyDataSetChanged();
                            // Later pages scroll the list on by 120 pixels so the first new rows
                            // come into view.
                            if (pageNum > 1) {
                                dynamicListview.smoothScrollBy(120, 0);
                            }

                        } else {
                            // An empty page still counts as success; the toast tells the user
                            // there is nothing more.
                            AbToastUtil.showToast(mContext, "暂无更多数据");
                        }

                        if (datas.size() <= 5) {
                            mACacheData.put(Constant.CHANNEL_INDEX_DYNAMIC, (ArrayList) datas);
                        } else {
                            // The cache holds a short first page for the next cold start. With 3
                            // items all 3 are stored; with 12 items only indices 0 to 4 are
                            // stored.
                            mACacheData.put(Constant.CHANNEL_INDEX_DYNAMIC, new ArrayList(datas.subList(0, 5)));
                        }
                    } else {
                        AbToastUtil.showToast(mContext, messageResule.getResultMessage());
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    // A failed later page gives its number back so the next footer load asks for
                    // it again: if page 3 fails, currentPageNum drops to 2 and the next ++
                    // requests 3. The equality check skips this when a newer load has already
                    // moved the counter.
                    if (pageNum > 1 && currentPageNum == pageNum) {
                        currentPageNum = pageNum - 1;
                    }
                }

                @Override
                public void onFinish() {
                    // On success or failure the spinner that started this load is closed: the
                    // footer for later pages, the swipe spinner for page 1.
                    if (pageNum > 1) {
                        pull_refresh.onFooterLoadFinish();
                    } else {
                        mRefreshLayout.setRefreshing(false);
                    }
                    isLoading = false;

                    // With no rows at all the list shows a single EmptyAdapter row, and the footer
                    // is closed as well.
                    if (datas == null || datas.size() < 1) {
                        dynamicListview.setAdapter(new EmptyAdapter(mActivity));
                        pull_refresh.onFooterLoadFinish();
                    } else if (IndexFragment.myshowDynamicsList != null && IndexFragment.myshowDynamicsList.size() > 0 && currentPageNum > 0) {

                    }
                }
            });
        }

    }

    /**
     * 加载更多
     *
     * @param abPullToRefreshView
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        // While a load runs, the footer spinner is closed at once and the counter is left alone;
        // otherwise the counter moves on before the request, for example from 1 to 2.
        if (!isLoading) {
            loadData(++currentPageNum);
        } else {
            pull_refresh.onFooterLoadFinish();

        }
    }

    private void initView(View view) {
        toolBar = (LinearLayout) view.findViewById(R.id.tool_bar2);
        // The toolbar starts fully transparent over the banner; the scroll listener raises its
        // alpha.
        toolBar.getBackground().setAlpha(0);
        layoutParams = (RelativeLayout.LayoutParams) toolBar.getLayoutParams();
        // This start margin is the reference for every later toolbar move and for the fade ratio.
        topMargin = layoutParams.topMargin;
        searchLayout = (RelativeLayout) view.findViewById(R.id.search_layout);
        searchTextview = (TextView) view.findViewById(R.id.search_text);
        cityText = (TextView) view.findViewById(R.id.city_text);

        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCity();
            }
        });
        searchTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivityForResult(intent, 2);
            }
        });

        //轮播图
        viewHeader = View.inflate(mContext, R.layout.fragment_index_header_two, null);
        sliderShow = (SliderLayout) viewHeader.findViewById(R.id.slider);
        mRefreshLayout = (IndexSRView) view.findViewById(R.id.main_refresh_layout);
        // Swipe refresh starts disabled; the scroll listener enables it only while the list sits
        // at its very top.
        mRefreshLayout.setEnabled(false);

        dynamicListview = (ListView) view.findViewById(R.id.friend_dynamic);
        // The banner header is list position 0, so each data row sits one position higher than its
        // index in datas.
        dynamicListview.addHeaderView(viewHeader);

        viewHeader.findViewById(R.id.car_manager).setOnClickListener(this);
        viewHeader.findViewById(R.id.car_auction).setOnClickListener(this);
        viewHeader.findViewById(R.id.illegal_query).setOnClickListener(this);
        viewHeader.findViewById(R.id.fours_maintain).setOnClickListener(this);
        viewHeader.findViewById(R.id.need_loan).setOnClickListener(this);
        view.findViewById(R.id.ib_phone).setOnClickListener(this);

        pull_refresh = (AbPullToRefreshView) view.findViewById(R.id.index_refresh_view);
        pull_refresh.getDefaultHeaderView().setHeaderProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));
        pull_refresh.getFooterView().setFooterProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));

        // Tapping the pull view's empty view retries page 1.
        View emptyView = View.inflate(mContext, R.layout.view_empty_car, null);
        TextView emptyTV = (TextView) emptyView.findViewById(R.id.empty_message);
        emptyTV.setText("暂无消息");
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(1);
            }
        });

        pull_refresh.setEmptyView(emptyView);
        pull_refresh.getDefaultHeaderView().setArrowImage(R.drawable.ic_pull_refresh_down);

        pull_refresh.setOnFooterLoadListener(this);
        pull_refresh.setOnHeaderRefreshListener(this);
        // Header pull is off, so first-page refreshes come from the swipe layout instead of this
        // view.
        pull_refresh.setPullRefreshEnable(false);
        pull_refresh.setLoadMoreEnable(true);

        // datas is created once here, and the same instance goes to the adapter; later loads
        // change it in place rather than replacing it.
        datas = new ArrayList<>();

        indexAdapter = new ChannelIndexDynamicAdapter(datas, mActivity, application, requestManager);
        dynamicListview.setAdapter(indexAdapter);

        //详情点击事件
        dynamicListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (datas.size() > 0 && position > 0 && position - 1 < datas.size()) {
                    // The chosen item is handed over through the shared application field, not
                    // through the intent.
                    application.showDynamic = datas.get(position - 1);
                    Intent intent = new Intent(mContext, CommentActivity.class);
                    startActivity(intent);
                }
            }
        });

        dynamicListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            // recordSp maps a list position to the height and top of its row as last seen while
            // that row was first visible.
            private SparseArray recordSp = new SparseArray(0);
            private int mCurrentfirstVisibleItem = 0;


            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = absListView.getChildAt(0);
                // Only the header and the first two rows are measured, which keeps the work on
                // each scroll event small.
                if (mCurrentfirstVisibleItem < 3 && firstView != null) {
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecord);

                }

                // The toolbar follows the scroll upward. With a start margin of 100 and a scroll
                // of 40 the margin becomes 60, and the last branch below sets alpha to
                // 255*(100-60)/100 = 102.
                layoutParams.topMargin = topMargin - getScrollY();
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnabled(getScrollY() == 0);
                }

                // Under 20 pixels of scroll the light transparent style comes back and the margin
                // is reset to its start value.
                if (getScrollY() < 20) {
                    Drawable drawable = getResources().getDrawable(R.drawable.main_search_slide);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.main_back);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth() - 5, drawable2.getMinimumHeight() - 5);
                    searchTextview.setCompoundDrawables(null, null, drawable, null);
                    searchTextview.setBackgroundResource(R.drawable.rect_bg);
                    layoutParams.topMargin = topMargin;
                    toolBar.getBackground().setAlpha(0);
                    searchLayout.setBackgroundResource(R.drawable.rect_bg_white3);
                    searchTextview.setTextColor(Color.parseColor("#aaaaaa"));
                    cityText.setTextColor(Color.parseColor("#fffffe"));
                    cityText.setCompoundDrawables(null, null, drawable2, null);

                } else if (layoutParams.topMargin <= 0) {
                    Drawable drawable = getResources().getDrawable(R.drawable.main_search);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.main_back_slide);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth() - 5, drawable2.getMinimumHeight() - 5);
                    searchTextview.setCompoundDrawables(null, null, drawable, null);
                    layoutParams.topMargin = 0;
                    toolBar.getBackground().setAlpha(255);
                    searchLayout.setBackgroundResource(R.drawable.rect_bg_white2);
                    searchTextview.setTextColor(Color.parseColor("#999999"));
                    searchTextview.setBackgroundResource(R.drawable.search2);
                    cityText.setTextColor(Color.parseColor("#333333"));
                    cityText.setCompoundDrawables(null, null, drawable2, null);
                } else {
                    // This branch runs only while topMargin is above 0, which needs a start margin
                    // above 0, so the division cannot be by zero. Alpha rises from 0 at the start
                    // margin to 255 at margin 0.
                    toolBar.getBackground().setAlpha(255 * (topMargin - layoutParams.topMargin) / topMargin);
                }
                // The params object is changed in place, so it is set back on the toolbar for the
                // new margin to be laid out.
                toolBar.setLayoutParams(layoutParams);
            }

            // Estimates the scroll offset as the summed heights of the recorded rows above the
            // first visible one, minus that row's top. With a 400 pixel header scrolled off and
            // row 1 at top -50 it returns 400 + 50 = 450. Past position 2 no top is recorded, so
            // the value stays at the sum of the first three heights.
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    if (i < 3) {
                        ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                        if (null != itemRecod) {
                            height += itemRecod.height;
                        }
                    }
                }
                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }

            // Last measured height and top of one row; a row never measured counts as 0 for both.
            class ItemRecod {
                int height = 0;
                int top = 0;
            }

        });

    }

    /**
     * 选择城市
     */
    public void chooseCity() {
        Intent intent = new Intent(mContext, CityListActivity.class);
        intent.putExtra("ALL", false);
        intent.putExtra("index", "1");
        // Request code 1 marks the city picker's answer for onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an OK result is used, and only for request code 1; other codes and results are
        // ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 1) {
                    String cityId = intent.getStringExtra("CITY_ID");
                    String cityName = intent.getStringExtra("CITY_NAME");
                    cityText.setText(cityName);
                    // The picker must return a numeric CITY_ID, since Long.parseLong throws on
                    // anything else. The shared selected city is created on first use and updated
                    // in place afterwards, and loadData reads its id on the next request; no
                    // reload starts here.
                    if (application.selectCity == null) {
                        application.selectCity = new City(Long.parseLong(cityId), cityName);
                    } else {
                        application.selectCity.setCityid(Long.parseLong(cityId));
                        application.selectCity.setCityname(cityName);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新动画
     */
    public void initAnimation() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting with delay 0 runs the check after the current event, reading isLoading
                // at that moment.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh while a load runs only stops the spinner and shows a toast;
                        // otherwise page 1 reloads and, if no banner has been shown yet, the
                        // banner is fetched again.
                        if (!isLoading) {
                            loadData(1);
                            if (!isBannerFinish) {
                                initSlider();
                            }
                        } else {
                            mRefreshLayout.setRefreshing(false);
                            AbToastUtil.showToast(mContext, "刷新过快，请稍后再试");
                        }
                    }
                }, 0);
            }
        });
        mRefreshLayout.setProgressBackgroundColor(R.color.white);
        mRefreshLayout.setColorSchemeResources(R.color.blue);
    }

    /**
     * 轮播图
     */
    private void initSlider() {

        //判断缓存中是是否有图片信息
        String bannerCache = mACacheBanner.getAsString(Constant.CHANNEL_INDEX_BANNER);
        // A non-empty cached banner string is shown without a network request, so once it is
        // cached this method never fetches the banner again.
        if (!TextUtils.isEmpty(bannerCache)) {
            isBannerFinish = true;
            //load in handle thread
            Message msg = mHandler.obtainMessage();
            msg.obj = bannerCache;
            msg.what = SHOW_BANNER;
            mHandler.sendMessage(msg);
        } else {
            //加载轮播图
            HashMap<String, String> map = new HashMap<>();
            map.put("token", application.token);
            requestManager.requestAsyn(Constant.urlFillFEC(Constant.GET_INDEX_BANNER), 2, map, new RequestManager.ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object content) {
                    BannerImageResult bannerImageResult = AbJsonUtil.fromJson(content.toString(), BannerImageResult.class);
                    // Only a positive result code with at least one image is cached and shown;
                    // other successful replies leave the slider as it is.
                    if (bannerImageResult.getResultCode() > 0) {
                        if (bannerImageResult.getBannerImgList().size() > 0) {
                            //put banner image content(JSONOBJECT)
                            mACacheBanner.put(Constant.CHANNEL_INDEX_BANNER, content.toString());
                            //load in handle thread
                            isBannerFinish = true;
                            // msg.obj carries the reply object itself; the handler calls toString
                            // on it, which gives the same text that was cached.
                            Message msg = mHandler.obtainMessage();
                            msg.obj = content;
                            msg.what = SHOW_BANNER;
                            mHandler.sendMessage(msg);
                        }
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    //未加载成功
                    isBannerFinish = false;
                    // A failure posts the error marker so the slider shows the default picture.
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
    }

    @Override
    public void onStart() {
        super.onStart();
        // The slider cycles only while the fragment is started; onStop halts it.
        sliderShow.startAutoCycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        sliderShow.stopAutoCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销广播
        if (userOperationReceiver != null) {
            // Both receivers were registered on the application context in onCreateView, so they
            // are unregistered from that same context.
            mContext.unregisterReceiver(userOperationReceiver);
        }
        if (cityChangeReceiver != null) {
            mContext.unregisterReceiver(cityChangeReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        // Each header shortcut opens its own screen; the phone button asks for confirmation first.
        switch (v.getId()) {
            case R.id.car_manager:
                //车务搞定
                Intent carManagerIntent=new Intent(mContext,ChannelStoreCarManagerActivity.class);
                startActivity(carManagerIntent);
                break;
            case R.id.car_auction:
                //拍卖大厅
                Intent auctionIntent=new Intent(mContext,AuctionHallActivity.class);
                startActivity(auctionIntent);
                break;
            case R.id.illegal_query:
                //违章查询
                Intent breakRuleInquiryIntent=new Intent(mContext,BreakRuleInquiryActivity.class);
                startActivity(breakRuleInquiryIntent);
                break;
            case R.id.fours_maintain:
                //4S店养护
                Intent mainTainIntent=new Intent(mContext,FourShopActivity.class);
                startActivity(mainTainIntent);
                break;
            case R.id.need_loan:
                //我要贷款
                Intent intent = new Intent(mContext, SpeedEvaluactionActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_phone:
                callTelephone();
                break;
        }
    }

    private void callTelephone() {
        // Confirming records a click event and then places the call.
        DialogUtil.getDialog(mActivity, "确定要拨打：025-55501234", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String infoStr = AbJsonUtil.toJson(new BuriedRecordDTO(getActivity(), "click00007"));
                BaiduStatisticsUtil.recordEvent(getActivity(), "click00007", "车辆详情-联系客服", requestManager, infoStr);
                Intent intent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:025-55501234"));
                // Without call permission the direct call throws SecurityException, and the dialer
                // opens with the number filled in for the user to confirm.
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:025-55501234")));
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
    }

    /**
     * 无数据提示列表
     */
    class EmptyAdapter extends BaseAdapter {

        Context context;

        public EmptyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Always one row, so the list shows a single message in place of posts.
            return 1;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View emptyView = View.inflate(context, R.layout.view_empty_car, null);
            ImageView img = (ImageView) emptyView.findViewById(R.id.empty_img);
            TextView imgmsg = (TextView) emptyView.findViewById(R.id.empty_message);

            // The message is chosen when the row is drawn: no network shows the network error,
            // otherwise the empty message.
            if (!CommonUtil.isNetworkConnected(context)) {
                img.setImageResource(R.drawable.detach_gsm);
                imgmsg.setText("网络出错了");
            } else {
                img.setImageResource(R.drawable.empty_bg);
                imgmsg.setText("暂无更多动态");
            }
            return emptyView;
        }
    }

    /**
     * 切换城市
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
            // Any broadcast with the city change action reloads page 1 for the currently selected
            // city, whether or not a load is already running.
            loadData(1);
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        // Header pull is disabled in initView, so this only closes the header if it is ever shown.
        pull_refresh.onHeaderRefreshFinish();
    }
}
