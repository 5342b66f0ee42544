/*
 * Shows a paged list of order messages with pull-to-refresh and load-more. initData builds the
 * adapter over listMessage, requests page 1 and asks the server to mark all messages of the same
 * type as read. These two requests run asynchronously and neither waits for the other. Header
 * pulls reload page 1 and footer pulls request currentPage + 1, both through loadDate. isLoading
 * keeps a second request from starting until the running one finishes.
 */
package com.lorrovik.shop.main.shopactivity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.shopadapter.OrderMessageListAdapter;
import com.lorrovik.shop.main.shopmodel.MessagePrompt;
import com.lorrovik.shop.main.shopmodel.MessageResult;
import com.lorrovik.shop.main.utiltwo.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单消息列表
 */
public class OrderMessageListActivity extends BaseActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private ListView listview;
    private List<MessagePrompt> listMessage;
    private OrderMessageListAdapter orderMessageListAdapter;
    private AbPullToRefreshView pullToRefreshView;
    /**
     * Set just before a list request is sent and cleared in its onFinish; while true, new pull
     * gestures only close their spinner instead of starting another request.
     */
    private boolean isLoading;
    /**
     * Last page merged into listMessage. It changes only on a successful response, so a failed
     * load-more leaves it as it was and the next footer pull asks for the same page again.
     */
    private int currentPage;
    public int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_message);
    }

    @Override
    public void initView() {
        //返回
        findViewById(R.id.back_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View emptyView = View.inflate(this,R.layout.view_empty_car,null);
        TextView textview = (TextView) emptyView.findViewById(R.id.empty_message);
        textview.setText("暂无消息");
        // Tapping the empty placeholder starts a header refresh, which reloads page 1 as if the
        // user had pulled down.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pullToRefreshView.headerRefreshing();
            }
        });
        listview = (ListView) findViewById(R.id.order_message_list);
        pullToRefreshView = (AbPullToRefreshView) findViewById(R.id.message_list_refresh);
        pullToRefreshView.setEmptyView(emptyView);
        pullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getDefaultHeaderView().setArrowImage(R.drawable.ic_pull_refresh_down);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterLoadListener(this);
        pullToRefreshView.setPullRefreshEnable(true);
        pullToRefreshView.setLoadMoreEnable(true);

    }

    @Override
    public void initData() {
        // listview is assigned in initView, so this relies on initView having run first. The
        // adapter keeps this same list, which loadDate later clears and fills in place before
        // notifying.
        listMessage = new ArrayList<>();
        orderMessageListAdapter = new OrderMessageListAdapter(this, listMessage);
        listview.setAdapter(orderMessageListAdapter);
        loadDate(1);
        haveRead();
    }

    @Override
    protected void handler(Message msg) {

    }

    /**
     * 加载更多 分页
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // A pull that arrives during a running request just closes the footer spinner, so the pull
        // does not stay open with no request behind it.
        if (!isLoading) {
            loadDate(currentPage + 1);
        } else {
            pullToRefreshView.onFooterLoadFinish();
        }

    }


    /**
     * 刷新 下拉
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView arg0) {
        if (!isLoading) {
            loadDate(1);
        } else {
            pullToRefreshView.onHeaderRefreshFinish();
        }
    }

    /**
     * @param pageNum 页码
     */
    public void loadDate(final int pageNum) {
        // Posts pageNum, the session token and the message type. A result code above 0 counts as
        // success; any other code leaves the list unchanged.
        HashMap<String, String> map = new HashMap();
        map.put("pageNum", String.valueOf(pageNum));//第几页
        map.put("token", application.token);
        map.put("type", "7");//7订单消息
        isLoading = true;
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_MESSAGE_TYPE),
                2, map,
                new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object content) {
                        AbResult result = new AbResult(content.toString());
                        if (result.getResultCode() > 0) {
                            MessageResult msgResult = AbJsonUtil.fromJson(content.toString(), MessageResult.class);
                            // Example: after page 1, a load-more calls loadDate(2); on success
                            // currentPage becomes 2 and the new items are appended. Page 1 or
                            // lower instead resets currentPage to 1 and empties the list first, so
                            // a refresh replaces the entries rather than duplicating them.
                            if (pageNum > 1) {//加载更多
                                currentPage = pageNum;
                            } else {
                                currentPage = 1;
                                listMessage.clear();//重新第一页开始 加载
                            }
                            listMessage.addAll(msgResult.getMessageList());
                            orderMessageListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                    }

                    /**取消加载 header
                     */
                    @Override
                    public void onFinish() {
                        // Closes whichever spinner started this request, using the same pageNum
                        // test as the success branch, and then releases isLoading.
                        if (pageNum > 1) {//加载更多
                            pullToRefreshView.onFooterLoadFinish();
                        } else {
                            pullToRefreshView.onHeaderRefreshFinish();
                        }
                        isLoading = false;
                    }
                });
    }

    /**
     * 设置为已读
     */
    public void haveRead() {
        // Sends allRead for the same message type as loadDate. All callbacks are empty, so the
        // outcome is neither shown to the user nor reflected in the list.
        HashMap<String, String> map = new HashMap();
        map.put("allRead", "1");//全部已读
        map.put("token", application.token);
        map.put("type", "7");
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_ALL_READ),
                2, map,
                new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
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
    protected void clear() {

    }
}
