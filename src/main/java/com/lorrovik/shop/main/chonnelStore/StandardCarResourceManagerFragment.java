/*
 * Shows the car listings the server returns for this user, one page at a time. onCreateView builds
 * the views and requests a page, pull-down reloads page 1, and pull-up requests the next page.
 * onCreate takes the application, user token and RequestManager from the hosting
 * ChannelStoreCarManagerActivity, so every request goes through that host. loadData and both
 * gesture callbacks share currentPageNum and isLoading, and a gesture that arrives mid-request
 * only ends its own spinner. Each row opens CarDetailActivity when tapped, and its sell and
 * auction buttons send requests only after a confirm dialog.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.CarInfoDTO;
import com.lorrovik.shop.main.model.DownCarResult;
import com.lorrovik.shop.main.shopactivity.CarDetailActivity;
import com.lorrovik.shop.main.shopview.CustomCarPrice;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.DialogUtil;
import com.lorrovik.shop.util.PicassoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StandardCarResourceManagerFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    /**
     * Set when loadData starts and cleared in that request's onFinish; both gesture handlers check
     * it before starting another page.
     */
    boolean isLoading;
    AbPullToRefreshView pull_refresh;
    /**
     * Host activity, cast in onCreate; attaching this fragment to any other activity type makes
     * that cast throw ClassCastException.
     */
    ChannelStoreCarManagerActivity mActivity;
    ListView standard_listView;
    MyAdapter myAdapter;
    /**
     * Page most recently requested; 1 means reload. It is a field of the fragment, so it keeps its
     * value when only the view is rebuilt.
     */
    int  currentPageNum=1;
    MyApplication application;
    /**
     * Rows behind MyAdapter and the item click handler, created with the fragment so the adapter
     * never sees null.
     */
    List<CarInfoDTO>carList=new ArrayList<>();
    RequestManager requestManager;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = ((ChannelStoreCarManagerActivity) getActivity());
        application = ((ChannelStoreCarManagerActivity) mActivity).application;
        requestManager=mActivity.requestManager;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View standardView = inflater.inflate(R.layout.fragment_standard_car_resource, container, false);
        initView(standardView);
        // Requests the page held in currentPageNum, which is 1 on first creation.
        loadData(currentPageNum);
        return standardView;
    }

    /**
     * Builds the form: sid only when the host's application has a user, status always 1, then
     * pageNum and token. pageNum is stored in currentPageNum before the asynchronous call.
     */
    private void loadData(final int  pageNum) {
        isLoading=true;
        HashMap<String, String> map = new HashMap<>();
        if (((ChannelStoreCarManagerActivity) mActivity).application.user != null) {
            map.put("sid", ""+mActivity.application.user.getId());
        }
        map.put("status", "1");
        map.put("pageNum", ""+pageNum);
        map.put("token",mActivity.application.token);
        currentPageNum=pageNum;
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.LOAD_STANDARD_CAR_RESOURCE), 2, map, new RequestManager.ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                DownCarResult downCarResult = mActivity.requestManager.gson.fromJson(result.toString(), DownCarResult.class);
                // A positive result code is success; any other code toasts the server's message
                // and leaves carList unchanged.
                if (downCarResult.getResultCode()>0){
                    List<CarInfoDTO> resultList=downCarResult.getCarList();
                    if (resultList!=null&&resultList.size()>0){
                        // An empty reload clears carList and shows a toast, while an empty later
                        // page leaves it untouched.
                        if (currentPageNum==1)
                            carList.clear();
                        carList.addAll(resultList);
                        myAdapter.notifyDataSetChanged();
                        //当请求到的是下一页数据时，说明是上拉加载更多
                        if (currentPageNum>1)
                        //listview滑动距离
                        standard_listView.smoothScrollBy(120, 0);
                    }else{
                        if (currentPageNum==1){
                            carList.clear();
                            myAdapter.notifyDataSetChanged();
                        }
                        // Shown for every empty or null car list, whichever page was requested.
                        AbToastUtil.showToast(mActivity,"没有更多数据了");
                    }
                }else{
                    AbToastUtil.showToast(mActivity,downCarResult.getResultMessage());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                AbToastUtil.showToast(mActivity, errorMsg);
                // Steps the counter back so the next pull-up retries the same page; e.g. a failed
                // page 2 resets it to 1, and onFooterLoad asks for 2 again.
                if (pageNum>1)
                    currentPageNum=pageNum-1;
            }

            @Override
            public void onFinish() {
                // Ends the footer spinner for pages above 1 and the header spinner for page 1;
                // isLoading is cleared afterwards in both success and failure.
                if (pageNum>1)
                    pull_refresh.onFooterLoadFinish();
                else//如果是下拉刷新
                    pull_refresh.onHeaderRefreshFinish();
                isLoading=false;
            }
        });
    }

    /**
     * Binds the pull-to-refresh view, its empty view and the list. mActivity must already be set,
     * because the empty view is inflated with it.
     */
    private void initView(View view) {

        pull_refresh = (AbPullToRefreshView) view.findViewById(R.id.pull_refresh);
        pull_refresh = (AbPullToRefreshView) view.findViewById(R.id.pull_refresh);
        pull_refresh.getDefaultHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        pull_refresh.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        View emptyView = View.inflate(mActivity, R.layout.view_empty_car, null);
        ((TextView) emptyView.findViewById(R.id.empty_message)).setText("暂无车源");
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a header refresh from the empty view, which is only visible when there
                // are no cars.
                pull_refresh.headerRefreshing();
            }
        });
        pull_refresh.setEmptyView(emptyView);
        pull_refresh.getDefaultHeaderView().setArrowImage(R.drawable.ic_pull_refresh_down);
        pull_refresh.setOnHeaderRefreshListener(this);
        pull_refresh.setOnFooterLoadListener(this);
        // Pull-down is switched on here; setLoadMoreEnable is not called, so pull-up follows the
        // view's own default setting.
        pull_refresh.setPullRefreshEnable(true);
        standard_listView = (ListView) view.findViewById(R.id.standard_listView);
        myAdapter = new MyAdapter();
        standard_listView.setAdapter(myAdapter);
        standard_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // The position indexes carList directly, matching MyAdapter's rows; the car id
                  // is passed to CarDetailActivity as a String extra named carId.
                  final CarInfoDTO car = carList.get(position);
                            Intent intent = new Intent(mActivity, CarDetailActivity.class);
                            intent.putExtra("carId", "" + car.getId());
                            mActivity.startActivity(intent);
            }
        });
    }

    /**
     * 发送已经卖出的请求
     * @param car
     *            当前车辆
     * @param btn
     *            当前按钮
     */
    private void sendSellRequest(final CarInfoDTO car, final Button btn) {

        // Posts carId, typeid 5 and the token to the channel sold endpoint. The token is
        // concatenated onto an empty string, so a null token is sent as the text null.
        HashMap<String, String> map = new HashMap<>();
        map.put("carId", "" + car.getId());
        map.put("typeid", "5");
        map.put("token", "" + application.token);

        requestManager.requestAsyn(Constant.urlFillFEC(Constant.CHANNEL_SOLD), 2, map,
                new RequestManager.ReqCallBack() {
                    @Override
                    public void onReqSuccess(Object result) {
                        // The raw response text goes straight into AbResult rather than Gson. A
                        // positive code stops the pressed button from taking clicks and toasts the
                        // server message.
                        AbResult abResule = new AbResult(result.toString());
                        if (abResule.getResultCode() > 0) {
                            btn.setClickable(false);// 设置按钮失能
                            AbToastUtil.showToast(mActivity, abResule.getResultMessage());
                        } else {
                            AbToastUtil.showToast(mActivity, "失败：" + abResule.getResultMessage());
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        AbToastUtil.showToast(mActivity, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        // A pull-up during a request only stops its footer spinner; otherwise the counter advances
        // and that page is requested.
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
            // A refresh always restarts at page 1; rows are replaced only when that reply
            // succeeds.
            currentPageNum=1;
            loadData(currentPageNum);

        }else {
            pull_refresh.onHeaderRefreshFinish();
        }
    }


    /**
     * Builds one row per CarInfoDTO in carList, with image, name, year, month and distance, price,
     * a state label, and sell and auction buttons. The button listeners are replaced on every
     * bind, so each one captures the current row's car.
     */
    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return carList.size();
        }

        @Override
        public Object getItem(int position) {
            return carList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CarInfoDTO carInfoDTO = carList.get(position);
            //利用view进行优化
            ViewHolder holder;
            // Only fresh rows are inflated and have their views looked up; recycled rows reuse the
            // ViewHolder kept in the tag.
            if (convertView == null) {

                holder = new ViewHolder();
                //利用view优化
                convertView = View.inflate(mActivity, R.layout.item_standard, null);
                holder.iv_car_image = (ImageView) convertView.findViewById(R.id.iv_car_image);//车源图片
                holder.tv_car_name = (TextView) convertView.findViewById(R.id.tv_car_name);//车源名称
                holder.tv_car_state = (TextView) convertView.findViewById(R.id.tv_car_state);//车辆状态
                holder.tv_car_info = (TextView) convertView.findViewById(R.id.tv_car_info);//车辆信息
                holder.tv_car_price = (CustomCarPrice) convertView.findViewById(R.id.tv_car_price);//车辆报价(亲，要不要啊)
                holder.btn_sold = (Button) convertView.findViewById(R.id.btn_sold);//"卖出"按钮
                holder.btn_apply_auction = (Button) convertView.findViewById(R.id.btn_apply_auction);//车源拍卖申请按钮
                holder.ll_operation = (LinearLayout) convertView.findViewById(R.id.ll_operation);//操作布局，根据车辆审核情况进行隐藏布局
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            //加载车源图片
            PicassoUtil.loadUrlImg(mActivity, carInfoDTO.getImage_path(), R.drawable.picture_default_2, 200, holder.iv_car_image);
            holder.tv_car_name.setText(carInfoDTO.getS_name());
            // When on_time is non-empty, on_timeStr is cut to at most 11 characters and split on
            // '-'. Part 0 is shown as the year and part 1 as the month; e.g. a value shaped
            // "YYYY-MM-DD hh:mm" becomes "YYYY年MM月/" plus the distance and "万公里".
            if (!TextUtils.isEmpty(carInfoDTO.getOn_time())) {
                String tempTime;
                if (carInfoDTO.getOn_time().length() > 11) {

                    tempTime = carInfoDTO.getOn_timeStr().substring(0, 11);
                } else {
                    tempTime = carInfoDTO.getOn_timeStr();
                }

                String[] carTime = tempTime.split("-");
                if (carTime != null) {
                    holder.tv_car_info.setText(carTime[0] + "年" + carTime[1] + "月" + "/" + carInfoDTO.getDistance() + "万公里");
                } else {
                    holder.tv_car_info.setText(carTime[0] + "年" + carTime[1] + "月" + "/" + carInfoDTO.getDistance() + "万公里");

                }
            } else {
                holder.tv_car_info.setText("");
            }
            holder.tv_car_price.setMidTextBold();

            // 相应金额要改变
            if (carInfoDTO.getNow_price() == null
                    || TextUtils.equals("0", carInfoDTO.getNow_price()
                    .toString())) {
                // Only a null price, or one whose text is exactly "0", shows the empty price; e.g.
                // a price of "0.0" does not match and is shown as a price.
                holder.tv_car_price.setEmptyPrice();
            } else {
                holder.tv_car_price.setMidPrice(carInfoDTO.getNow_price()
                        + "");

            }
            // Resets the operation bar and sell button, because a recycled row keeps the previous
            // car's visibility.
            holder.ll_operation.setVisibility(View.GONE);
            holder.btn_sold.setVisibility(View.VISIBLE);
            // is_audit 1 shows the operation bar with no state text. 0 shows 审核中 and makes the
            // sell button invisible while keeping its space. 2, 3 and 5 set their own labels, and
            // 4 clears the label.
            if (carInfoDTO.getIs_audit() == 1) {
                holder.ll_operation.setVisibility(View.VISIBLE);
                holder.tv_car_state.setText("");
            } else if (carInfoDTO.getIs_audit() == 0) {
                holder.tv_car_state.setText("审核中");
                holder.btn_sold.setVisibility(View.INVISIBLE);
            } else if (carInfoDTO.getIs_audit() == 2) {
                holder.tv_car_state.setText("审核失败"); // 显示失败
            } else if (carInfoDTO.getIs_audit() == 3) {
                holder.tv_car_state.setText("拍卖申请成功"); // 显示成功
            } else if (carInfoDTO.getIs_audit() == 4) {

                holder.tv_car_state.setText("");
            } else if (carInfoDTO.getIs_audit() == 5) {
                holder.tv_car_state.setText("拍卖申请中");
            }
            // The operation bar's visibility depends only on is_audit being 1 at this point; the
            // car_state checks below can still hide it.
            if (carInfoDTO.getIs_audit() == 1) {
                holder.ll_operation.setVisibility(View.VISIBLE);
            } else {
                holder.ll_operation.setVisibility(View.GONE);
            }
            // car_state overrides the audit label: 2 sets 交易成功 and 1 sets 交易中, and both hide the
            // operation bar. Only the 2 branch forces the label visible.
            if (carInfoDTO.getCar_state() == 2) {
                holder.tv_car_state.setText("交易成功");
                holder.tv_car_state.setVisibility(View.VISIBLE);
                holder.ll_operation.setVisibility(View.GONE);
            }
            if (carInfoDTO.getCar_state() == 1) {
                holder.tv_car_state.setText("交易中");
                holder.ll_operation.setVisibility(View.GONE);
            }
            // Confirming the dialog sends the sell request for this row's car, passing the pressed
            // button so a successful reply can stop it taking clicks.
            holder.btn_sold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    DialogUtil.getDialog(mActivity, "确定要已售该车辆吗？",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    sendSellRequest(carInfoDTO, (Button) v);
                                }
                            });
                }
            });

            holder.btn_apply_auction.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogUtil.getDialog(mActivity, "您确定要申请吗？", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("car_id", "" + carInfoDTO.getId());
                            map.put("token", application.token);
                            // Posts car_id and token to the carJoinAuction endpoint. Both success
                            // and a refused request toast the server message, while a transport
                            // failure toasts fixed text instead of errorMsg.
                            requestManager.requestAsyn(Constant.urlFillFEC("csx_app_1.0/carJoinAuction.do"), 2, map, new RequestManager.ReqCallBack() {
                                @Override
                                public void onReqSuccess(Object result) {
                                    AbResult abResule = new AbResult(result.toString());
                                    if (abResule.getResultCode() > 0) {
                                        AbToastUtil.showToast(mActivity, "申请结果：" + abResule.getResultMessage());
                                    } else {
                                        AbToastUtil.showToast(mActivity, "申请失败：" + abResule.getResultMessage());
                                    }
                                }

                                @Override
                                public void onReqFailed(String errorMsg) {
                                    AbToastUtil.showToast(mActivity, "申请失败");
                                }

                                @Override
                                public void onFinish() {
                                }
                            });
                            // The dialog is dismissed as soon as the asynchronous request is
                            // queued, before any reply.
                            dialog.dismiss();
                        }
                    });
                }
            });
            return convertView;
        }
    }

    /**
     * Per-row cache of the views found when the row was inflated, stored as the row's tag so
     * getView skips repeated lookups.
     */
    class ViewHolder {
        private ImageView iv_car_image;
        private TextView tv_car_name;
        private TextView tv_car_state;
        private TextView tv_car_info;
        private CustomCarPrice tv_car_price;
        private Button btn_sold;
        private Button btn_apply_auction;
        private LinearLayout ll_operation;
    }
}
