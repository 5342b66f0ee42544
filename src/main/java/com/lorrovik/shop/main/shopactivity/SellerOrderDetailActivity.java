/*
 * Shows one order from the seller's side and lets the seller confirm, cancel or finish it. The
 * order comes from the application object. initView binds the layout's views to fields. initData
 * takes the order, wires the buttons and fills the fixed header, then calls initState, which maps
 * order_state and order_type onto labels, visibilities and prices. Confirm and cancel post "open"
 * or "close" for the order; on a positive result code they set state 6 or 5 on the shared order
 * and rerun initState. Finishing posts to a second endpoint and sets state 11. initData and
 * initState read the views, so initView has to have run before them.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDateUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.shopmodel.OrderMultiDTO;
import com.lorrovik.shop.main.shopview.CircleImageView;
import com.lorrovik.shop.main.shopview.CustomCarPrice;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.main.utiltwo.ToastUtil;
import com.lorrovik.shop.util.DialogUtil;
import com.lorrovik.shop.util.PicassoUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 描述：订单详情页面
 */
public class SellerOrderDetailActivity extends BaseActivity {
    private ImageView backImage;                //返回
    private TextView shopName;                  //汽贸公司名字
    private TextView orderState;                //订单啊状态显示
    private ImageView shopPhoto;                //汽贸公司头像
    private TextView shopPhone;                 //汽贸公司手机号
    private TextView orderNumber;               //订单号
    private TextView orderNumbertwo;         //订单编号
    private LinearLayout detailLayout;          //车辆订单信息布局
    private TextView pai_one;                 //竞拍时价格，即投标成功时金额
    private TextView pai_two;             //竞拍服务费
    private TextView pai_three;                //竞拍费用总计
    private TextView carName;           //车辆名字
    private TextView cityYearMillion;            //城市 登记年 公里数
    private TextView psychologicalValence;      //心理价位
    private ImageView carPhoto;                  //车辆图片
    private CustomCarPrice price;            //车辆价格，包含单行和双行折线
    private TextView carOrderPrice;             //车辆成交报价
    private TextView carTotalPrice;             //总价
    private Button cancelBtn;                   //取消交易按钮
    private Button sureTheBtn;                  //确认交易按钮
    private Button accomplishBtn;               //交易完成，等待汽贸公司确认提现
    private TextView orderTime;         //下单时间
    private TextView payTime;            //付款时间
    private ImageView telephoneBtn;             //客服电话按钮
    private LinearLayout orderStateLayout;      //状态图片区域
    private ImageView traderStateImage;         //交易状态图片
    private LinearLayout detail_layout_pai;     //买家看车，重点有 层布局隐藏或显示
    private TextView actuallyOrderPrice;    //实际成交价格 显示
    private LinearLayout finddetails;    //找车信息
    private TextView findaddress;    //地址
    private TextView findtime;    //看车时间

    /**
     * The one order this screen draws and changes; initState reads it and the request callbacks
     * write its order_state.
     */
    private OrderMultiDTO orderMultiDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById in initView only finds views once this layout has been set, so
        // setContentView has to come before that lookup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_order_detail);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title_text)).setText("订单详情");
        // Each cast has to match the view class in activity_sell_order_detail, or it throws
        // ClassCastException.
        accomplishBtn = (Button) this.findViewById(R.id.sure_btn_pay_unnable);
        orderNumbertwo = (TextView) this.findViewById(R.id.order_number_two);
        orderTime = (TextView) this.findViewById(R.id.order_time);
        payTime = (TextView) this.findViewById(R.id.pay_time);
        traderStateImage = (ImageView) this.findViewById(R.id.trader_image);
        orderStateLayout = (LinearLayout) this.findViewById(R.id.back_order_state);
        telephoneBtn = (ImageView) this.findViewById(R.id.telephone_btn);
        detailLayout = (LinearLayout) this.findViewById(R.id.detail_layout);
        actuallyOrderPrice = (TextView) this.findViewById(R.id.order_car_price);
        carOrderPrice = (TextView) this.findViewById(R.id.order_bargain);
        carTotalPrice = (TextView) this.findViewById(R.id.car_total_price);
        sureTheBtn = (Button) this.findViewById(R.id.sure_btn_pay);
        orderNumber = (TextView) this.findViewById(R.id.order_detail);
        orderState = (TextView) this.findViewById(R.id.order_state);
        cancelBtn = (Button) this.findViewById(R.id.seller_cancel);
        backImage = (ImageView) this.findViewById(R.id.back_btn);
        shopName = (TextView) this.findViewById(R.id.order_shop_name);
        carName = (TextView) this.findViewById(R.id.car_name);
        cityYearMillion = (TextView) this.findViewById(R.id.car_intro);
        price = (CustomCarPrice) this.findViewById(R.id.car_price);
        shopPhone = (TextView) this.findViewById(R.id.order_shop_phone);
        // The field is typed ImageView, but the layout view has to be a CircleImageView for this
        // cast to succeed.
        shopPhoto = (CircleImageView) this.findViewById(R.id.order_shop_photo);
        carPhoto = (ImageView) this.findViewById(R.id.order_image);
        psychologicalValence = (TextView) this.findViewById(R.id.psychological_valence);
        detail_layout_pai = (LinearLayout) this.findViewById(R.id.detail_layout_pai);
        pai_one = (TextView) this.findViewById(R.id.car_total_price_pai);
        pai_two = (TextView) this.findViewById(R.id.order_bargain_pai);
        pai_three = (TextView) this.findViewById(R.id.order_car_price_pai);
        finddetails = (LinearLayout) this.findViewById(R.id.find_details);
        findaddress = (TextView) this.findViewById(R.id.find_address);
        findtime = (TextView) this.findViewById(R.id.find_time);
    }


    @Override
    public void initData() {
        /**
         * 通过应用类传递对象
         */
        if (application.orderMultiDTO != null) {
            // This keeps a reference to the same object, not a copy, so the state changes made
            // later by sendOnSailRequest and sendSuccessOrder are also seen through
            // application.orderMultiDTO.
            orderMultiDTO = application.orderMultiDTO;
        }
        // SellOrderFragment redraws its rows (this same order) on result 201 when this screen closes.
        setResult(201);
        accomplishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the finish request; the button is only enabled by initState for states 4
                // and 14.
                sendSuccessOrder(orderMultiDTO);
            }
        });
        sureTheBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initState writes "你出价" into carTotalPrice when neither a transaction price nor a
                // current price is non-zero. That text blocks confirming until a price exists, so
                // both places must change together.
                if (TextUtils.equals("你出价", carTotalPrice.getText().toString())) {  //判断总价为你出价
                    mToastUtil.showToast("请到车辆管理模块更改价格！");
                } else {
                    DialogUtil.getDialog(SellerOrderDetailActivity.this, "是否确认交易?", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // On success, "open" moves the order to state 6 (waiting for the buyer
                            // to pay).
                            String closeOrderState = "open";
                            sendOnSailRequest(orderMultiDTO, closeOrderState);
                        }
                    }, new DialogInterface.OnClickListener() {
                        // The negative choice is empty, so declining leaves the order untouched.
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getDialog(SellerOrderDetailActivity.this, "是否取消交易?", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String closeOrderState = "close";
                        sendOnSailRequest(orderMultiDTO, closeOrderState);
                    }
                }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
            }
        });
        // These two header lines are written once here; initState never rewrites them when the
        // state changes.
        orderNumbertwo.setText("订单编号      " + orderMultiDTO.getOrder_id());
        orderTime.setText("下单时间      " + orderMultiDTO.getS_ordertime());
        telephoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getDialog(SellerOrderDetailActivity.this, "拨打客服电话：010-12345678", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {    //拨打客服
                        // ACTION_CALL dials directly and needs the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "010-12345678"));
                        try {
                            startActivity(intent);
                        } catch (SecurityException e) {
                            // Without that permission startActivity throws SecurityException.
                            // ACTION_DIAL then only opens the dialer with the number filled in,
                            // leaving the call to the user.
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "010-12345678")));
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both images fall back to photo_default; the relative paths are made full URLs by
        // Constant.urlFillFEC.
        PicassoUtil.loadUrlImg(this, Constant.urlFillFEC(orderMultiDTO.getSellUserPath()), R.drawable.photo_default, 100, shopPhoto);
        PicassoUtil.loadUrlImg(this, Constant.urlFillFEC(orderMultiDTO.getPath()), R.drawable.photo_default, 500, carPhoto);
        // compareTo rather than equals treats 0 and 0.00 alike, so any zero value shows the dash.
        // A value of 12.5 shows as "12.5万".
        if (orderMultiDTO.getPsychological() != null && orderMultiDTO.getPsychological().compareTo(BigDecimal.ZERO) != 0)
            psychologicalValence.setText(orderMultiDTO.getPsychological().toString() + "万");
        else
            psychologicalValence.setText("——");
        // An empty or null nickname becomes an empty string rather than leaving the layout's
        // default text.
        if (!TextUtils.isEmpty(orderMultiDTO.getSnickname()))
            shopName.setText(orderMultiDTO.getSnickname());
        else
            shopName.setText("");
        orderNumber.setText("订单号：" + orderMultiDTO.getOrder_id());
        carName.setText(orderMultiDTO.getS_name());
        // Joins country, registration month and mileage with slashes. For example, on_time
        // formatted as "2015年06月" and distance 3.2 give "…/2015年06月/3.2万公里".
        cityYearMillion.setText(orderMultiDTO.getCountryName() + "/" + AbDateUtil.getStringByFormat(orderMultiDTO.getOn_time(), "yyyy年MM月") + "/" + orderMultiDTO.getDistance() + "万公里");
        // Runs after the header is filled so that the state-dependent parts overwrite nothing set
        // above.
        initState();
    }

    /**
     * Redraws everything that depends on order_state and order_type; the request callbacks call it
     * again after changing the state. Views a case does not touch keep whatever an earlier call or
     * the layout gave them. For example, shopPhone still shows the number set under state 1 after
     * a cancel moves the order to state 5.
     */
    public void initState() {
        String payTimeStr = orderMultiDTO.getOrderEndTimeStr();
        String orderTimeStr = orderMultiDTO.getS_ordertime();
        String fadtimeone = orderMultiDTO.getTime3();
        String fadtimetwo = orderMultiDTO.getTime4();
        // This first switch sets the status label, the three buttons and the state images. The
        // order_type switch below runs afterwards and sets the final visibility of detailLayout
        // and detail_layout_pai. A state outside 1 to 14 matches no case and changes none of these
        // views.
        switch (orderMultiDTO.getOrder_state()) {
            // This is the only state that shows the cancel and confirm buttons, and one of two
            // that reveal the counterpart's phone in shopPhone.
            case 1:
                orderState.setText("等确认");
                shopPhone.setText("" + orderMultiDTO.getSuserName());  //等待确认时可以看电话了
                cancelBtn.setVisibility(View.VISIBLE);
                sureTheBtn.setVisibility(View.VISIBLE);
                accomplishBtn.setVisibility(View.GONE);
                accomplishBtn.setEnabled(false);
                detailLayout.setVisibility(View.VISIBLE);
                orderStateLayout.setBackgroundResource(R.drawable.background);
                traderStateImage.setBackgroundResource(R.drawable.state_gray);
                payTime.setVisibility(View.GONE);
                accomplishBtn.setVisibility(View.GONE);
                break;
            case 2:
                orderState.setText("等待支付");
                detailLayout.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                sureTheBtn.setVisibility(View.GONE);
                accomplishBtn.setVisibility(View.GONE);
                orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
                traderStateImage.setBackgroundResource(R.drawable.order_state_success);
                payTime.setVisibility(View.GONE);
                break;
            case 3:
                orderState.setText("正在交易");
                shopPhone.setText("" + orderMultiDTO.getSuserName());
                cancelBtn.setVisibility(View.GONE);
                sureTheBtn.setVisibility(View.GONE);
                accomplishBtn.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                orderStateLayout.setBackgroundResource(R.drawable.background);
                traderStateImage.setBackgroundResource(R.drawable.state_gray);
                payTime.setVisibility(View.GONE);
                break;
            // The finish button is enabled only here and in state 14. The payment time falls back
            // to an empty string when StringUtils.isEmpty reports it empty.
            case 4:
                orderState.setText("已支付");
                detailLayout.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                sureTheBtn.setVisibility(View.GONE);
                accomplishBtn.setVisibility(View.VISIBLE);
                accomplishBtn.setEnabled(true);
                accomplishBtn.setBackgroundColor(getResources().getColor(R.color.blue));
                orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
                traderStateImage.setBackgroundResource(R.drawable.order_state_success);
                payTime.setVisibility(View.VISIBLE);
                payTime.setText("付款时间 " + (StringUtils.isEmpty(payTimeStr) ? "" : payTimeStr));
                // For order_type 1 the finish button is hidden and the label becomes "待过户", and
                // the address and viewing-time block is shown instead.
                if (orderMultiDTO.getOrder_type() != 1) {
                    accomplishBtn.setVisibility(View.VISIBLE);
                } else {
                    accomplishBtn.setVisibility(View.GONE);
                    orderState.setText("待过户");
                    finddetails.setVisibility(View.VISIBLE);
                }
                break;
            // payTime is made visible without setting its text, so it shows whatever text it
            // already had.
            case 5:
                orderState.setText("交易取消");
                detailLayout.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                sureTheBtn.setVisibility(View.GONE);
                accomplishBtn.setVisibility(View.GONE);
                orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
                traderStateImage.setBackgroundResource(R.drawable.order_state_success);
                payTime.setVisibility(View.VISIBLE);
                break;
            // The finish button is shown but disabled and grey; it stays that way until a later
            // state enables it.
            case 6:
                orderState.setText("等待买家支付");
                detailLayout.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                sureTheBtn.setVisibility(View.GONE);
                accomplishBtn.setVisibility(View.VISIBLE);
                accomplishBtn.setEnabled(false);
                accomplishBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
                traderStateImage.setBackgroundResource(R.drawable.order_state_success);
                payTime.setVisibility(View.GONE);
                if (orderMultiDTO.getOrder_type() == 1) {
                    finddetails.setVisibility(View.VISIBLE);
                    accomplishBtn.setVisibility(View.GONE);
                }
                break;
            case 7:
                orderState.setText("等待看车");
                detailLayout.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                sureTheBtn.setVisibility(View.GONE);
                accomplishBtn.setVisibility(View.GONE);
                orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
                traderStateImage.setBackgroundResource(R.drawable.order_state_success);
                payTime.setVisibility(View.GONE);
                break;
            case 8:
                orderState.setText("等待结果");
                detailLayout.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                sureTheBtn.setVisibility(View.GONE);
                accomplishBtn.setVisibility(View.GONE);
                orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
                traderStateImage.setBackgroundResource(R.drawable.order_state_success);
                payTime.setVisibility(View.GONE);
                break;
            case 9:
                orderState.setText("正在排队");
                detailLayout.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                sureTheBtn.setVisibility(View.GONE);
                accomplishBtn.setVisibility(View.GONE);
                orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
                traderStateImage.setBackgroundResource(R.drawable.order_state_success);
                payTime.setVisibility(View.GONE);
                break;
            case 10:
                orderState.setText("买家确认提车");
                detailLayout.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                sureTheBtn.setVisibility(View.GONE);
                accomplishBtn.setVisibility(View.GONE);
                orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
                traderStateImage.setBackgroundResource(R.drawable.order_state_success);
                payTime.setVisibility(View.VISIBLE);
                payTime.setText("付款时间 " + (StringUtils.isEmpty(payTimeStr) ? "" : payTimeStr));
                break;
                // sendSuccessOrder writes this state after a successful finish request.
                case 11:
                    orderState.setText("待确认");
                    detailLayout.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.GONE);
                    sureTheBtn.setVisibility(View.GONE);
                    accomplishBtn.setVisibility(View.GONE);
                    orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
                    traderStateImage.setBackgroundResource(R.drawable.order_state_success);
                    payTime.setVisibility(View.VISIBLE);
                    payTime.setText("付款时间 " + (StringUtils.isEmpty(payTimeStr) ? "" : payTimeStr));
                    break;
            // This label has no space after "付款时间", unlike the other states.
            case 12:
                orderState.setText("交易完成");
                detailLayout.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                sureTheBtn.setVisibility(View.GONE);
                accomplishBtn.setVisibility(View.GONE);
                orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
                traderStateImage.setBackgroundResource(R.drawable.order_state_success);
                payTime.setVisibility(View.VISIBLE);
                payTime.setText("付款时间" + (StringUtils.isEmpty(payTimeStr) ? "" : payTimeStr));
                if (orderMultiDTO.getOrder_type() == 1) {
                    finddetails.setVisibility(View.VISIBLE);
                }
                break;
            case 13:
                orderState.setText("待买家确认");
                detailLayout.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                sureTheBtn.setVisibility(View.GONE);
                accomplishBtn.setVisibility(View.GONE);
                orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
                traderStateImage.setBackgroundResource(R.drawable.order_state_success);
                payTime.setVisibility(View.VISIBLE);
                if (orderMultiDTO.getOrder_type() == 1) {
                    finddetails.setVisibility(View.VISIBLE);
                }
                break;
            // Draws the same as state 4, but order_type 1 is tested with == here.
            case 14:
                orderState.setText("已支付");
                detailLayout.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                sureTheBtn.setVisibility(View.GONE);
                accomplishBtn.setVisibility(View.VISIBLE);
                accomplishBtn.setEnabled(true);
                accomplishBtn.setBackgroundColor(getResources().getColor(R.color.blue));
                orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
                traderStateImage.setBackgroundResource(R.drawable.order_state_success);
                payTime.setVisibility(View.VISIBLE);
                payTime.setText("付款时间 " + (StringUtils.isEmpty(payTimeStr) ? "" : payTimeStr));
                if (orderMultiDTO.getOrder_type() == 1) {
                    accomplishBtn.setVisibility(View.GONE);
                    orderState.setText("待过户");
                    finddetails.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Type 1 uses the detail_layout_pai block and the other values use detailLayout. Cases 0
        // and default fill the same views with the same rules.
        switch (orderMultiDTO.getOrder_type()) {
            case 0:
                detail_layout_pai.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                // Price is shown in 元 and falls back to "¥ 0元" when null.
                if (orderMultiDTO.getPrice() != null) {
                    actuallyOrderPrice.setText("¥" + orderMultiDTO.getPrice() + "元");
                    carOrderPrice.setText("¥" + orderMultiDTO.getPrice() + "元");
                } else {
                    carOrderPrice.setText("¥ 0元");
                    actuallyOrderPrice.setText("¥ 0元");
                }
                // The transaction price wins over the current price, and both are in 万. For
                // example, transactionPrice 0 and now_price 8.8 give a mid price of "8.8" and
                // "¥8.8万". When both are null or zero the price view is emptied and "你出价" is
                // written, which the confirm button checks.
                if (orderMultiDTO.getTransactionPrice() != null && orderMultiDTO.getTransactionPrice().compareTo(BigDecimal.ZERO) != 0) {
                    price.setMidPrice(String.valueOf(orderMultiDTO.getTransactionPrice()));
                    carTotalPrice.setText("¥" + orderMultiDTO.getTransactionPrice() + "万");
                } else if (orderMultiDTO.getNow_price() != null && orderMultiDTO.getNow_price().compareTo(BigDecimal.ZERO) != 0) {
                    price.setMidPrice(String.valueOf(orderMultiDTO.getNow_price()));
                    carTotalPrice.setText("¥" + orderMultiDTO.getNow_price() + "万");
                } else {
                    price.setEmptyPrice();
                    carTotalPrice.setText("你出价");
                }
                break;
            case 1:
                detail_layout_pai.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);
                // These first writes are only fallbacks; the next block replaces them when a final
                // value exists.
                if (orderMultiDTO.getServiceCharge() != null) {
                    pai_two.setText("¥ " + orderMultiDTO.getServiceCharge() + "元");
                } else {
                    pai_two.setText("¥ 0元");
                }
                // The net result is finalServicePrice if present, else serviceCharge, else "¥ 0元".
                // For example, serviceCharge 500 and finalServicePrice 450 show "¥ 450元".
                if (orderMultiDTO.getFinalServicePrice() == null && orderMultiDTO.getServiceCharge() != null) {
                    pai_two.setText("¥ " + orderMultiDTO.getServiceCharge() + "元");
                } else if (orderMultiDTO.getFinalServicePrice() != null) {
                    pai_two.setText("¥ " + orderMultiDTO.getFinalServicePrice() + "元");
                }
                if (orderMultiDTO.getAllprice() != null) {
                    pai_three.setText("¥ " + orderMultiDTO.getAllprice() + "万");
                    price.setMidPrice(String.valueOf(orderMultiDTO.getAllprice()));
                } else {
                    pai_three.setText("¥ 0万");
                }
                // The total likewise becomes finalPrice if present, else allprice, else "¥ 0万".
                // The price view is only updated when one of them is non-null, so with both null
                // it keeps its previous content.
                if (orderMultiDTO.getFinalPrice() == null && orderMultiDTO.getAllprice() != null) {
                    pai_three.setText("¥ " + orderMultiDTO.getAllprice() + "万");
                    price.setMidPrice(String.valueOf(orderMultiDTO.getAllprice()));
                } else if (orderMultiDTO.getFinalPrice() != null) {
                    pai_three.setText("¥ " + orderMultiDTO.getFinalPrice() + "万");
                    price.setMidPrice(String.valueOf(orderMultiDTO.getFinalPrice()));
                }
                // pai_one is written only for a non-zero bid, so otherwise it keeps its layout
                // text.
                if (orderMultiDTO.getBidPrice() != null && orderMultiDTO.getBidPrice().compareTo(BigDecimal.ZERO) != 0) {
                    pai_one.setText("¥ " + orderMultiDTO.getBidPrice() + "万");
                }
                break;
            default:
                detail_layout_pai.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                if (orderMultiDTO.getPrice() != null) {
                    carOrderPrice.setText("¥" + orderMultiDTO.getPrice() + "元");
                    actuallyOrderPrice.setText("¥" + orderMultiDTO.getPrice() + "元");
                } else {
                    carOrderPrice.setText("¥ 0元");
                    actuallyOrderPrice.setText("¥ 0元");
                }
                if (orderMultiDTO.getTransactionPrice() != null && orderMultiDTO.getTransactionPrice().compareTo(BigDecimal.ZERO) != 0) {
                    price.setMidPrice(String.valueOf(orderMultiDTO.getTransactionPrice()));
                    carTotalPrice.setText("¥" + orderMultiDTO.getTransactionPrice() + "万");
                } else if (orderMultiDTO.getNow_price() != null && orderMultiDTO.getNow_price().compareTo(BigDecimal.ZERO) != 0) {
                    price.setMidPrice(String.valueOf(orderMultiDTO.getNow_price()));
                    carTotalPrice.setText("¥" + orderMultiDTO.getNow_price() + "万");
                } else {
                    price.setEmptyPrice();
                    carTotalPrice.setText("你出价");
                }

        }
        // This runs after both switches, so for order_type 1 it overrides whatever the state
        // switch put into payTime.
        if (orderMultiDTO.getOrder_type() != 1) {
            orderTime.setVisibility(View.VISIBLE);
        } else {
            orderTime.setVisibility(View.GONE);
            findaddress.setText(orderMultiDTO.getAddress());
            // The viewing window joins time3 and time4 with "  至  ", and an empty end leaves its
            // side blank.
            findtime.setText((StringUtils.isEmpty(fadtimeone) ? "" : fadtimeone) + "  至  " + (StringUtils.isEmpty(fadtimetwo) ? "" : fadtimetwo));
            payTime.setVisibility(View.VISIBLE);
            // For order_type 1 the payTime view is reused to show the order time, since orderTime
            // is hidden above.
            payTime.setText("下单时间       " + (StringUtils.isEmpty(orderTimeStr) ? "" : orderTimeStr));
        }
    }

    @Override
    protected void clear() {
    }

    @Override
    protected void handler(Message msg) {
    }

    /**
     * 发送交易确认或者取消
     */
    private void sendOnSailRequest(final OrderMultiDTO order, final String type) {
        // type is "open" or "close" as passed by the two dialogs. The "" + prefixes make the id
        // and token strings before they go into the map.
        HashMap<String, String> params = new HashMap<>();
        params.put("sureOrder", type);
        params.put("order_id", "" + order.getOrder_id());
        params.put("token", "" + application.token);
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_SURE_CLOSE), 2,
                params, new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        AbResult abResult = new AbResult(result.toString());
                        // Only a positive result code counts as success; otherwise the server's
                        // message is toasted and the order is left unchanged.
                        if (abResult.getResultCode() > 0) {
                            // The new state is set on the shared order before initState runs,
                            // because initState reads it straight from orderMultiDTO.
                            if (type.equals("close")) {  //取消交易，重点，将状态码改为5
                                order.setOrder_state(5);
                                initState();
                            } else if (type.equals("open")) {
                                // Confirming gives state 6, which initState draws as waiting for
                                // the buyer to pay, with the finish button disabled.
                                order.setOrder_state(6);
                                initState();
                            }
                        } else {
                            AbToastUtil.showToast(SellerOrderDetailActivity.this, abResult.getResultMessage());
                        }
                    }

                    // A network failure changes nothing and shows the error message.
                    @Override
                    public void onReqFailed(String errorMsg) {
                        AbToastUtil.showToast(SellerOrderDetailActivity.this, errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );

    }

    private void sendSuccessOrder(final OrderMultiDTO order) {
        HashMap<String, String> params = new HashMap<>();
        // Unlike sendOnSailRequest, the id and token are put in as they are, without the "" +
        // prefix.
        params.put("order_id", order.getOrder_id());
        params.put("token", application.token);
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_ORDER_FINISH), 2,
                params, new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        AbResult abResult = new AbResult(result.toString());
                        if (abResult.getResultCode() > 0) {
                            // Only the state and the button change here; initState is not called,
                            // so the label and other views keep their state 4 or 14 look until
                            // initState runs again.
                            order.setOrder_state(11);
                            accomplishBtn.setEnabled(false);
                            // The button is greyed with a fixed colour here, not the R.color.gray
                            // resource that initState uses.
                            accomplishBtn.setBackgroundColor(Color.parseColor("#909090"));
                        } else {
                            AbToastUtil.showToast(SellerOrderDetailActivity.this, "失败：" + abResult.getResultMessage());
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {

                    }


                    @Override
                    public void onFinish() {

                    }
                }
        );

    }
}
