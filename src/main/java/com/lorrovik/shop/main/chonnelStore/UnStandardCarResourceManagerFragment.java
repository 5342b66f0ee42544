/*
 * Shows a paged, pull-to-refresh list of cars fetched from the server for the host activity's
 * user. onCreateView builds the views and adapter, then requests page 1. A header pull reloads
 * page 1 and a footer pull asks for the next page, both through loadData, which sends the user id,
 * page number and token, parses the reply into UnStandardCarResult, and then replaces or extends
 * carList, the list the adapter reads. isLoading and currentPageNum are shared between the pull
 * handlers and the request callbacks, so a pull is refused while a request runs and the page
 * counter tracks the last page requested.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.utiltwo.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnStandardCarResourceManagerFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private static final String TAG = "UNSTANDARDFRAGMENT";
    ChannelStoreCarManagerActivity mActivity;
    ListView unstandard_listView;
    AbPullToRefreshView pull_refresh;
    View emptyView;

    /**
     * Set at the start of loadData and cleared in the request's onFinish; while it is true, both
     * pull handlers refuse to start another request.
     */
    boolean isLoading;
    /**
     * Page most recently requested, starting at 1; footer loads raise it, and a failed later page
     * lowers it back.
     */
    int currentPageNum = 1;
    MyAdapter myAdapter;
    /**
     * MyAdapter holds this same list instance, so changing it here and then calling
     * notifyDataSetChanged updates the rows.
     */
    List<UnStandardCar> carList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be ChannelStoreCarManagerActivity, and any other host
        // throws ClassCastException; every request uses its requestManager and application.
        mActivity = (ChannelStoreCarManagerActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View standardView = inflater.inflate(R.layout.fragment_unstandard_car_resource, container, false);
        // initView must run first, because the request callbacks use the myAdapter and
        // pull_refresh fields that it sets.
        initView(standardView);
        loadData(currentPageNum);
        return standardView;

    }

    /**
     * pageNum is final so the anonymous callbacks can read it, and they use it to tell a reload
     * (page 1) from a later page.
     */
    private void loadData(final int pageNum) {
        isLoading = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", "" + ((ChannelStoreCarManagerActivity) mActivity).application.user.getId());
        map.put("pageNum", "" + pageNum);
        map.put("token", ((ChannelStoreCarManagerActivity) mActivity).application.token);
        // Recorded before the reply arrives, which is why onReqFailed has to roll it back.
        currentPageNum = pageNum;
        mActivity.requestManager.requestAsyn(Constant.urlFillFEC(Constant.LOAD_UNSTANDARD_CAR_RESOURCE), 2, map,
                new RequestManager.ReqCallBack() {

                    @Override
                    public void onReqSuccess(Object result) {
                        Log.e(TAG, "data:" + result.toString());
                        UnStandardCarResult unStandardCarResult = mActivity.requestManager.gson.fromJson(result.toString(), UnStandardCarResult.class);
                        // A result code above zero counts as success; any other code shows the
                        // server's message and leaves the list as it is.
                        if (unStandardCarResult.getResultCode() > 0) {
                            List<UnStandardCar> resultList = unStandardCarResult.getUnStandardCarList();
                            // An empty reload clears carList, while an empty later page leaves
                            // it untouched.
                            if (resultList == null || resultList.size() <= 0) {
                                if (currentPageNum == 1) {
                                    carList.clear();
                                    myAdapter.notifyDataSetChanged();
                                }
                                AbToastUtil.showToast(mActivity, "没有更多数据了");

                            } else {
                                // Page 1 replaces the list and later pages are appended; for
                                // example, 10 rows plus a 10-row page 2 give 20 rows.
                                if (currentPageNum == 1) {
                                    carList.clear();
                                }
                                carList.addAll(resultList);
                                myAdapter.notifyDataSetChanged();
                                if (currentPageNum > 1) {
                                    // Moves the list 60 pixels with no animation time, so some of
                                    // the appended rows come into view.
                                    unstandard_listView.smoothScrollBy(60, 0);
                                }
                            }
                        } else {
                            AbToastUtil.showToast(mActivity, unStandardCarResult.getResultMessage());

                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        AbToastUtil.showToast(mActivity, errorMsg);
                        // Only later pages roll back. If a footer load for page 3 fails, the
                        // counter returns to 2, so the next footer pull asks for page 3 again.
                        if (pageNum > 1) {
                            currentPageNum = pageNum - 1;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Closes whichever indicator started this request, then clears isLoading
                        // so new pulls are accepted again.
                        if (pageNum > 1) {
                            pull_refresh.onFooterLoadFinish();
                        } else {
                            pull_refresh.onHeaderRefreshFinish();
                        }
                        isLoading = false;

                    }
                });
    }


    private void initView(View view) {
        pull_refresh = (AbPullToRefreshView) view.findViewById(R.id.pull_refresh);
        pull_refresh.getDefaultHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        pull_refresh.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        emptyView = View.inflate(mActivity, R.layout.view_empty_car, null);
        TextView emptyMessageText = (TextView) emptyView.findViewById(R.id.empty_message);
        emptyMessageText.setText("暂无车源");
        // Tapping the empty view asks the pull view to start a header refresh, the same as pulling
        // down.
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
        unstandard_listView = (ListView) view.findViewById(R.id.standard_listView);
        myAdapter = new MyAdapter(carList);
        unstandard_listView.setAdapter(myAdapter);

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        if (!isLoading) {
            // The pre-increment raises the field first, for example from 1 to 2, and loadData then
            // requests page 2.
            loadData(++currentPageNum);
        } else {
            // A request is already running, so the footer indicator is closed at once rather than
            // left spinning.
            pull_refresh.onFooterLoadFinish();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        if (!isLoading) {
            currentPageNum = 1;
            loadData(currentPageNum);
        } else {
            pull_refresh.onHeaderRefreshFinish();
        }
    }

    /**
     * Keeps a row's two TextViews in the row's tag, so recycled rows don't look them up again.
     */
    class ViewHolder {
        private TextView tv_content;
        private TextView tv_time;
    }

    class MyAdapter extends BaseAdapter {
        List<UnStandardCar> data;

        private MyAdapter(List<UnStandardCar> data) {
            this.data = data;
            // Walks from the end so that removals don't shift indexes still to be visited; since
            // data is the same list as carList, every removal also shrinks carList.
            for (int i = this.data.size() - 1; i >= 0; i--) {
                if (TextUtils.isEmpty(this.data.get(i).getRemark())) {
                    this.data.remove(i);
                }
            }

        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Reads carList, which is the same instance as data, so positions match getCount.
            return carList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UnStandardCar unStandardCar = carList.get(position);
            ViewHolder holder;
            // A null convertView means there is no recycled row, so a new one is inflated and its
            // holder is attached.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.item_unstandard, null);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (!TextUtils.isEmpty(unStandardCar.getRemark())) {
                holder.tv_content.setText(unStandardCar.getRemark());
            } else {
                holder.tv_content.setText("");
            }
            if (!TextUtils.isEmpty(unStandardCar.getRelease_timestr())) {
                // Shows only the text before the first space, so "a b" becomes "a"; a value with
                // no space is shown whole.
                holder.tv_time.setText(unStandardCar.getRelease_timestr().split(" ")[0]);
            } else {
                holder.tv_time.setText("");
            }
            // When a sound file URL is present, a fixed label saying the car was published by
            // voice replaces the remark.
            if (!TextUtils.isEmpty(unStandardCar.getSoundFileUrl())) {
                holder.tv_content.setText("该车辆为语音发布");
            }
            return convertView;
        }
    }
}
