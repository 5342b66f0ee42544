/*
 * Shows a paged list of favourited dynamic posts inside MyCollectActivty, fetched through the
 * activity's RequestManager with type_id 5. Page 1 replaces the list and is requested by onResume,
 * a header pull and a SHOP_COLLECT_DYNAMIC broadcast; a footer pull asks for currentPage + 1 and
 * appends. Each of these triggers checks isLoading first, and if a request is already running it
 * only ends the spinner it started. Two receivers registered in initData share the same list and
 * adapter, and onDestroy unregisters them.
 */
package com.lorrovik.shop.main.shopfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.receiver.UserOperationReceiver;
import com.lorrovik.shop.main.shopactivity.MyCollectActivty;
import com.lorrovik.shop.main.shopadapter.CollectDynamicAdapter;
import com.lorrovik.shop.main.shopmodel.FavouriteListResult;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectDynamicFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    MyCollectActivty activity=null;
    View view=null;
    /**
     * Shared by reference with the adapter and UserOperationReceiver, so it is changed in place
     * with clear and addAll and never replaced.
     */
    private ArrayList<ShowDynamic> shopList;
    private ListView shopListView;
    private  CollectDynamicAdapter shopListAdapter;
    private AbPullToRefreshView pullToRefreshView=null;
    /**
     * Last page number that loaded; the next footer load asks for the page after it.
     */
    private int currentPage=1;
    /**
     * Set when a request starts and cleared in onFinish; the resume, header, footer and broadcast
     * triggers read it before starting another.
     */
    private boolean isLoading=false;
    MyApplication application;
    View emptyView;
    RequestManager requestManager;
    RefrenshCollectDynamicReceiver collectDynamicReceiver;
    protected boolean isVisibleToUser; // 是否对用户可见
    /**
     * Set by prepareFetchData and again by every successful response.
     */
    protected boolean isDataInitiated; // 数据是否已经加载过
    protected boolean isViewInitiated; // 视图是否已经初始化
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the host is MyCollectActivty; its application and requestManager are kept so
        // initData and loadDynamicList can use them.
        activity=(MyCollectActivty) getActivity();
        application=(MyApplication) activity.getApplication();
        this.requestManager=activity.requestManager;
        view=inflater.inflate(R.layout.fragment_collect_fragment,container,false);
        // Must run after inflation, because initData looks up the refresh view and list inside
        // view.
        initData();
        return view;
    }
    private UserOperationReceiver userOperationReceiver;
    @Override
    public void onResume(){
        // While a request is running, only the footer spinner is stopped and the list keeps its
        // rows.
        if (!isLoading) {
            loadDynamicList(1);
        } else {
            pullToRefreshView.onFooterLoadFinish();
        }
        super.onResume();
    }
    public void initData(){
        // Inflated without a parent and handed to the pull view; each onFinish swaps its image and
        // message.
        emptyView=View.inflate(activity,R.layout.view_empty_car,null);
        pullToRefreshView = (AbPullToRefreshView)view.findViewById(R.id.refresh_view);
        shopListView = (ListView)view.findViewById(R.id.collect_dynamic);
        pullToRefreshView.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view starts the pull view's header refresh.
                pullToRefreshView.headerRefreshing();
            }
        });
        //设置进度条的样式
        pullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getDefaultHeaderView().setArrowImage(R.drawable.ic_pull_refresh_down);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterLoadListener(this);
        // 是否开启自动加载功能
        pullToRefreshView.setLoadMoreEnable(true);
        // 是否开启下拉刷新功能
        pullToRefreshView.setPullRefreshEnable(true);
        shopList =new ArrayList();
        // The adapter gets this fragment, the activity's request manager and the same shopList
        // instance that loadDynamicList fills.
        shopListAdapter=new CollectDynamicAdapter(this,activity,shopList,application,activity.requestManager);
        shopListView.setAdapter(shopListAdapter);
        shopListAdapter.setListView(shopListView);
        shopListAdapter.notifyDataSetChanged();
        // Holds the same list and adapter as this fragment; the 1 is passed as given.
        userOperationReceiver = new UserOperationReceiver(shopList,shopListAdapter,1);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.SHOP_USER_OPERATION_ACTION);
        // Registered on the activity, not the fragment, so onDestroy must unregister it from the
        // activity.
        activity.registerReceiver(userOperationReceiver,filter);

        collectDynamicReceiver=new RefrenshCollectDynamicReceiver();
        IntentFilter CollectFilter=new IntentFilter();
        CollectFilter.addAction(Constant.SHOP_COLLECT_DYNAMIC);
        // A SHOP_COLLECT_DYNAMIC broadcast reloads page 1 through RefrenshCollectDynamicReceiver.
        activity.registerReceiver(collectDynamicReceiver,CollectFilter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views exist by now, so the view flag is set before prepareFetchData checks it.
        isViewInitiated=true;
        prepareFetchData(true);
    }

    /**
     * Marks data as initiated only when the page is visible, the views are ready and either
     * nothing was marked yet or forceUpdate is true; it starts no request itself, and page 1 comes
     * from onResume.
     */
    protected void prepareFetchData(boolean forceUpdate) {
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            isDataInitiated = true;
        }else{
            Log.e("load","数据以及加载");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Passing !isDataInitiated forces the check until data is marked; after that, visibility
        // changes pass false.
        prepareFetchData(!isDataInitiated);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        if (!isLoading) {
            // Example: with currentPage 2 this asks for page 3, and currentPage becomes 3 only if
            // that response parses.
            loadDynamicList(currentPage + 1);
        } else {
            pullToRefreshView.onFooterLoadFinish();
        }
    }
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        if (!isLoading) {
            loadDynamicList(1);
        } else {
            pullToRefreshView.onHeaderRefreshFinish();
        }
    }
    /**
     * pageNum 1 replaces the list and any larger page appends to it. currentPage takes a larger
     * pageNum only when that page loads; onFinish resets it to 1 after any page 1 request.
     */
    public void loadDynamicList(final int pageNum){
        HashMap<String,String>map=new HashMap<>();
        // Set before the asynchronous call so that triggers arriving during the request see it;
        // onFinish clears it.
        isLoading = true;
        map.put("token",application.token);
        // CollectShopFragment sends type_id 4 to the same SHOP_LIST_COLLECT endpoint.
        map.put("type_id","5");
        map.put("pageNum",String.valueOf(pageNum));
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_LIST_COLLECT), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                // Any response that reaches onReqSuccess marks data as initiated, even one with a
                // non-positive result code.
                isDataInitiated=true;
                final AbResult result = new AbResult(content.toString());
                // Only a positive result code is parsed; otherwise the list stays untouched.
                if(result.getResultCode()>0){
                    FavouriteListResult searchResult = AbJsonUtil.fromJson(content.toString(), FavouriteListResult.class);
                    // May be null; both branches below check it before touching shopList.
                    ArrayList<ShowDynamic> carDetailListNew=(ArrayList<ShowDynamic>)searchResult.getShowDynamic();
                    if (searchResult != null) {
                        //更新或加载处理
                        if(pageNum>1){
                            currentPage = pageNum;
                            if(carDetailListNew!=null){
                                shopList.addAll(carDetailListNew);
                            }
                            shopListAdapter.notifyDataSetChanged();
                            // Scrolls the list by 120 pixels so the newly appended rows come into
                            // view.
                            shopListView.smoothScrollBy(120, 0);
                        }else{
                            currentPage = 1;
                            if(carDetailListNew!=null){
                                // The clear sits inside the null check, so a page 1 response with
                                // no list keeps the old rows.
                                shopList.clear();
                                shopList.addAll(carDetailListNew);
                            }
                            shopListAdapter.notifyDataSetChanged();

                        }
                        //没有更多数据
                        if(pageNum>1 && (carDetailListNew==null || carDetailListNew.size()==0)){
                            AbToastUtil.showToast(activity, "暂无更多数据！");
                        }
                    }

                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Shows the request manager's error text and leaves the list and currentPage as
                // they were.
                AbToastUtil.showToast(activity, errorMsg);
            }
            //请求结束后才执行
            @Override
            public void onFinish(){
                // Ends the spinner that matches this request: the footer for load-more, the header
                // for page 1.
                if(pageNum>1){
                    pullToRefreshView.onFooterLoadFinish();
                }else{
                    currentPage = 1;
                    pullToRefreshView.onHeaderRefreshFinish();
                }
                // Cleared here so the next trigger can start a request.
                isLoading = false;
                //取消显示进度圆圈
                AbDialogUtil.removeDialog(activity);
                //失败时的提示
                ImageView img=(ImageView)emptyView.findViewById(R.id.empty_img);
                TextView imgmsg=(TextView)emptyView.findViewById(R.id.empty_message);
                // The empty view's picture and text follow the current connectivity, not whether
                // this request failed.
                if(!CommonUtil.isNetworkConnected(activity)){
                    img.setImageResource(R.drawable.detach_gsm);
                    imgmsg.setText("网络出错了");
                }else{
                    img.setImageResource(R.drawable.empty_bg);
                    imgmsg.setText("暂无更多数据");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered on the activity in initData, so they are unregistered
        // from it here.
        if(userOperationReceiver!=null)
            activity.unregisterReceiver(userOperationReceiver);
        if(collectDynamicReceiver!=null){
            activity.unregisterReceiver(collectDynamicReceiver);
        }
    }
    /**
     * Registered without a handler, so onReceive runs on the main thread and reads isLoading
     * there, as the other triggers do.
     */
    class RefrenshCollectDynamicReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isLoading) {
                loadDynamicList(1);
            } else {
                pullToRefreshView.onHeaderRefreshFinish();
            }
        }
    }

}
