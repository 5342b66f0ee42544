/*
 * Binds a seller's OrderMultiDTO orders to list rows and lets the seller act on them. getView
 * fills recycled rows through ViewHolder2. A switch on order_state sets the label and visible
 * buttons, a second pass rewrites these for order_type 1, and then car details, prices and images
 * are bound. Button listeners capture the row's order and call sendSuccessOrder or
 * sendOnSailRequest, two of them after a confirm dialog. On a positive result code, these requests
 * change that order's state inside the shared list and call notifyDataSetChanged, so the row is
 * bound again.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andbase.library.http.AbHttpUtil;
import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDateUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.shopmodel.OrderMultiDTO;
import com.lorrovik.shop.main.shopview.CircleImageView;
import com.lorrovik.shop.main.shopview.CustomCarPrice;
import com.lorrovik.shop.main.utiltwo.ToastUtil;
import com.lorrovik.shop.util.DialogUtil;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 我的卖车订单
 */
public class OrderSellAdapter extends BaseAdapter {
    /**
     * Holds the caller's list by reference; the request callbacks change orders inside it in
     * place.
     */
    private ArrayList<OrderMultiDTO> carDetailList;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Supplies the token sent with every request.
     */
    private MyApplication application;
    /**
     * The AbHttpUtil instance obtained for this context; both request methods send through it.
     */
    private AbHttpUtil httpUtil;

    public OrderSellAdapter(Context cont, ArrayList<OrderMultiDTO> list, MyApplication application) {
        context = cont;
        mInflater = LayoutInflater.from(cont);
        carDetailList = list;
        httpUtil = AbHttpUtil.getInstance(context);
        this.application = application;
    }

    @Override
    public int getCount() {
        return carDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return carDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the order's own id as the row id; the size check returns -1 only when the list is
        // empty.
        return carDetailList.size() > 0 ? carDetailList.get(position).getId() : -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        // Declared final before the view is set up so the listeners created below act on this
        // row's order.
        final OrderMultiDTO order = carDetailList.get(position);
        // Child views are looked up and cached in a ViewHolder2 tag only for a new row. A recycled
        // row reuses its holder, so every shown value must be set again on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_order_sell_item,
                    null);
            holder = new ViewHolder2();
            holder.orderNumber = (TextView) convertView.findViewById(R.id.order_number);
            holder.orderState = (TextView) convertView.findViewById(R.id.order_state);
            holder.user_header = (CircleImageView) convertView.findViewById(R.id.order_image_header);
            holder.carImage = (ImageView) convertView
                    .findViewById(R.id.order_item_car_image);
            holder.carDetailTime = ((TextView) convertView
                    .findViewById(R.id.order_detail));
            holder.carDetailPrice = (CustomCarPrice) convertView
                    .findViewById(R.id.order_car_price);
            holder.carDetailBrand = ((TextView) convertView
                    .findViewById(R.id.order_car_typedetail));
            holder.storeName = (TextView) convertView.findViewById(R.id.store_name_order);
            holder.menuLayout = (LinearLayout) convertView.findViewById(R.id.menu_order);
            holder.sureOrder = (TextView) convertView.findViewById(R.id.sure_this_order);
            holder.closeRefund = (TextView) convertView.findViewById(R.id.close_order);
            holder.orderSuccess = (TextView) convertView.findViewById(R.id.order_sucess);
            holder.orderPrice = (TextView) convertView.findViewById(R.id.order_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // 赋值
        holder.orderNumber.setText("" + order.getOrder_id());
        // Each state sets the label and the visibility of the menu row and buttons. A value
        // outside 1 to 13 gets a blank label and hidden actions. States 1, 11 and 13 all read
        // "待确认", but only state 1 shows the confirm and cancel buttons.
        switch (order.getOrder_state()) {
            case 1:
                holder.orderState.setText("待确认");
                //待确认可以有 确认交易 取消交易 按钮
                holder.menuLayout.setVisibility(View.VISIBLE);
                holder.closeRefund.setVisibility(View.VISIBLE);
                holder.sureOrder.setVisibility(View.VISIBLE);
                holder.orderSuccess.setVisibility(View.GONE);
                break;
            case 2:
                holder.orderState.setText("确认支付");
                //没有可以操作的
                holder.menuLayout.setVisibility(View.GONE);
                holder.closeRefund.setVisibility(View.GONE);
                holder.sureOrder.setVisibility(View.GONE);
                break;
            case 3:
                holder.orderState.setText("正在交易");
                holder.menuLayout.setVisibility(View.GONE);
                holder.sureOrder.setVisibility(View.VISIBLE);
                holder.closeRefund.setVisibility(View.GONE);
                break;
            // State 4 is the only case in this switch that makes the finish button visible; that
            // button calls sendSuccessOrder.
            case 4:
                holder.orderState.setText("已支付");
                //可以交易完成
                holder.menuLayout.setVisibility(View.VISIBLE);
                holder.orderSuccess.setVisibility(View.VISIBLE);
                holder.closeRefund.setVisibility(View.GONE);
                holder.sureOrder.setVisibility(View.GONE);
                break;
            case 5:
                holder.orderState.setText("交易取消");
                holder.menuLayout.setVisibility(View.GONE);
                holder.sureOrder.setVisibility(View.GONE);
                holder.closeRefund.setVisibility(View.GONE);
                break;
            case 6:
                holder.orderState.setText("待支付");
                holder.menuLayout.setVisibility(View.GONE);
                holder.closeRefund.setVisibility(View.GONE);
                holder.sureOrder.setVisibility(View.GONE);
                break;
            case 7:
                holder.orderState.setText("等待看车");
                holder.menuLayout.setVisibility(View.GONE);
                holder.closeRefund.setVisibility(View.GONE);
                holder.sureOrder.setVisibility(View.GONE);

                break;
            case 8:
                holder.orderState.setText("等待结果");
                holder.menuLayout.setVisibility(View.GONE);
                holder.closeRefund.setVisibility(View.GONE);
                holder.sureOrder.setVisibility(View.GONE);

                break;
            case 9:
                holder.orderState.setText("正在排队");
                holder.menuLayout.setVisibility(View.GONE);
                holder.closeRefund.setVisibility(View.GONE);
                holder.sureOrder.setVisibility(View.GONE);
                break;
            case 10:
                holder.orderState.setText("买家确认提车");
                holder.menuLayout.setVisibility(View.GONE);
                holder.closeRefund.setVisibility(View.GONE);
                holder.sureOrder.setVisibility(View.GONE);
                break;
            case 11:
                holder.orderState.setText("待确认");
                holder.menuLayout.setVisibility(View.GONE);
                holder.orderSuccess.setVisibility(View.GONE);
                holder.closeRefund.setVisibility(View.GONE);
                holder.sureOrder.setVisibility(View.GONE);
                break;
            case 12:
                holder.orderState.setText("交易完成");
                holder.menuLayout.setVisibility(View.GONE);
                holder.closeRefund.setVisibility(View.GONE);
                holder.sureOrder.setVisibility(View.GONE);
                break;
            case 13:
                holder.orderState.setText("待确认");
                holder.menuLayout.setVisibility(View.GONE);
                holder.orderSuccess.setVisibility(View.GONE);
                holder.closeRefund.setVisibility(View.GONE);
                holder.sureOrder.setVisibility(View.GONE);
                break;
            default:
                holder.orderState.setText("");
                holder.menuLayout.setVisibility(View.GONE);
                holder.closeRefund.setVisibility(View.GONE);
                holder.sureOrder.setVisibility(View.GONE);
        }
        // Resets the deposit line on every bind; order_type 1 hides it again below in every state.
        holder.orderPrice.setVisibility(View.VISIBLE);
        // For order_type 1 this pass overrides the labels and buttons chosen above. State 14 is
        // labelled only here: the switch gives it a blank label, and this turns it into "待过户",
        // while other types keep the blank label.
        if (order.getOrder_type() == 1) {
            holder.orderPrice.setVisibility(View.GONE);
            if (order.getOrder_state() == 1) {
                holder.orderState.setText("待确认");
                holder.closeRefund.setVisibility(View.VISIBLE);
                holder.sureOrder.setVisibility(View.VISIBLE);
                holder.orderPrice.setVisibility(View.GONE);
            }
            if (order.getOrder_state() == 14) {
                holder.orderState.setText("待过户");
                holder.closeRefund.setVisibility(View.GONE);
                holder.sureOrder.setVisibility(View.GONE);
                holder.orderPrice.setVisibility(View.GONE);
                holder.orderSuccess.setVisibility(View.GONE);

            } else if (order.getOrder_state() == 5) {
                holder.orderState.setText("交易取消");
                holder.orderPrice.setVisibility(View.GONE);
            } else if (order.getOrder_state() == 6) {
                holder.orderState.setText("待支付");
                holder.sureOrder.setVisibility(View.GONE);
                holder.orderPrice.setVisibility(View.GONE);
            } else if (order.getOrder_state() == 13) {
                holder.orderState.setText("待确认");
                holder.closeRefund.setVisibility(View.GONE);
                holder.sureOrder.setVisibility(View.GONE);
                holder.orderPrice.setVisibility(View.GONE);
                holder.orderSuccess.setVisibility(View.GONE);
            } else if (order.getOrder_state() == 11) {
                holder.orderState.setText("待确认");
                holder.closeRefund.setVisibility(View.GONE);
                holder.sureOrder.setVisibility(View.GONE);
                holder.orderPrice.setVisibility(View.GONE);
                holder.orderSuccess.setVisibility(View.GONE);
            } else if (order.getOrder_state() == 12) {
                holder.orderState.setText("交易完成");
                holder.menuLayout.setVisibility(View.GONE);
                holder.orderPrice.setVisibility(View.GONE);
                holder.closeRefund.setVisibility(View.GONE);
                holder.sureOrder.setVisibility(View.GONE);
            }
        }

        // Joins the country, on_time formatted as year and month, and the distance with a 万公里
        // suffix, separated by slashes.
        holder.carDetailTime.setText(order.getCountryName() + "/" + AbDateUtil.getStringByFormat(order.getOn_time(), "yyyy年MM月") + "/" + order.getDistance() + "万公里");
        // 商户名
        if (order.getSnickname() != null && !TextUtils.isEmpty(String.valueOf(order.getSnickname()))) {
            holder.storeName.setText(String.valueOf(order.getSnickname()));
        } else {
            holder.storeName.setText("");
        }

        // For type 1 a non-null final price wins; otherwise allprice is shown. When allprice is
        // null or prints as exactly "0", the empty price is shown even if a final price exists.
        if (order.getOrder_type() == 1) {
            if (order.getAllprice() != null && !TextUtils.equals("0", String.valueOf(order.getAllprice()))) {
                holder.carDetailPrice.setMidPrice(String.valueOf(order.getAllprice()));
                if (order.getFinalPrice() == null) {
                    holder.carDetailPrice.setMidPrice(String.valueOf(order.getAllprice()));
                } else {
                    holder.carDetailPrice.setMidPrice(String.valueOf(order.getFinalPrice()));
                }
            } else {
                holder.carDetailPrice.setEmptyPrice();
            }

        } else {
            // Other types use transactionPrice first, then now_price, skipping any value that is
            // null or zero. compareTo treats 0 and 0.00 alike, so either counts as no price.
            if (order.getTransactionPrice() != null && order.getTransactionPrice().compareTo(new BigDecimal(0)) != 0) {
                holder.carDetailPrice.setMidPrice(String.valueOf(order.getTransactionPrice()));
            } else if (order.getNow_price() != null && order.getNow_price().compareTo(new BigDecimal(0)) != 0) {
                holder.carDetailPrice.setMidPrice(String.valueOf(order.getNow_price()));
            } else {
                holder.carDetailPrice.setEmptyPrice();
            }
        }

        // The deposit is printed as the price value, or as 0 when it is null; it is visible only
        // for types other than 1.
        if (order.getPrice() != null) {
            holder.orderPrice.setText("定金:¥" + order.getPrice() + "元");
        } else {
            holder.orderPrice.setText("定金:¥ 0元");
        }
        holder.carDetailBrand.setText(order.getS_name());

        // Loads the seller avatar, resized to 200 by 200 and center-cropped, with the default
        // photo shown while loading and on error.
        Picasso.with(context).load(Constant.urlFillFEC(order.getSellUserPath())).
                resize(200, 200).placeholder(R.drawable.photo_default)
                .error(R.drawable.photo_default).centerCrop().into(holder.user_header);
        // Loads the car picture at 300 by 200, with the second default picture shown while loading
        // and on error.
        Picasso.with(context).load(Constant.urlFillFEC(order.getPath()))
                .resize(300, 200).centerCrop()
                .placeholder(R.drawable.picture_default_2)
                .error(R.drawable.picture_default_2)
                .into(holder.carImage);

        // Listeners are replaced on every bind, so a reused row's buttons act on the order now
        // shown and not on one bound earlier.
        holder.orderSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSuccessOrder(order);
            }
        });
        // 确认交易按钮
        final ViewHolder2 finalHolder = holder;
        holder.sureOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the price view reports "你出价", the seller is told to change the price in the
                // car management module and no request is sent. Otherwise a confirm dialog leads
                // to the "open" request.
                if (TextUtils.equals("你出价", finalHolder.carDetailPrice.getPrice())) {
                    ToastUtil.showToast("请到车辆管理模块更改价格！");
                } else {
                    DialogUtil.getDialog(context, "是否确认交易?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // On success, the "open" request moves the order to state 6.
                            sendOnSailRequest(order, "open");
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }
            }
        });

        // 取消交易按钮
        holder.closeRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first listener given to the dialog sends the "close" request; the second
                // does nothing.
                DialogUtil.getDialog(context, "是否取消交易?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // On success, the "close" request moves the order to state 5, shown as
                        // "交易取消".
                        sendOnSailRequest(order, "close");
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
            }
        });
        return convertView;
    }

    /**
     * 订单完成
     */
    private void sendSuccessOrder(final OrderMultiDTO order) {
        // Sends order_id and the token by GET to the finish endpoint. A result code above 0 sets
        // the order to state 11 and rebinds the list, so the row reads "待确认" with no actions. Any
        // other code shows the server message, and a transport failure shows a retry message.
        AbRequestParams para = new AbRequestParams();
        para.put("order_id", order.getOrder_id());
        para.put("token", application.token);
        httpUtil.get(Constant.urlFillFEC(Constant.SHOP_ORDER_FINISH), para, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                AbToastUtil.showToast(context, "请求失败，请稍后重试");
            }

            @Override
            public void onSuccess(int arg0, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    order.setOrder_state(11);
                    OrderSellAdapter.this.notifyDataSetChanged();
                } else {
                    AbToastUtil.showToast(context, "失败：" + result.getResultMessage());
                }
            }
        });
    }

    /**
     * Sends the seller's choice, "open" or "close", with the order id and token as strings by GET.
     * Type 1 orders go to SHOP_SURE_CLOSE_NEW and all others to SHOP_SURE_CLOSE.
     */
    private void sendOnSailRequest(final OrderMultiDTO order, final String type) {
        AbRequestParams para = new AbRequestParams();
        para.put("sureOrder", type);
        para.put("order_id", "" + order.getOrder_id());
        para.put("token", "" + application.token);
        if (order.getOrder_type() == 1) {
            httpUtil.get(Constant.urlFillFEC(Constant.SHOP_SURE_CLOSE_NEW), para, new AbStringHttpResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFailure(int arg0, String arg1, Throwable arg2) {
                    AbToastUtil.showToast(context, "请求失败，请稍后重试");
                }

                @Override
                public void onSuccess(int arg0, String content) {
                    AbResult result = new AbResult(content);
                    // A result code above 0 maps close to state 5 and open to state 6 on the same
                    // order object held in the list. notifyDataSetChanged then redraws the row
                    // with its new label and buttons; any other type string leaves the state
                    // unchanged but still redraws.
                    if (result.getResultCode() > 0) {
                        if (type.equals("close")) {
                            order.setOrder_state(5);
                        } else if (type.equals("open")) {
                            order.setOrder_state(6);
                        }
                        OrderSellAdapter.this.notifyDataSetChanged();
                    } else {
                        AbToastUtil.showToast(context, result.getResultMessage());
                    }
                }
            });
        } else {
            httpUtil.get(Constant.urlFillFEC(Constant.SHOP_SURE_CLOSE), para, new AbStringHttpResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFailure(int arg0, String arg1, Throwable arg2) {
                    AbToastUtil.showToast(context, "请求失败，请稍后重试");
                }

                @Override
                public void onSuccess(int arg0, String content) {
                    AbResult result = new AbResult(content);
                    // Same mapping as the type 1 branch: close becomes 5 and open becomes 6,
                    // followed by a redraw.
                    if (result.getResultCode() > 0) {
                        if (type.equals("close")) {
                            order.setOrder_state(5);
                        } else if (type.equals("open")) {
                            order.setOrder_state(6);
                        }
                        OrderSellAdapter.this.notifyDataSetChanged();
                    } else {
                        AbToastUtil.showToast(context, result.getResultMessage());
                    }
                }
            });
        }
    }

    /**
     * Caches a row's child views in its tag, so getView looks them up only when the row is first
     * inflated.
     */
    class ViewHolder2 {
        TextView orderNumber;
        TextView orderState;
        CircleImageView user_header;
        public ImageView carImage;
        public TextView carDetailTime;
        public TextView carDetailBrand;
        public CustomCarPrice carDetailPrice;
        TextView storeName;
        LinearLayout menuLayout;
        /**
         * The action buttons: sureOrder confirms, closeRefund cancels and orderSuccess finishes
         * the order.
         */
        TextView sureOrder, closeRefund, orderSuccess;
        TextView orderPrice;
    }

}
