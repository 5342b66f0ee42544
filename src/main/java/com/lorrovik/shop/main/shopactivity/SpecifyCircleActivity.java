/*
 * Shows the feed of one circle: a header with the circle's name, counts, image and three filter
 * tabs, then a paged list of dynamics. initView finds the views and sets listeners, and initData
 * relies on the fields it sets, so initView must run first. initData reads circle_id, registers
 * two receivers, installs the adapter and listeners, then requests page 1 and the circle info.
 * Later loads come from swipe refresh, footer load-more, tab clicks and regained connectivity, and
 * all of them share currentPage, currentType, isLoading and loadSeq. clear() unregisters both
 * receivers.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.model.BuriedRecordDTO;
import com.lorrovik.shop.main.receiver.UserOperationReceiver;
import com.lorrovik.shop.main.shopadaptertwo.DynamicTwoAdapter;
import com.lorrovik.shop.main.shopmodel.Circle;
import com.lorrovik.shop.main.shopmodel.CircleNeedResult;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.main.shopmodel.ShowDynamicListResult;
import com.lorrovik.shop.main.shopview.StatusBarCompat;
import com.lorrovik.shop.main.utiltwo.BaiduStatisticsUtil;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.PicassoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This activity is itself the header-refresh, footer-load and click listener, so one object
 * handles the pull view and every header and title button.
 */
public class SpecifyCircleActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener {

    /**
     * Receives user-operation results and works on the same list and adapter instances that the
     * feed uses; it is registered in initData and unregistered in clear.
     */
    private UserOperationReceiver userOperationReceiver;
    private ImageView specifyBackImage;
    private TextView specifyCirclename, specifyCirclenameTwo, circleNumber, circleFriendNumber;
    private ListView listView;
    private AbPullToRefreshView pullToRefreshView;
    /**
     * Page most recently requested; it is rolled back by one when a later page comes back empty or
     * fails, so the next footer load asks for that page number again.
     */
    private int currentPage = 1;
    /**
     * Incremented for every list request; each callback compares its captured value with this one,
     * so responses from superseded requests (for example after a quick tab switch) are ignored.
     */
    private int loadSeq = 0;
    /**
     * True from the start of a list request until the latest request's onFinish; refresh,
     * load-more and connectivity triggers do not start a new load while it is set.
     */
    private boolean isLoading = false;
    private DynamicTwoAdapter dynamicAdapter;
    private List<ShowDynamic> myshowDynamicsList;
    /**
     * Filter for the list: "3" is the latest-dynamics tab and is sent as no user_wish_Type at all,
     * while "0" and "1" belong to the second and third tabs.
     */
    private String currentType = "3";
    private String circle_id;
    ConnectionChange3Receiver myReceiver;
    /**
     * Bottom of the header view, measured when the window gains focus; once the estimated scroll
     * offset passes it, the pinned title bar is shown.
     */
    private int searchLayoutTop;

    ImageButton backTop;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 头部布局
     */
    private View viewHeader;
    private ImageView backImgTwo;
    /**
     * Title bar that stays hidden while the header is on screen and appears once the header has
     * scrolled away.
     */
    private RelativeLayout specify_title;

    /**
     * tabTexts and tabImages are parallel lists: index i in each belongs to the tab that
     * changeTab(i) selects.
     */
    private ArrayList<TextView> tabTexts;
    private ArrayList<ImageView> tabImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Only the layout is set here; view lookup and data loading happen in initView and
        // initData.
        setContentView(R.layout.activity_specify_circle);

    }

    // 初始化控件
    @Override
    public void initView() {
        ImageView searchImage = (ImageView) findViewById(R.id.circle_search);
        backImgTwo = (ImageView) findViewById(R.id.back_btn);
        specify_title = (RelativeLayout) findViewById(R.id.specify_title);

        listView = (ListView) findViewById(R.id.friend_dynamic_list);
        specifyCirclenameTwo = (TextView) findViewById(R.id.specify_user_name_two);
        backTop = (ImageButton) findViewById(R.id.ib_back_top);

// 获取头部布局
        viewHeader = View.inflate(this, R.layout.activity_specify_circle_header, null);

        ImageView backImageOne = (ImageView) viewHeader.findViewById(R.id.back_img_one);

        ImageView searchOne = (ImageView)viewHeader.findViewById(R.id.search_one);

        LinearLayout tab1 = (LinearLayout) viewHeader.findViewById(R.id.tab1);
        LinearLayout tab2 = (LinearLayout) viewHeader.findViewById(R.id.tab2);
        LinearLayout tab3 = (LinearLayout) viewHeader.findViewById(R.id.tab3);
        // 最新动态
        ImageView lastestImage = (ImageView) viewHeader.findViewById(R.id.last_img);
        TextView lastestTv = (TextView) viewHeader.findViewById(R.id.latest_dynamic);

        // 我想买
        ImageView wantBuyImg = (ImageView) viewHeader.findViewById(R.id.want_buy_img);
        TextView wantBuyTv = (TextView) viewHeader.findViewById(R.id.want_buy);

        // 车友出售
        ImageView sellCarImag = (ImageView) viewHeader.findViewById(R.id.sell_car_img);
        TextView sellCarTv = (TextView) viewHeader.findViewById(R.id.sell_car);
        // The add order matters: indexes 0, 1 and 2 must match changeTab(0..2), which the tab1,
        // tab2 and tab3 clicks call.
        tabTexts = new ArrayList<>();
        tabImages = new ArrayList<>();
        tabTexts.add(lastestTv);
        tabTexts.add(wantBuyTv);
        tabTexts.add(sellCarTv);
        tabImages.add(lastestImage);
        tabImages.add(wantBuyImg);
        tabImages.add(sellCarImag);
        specifyBackImage = (ImageView) viewHeader.findViewById(R.id.specify_user_photo);
        specifyCirclename = (TextView) viewHeader.findViewById(R.id.specify_user_name);
        circleNumber = (TextView) viewHeader.findViewById(R.id.specify_number);
        circleFriendNumber = (TextView) viewHeader.findViewById(R.id.specify_friend_number);

// 刷新动画的使用
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.specify_circle_refresh);
        // Swipe refresh starts disabled; the scroll listener enables it only when the estimated
        // offset is exactly 0.
        swipeRefreshLayout.setEnabled(false);
        pullToRefreshView = (AbPullToRefreshView) findViewById(R.id.specify_refresh);
        pullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getDefaultHeaderView().setArrowImage(R.drawable.ic_pull_refresh_down);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterLoadListener(this);
        // The library's pull-down header is turned off, so pull-down refresh goes through
        // swipeRefreshLayout, while this view only supplies footer load-more.
        pullToRefreshView.setPullRefreshEnable(false);
        pullToRefreshView.setLoadMoreEnable(true);
        // The header is added here, before setAdapter in initData, which older ListView versions
        // require.
        listView.addHeaderView(viewHeader);




        backImageOne.setOnClickListener(this);
        backImgTwo.setOnClickListener(this);
        backTop.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        searchOne.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);

    }

    // 重写父类initData,加载数据
    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        StatusBarCompat.compat(this);
        // Tab 0 starts bold to match the initial currentType of "3".
        tabTexts.get(0).getPaint().setFakeBoldText(true);

        // Sent as circleId in both the list and the circle-info requests.
        circle_id = getIntent().getStringExtra("circle_id");

// 网络状态改变,调用广播
        IntentFilter filter2 = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChange3Receiver(this);
        // Reloads on connectivity changes; it stays registered until clear().
        registerReceiver(myReceiver, filter2);

        myshowDynamicsList = new ArrayList<>();
        dynamicAdapter = new DynamicTwoAdapter(this, myshowDynamicsList, application, requestManager, "SpecifyCircleActivity");
        //注册用户操作上报结果广播接收者
        userOperationReceiver = new UserOperationReceiver(myshowDynamicsList, dynamicAdapter, 1);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.SHOP_USER_OPERATION_ACTION);
        registerReceiver(userOperationReceiver, filter);
        listView.setAdapter(dynamicAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the header view, so data rows start at 1: tapping the first
                // dynamic gives position 1, which maps to list index 0.
                if (position > 0 && myshowDynamicsList.size() > 0) {
                    String infoStr = AbJsonUtil.toJson(new BuriedRecordDTO(SpecifyCircleActivity.this, "click00012"));
                    BaiduStatisticsUtil.recordEvent(SpecifyCircleActivity.this, "click00012", "车友圈列表-动态详情", requestManager, infoStr);

                    // The selected dynamic is handed over through the application object, while
                    // its index and id go as string extras.
                    application.showDynamic = myshowDynamicsList.get(position - 1);
                    Intent intent = new Intent(SpecifyCircleActivity.this, CommentActivity.class);
                    intent.putExtra("position", "" + (position - 1));
                    intent.putExtra("dynamic_id",
                            "" + myshowDynamicsList.get(position - 1).getDynamic_id());
                    startActivity(intent);
                }

            }
        });
        // activity滑动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Maps an adapter position to the height and top of its row as last seen when that row
            // was first visible.
            private SparseArray recordSp = new SparseArray(0);
            private int mCurrentfirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Records the first visible row's current height and top so getScrollY can
                // estimate the offset.
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if (null != firstView) {
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecord);
                }
                Log.e("getScroll", getScrollY() + "");
                // Shows the pinned title once the estimated offset passes the header bottom, and
                // hides it otherwise.
                if (getScrollY() > searchLayoutTop) {

                    specify_title.setVisibility(View.VISIBLE);

                    specify_title.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                } else {

                    specify_title.setVisibility(View.GONE);
                }
                if (swipeRefreshLayout != null) {
                    // Swipe refresh only works at the very top, so a downward swipe mid-list
                    // scrolls the list instead.
                    swipeRefreshLayout.setEnabled(getScrollY() == 0 ? true : false);
                }
                // The back-to-top button appears once more than five rows have scrolled past.
                if (mCurrentfirstVisibleItem > 5) {
                    backTop.setVisibility(View.VISIBLE);
                } else {
                    backTop.setVisibility(View.GONE);
                }


            }

            // Estimates the offset by adding the recorded heights of the rows above the first
            // visible one (only positions 0 to 2 count) and subtracting that row's top. Example:
            // header height 600 and row 1 visible with top -50 gives 600 - (-50) = 650; with the
            // header visible at top -200 it gives 0 + 200 = 200.
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    if (i < 3) {
                        ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                        Log.e("getScroll", itemRecod + "----itemRecod");
                        if (itemRecod != null) {
                            height += itemRecod.height;
                        }

                    }

                }
                // An unrecorded row falls back to top 0, which adds nothing to the offset.
                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }

            class ItemRecod {
                int height = 0;
                int top = 0;
            }
        });
        // First load: page 1 of the current filter and the circle's header info.
        loadMyDynamicList(1, currentType);
        loadMessage();

        initAnimation();
    }

    // 刷新动画设置
    public void initAnimation() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay runs the reload on a later pass of the main loop; if a load is
                // already running, it just stops the spinner.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLoading) {
                            loadMyDynamicList(1, currentType);
                            loadMessage();

                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 0);
            }

        });
        swipeRefreshLayout.setProgressBackgroundColor(R.color.white);

        swipeRefreshLayout.setColorSchemeResources(R.color.blue);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Records page entry here and page exit in onPause, with matching identifiers.
        String infoStr = AbJsonUtil.toJson(new BuriedRecordDTO(this, "pageIn00004"));
        BaiduStatisticsUtil.recordActivity(this, "SpecifyCircleActivity", true, requestManager, infoStr);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String infoStr = AbJsonUtil.toJson(new BuriedRecordDTO(this, "pageOut00004"));
        BaiduStatisticsUtil.recordActivity(this, "SpecifyCircleActivity", false, requestManager, infoStr);
    }

    // 获取指定圈子的动态列表
    public void loadMyDynamicList(final int pageNum, String userWishType) {
        // currentPage and isLoading are set before the request so that footer loads and callbacks
        // see the page in flight.
        currentPage = pageNum;
        isLoading = true;
        // Captures this request's sequence number for the stale-response checks in all three
        // callbacks.
        final int seq = ++loadSeq;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", application.token);

        map.put("currentPage", "" + pageNum);
        // The latest tab sends no type, so only the other two tabs filter by user_wish_Type.
        if (!TextUtils.equals(userWishType, "3")) {
            map.put("user_wish_Type", userWishType);
        }

        map.put("circleId", circle_id);
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_CITY_DYNAMIC),
                2, map, new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object content) {
                        // Drops the response if the activity is finishing or a newer list request
                        // has started since.
                        if (!isFinishing() && seq == loadSeq) {

                            AbResult result = new AbResult(content.toString());
                            if (result.getResultCode() > 0) {
                                // An empty list may still show the EmptyAdapter left by an earlier
                                // onFinish, so the real adapter is put back first.
                                if (currentPage == 1 && (myshowDynamicsList == null || myshowDynamicsList.size() < 1)) {
                                    listView.setAdapter(dynamicAdapter);
                                }
                                ShowDynamicListResult listResult = AbJsonUtil.fromJson(content.toString(), ShowDynamicListResult.class);
                                // Empty page: for pages after the first, currentPage rolls back.
                                // Example: page 3 returns nothing, currentPage goes back to 2, and
                                // the next footer load asks for page 3 again. An empty page 1
                                // clears the list.
                                if (listResult == null || listResult.getItems() == null || listResult.getItems().size() == 0) {
                                    if (currentPage > 1) {
                                        currentPage = pageNum - 1;
                                    } else {
                                        myshowDynamicsList.clear();
                                        dynamicAdapter.notifyDataSetChanged();
                                    }
                                    AbToastUtil.showToast(SpecifyCircleActivity.this, "当前暂无更多动态");
                                } else {
                                    // Later pages are appended; page 1 replaces the whole list.
                                    if (currentPage > 1) {
                                        myshowDynamicsList.addAll(listResult.getItems());
                                    } else {
                                        myshowDynamicsList.clear();
                                        myshowDynamicsList.addAll(listResult.getItems());
                                    }
                                    dynamicAdapter.notifyDataSetChanged();
                                    if (currentPage > 1) {
                                        // Nudges the list 120 pixels so the newly appended rows
                                        // come into view.
                                        listView.smoothScrollBy(120, 0);
                                    }
                                }
                            } else {
                                // A server-side failure rolls back load-more pages the same way an
                                // empty page does and shows the server's message.
                                if (pageNum > 1) {
                                    currentPage = pageNum - 1;
                                }
                                AbToastUtil.showToast(SpecifyCircleActivity.this, result.getResultMessage());
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        if (seq != loadSeq) {
                            return;
                        }
                        // On a transport failure, page 1 puts the real adapter back and later
                        // pages roll currentPage back.
                        if (currentPage == 1) {
                            listView.setAdapter(dynamicAdapter);
                        } else {
                            currentPage = pageNum - 1;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // A superseded request still ends the footer animation it may have
                        // started, but leaves isLoading alone because the newer request owns it.
                        if (seq != loadSeq) {
                            if (pageNum > 1) {
                                pullToRefreshView.onFooterLoadFinish();
                            }
                            return;
                        }
                        // If the latest request left the list empty, one placeholder row is shown
                        // and paging restarts from page 1.
                        if (myshowDynamicsList != null && myshowDynamicsList.size() < 1) {
                            currentPage =1;
                            myshowDynamicsList.clear();
                            listView.setAdapter( new EmptyAdapter(SpecifyCircleActivity.this));
                        }
                        // Stops the indicator that matches how the load began: the footer for
                        // later pages, swipe refresh for page 1.
                        if (pageNum > 1) {
                            pullToRefreshView.onFooterLoadFinish();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // isLoading is cleared only here, by the latest request, which re-enables
                        // the other triggers.
                        isLoading = false;

                    }

                });
    }


    /*
    Trigger the tab on desired position.
     */
    public void changeTab(int currentTab) {
        // Styles the selected tab as bold, darker and underlined, and the others as plain with a
        // hidden image.
        for (int i = 0; i < tabTexts.size(); i++) {
            if (i == currentTab) {
                tabTexts.get(i).setTextColor(getResources().getColor(R.color.my_gray));
                tabTexts.get(i).getPaint().setFakeBoldText(true);
                tabImages.get(i).setVisibility(View.VISIBLE);
            } else {
                tabTexts.get(i).setTextColor(getResources().getColor(R.color.my_gray_small));
                tabTexts.get(i).getPaint().setFakeBoldText(false);
                tabImages.get(i).setVisibility(View.INVISIBLE);
            }
        }

        // Maps the tab index to the filter; any other index keeps the old filter but still
        // reloads.
        if (currentTab == 0) {
            currentType = "3";
        } else if (currentTab == 1) {
            currentType = "0";
        } else if (currentTab == 2) {
            currentType = "1";
        }
        // A tab change always reloads page 1, even during a load, and the loadSeq check discards
        // the older response.
        loadMyDynamicList(1, currentType);

    }

    //	加载动态圈子信息
    public void loadMessage() {
        // Skips the request and shows a toast when there is no network.
        if (!CommonUtil.isNetworkConnected(this)) {
            AbToastUtil.showToast(this, "当前网络不可用");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("circleId", circle_id);
            map.put("token", application.token);
            // Header info is loaded on its own and is not tied to loadSeq or isLoading.
            requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_MESSAGE_DAYNAMIC),
                    2, map, new RequestManager.ReqCallBack<Object>() {

                        @Override
                        public void onReqSuccess(Object result) {
                            AbResult abResult = new AbResult(result.toString());
                            if (abResult.getResultCode() > 0) {
                                CircleNeedResult spNeedResult = AbJsonUtil.fromJson(result.toString(), CircleNeedResult.class);
                                if (spNeedResult == null || spNeedResult.getCircle() == null) {
                                    AbToastUtil.showToast(SpecifyCircleActivity.this, "当前暂无动态");
                                } else {
                                    Circle specifyCircle = spNeedResult.getCircle();
                                    specifyCirclename.setText(specifyCircle.getCircle_name());
                                    specifyCirclenameTwo.setText(specifyCircle.getCircle_name());
                                    circleNumber.setText(specifyCircle.getCircle_dynamic_num() + "");
                                    circleFriendNumber.setText(specifyCircle.getCircle_user_num() + "");
                                    // Loads the circle image into the header, with a local
                                    // drawable as placeholder.
                                    PicassoUtil.loadUrlImg(SpecifyCircleActivity.this, specifyCircle.getImg_path(), R.drawable.specify_icon, 300, specifyBackImage);
                                }
                            } else {
                                AbToastUtil.showToast(SpecifyCircleActivity.this, abResult.getResultMessage());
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
    }

    // 上拉加载功能实现
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Asks for the next page when idle; when busy, it ends the footer animation at once so it
        // does not hang.
        if (!isLoading) {
            loadMyDynamicList(currentPage + 1, currentType);
        } else {
            pullToRefreshView.onFooterLoadFinish();
        }
    }

    // 下拉刷新功能的实现
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Reloads page 1 when no load is running.
        if (!isLoading) {
            loadMyDynamicList(1, currentType);
        } else {
            pullToRefreshView.headerRefreshing();
        }
    }

    @Override
//    计算searchLayout的顶部距离
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Taken on focus, after layout, when the header has real coordinates; before that it
            // stays 0.
            searchLayoutTop = viewHeader.getBottom();
        }
    }

    @Override
    protected void handler(Message msg) {
        // Shows the "msg" string from the message's data bundle as a toast.
        AbToastUtil.showToast(this, msg.getData().getString("msg"));
    }

    @Override
    protected void clear() {
        // The null checks cover the case where initData never registered the receivers.
        if (userOperationReceiver != null) {
            unregisterReceiver(userOperationReceiver);
        }
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }


    @Override
    public void onClick(View view) {
        // Both back buttons and both search buttons (in the header and in the pinned title) share
        // actions, and the tabs map to indexes 0 to 2.
        switch (view.getId()) {
            case R.id.back_btn:
            case R.id.back_img_one:
                finish();
                break;
            case R.id.circle_search:
            case R.id.search_one:
                searchDynamic();
                break;
            case R.id.ib_back_top:
                // Jumps to position 0, the header.
                listView.setSelection(0);
                break;
            case R.id.tab1:
                changeTab(0);
                break;
            case R.id.tab2:
                changeTab(1);
                break;
            case R.id.tab3:
                changeTab(2);
                break;
            default:
                break;
        }
    }



    /**
     * 进入searchActivity
     */
    public void searchDynamic() {
        Intent intent = new Intent(this, SearchActivity.class);
        // circle_id is passed as a string, so an absent id arrives as "null".
        intent.putExtra("specifycircleactivity", "" + circle_id);
        startActivity(intent);
    }


    // 应为没有网络,无  内容配套使用
    class EmptyAdapter extends BaseAdapter {

        Context context;

        public EmptyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a new view on each call without reusing the recycled one; with a single row
            // that costs little.
            View emptyView = View.inflate(context, R.layout.view_empty_car,
                    null);
            ImageView img = (ImageView) emptyView.findViewById(R.id.empty_img);
            TextView imgmsg = (TextView) emptyView
                    .findViewById(R.id.empty_message);
            if (!CommonUtil.isNetworkConnected(context)) {
                img.setImageResource(R.drawable.detach_gsm);
                imgmsg.setText("网络出错了");
            } else {
                img.setImageResource(R.drawable.empty_bg);
                imgmsg.setText("暂无更多数据");
            }

            return emptyView;
        }

    }

    /**
     * Reloads page 1 and the circle info whenever a connectivity broadcast finds mobile or Wi-Fi
     * connected and no list load is running; it reads the outer activity's fields directly.
     */
    class ConnectionChange3Receiver extends BroadcastReceiver {

        SpecifyCircleActivity activity;

        public ConnectionChange3Receiver(SpecifyCircleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mobNetInfo = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // A missing NetworkInfo for either type counts as not connected, so only a real
            // connection triggers the reload.
            if ((mobNetInfo != null && mobNetInfo.isConnected())
                    || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
                if (!isLoading) {
                    loadMyDynamicList(1, currentType);
                    loadMessage();
                }
            }
        }
    }
}
