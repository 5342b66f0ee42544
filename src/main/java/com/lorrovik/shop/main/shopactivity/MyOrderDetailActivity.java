/*
 * Lists the user's trade orders page by page, with pull-to-refresh and pull-to-load-more. Both
 * gestures, and the first load from initData, go through postHttp, which sends the token and a
 * page number. A page-1 success replaces the list, a later page appends to it, and currentPage
 * records the last page that loaded. isLoading is set when a request is sent and cleared in
 * onFinish, so a gesture made during a request only closes its indicator. The empty view's message
 * is chosen at the end of each request, and tapping the view asks for a header refresh.
 */
package com.lorrovik.shop.main.shopactivity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.shopadapter.DetailListAdapter;
import com.lorrovik.shop.main.shopmodel.TradeOrderDto;
import com.lorrovik.shop.main.shopmodel.TradeOrderListResult;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @info: 交易订单信息
 */
public class MyOrderDetailActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

        private ListView listView;
        private List<TradeOrderDto> list;
        private DetailListAdapter detaillistAdapter;
        /**
         * The last page that loaded successfully. It is 0 until the first success and is left
         * unchanged by failures, so load-more retries the same next page.
         */
        private int currentPage;
        private AbPullToRefreshView pullToRefreshView;
        private ImageView emptyImage;
        private TextView emptyText;
        /**
         * True from postHttp until that request's onFinish; it prevents overlapping page requests.
         */
        private boolean isLoading = false;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_my_order);
            StatusBarUtil.setStatusBarColor(this,R.color.transparent_bar);
        }

        @Override
        public void initView() {
            findViewById(R.id.my_order_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            listView = (ListView) findViewById(R.id.list_detail);
            View emptyView = View.inflate(this,R.layout.view_empty_car,null);
            emptyImage = (ImageView) emptyView.findViewById(R.id.empty_img);
            emptyText = (TextView) emptyView.findViewById(R.id.empty_message);
            pullToRefreshView = (AbPullToRefreshView) findViewById(R.id.pull_refresh);

            pullToRefreshView.setEmptyView(emptyView);
            // Tapping the empty view calls headerRefreshing on the container, which serves as a
            // retry after an error or an empty result.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pullToRefreshView.headerRefreshing();
                }
            });

            // 设置进度条的样式
            pullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(
                    this.getResources().getDrawable(R.drawable.progress_circular));

            pullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                    this.getResources().getDrawable(R.drawable.progress_circular));

            pullToRefreshView.getDefaultHeaderView().setArrowImage(R.drawable.ic_pull_refresh_down);
            pullToRefreshView.setOnHeaderRefreshListener(this);
            pullToRefreshView.setOnFooterLoadListener(this);

            // 设置可以刷新
            pullToRefreshView.setPullRefreshEnable(true);
            // 设置可以加载
            pullToRefreshView.setLoadMoreEnable(true);
        }

        @Override
        public void initData() {
            // Every later change to list is followed by notifyDataSetChanged, so this one list
            // instance is kept for the whole activity and is only cleared or appended to.
            list = new ArrayList<>();
            detaillistAdapter = new DetailListAdapter(this,list,httpUtil,application);
            listView.setAdapter(detaillistAdapter);
            postHttp(1);

        }

        @Override
        public void onFooterLoad(AbPullToRefreshView view) {
            // If a request is already running, the footer indicator is closed at once instead of
            // starting a second request. Otherwise the page after currentPage is requested; for
            // example, page 3 after pages 1 and 2 have loaded.
            if (!isLoading){
                postHttp(currentPage + 1);
            }else {
                pullToRefreshView.onFooterLoadFinish();
            }

        }

        @Override
        public void onHeaderRefresh(AbPullToRefreshView view) {
            // A refresh always asks for page 1, whose success clears the list first.
            if (!isLoading)
                postHttp(1);
            else
                pullToRefreshView.onHeaderRefreshFinish();
        }

        /**
         * pagenum is final because the listener reads it to choose between clearing and appending,
         * and to decide which indicator to close.
         */
        public void postHttp(final int pagenum){
            isLoading = true;
            AbRequestParams params = new AbRequestParams();
            params.put("token",application.token);
            // The page number is sent as a string parameter.
            params.put("pageNum",""+pagenum);
            httpUtil.get(Constant.urlFillFEC(Constant.SHOP_LIST_TRADE), params, new AbStringHttpResponseListener() {

                @Override
                public void onStart() {
                    // 获取数据开始.
                }

                // Closes the indicator that matches the request: the footer for pages above 1, the
                // header for page 1. It then clears isLoading and picks the empty-view image and
                // text from whether the network is connected at this moment, however the request
                // ended.
                @Override
                public void onFinish() {
                    // 获取数据完成.
                    if (pagenum > 1){
                        pullToRefreshView.onFooterLoadFinish();
                    }else{
                        pullToRefreshView.onHeaderRefreshFinish();
                    }
                    isLoading = false;
                    if (!CommonUtil.isNetworkConnected(MyOrderDetailActivity.this)){
                        emptyImage.setImageResource(R.drawable.detach_gsm);
                        emptyText.setText("网络出错了");
                    }else {
                        emptyImage.setImageResource(R.drawable.empty_bg);
                        emptyText.setText("暂无更多数据");
                    }
                }

                @Override
                public void onFailure(int statusCode, String content,
                                      Throwable error) {
                    // A failure only toasts the response content; list and currentPage stay as
                    // they were.
                    AbToastUtil.showToast(MyOrderDetailActivity.this, content);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    // AbResult reads the result code and message from the response. Codes of 0 or
                    // below are shown as a toast and leave the list untouched.
                    AbResult result = new AbResult(content);
                    Log.e("content",content);
                    if (result.getResultCode() > 0){
                        TradeOrderListResult traderOrderListResult = AbJsonUtil.fromJson(content, TradeOrderListResult.class);
                        // A pagenum of 1 or less means a refresh, so the old rows are dropped
                        // before the new page is added.
                        if (pagenum <= 1){
                            list.clear();
                        }
                        list.addAll(traderOrderListResult.getTradeOrder());
                        detaillistAdapter.notifyDataSetChanged();
                        /*
                        动画效果
                         */

                        if (currentPage > 0){
                            // Scrolls 120 pixels only when an earlier load has already succeeded.
                            // currentPage is checked before it is updated below, so the very first
                            // load does not scroll.
                            listView.smoothScrollBy(120, 0);
                        }
                        // Records this page as the last one loaded, never below 1. For example, a
                        // success for page 2 sets currentPage to 2, so the next footer load asks
                        // for page 3.
                        currentPage = Math.max(pagenum, 1);

                    }else {
                        AbToastUtil.showToast(MyOrderDetailActivity.this, result.getResultMessage());
                    }

                }
            });
        }

        @Override
        protected void handler(Message msg) {

        }

        @Override
        protected void clear() {

        }
    }
