/*
 * Shows the seller's orders as a paged list inside a pull-to-refresh view, filled from a server
 * request. onCreateView takes the host activity's request manager and application object, builds
 * the views and then calls initData, which binds the adapter and loads page 1. A header pull
 * reloads page 1 and a footer pull asks for the next page; the isLoading flag, set in
 * loadOrderList and cleared in onFinish, keeps requests from overlapping. onDestroy nulls the list
 * and views, and the request callbacks check for that before touching them.
 */
package com.lorrovik.shop.main.shopfragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.shopactivity.OrderManagerActivity;
import com.lorrovik.shop.main.shopactivity.SellerOrderDetailActivity;
import com.lorrovik.shop.main.shopadapter.OrderSellAdapter;
import com.lorrovik.shop.main.shopmodel.OrderMultiDTO;
import com.lorrovik.shop.main.shopmodel.OrderResult;
import com.lorrovik.shop.main.utiltwo.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SellOrderFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private RequestManager requestManager;
    private OrderSellAdapter myAdapter;
    /**
     * The adapter holds this same list instance, which is only ever cleared and refilled in place,
     * so notifyDataSetChanged shows the new rows.
     */
    private ArrayList<OrderMultiDTO> carDetailList;

    OrderManagerActivity activity = null;
    View view = null;
    private ListView carListView;
    private boolean isLoading;
    /**
     * Last page number that returned rows. An empty later page leaves it unchanged, so the next
     * footer pull asks for that same page number again.
     */
    private int currentPage = 1;
    MyApplication application;
    private AbPullToRefreshView pullToRefreshView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_buy_order, container, false);
        // The cast requires the host to be OrderManagerActivity; any other host throws
        // ClassCastException.
        activity = (OrderManagerActivity) getActivity();
        application = (MyApplication) activity.getApplication();
        requestManager = activity.requestManager;
        // initView must run first because initData sets the adapter on carListView, which initView
        // assigns.
        initView(view);
        initData();
        return view;
    }

    public void initView(View view) {
        carListView = (ListView) view.findViewById(R.id.order_buy);
        pullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.carmanager_down_pull_list_view);
        pullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterLoadListener(this);
        pullToRefreshView.setPullRefreshEnable(true);
        pullToRefreshView.setLoadMoreEnable(true);

        // The empty view accepts taps, so the user can start a header refresh on an empty list.
        View emptyView = View.inflate(activity, R.layout.view_empty_car, null);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToRefreshView.headerRefreshing();
            }
        });
        TextView message = (TextView) emptyView.findViewById(R.id.empty_message);
        message.setText("暂无卖车订单");
        pullToRefreshView.setEmptyView(emptyView);

    }

    public void initData() {
        carDetailList = new ArrayList<OrderMultiDTO>();

        myAdapter = new OrderSellAdapter(activity, carDetailList, application);
        carListView.setAdapter(myAdapter);

        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, SellerOrderDetailActivity.class);
                // The chosen order is passed both through the shared application object and as its
                // id, turned into a string extra.
                application.orderMultiDTO = carDetailList.get(position);
                intent.putExtra("orderId", "" + carDetailList.get(position).getOrder_id());
                startActivityForResult(intent, 201);
            }
        });
        loadOrderList(1);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {

        // While a request is running, the footer spinner is just stopped, so no second page
        // request starts.
        if (!isLoading)
            loadOrderList(currentPage + 1);
        else
            pullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // The same guard applies to a header pull.
        if (!isLoading)
            loadOrderList(1);
        else
            pullToRefreshView.onHeaderRefreshFinish();
    }

    /**
     * Page 1 replaces the list contents and any higher page appends to them. The server gets the
     * page number and the application's token.
     */
    public void loadOrderList(final int pageNum) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("token", application.token);
        // Set before the asynchronous call and cleared only in onFinish.
        isLoading = true;
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_SELL_ORDER_LIST), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object object) {
                // A null list means onDestroy already ran, so the response is ignored.
                if (carDetailList == null)
                    return;
                AbResult result = new AbResult(object.toString());
                // A positive result code counts as success; otherwise the server's message is
                // shown as a toast.
                if (result.getResultCode() > 0) {
                    OrderResult orderResult = AbJsonUtil.fromJson(object.toString(), OrderResult.class);
                    // An empty page 1 clears the existing rows and shows a toast.
                    if (orderResult.getOrderMultiDTO().size() == 0) {
                        if (pageNum == 1) {
                            currentPage = 1;
                            carDetailList.clear();
                            myAdapter.notifyDataSetChanged();
                        }
                        AbToastUtil.showToast(activity, "暂无更多订单消息");
                    } else {
                        // For example, with currentPage at 2 a footer pull requests page 3; if it
                        // returns 5 rows, they are appended and currentPage becomes 3.
                        if (pageNum > 1) {
                            currentPage = pageNum;
                            carDetailList.addAll(orderResult.getOrderMultiDTO());
                        } else {
                            currentPage = 1;
                            carDetailList.clear();
                            carDetailList.addAll(orderResult.getOrderMultiDTO());
                        }

                        myAdapter.notifyDataSetChanged();
                        if (pageNum > 1)
                            carListView.smoothScrollBy(120, 0);
                    }
                } else {
                    AbToastUtil.showToast(activity, result.getResultMessage());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if (carDetailList != null)
                    AbToastUtil.showToast(activity, errorMsg);
            }

            @Override
            public void onFinish() {
                // After onDestroy the views are gone, so only the flag is reset.
                if (pullToRefreshView == null) {
                    isLoading = false;
                    return;
                }
                if (pageNum > 1)
                    pullToRefreshView.onFooterLoadFinish();
                // pageNum is at least 1 on every path here, so the header spinner is always
                // stopped; for footer loads both spinners stop.
                if (pageNum > 0)
                    pullToRefreshView.onHeaderRefreshFinish();
                isLoading = false;
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code, not the request code. A result of 201 only redraws the
        // current rows and does not reload them from the server.
        switch (resultCode) {
            case 201:
                myAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the list and views makes any request still pending skip its UI updates when it
        // completes.
        if (carDetailList != null) {
            carDetailList.clear();
            carDetailList = null;
        }
        myAdapter = null;
        pullToRefreshView = null;
        carListView = null;
    }

}
