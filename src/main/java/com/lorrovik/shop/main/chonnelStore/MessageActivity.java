/*
 * Shows a paged list of channel-store messages fetched from the server. Pull-down reloads page 1
 * and pull-up asks for the next page. initView wires the pull-to-refresh view and its empty view.
 * initData creates the backing list and adapter and then requests page 1, and it depends on
 * mListView already being set by initView. loadData and both gesture callbacks share
 * currentPageNum and isLoading, and MyAdapter renders each MessagePrompt in datas as a title plus
 * a shortened publish time.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.shopactivity.BaseActivity;
import com.lorrovik.shop.main.shopview.CustomTitleBar;
import com.lorrovik.shop.main.utiltwo.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    AbPullToRefreshView pull_refresh;
    ListView mListView;
    MyAdapter myAdapter;
    /**
     * Rows behind MyAdapter; created in initData and set to null in clear, so every adapter method
     * needs initData to have run and clear not yet.
     */
    private List<MessagePrompt> datas;
    /**
     * Page most recently requested, where 1 means a full reload; gesture handlers move it before
     * calling loadData, and a failed later page steps it back.
     */
    private int currentPageNum = 1;
    /**
     * Set at the start of loadData and cleared in the request's onFinish, so at most one page
     * request is driven by the gestures at a time.
     */
    boolean isLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_message);
    }

    @Override
    public void initView() {
        View header = findViewById(R.id.title_bar);
        ((CustomTitleBar)header).setTitleText("消息")
                .setOnBackClickListener(new CustomTitleBar.CallBack() {
                    @Override
                    public void onClick() {
                        MessageActivity.this.finish();
                    }
                });
        pull_refresh = (AbPullToRefreshView) findViewById(R.id.pull_refresh);
        mListView=(ListView)findViewById(R.id.list_view);
        pull_refresh.getDefaultHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        pull_refresh.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // Shown by the pull-to-refresh view when there are no rows; tapping it asks pull_refresh
        // to start a header refresh.
        View emptyView = View.inflate(this, R.layout.view_empty_car, null);
        ((TextView) emptyView.findViewById(R.id.empty_message)).setText("暂无消息");
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pull_refresh.headerRefreshing();
            }
        });
        pull_refresh.setEmptyView(emptyView);
        pull_refresh.getDefaultHeaderView().setArrowImage(R.drawable.ic_pull_refresh_down);
        pull_refresh.setOnHeaderRefreshListener(this);
        pull_refresh.setOnFooterLoadListener(this);
        pull_refresh.setPullRefreshEnable(true);
        pull_refresh.setLoadMoreEnable(true);



    }

    @Override
    public void initData() {
        datas = new ArrayList<>();
        myAdapter = new MyAdapter();
        mListView.setAdapter(myAdapter);
        loadData(1);

    }

    /**
     * Sends token and pageNum as form values and records pageNum in currentPageNum before the
     * call; pageNum is final so onReqFailed and onFinish decide by the page that was asked for.
     */
    private void loadData(final int pageNum) {
        isLoading=true;
        HashMap<String, String> map = new HashMap<>();
        map.put("token", application.token);
        map.put("pageNum", ""+pageNum);
        currentPageNum=pageNum;
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.FIND_CHANNEL_STORE_MESSAGE), 2, map,
                new RequestManager.ReqCallBack() {
                    @Override
                    public void onReqSuccess(Object result) {
                        MessageResult messageResule = requestManager.gson.fromJson(result.toString(), MessageResult.class);
                        // Only a positive result code is treated as success; otherwise the
                        // server's result message is toasted and the rows stay as they were.
                        if (messageResule.getResultCode() > 0) {
                            List<MessagePrompt> resultList = messageResule.getMessageList();
                            // Page 1 clears the earlier rows even when it comes back empty.
                            if (currentPageNum==1) {
                                datas.clear();
                                myAdapter.notifyDataSetChanged();
                            }
                            if (resultList != null && resultList.size() > 0) {
                                datas.addAll(resultList);
                                myAdapter.notifyDataSetChanged();
                                // For a later page, scrolls the list by 120 pixels with zero
                                // duration after the new rows are appended.
                                if (currentPageNum>1)
                                    mListView.smoothScrollBy(120,0);
                            } else {
                                // Shown for any empty or null list, page 1 included.
                                AbToastUtil.showToast(MessageActivity.this, "暂无更多数据");
                            }
                        } else {
                            AbToastUtil.showToast(MessageActivity.this, messageResule.getResultMessage());
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        AbToastUtil.showToast(MessageActivity.this, errorMsg);
                        // Rolls the counter back so the next pull-up asks for the same page again;
                        // e.g. a failed page 3 leaves currentPageNum at 2, and onFooterLoad then
                        // increments it to 3.
                        if (pageNum > 1)
                            currentPageNum = pageNum - 1;
                    }

                    @Override
                    public void onFinish() {
                        // Stops the spinner that started this request: the footer for pages above
                        // 1, the header for page 1. isLoading is cleared last, after either
                        // success or failure.
                        if (pageNum>1)
                            pull_refresh.onFooterLoadFinish();
                        else
                            pull_refresh.onHeaderRefreshFinish();
                        isLoading=false;
                    }
                });

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        // While a request is in flight the pull-up is not acted on and only its footer spinner is
        // stopped, so the page counter never advances twice for one load.
        if (!isLoading){
            currentPageNum++;
            loadData(currentPageNum);
        }else {
            pull_refresh.onFooterLoadFinish();
        }

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        if (!isLoading){
            // A refresh always restarts at page 1; the old rows are only cleared once that page's
            // reply arrives.
            currentPageNum=1;
            loadData(currentPageNum);
        }else {
            pull_refresh.onHeaderRefreshFinish();
        }
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void clear() {
        // Each release is null-checked, so a repeated call, or one made before the fields were
        // set, does nothing.
        if (datas!=null){
            datas.clear();
            datas=null;
        }
        if(pull_refresh!=null){
            pull_refresh.clearAnimation();;
            pull_refresh.removeAllViews();
            pull_refresh = null;
        }
    }

    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a fresh row is inflated and its two TextViews looked up; a recycled row reuses
            // the ViewHolder stored as its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(MessageActivity.this, R.layout.item_channel_message, null);
                holder.mMessage = (TextView) convertView.findViewById(R.id.tv_message);
                holder.tv_issue_time=(TextView)convertView.findViewById(R.id.tv_issue_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mMessage.setText(datas.get(position).getTitle());
            // Blanked first because a recycled row may still show the previous message's time.
            holder.tv_issue_time.setText("");
            if (!TextUtils.isEmpty(datas.get(position).getTimeStr())) {
                // Drops the last three characters of timeStr; e.g. a 19-character string keeps its
                // first 16. A 3-character string becomes empty, and the check below then leaves
                // the label blank.
                String time =datas.get(position) .getTimeStr().substring(0,datas.get(position).getTimeStr().length()-3);
                if (!TextUtils.isEmpty(time)) {
                    holder.tv_issue_time.setText(time + " 发布");
                }
            }
            return convertView;
        }

    }

    class ViewHolder {
        private TextView mMessage;
        private TextView tv_issue_time;
    }
}
