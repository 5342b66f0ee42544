/*
 * Shows a paged list of favourited stores in MyCollectActivty, loaded by an AbHttpUtil GET on
 * SHOP_LIST_COLLECT with type_id 4. loadData builds fresh params and loads page 1, which replaces
 * the list, while a footer pull reuses those params with pageNum currentPage + 1 and appends. Page
 * 1 is requested by onResume, the first visible prepareFetchData, a header pull and
 * onActivityResult with request code 203. Tapping a row opens ShopDetailActivity for that store
 * and stores the Store on the application object.
 */
package com.lorrovik.shop.main.shopfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.app.base.AbBaseActivity;
import com.andbase.library.http.AbHttpUtil;
import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.shopactivity.MyCollectActivty;
import com.lorrovik.shop.main.shopactivity.ShopDetailActivity;
import com.lorrovik.shop.main.shopadapter.CollectShopAdapter;
import com.lorrovik.shop.main.shopmodel.FavouriteListResult;
import com.lorrovik.shop.main.shopmodel.Store;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CollectShopFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    MyCollectActivty activity = null;
    View view = null;
    /**
     * Shared by reference with the adapter and read by the row click handler, so it is changed in
     * place.
     */
    private List<Store> shopList;
    private ListView shopListView;
    private CollectShopAdapter shopListAdapter;
    private AbPullToRefreshView pullToRefreshView = null;
    private int currentPage = 1;
    /**
     * Only the header and footer triggers check this; the loadData paths start a request whatever
     * its value.
     */
    private boolean isLoading;
    MyApplication application;
    private AbHttpUtil httpUtil;
    private Handler myHandler;
    View emptyView;
    /**
     * Built by loadData and reused by onFooterLoad and onHeaderRefresh, so loadData must have run
     * before either; each request overwrites its pageNum entry.
     */
    public AbRequestParams params = null;
    protected boolean isVisibleToUser; // 是否对用户可见
    protected boolean isDataInitiated; // 数据是否已经加载过
    protected boolean isViewInitiated; // 视图是否已经初始化

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MyCollectActivty) getActivity();
        application = (MyApplication) activity.getApplication();
        view = inflater.inflate(R.layout.fragment_collect_shop, container, false);
        httpUtil = ((MyCollectActivty) activity).httpUtil;
        // Reset here so a recreated view starts with no request marked as running.
        isLoading = false;
        initData();
        return view;
    }

    @Override
    public void onResume() {
        // Reloads page 1 on every resume, without checking isLoading.
        loadData();
        shopListAdapter.notifyDataSetChanged();
        super.onResume();

    }

    public void initData() {
        emptyView = View.inflate(activity, R.layout.view_empty_car, null);
        pullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.pull_list_view);
        shopListView = (ListView) view.findViewById(R.id.shop_list_view);
        pullToRefreshView.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        shopList = new ArrayList();
        shopListAdapter = new CollectShopAdapter(activity, shopList, application,activity.requestManager);
        shopListView.setAdapter(shopListAdapter);
        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes shopList directly, so the list view must show shopList in
                // order with no header rows.
                Store shop = shopList.get(i);
                Intent intent = new Intent(activity, ShopDetailActivity.class);
                // shopId and store_id both carry the store id as a string; shopSId carries the
                // store's user id.
                intent.putExtra("shopId", "" + shop.getId());
                intent.putExtra("shopSId", "" + shop.getUser_id());
                intent.putExtra("store_id", ""+shop.getId());
                // The chosen Store is also kept in the application's storeDetail field.
                application.storeDetail = shopList.get(i);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData(true);
    }

    protected void prepareFetchData(boolean forceUpdate) {
        // Loads only when the page is visible and views exist, and either nothing has loaded yet
        // or forceUpdate is set; onActivityCreated forces it once the views are ready.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            loadData();
            isDataInitiated = true;
        } else {
            Log.e("load", "数据以及加载");
        }
    }

    public void loadData() {
         // A new params object drops any pageNum left from an earlier footer load before page 1 is
         // set.
         params = new AbRequestParams();
        params.put("token", application.token);
        params.put("type_id", "4");
        loadShopList(params, 1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Passing !isDataInitiated forces a load the first time this page becomes visible; once
        // data is in, later visibility changes do not reload.
        prepareFetchData(!isDataInitiated);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        if (!isLoading) {
            // Example: after pages 1 and 2 currentPage is 2, so this asks for page 3 with the same
            // token and type_id.
            loadShopList(params, currentPage + 1);
        } else {
            pullToRefreshView.onFooterLoadFinish();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        if (!isLoading) {
            loadShopList(params, 1);
        } else {
            pullToRefreshView.onHeaderRefreshFinish();
        }
    }

    public void loadShopList(final AbRequestParams para, final int pageNum) {
        // Set before the GET, so a header or footer pull during the request only stops its
        // spinner.
        isLoading = true;
        // Overwrites the pageNum key in the shared params, so para always holds the last page
        // asked for.
        para.put("pageNum", pageNum);
        final AbStringHttpResponseListener listener = new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // This progress dialog is removed in onFinish.
                AbDialogUtil.showProgressDialog(activity, 0, "正在刷新...");
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                // Any response that reaches onSuccess marks data as initiated, even one with a
                // non-positive result code.
                isDataInitiated = true;
                final AbResult result = new AbResult(content);
                // Only a positive result code is parsed; otherwise the list stays as it was.
                if (result.getResultCode() > 0) {
                    final Gson gson = new Gson();
                    FavouriteListResult searchResult = AbJsonUtil.fromJson(content, FavouriteListResult.class);
                    // May be null; both branches below check it before touching shopList.
                    ArrayList<Store> carDetailListNew = (ArrayList<Store>) searchResult.getStoreList();
                    if (searchResult != null) {
                        //更新或加载处理
                        if (pageNum > 1) {
                            currentPage = pageNum;
                            if (carDetailListNew != null) {
                                shopList.addAll(carDetailListNew);
                            }
                            shopListAdapter.notifyDataSetChanged();
                            // Scrolls the list by 120 pixels so the appended rows come into view.
                            shopListView.smoothScrollBy(120, 0);
                        } else {
                            currentPage = 1;
                            if (carDetailListNew != null) {
                                // The clear is inside the null check, so a page 1 response without
                                // a store list keeps the old rows.
                                shopList.clear();
                                shopList.addAll(carDetailListNew);
                            }
                            shopListAdapter.notifyDataSetChanged();

                        }
                        //没有更多数据
                        if (pageNum > 1 && (carDetailListNew == null || carDetailListNew.size() == 0)) {
                            AbToastUtil.showToast(activity, "暂无更多数据！");
                        }
                    }

                }
            }

            // 请求结束
            @Override
            public void onFinish() {
                // 更新或加载完成
                if (pageNum > 1) {
                    // Ends the spinner that matches the request: the footer for load-more, the
                    // header for page 1.
                    pullToRefreshView.onFooterLoadFinish();
                } else {
                    currentPage = 1;
                    pullToRefreshView.onHeaderRefreshFinish();
                }


                // Cleared so the next header or footer pull can start a request.
                isLoading = false;
                //取消显示进度圆圈
                AbDialogUtil.removeDialog(activity);
                AbDialogUtil.removeDialog(activity);
                //失败时的提示
                ImageView img = (ImageView) emptyView.findViewById(R.id.empty_img);
                TextView imgmsg = (TextView) emptyView.findViewById(R.id.empty_message);
                // The empty view's picture and text follow the current connectivity, not the
                // outcome of this request.
                if (!CommonUtil.isNetworkConnected(activity)) {
                    img.setImageResource(R.drawable.detach_gsm);
                    imgmsg.setText("网络出错了");
                } else {
                    img.setImageResource(R.drawable.empty_bg);
                    imgmsg.setText("暂无更多数据");
                }
            }

            // 请求失败
            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
                // Shows a fixed retry message; the list and currentPage stay unchanged.
                AbToastUtil.showToast(activity, "加载失败，请稍后重试");
            }
        };


        ((AbBaseActivity) activity).httpUtil.get(Constant.urlFillFEC(Constant.SHOP_LIST_COLLECT), para, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 203 reloads page 1 whatever resultCode is; the notify first redraws the
            // current rows until the reload replaces them, and other codes are ignored.
            case 203:
                shopListAdapter.notifyDataSetChanged();
                loadData();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
