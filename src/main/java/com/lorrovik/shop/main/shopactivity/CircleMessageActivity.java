/*
 * Shows a paged list of comment messages with pull-to-refresh at the top and load-more at the
 * bottom. initView wires the pull view and its empty placeholder. initData binds the adapter to
 * commentMessageList and fetches page 1. Both gestures then funnel into loadDate, which posts the
 * page number and the application token. On a positive result code it replaces the list for page 1
 * or appends to it for later pages, then notifies the adapter. The isLoading flag and currentPage
 * are shared by the gesture callbacks and the request callbacks, so only one fetch is started at a
 * time.
 */
package com.lorrovik.shop.main.shopactivity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.shopadapter.MessageAdapter;
import com.lorrovik.shop.main.shopmodel.MyCommentMessage;
import com.lorrovik.shop.main.shopmodel.MyCommentMessageListResult;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息列表页面
 */
public class CircleMessageActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    ImageView backImage;
    /**
     * Created in initData and passed to MessageAdapter; loadDate clears and fills this same
     * instance, then calls notifyData.
     */
    public List<MyCommentMessage> commentMessageList = null;
    private MessageAdapter usermessageAdapter;
    private ListView listView;
    View emptyView;
    private AbPullToRefreshView pullToRefreshView;
    /**
     * Last page number that loaded with a positive result code; the footer gesture asks for
     * currentPage + 1.
     */
    private int currentPage;
    /**
     * Starts true, so pull gestures made before the first request ends only close their animation;
     * onFinish sets it to false.
     */
    private boolean isLoading = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_message);
        StatusBarUtil.setStatusBarColor(this, R.color.transparent_bar);

    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    public void initView() {
        backImage=(ImageView) findViewById(R.id.back_message);
        listView =(ListView) findViewById(R.id.user_message_list);
        pullToRefreshView = (AbPullToRefreshView)findViewById(R.id.message_list_refresh);
        //设置进度条的样式
        pullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        // The same layout is used by EmptyAdapter, which sets its own text, so the message for
        // this page is set here.
        emptyView = View.inflate(this, R.layout.view_empty_car, null);
        ((TextView)emptyView.findViewById(R.id.empty_message)).setText("暂无消息");
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the placeholder starts a header refresh, the same path as pulling down.
                CircleMessageActivity.this.pullToRefreshView.headerRefreshing();
            }
        });
        pullToRefreshView.setEmptyView(emptyView);
        pullToRefreshView.getDefaultHeaderView().setArrowImage(R.drawable.ic_pull_refresh_down);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterLoadListener(this);
        pullToRefreshView.setPullRefreshEnable(true);
        pullToRefreshView.setLoadMoreEnable(true);

    }

    @Override
    public void initData() {
        // Needs initView to have run first, since it uses backImage and listView.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        commentMessageList = new ArrayList<MyCommentMessage>();
        usermessageAdapter = new MessageAdapter(this,commentMessageList, requestManager,application);
        listView.setAdapter(usermessageAdapter);
        // First fetch; isLoading is already true, which matches the request now in flight.
        loadDate(1);
    }

    @Override
    protected void clear() {

    }
    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        // While a request is in flight the footer is closed at once, so no second request for the
        // same page starts. Example: with pages 1 and 2 loaded, currentPage is 2 and this asks for
        // page 3.
        if(!isLoading){
            loadDate(currentPage+1);
        }else{
            pullToRefreshView.onFooterLoadFinish();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        // A refresh always restarts from page 1; loadDate clears the list only once that page
        // arrives.
        if(!isLoading){
            loadDate(1);
        }else{
            pullToRefreshView.onHeaderRefreshFinish();
        }
    }

    /**
     * 加载数据。
     * @param pageNum 页码
     */
    public void loadDate(final int pageNum) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", ""+pageNum);
        map.put("token",""+application.token);
        // Set before the request so that gestures arriving in the meantime are turned away.
        isLoading =true;
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_COMMENT_MESSAGE),
                2, map, new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object content) {
                        AbResult result = new AbResult(content.toString());
                        // Only a positive result code changes the list. Otherwise, as with
                        // onReqFailed, the list and currentPage stay as they were, so the next
                        // footer load asks for the same page again.
                        if (result.getResultCode() >0) {
                            MyCommentMessageListResult msgListResult = AbJsonUtil.fromJson(content.toString(), MyCommentMessageListResult.class);
                            if (pageNum > 1) {
                                currentPage = pageNum;
                            } else {
                                currentPage = 1;
                                // Cleared only after page 1 arrives, so the old rows stay visible
                                // during a refresh.
                                commentMessageList.clear();
                            }
                            commentMessageList.addAll(msgListResult.getItems());
                            usermessageAdapter.notifyData();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                    }

                    @Override
                    public void onFinish() {
                        // Closes the animation that matches the request: page numbers above 1 come
                        // from the footer, and page 1 comes from the header or the first load.
                        if (pageNum > 1) {
                            pullToRefreshView.onFooterLoadFinish();
                        } else {
                            pullToRefreshView.onHeaderRefreshFinish();
                        }
                        isLoading =false;
                    }
                });
    }
}
