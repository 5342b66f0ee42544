/*
 * Shows one order's details and drives the buyer's actions on it. initView binds every view to a
 * field. initData needs those fields already bound: it reads the order held on the application
 * object, fills in prices and car data, and picks which buttons and panels show from the order
 * state and from whether the order is an auction (order type 1). Button handlers post form
 * requests through requestManager; on success most of them change only the order's state field and
 * leave the screen as it is, while pickup confirmation also updates the label and buttons. Payment
 * fetches an order string from the server, runs PayTask on a worker thread and hands the result to
 * mHandler on the main thread, which switches the views to the paid layout and sets the order to
 * state 11.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDateUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.shopmodel.OrderInfoResult;
import com.lorrovik.shop.main.shopmodel.OrderMultiDTO;
import com.lorrovik.shop.main.shopmodel.PayResult;
import com.lorrovik.shop.main.shopview.CircleImageView;
import com.lorrovik.shop.main.shopview.CustomCarPrice;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.DialogUtil;
import com.lorrovik.shop.util.PicassoUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class OrderDetailActivity extends BaseActivity{
	private Button cancleOrderBtn,unExtracBtn;
	private TextView orderNumbertwo,orderTime,payTime,totalText,bargainText,actualllyText;
	private ImageView traderStateImage;
	private LinearLayout orderStateLayout;
	private RadioButton aplyBtn;
	private ImageView telephoneBtn;
	private RadioButton wechatBtn;
	private LinearLayout aplyLayout;
	private LinearLayout wechtLayout;
	private LinearLayout detailLayout;
	private Button surePay,extractBtn;
	private TextView actuallyOrderPrice,carOrderPrice,carTotalPrice;
	private LinearLayout wayPay;
	private TextView orderNumber,orderState;
	private Button graypayBtn;
	/**
	 * The order being displayed, the same reference as application.orderMultiDTO when that is set,
	 * so state changes made here are seen wherever that object is read.
	 */
	private OrderMultiDTO orderMultiDTO;
	private TextView shopName,carName,cityYearMillion,shopPhone,psychologicalValence;
	private ImageView shopPhoto;
	private ImageView carPhoto,backImage;
	/**
	 * Price widget, given the text form of a price through setMidPrice or cleared with
	 * setEmptyPrice when no nonzero price applies.
	 */
	private CustomCarPrice price;
	private RelativeLayout toolbar;
	private TextView textViewTitle;
	private Context context;
	private LinearLayout finddetails;
	private TextView findaddress,findtime;
	private Button cannelorder;
	/**
	 * Value of Message.what that marks a payment result posted from the pay thread to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only sets the layout; initView's findViewById calls depend on this layout already being
		// set, or every lookup would return null.
		setContentView(R.layout.activity_order_detail);
	}
	/**
	 * Binds the order to the screen in a fixed order: listeners, header text, prices by order
	 * type, car and seller data, the state switch, and last the auction-only overrides. Those
	 * overrides must come after the switch because they rewrite payTime. Every view field is
	 * dereferenced here, so initView must already have run.
	 */
	@Override
	public void initData() {
		// When the application holds no order, the field keeps its earlier value, null on a fresh
		// activity, and the code below still reads it without further checks.
		if (application.orderMultiDTO != null) {
			orderMultiDTO = application.orderMultiDTO;
		}
		cannelorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Confirmation dialog used for auction cancellation; only the positive button
				// sends the request, as "close" through sendOnSailRequests, and the message warns
				// that the deposit is deducted.
				DialogUtil.getDialog(OrderDetailActivity.this, "取消交易将扣除保证金100元，确定取消交易吗？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendOnSailRequests(orderMultiDTO, "close");
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Negative button: no request is sent.
						return;
					}
				});
			}
		});
		cancleOrderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike cannelorder, this sends "close" at once with no confirmation, through
				// sendOnSailRequest; on success only the order's state becomes 5 and the views are
				// not refreshed.
				sendOnSailRequest(orderMultiDTO,"close");
			}
		});
		orderNumbertwo.setText("订单编号      "+orderMultiDTO.getOrder_id());
		orderTime.setText("下单时间      "+orderMultiDTO.getS_ordertime());
		telephoneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogUtil.getDialog(OrderDetailActivity.this, "拨打客服电话：012-34567890", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A direct call needs the call permission; without it startActivity throws
						// SecurityException, and the catch falls back to ACTION_DIAL, which only
						// opens the dialer with the number filled in.
						Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:012-34567890"));
						try {
							startActivity(intent);
						} catch (SecurityException e) {
							startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:012-34567890")));
						}
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
			}
		});
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		//加载头像与照片
		PicassoUtil.loadUrlImg(this, Constant.urlFillFEC(orderMultiDTO.getSellUserPath()), R.drawable.photo_default, 100, shopPhoto);
		PicassoUtil.loadUrlImg(this, Constant.urlFillFEC(orderMultiDTO.getPath()), R.drawable.photo_default, 500, carPhoto);
		//车品售价
		if(orderMultiDTO.getOrder_type() == 1){
			//拍卖的
			if (null!=orderMultiDTO.getServiceCharge()) {
				// The fee is shown in yuan, while the sale prices below are in units of 10,000
				// (万).
				carOrderPrice.setText("¥ " + orderMultiDTO.getServiceCharge() + "元");
			} else {
				carOrderPrice.setText("¥ 0" + "元");
			}
			// This second block overrides the first: finalServicePrice when present, otherwise
			// serviceCharge when present; with neither, the block above stands.
			if(null != orderMultiDTO.getFinalServicePrice()){
				carOrderPrice.setText("¥ " + orderMultiDTO.getFinalServicePrice() + "元");
			}else if(null != orderMultiDTO.getServiceCharge()){
				carOrderPrice.setText("¥ " + orderMultiDTO.getServiceCharge() + "元");
			}
			//实付金额
			if(null!=orderMultiDTO.getAllprice()) {
				// Paid amount follows the same two-pass pattern: allprice first, then finalPrice,
				// when present, overrides both the text and the price widget. With both null the
				// text reads "¥ 0万" and the price widget is not touched at all.
				actuallyOrderPrice.setText("¥ " + orderMultiDTO.getAllprice() + "万");
				price.setMidPrice(String.valueOf(orderMultiDTO.getAllprice()));
			}else{
				actuallyOrderPrice.setText("¥ " + 0 + "万");
			}
			if(null!=orderMultiDTO.getFinalPrice()) {
				actuallyOrderPrice.setText("¥ " + orderMultiDTO.getFinalPrice() + "万");
				price.setMidPrice(String.valueOf(orderMultiDTO.getFinalPrice()));
			}else if(null!=orderMultiDTO.getAllprice()){
				actuallyOrderPrice.setText("¥ " + orderMultiDTO.getAllprice() + "万");
				price.setMidPrice(String.valueOf(orderMultiDTO.getAllprice()));
			}
			//用户出价
			if(orderMultiDTO.getBidPrice() != null && orderMultiDTO.getBidPrice().compareTo(BigDecimal.ZERO) != 0){
				// compareTo ignores scale, so a bid of 0.00 counts as zero and shows the "你出价"
				// placeholder just as null does.
				carTotalPrice.setText("¥ " + orderMultiDTO.getBidPrice() + "万");
			}else{
				carTotalPrice.setText("你出价");
			}

			totalText.setText("拍卖出价:");
			bargainText.setText("服务费金额:");
			actualllyText.setText("实付金额:");
			// Auction orders hide the psychological-price row, though its text is still filled in
			// below for both order types.
			findViewById(R.id.ll_psychological).setVisibility(View.GONE);
		}else{
			//普通的
			findViewById(R.id.ll_psychological).setVisibility(View.VISIBLE);
			// Compares the printed form with "0", so only null or a value that prints exactly as 0
			// takes the zero branch; a value printing as 0.00 goes to the else branch and shows "¥
			// 0.00元".
			if (orderMultiDTO.getPrice() == null || TextUtils.equals("0",String.valueOf(orderMultiDTO.getPrice()))) {
				carOrderPrice.setText("¥ 0元");
				actuallyOrderPrice.setText("¥ 0元");
			}else {
				carOrderPrice.setText("¥ " + orderMultiDTO.getPrice() + "元");
				actuallyOrderPrice.setText("¥ " + orderMultiDTO.getPrice() + "元");
			}
			// Transaction price takes precedence over the current price, and each counts only when
			// nonzero. Example: transactionPrice 0 and now_price 12.5 skip the first branch and
			// show "¥ 12.5万". When neither is nonzero, the widget is emptied and the total shows
			// the placeholder.
			if(orderMultiDTO.getTransactionPrice() != null && orderMultiDTO.getTransactionPrice().compareTo(BigDecimal.ZERO) != 0){
				price.setMidPrice(String.valueOf(orderMultiDTO.getTransactionPrice()));
				carTotalPrice.setText("¥ " + orderMultiDTO.getTransactionPrice() + "万");
			}else if(orderMultiDTO.getNow_price() != null && orderMultiDTO.getNow_price().compareTo(BigDecimal.ZERO) != 0){
				price.setMidPrice(String.valueOf(orderMultiDTO.getNow_price()));
				carTotalPrice.setText("¥ " + orderMultiDTO.getNow_price() + "万");
			}else{
				price.setEmptyPrice();
				carTotalPrice.setText("你出价");
			}
			totalText.setText("汽车总价:");
			bargainText.setText("定金金额:");
			actualllyText.setText("实付定金:");
		}
		// Null or any zero value, whatever its scale, shows a dash instead of a number.
		if (orderMultiDTO.getPsychological() != null && orderMultiDTO.getPsychological().compareTo(BigDecimal.ZERO) != 0) {
			psychologicalValence.setText(orderMultiDTO.getPsychological().toString() + "万");
		} else {
			psychologicalValence.setText("——");
		}
		if (!TextUtils.isEmpty(orderMultiDTO.getSnickname())) {
			shopName.setText(orderMultiDTO.getSnickname());
		} else {
			shopName.setText("");
		}
		orderNumber.setText("订单号：" + orderMultiDTO.getOrder_id());

		carName.setText(orderMultiDTO.getS_name());
		// Joins country, registration month and mileage with slashes; a distance of 3.5 ends the
		// line with "/3.5万公里", and the date uses AbDateUtil with the year-month pattern.
		cityYearMillion.setText(orderMultiDTO.getCountryName() + "/" + AbDateUtil.getStringByFormat(orderMultiDTO.getOn_time(), "yyyy年MM月") + "/" + orderMultiDTO.getDistance() + "万公里");
		// Tapping the row only checks its radio button; the radios are read when surePay is
		// pressed.
		aplyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				aplyBtn.setChecked(true);
			}
		});
		wechtLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				wechatBtn.setChecked(true);
				// The second option can be selected but only shows a "coming soon" toast.
				AbToastUtil.showToast(OrderDetailActivity.this, "敬请期待");
			}
		});
		extractBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendSellRequest(orderMultiDTO);
			}
		});
		surePay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the first radio starts a payment through clickPay; a checked second option
				// leads to no action, and with neither checked a toast asks the user to choose.
				if (aplyBtn.isChecked()) {
					clickPay(orderMultiDTO);
				} else if (wechatBtn.isChecked()) {

				} else {
					AbToastUtil.showToast(OrderDetailActivity.this, "请选择支付方式");
				}
			}
		});
		// orderText becomes the payment time, orderTimes the order time shown for auctions, and
		// time3 and time4 the two ends of the range in findtime; an empty value prints as blank
		// rather than "null".
		String orderText = orderMultiDTO.getOrderEndTimeStr();
		String orderTimes = orderMultiDTO.getS_ordertime();
		String time3 = orderMultiDTO.getTime3();
		String time4 = orderMultiDTO.getTime4();
		// 按订单状态切换界面
		switch (orderMultiDTO.getOrder_state()) {
			// States outside 1 to 14 match no case, so the views keep their layout defaults and
			// only the auction block after the switch applies. State 1 waits for the seller: the
			// seller's user name is shown and no payment is offered, and auction orders swap the
			// grey button for the cannelorder button.
			case 1:
				orderState.setText("待卖家确认");
				shopPhone.setText(""+orderMultiDTO.getSuserName());
				graypayBtn.setVisibility(View.VISIBLE);
				surePay.setVisibility(View.GONE);
				cancleOrderBtn.setVisibility(View.VISIBLE);
				cancleOrderBtn.setVisibility(View.GONE);
				extractBtn.setVisibility(View.GONE);
				detailLayout.setVisibility(View.VISIBLE);
				wayPay.setVisibility(View.GONE);
				orderStateLayout.setBackgroundResource(R.drawable.background);
				traderStateImage.setBackgroundResource(R.drawable.state_gray);
				payTime.setVisibility(View.GONE);
				unExtracBtn.setVisibility(View.GONE);

				if(orderMultiDTO.getOrder_type() == 1){
					graypayBtn.setVisibility(View.GONE);
					finddetails.setVisibility(View.GONE);
					cancleOrderBtn.setVisibility(View.GONE);
					cannelorder.setVisibility(View.VISIBLE);
				}
				break;
			// Awaiting payment: the payment-method panel and surePay replace the detail layout,
			// and the cancel button stays available.
			case 2:
				orderState.setText("等待支付");
				detailLayout.setVisibility(View.GONE);
				wayPay.setVisibility(View.VISIBLE);
				graypayBtn.setVisibility(View.GONE);
				surePay.setVisibility(View.VISIBLE);
				cancleOrderBtn.setVisibility(View.VISIBLE);
				extractBtn.setVisibility(View.GONE);
				unExtracBtn.setVisibility(View.GONE);
				orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
				traderStateImage.setBackgroundResource(R.drawable.order_state_success);
				payTime.setVisibility(View.GONE);
				break;
			case 3:
				orderState.setText("正在交易");
				// Overrides the fee text set earlier with a fixed amount for every order in this
				// state, whatever the order's own figures.
				carOrderPrice.setText("¥ " + "2000元");
				shopPhone.setText(""+orderMultiDTO.getSuserName());
				graypayBtn.setVisibility(View.VISIBLE);
				surePay.setVisibility(View.GONE);
				cancleOrderBtn.setVisibility(View.GONE);
				extractBtn.setVisibility(View.GONE);
				unExtracBtn.setVisibility(View.GONE);
				detailLayout.setVisibility(View.VISIBLE);
				wayPay.setVisibility(View.GONE);
				orderStateLayout.setBackgroundResource(R.drawable.background);
				traderStateImage.setBackgroundResource(R.drawable.state_gray);
				payTime.setVisibility(View.GONE);
				break;
			// Paid: shows the payment time and unExtracBtn. Auction orders are relabelled as
			// awaiting transfer and show finddetails, but their payTime is replaced by the order
			// time after the switch.
			case 4:
				orderState.setText("已支付");
				detailLayout.setVisibility(View.VISIBLE);
				wayPay.setVisibility(View.GONE);
				graypayBtn.setVisibility(View.GONE);
				surePay.setVisibility(View.GONE);
				cancleOrderBtn.setVisibility(View.GONE);
				extractBtn.setVisibility(View.GONE);
				unExtracBtn.setVisibility(View.VISIBLE);
				orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
				traderStateImage.setBackgroundResource(R.drawable.order_state_success);
				payTime.setVisibility(View.VISIBLE);
				payTime.setText("付款时间     "+ (StringUtils.isEmpty(orderText) ?"":orderText));
				if(orderMultiDTO.getOrder_type() == 1){
					orderState.setText("待过户");
					finddetails.setVisibility(View.VISIBLE);
					cannelorder.setVisibility(View.GONE);
					unExtracBtn.setVisibility(View.GONE);
					extractBtn.setVisibility(View.GONE);
				}
				break;
			case 5:
				orderState.setText("交易取消");
				detailLayout.setVisibility(View.VISIBLE);
				wayPay.setVisibility(View.GONE);
				graypayBtn.setVisibility(View.GONE);
				surePay.setVisibility(View.GONE);
				cancleOrderBtn.setVisibility(View.GONE);
				extractBtn.setVisibility(View.GONE);
				unExtracBtn.setVisibility(View.GONE);
				orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
				traderStateImage.setBackgroundResource(R.drawable.order_state_success);
				payTime.setVisibility(View.GONE);
				break;
			// Awaiting payment with the details still shown. Auction orders hide all pay and
			// cancel buttons and show finddetails instead; other orders also show unExtracBtn.
			case 6:
				orderState.setText("等待付款");
				detailLayout.setVisibility(View.VISIBLE);
				wayPay.setVisibility(View.GONE);
				graypayBtn.setVisibility(View.VISIBLE);
				surePay.setVisibility(View.VISIBLE);
				cancleOrderBtn.setVisibility(View.VISIBLE);
				extractBtn.setVisibility(View.GONE);
				orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
				traderStateImage.setBackgroundResource(R.drawable.order_state_success);
				payTime.setVisibility(View.GONE);
				if(orderMultiDTO.getOrder_type() == 1){
					unExtracBtn.setVisibility(View.GONE);
					graypayBtn.setVisibility(View.GONE);
					cancleOrderBtn.setVisibility(View.GONE);
					surePay.setVisibility(View.GONE);
					finddetails.setVisibility(View.VISIBLE);
					cannelorder.setVisibility(View.GONE);
				}else{
					unExtracBtn.setVisibility(View.VISIBLE);
				}
				break;
			// Same layout as state 2; only the label differs.
			case 7:
				orderState.setText("等待看车");
				detailLayout.setVisibility(View.GONE);
				wayPay.setVisibility(View.VISIBLE);
				graypayBtn.setVisibility(View.GONE);
				surePay.setVisibility(View.VISIBLE);
				cancleOrderBtn.setVisibility(View.VISIBLE);
				extractBtn.setVisibility(View.GONE);
				unExtracBtn.setVisibility(View.GONE);
				orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
				traderStateImage.setBackgroundResource(R.drawable.order_state_success);
				payTime.setVisibility(View.GONE);
				break;
			// Waiting for a result: the grey, pay, cancel, extract and unExtrac buttons are all
			// hidden.
			case 8:
				orderState.setText("等待结果");
				detailLayout.setVisibility(View.VISIBLE);
				wayPay.setVisibility(View.GONE);
				graypayBtn.setVisibility(View.GONE);
				surePay.setVisibility(View.GONE);
				cancleOrderBtn.setVisibility(View.GONE);
				extractBtn.setVisibility(View.GONE);
				unExtracBtn.setVisibility(View.GONE);
				orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
				traderStateImage.setBackgroundResource(R.drawable.order_state_success);
				payTime.setVisibility(View.GONE);
				break;
			// Like state 8, but the detail layout is hidden as well.
			case 9:
				orderState.setText("正在排队");
				detailLayout.setVisibility(View.GONE);
				wayPay.setVisibility(View.GONE);
				graypayBtn.setVisibility(View.GONE);
				surePay.setVisibility(View.GONE);
				cancleOrderBtn.setVisibility(View.GONE);
				extractBtn.setVisibility(View.GONE);
				unExtracBtn.setVisibility(View.GONE);
				orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
				traderStateImage.setBackgroundResource(R.drawable.order_state_success);
				payTime.setVisibility(View.GONE);
				break;
			// Shows the payment time with none of the action buttons.
			case 10:
				orderState.setText("买家确认提车");
				detailLayout.setVisibility(View.VISIBLE);
				wayPay.setVisibility(View.GONE);
				graypayBtn.setVisibility(View.GONE);
				surePay.setVisibility(View.GONE);
				cancleOrderBtn.setVisibility(View.GONE);
				extractBtn.setVisibility(View.GONE);
				unExtracBtn.setVisibility(View.GONE);
				orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
				traderStateImage.setBackgroundResource(R.drawable.order_state_success);
				payTime.setVisibility(View.VISIBLE);
				payTime.setText("付款时间     "+(StringUtils.isEmpty(orderText) ?"":orderText));
				break;
			// States 11 and 13 are the only ones that show extractBtn, whose click calls
			// sendSellRequest to confirm pickup.
			case 11:
				orderState.setText("待买家确认");
				detailLayout.setVisibility(View.VISIBLE);
				wayPay.setVisibility(View.GONE);
				graypayBtn.setVisibility(View.GONE);
				surePay.setVisibility(View.GONE);
				cancleOrderBtn.setVisibility(View.GONE);
				extractBtn.setVisibility(View.VISIBLE);
				unExtracBtn.setVisibility(View.GONE);
				orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
				traderStateImage.setBackgroundResource(R.drawable.order_state_success);
				payTime.setVisibility(View.VISIBLE);
				payTime.setText("付款时间     "+(StringUtils.isEmpty(orderText) ?"":orderText));
				break;
			// Completed; auction orders show finddetails and hide cannelorder.
			case 12:
				orderState.setText("订单完成");
				detailLayout.setVisibility(View.VISIBLE);
				wayPay.setVisibility(View.GONE);
				graypayBtn.setVisibility(View.GONE);
				surePay.setVisibility(View.GONE);
				cancleOrderBtn.setVisibility(View.GONE);
				extractBtn.setVisibility(View.GONE);
				unExtracBtn.setVisibility(View.GONE);
				orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
				traderStateImage.setBackgroundResource(R.drawable.order_state_success);
				payTime.setVisibility(View.VISIBLE);
				if(orderMultiDTO.getOrder_type() == 1){
					finddetails.setVisibility(View.VISIBLE);
					cannelorder.setVisibility(View.GONE);
				}
				payTime.setText("付款时间     "+(StringUtils.isEmpty(orderText) ?"":orderText));
				break;
			// Same buttons as state 11, plus the auction-only finddetails block.
			case 13:
				orderState.setText("待确认");
				detailLayout.setVisibility(View.VISIBLE);
				wayPay.setVisibility(View.GONE);
				graypayBtn.setVisibility(View.GONE);
				surePay.setVisibility(View.GONE);
				cancleOrderBtn.setVisibility(View.GONE);
				extractBtn.setVisibility(View.VISIBLE);
				unExtracBtn.setVisibility(View.GONE);
				orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
				traderStateImage.setBackgroundResource(R.drawable.order_state_success);
				payTime.setVisibility(View.VISIBLE);
				payTime.setText("付款时间     "+(StringUtils.isEmpty(orderText) ?"":orderText));
				if(orderMultiDTO.getOrder_type() == 1){
					finddetails.setVisibility(View.VISIBLE);
					cannelorder.setVisibility(View.GONE);
				}
				break;
			// Handled exactly like state 4.
			case 14:
				orderState.setText("已支付");
				detailLayout.setVisibility(View.VISIBLE);
				wayPay.setVisibility(View.GONE);
				graypayBtn.setVisibility(View.GONE);
				surePay.setVisibility(View.GONE);
				cancleOrderBtn.setVisibility(View.GONE);
				extractBtn.setVisibility(View.GONE);
				unExtracBtn.setVisibility(View.VISIBLE);
				orderStateLayout.setBackgroundResource(R.drawable.backgrond_sucees);
				traderStateImage.setBackgroundResource(R.drawable.order_state_success);
				payTime.setVisibility(View.VISIBLE);
				payTime.setText("付款时间     "+(StringUtils.isEmpty(orderText) ?"":orderText));
				if(orderMultiDTO.getOrder_type() == 1){
					orderState.setText("待过户");
					finddetails.setVisibility(View.VISIBLE);
					cannelorder.setVisibility(View.GONE);
					unExtracBtn.setVisibility(View.GONE);
					extractBtn.setVisibility(View.GONE);
				}
				break;
		}
		// Runs after the switch so it wins. For auctions, orderTime is hidden and payTime is
		// forced visible and relabelled with the order time. Example: an auction in state 4 first
		// gets "付款时间 …" in the switch and ends with "下单时间 …".
		if(orderMultiDTO.getOrder_type() == 1){
			orderTime.setVisibility(View.GONE);
			findaddress.setText(orderMultiDTO.getAddress());
			findtime.setText((StringUtils.isEmpty(time3) ?"":time3) + "  至  "+(StringUtils.isEmpty(time4) ?"":time4));
			payTime.setVisibility(View.VISIBLE);
			payTime.setText("下单时间     "+(StringUtils.isEmpty(orderTimes) ?"":orderTimes));
		}else {
			orderTime.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 立即跳转支付宝支付;
	 * @param orderMultiDTO 要支付的订单
	 */
	public void clickPay(final OrderMultiDTO orderMultiDTO) {
		// Asks the server for the payment order string for this car; a result code above zero
		// counts as success. A reply that does not parse into an OrderInfoResult ends with no
		// payment and no toast.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("car_id", String.valueOf(orderMultiDTO.getCar_id()));
		map.put("token", application.token);
		requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_ORDER_PARAMS_URL), 2, map,
				new RequestManager.ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {
						AbResult abResult = new AbResult(result.toString());
						if (abResult.getResultCode() > 0) {
							final OrderInfoResult orderInfoResult = AbJsonUtil.fromJson(result.toString(), OrderInfoResult.class);
							if (null!=orderInfoResult) {
								final String payInfo = orderInfoResult.getOrderInfo();
								// PayTask.pay blocks until the payment flow returns, so it runs on
								// a new thread. Its result string goes back to mHandler as an
								// SDK_PAY_FLAG message, because views may only be touched on the
								// main thread.
								Runnable payRunnable = new Runnable() {

									@Override
									public void run() {
										PayTask alipay = new PayTask(OrderDetailActivity.this);
										String result = alipay.pay(payInfo, true);

										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;
										msg.obj = result;
										mHandler.sendMessage(msg);
									}
								};

								// 在子线程中调起支付
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							}
						}else{
							AbToastUtil.showToast(OrderDetailActivity.this, "失败：" + abResult.getResultMessage());
						}
					}

					@Override
					public void onReqFailed(String errorMsg) {
						AbToastUtil.showToast(OrderDetailActivity.this, "失败：" + errorMsg);

					}

					@Override
					public void onFinish() {
					}
				});
	}


	/**
	 * Built with the no-argument constructor while the activity is being constructed, so it is
	 * bound to the main thread's looper and handleMessage may update views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(OrderDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						// On success the views are switched to the paid layout directly, without
						// running initData again, and the shared order's state is set to 11.
						orderState.setText("已支付");
						detailLayout.setVisibility(View.VISIBLE);
						wayPay.setVisibility(View.GONE);
						graypayBtn.setVisibility(View.GONE);
						surePay.setVisibility(View.GONE);
						cancleOrderBtn.setVisibility(View.GONE);
						extractBtn.setVisibility(View.GONE);
						unExtracBtn.setVisibility(View.VISIBLE);
						orderMultiDTO.setOrder_state(11);

						Date date=new Date();
						SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						// Payment time is shown only for non-auction orders; for auctions payTime
						// keeps the order time that initData wrote.
						if(orderMultiDTO.getOrder_type() != 1){
							payTime.setVisibility(View.VISIBLE);
							payTime.setText("付款时间     "+sf.format(date));
						}
						// Records the payment moment on the shared order object.
						orderMultiDTO.setOrderEndTime(date);
					} else {
						// “8000”代表支付结果还在等待确认
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(OrderDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							// 其他值判断为支付失败
							Toast.makeText(OrderDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
				default:
					break;
			}
		};
	};
	/**
	 * 立即提车
	 */
	private void sendSellRequest(final OrderMultiDTO amos) {

		// Confirms pickup. The order id comes from amos, but the endpoint choice and the success
		// update use the orderMultiDTO field; the two are the same object when called from
		// extractBtn. String concatenation turns a null id or token into the text "null" rather
		// than failing.
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("order_id", "" + amos.getOrder_id());
		map.put("token", "" + application.token);
		if(orderMultiDTO.getOrder_type() == 1){
			// Auction orders go to the _new endpoint. Both branches handle replies the same way:
			// on success they set state 12, show "订单完成" and swap extractBtn for unExtracBtn.
			requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_SURE_CAR_new), 2, map, new RequestManager.ReqCallBack<Object>() {
				@Override
				public void onReqSuccess(Object result) {
					AbResult abResult = new AbResult(result.toString());
					if (abResult.getResultCode() > 0) {
						extractBtn.setVisibility(View.GONE);
						unExtracBtn.setVisibility(View.VISIBLE);
						orderMultiDTO.setOrder_state(12);
						orderState.setText("订单完成");
					}else{
						AbToastUtil.showToast(OrderDetailActivity.this, "失败：" + abResult.getResultMessage());
					}
				}

				@Override
				public void onReqFailed(String errorMsg) {
					AbToastUtil.showToast(OrderDetailActivity.this, "失败：" + errorMsg);
				}

				@Override
				public void onFinish() {
				}
			});
		}else{
			requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_SURE_CAR), 2, map, new RequestManager.ReqCallBack<Object>() {
				@Override
				public void onReqSuccess(Object result) {
					AbResult abResult = new AbResult(result.toString());
					if (abResult.getResultCode() > 0) {
						extractBtn.setVisibility(View.GONE);
						unExtracBtn.setVisibility(View.VISIBLE);
						orderMultiDTO.setOrder_state(12);
						orderState.setText("订单完成");
					}else{
						AbToastUtil.showToast(OrderDetailActivity.this, "失败：" + abResult.getResultMessage());
					}
				}

				@Override
				public void onReqFailed(String errorMsg) {
					AbToastUtil.showToast(OrderDetailActivity.this, "失败：" + errorMsg);
				}

				@Override
				public void onFinish() {
				}
			});
		}
	}
	/**
	 * Posts type as sureOrder for the order. On success "close" sets state 5, "open" sets state 2,
	 * and any other type leaves the state alone. Only the model changes; the views stay as they
	 * are until initData runs again.
	 */
	private void sendOnSailRequest(final OrderMultiDTO amos, final String type) {

		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("sureOrder", type);
		map.put("order_id", "" + amos.getOrder_id());
		map.put("token", "" + application.token);
		requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_BUYORDER_CLOSE), 2, map, new RequestManager.ReqCallBack<Object>() {
			@Override
			public void onReqSuccess(Object result) {
				AbResult abResult = new AbResult(result.toString());
				if (abResult.getResultCode() > 0) {
					if (type.equals("close")) {
						amos.setOrder_state(5);
					} else if (type.equals("open")) {
						amos.setOrder_state(2);
					}
				}else{
					AbToastUtil.showToast(OrderDetailActivity.this, "失败：" + abResult.getResultMessage());
				}
			}
			@Override
			public void onReqFailed(String errorMsg) {
				AbToastUtil.showToast(OrderDetailActivity.this, "失败：" + errorMsg);

			}
			@Override
			public void onFinish() {
			}
		});
	}private void sendOnSailRequests(final OrderMultiDTO amos, final String type) {

		// Same as sendOnSailRequest, but against the _new close endpoint; the auction cancel
		// dialog uses it.
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("sureOrder", type);
		map.put("order_id", "" + amos.getOrder_id());
		map.put("token", "" + application.token);
		requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_BUYORDER_CLOSE_new), 2, map, new RequestManager.ReqCallBack<Object>() {
			@Override
			public void onReqSuccess(Object result) {
				AbResult abResult = new AbResult(result.toString());
				if (abResult.getResultCode() > 0) {
					if (type.equals("close")) {
						amos.setOrder_state(5);
					} else if (type.equals("open")) {
						amos.setOrder_state(2);
					}
				}else{
					AbToastUtil.showToast(OrderDetailActivity.this, "失败：" + abResult.getResultMessage());
				}
			}
			@Override
			public void onReqFailed(String errorMsg) {
				AbToastUtil.showToast(OrderDetailActivity.this, "失败：" + errorMsg);

			}
			@Override
			public void onFinish() {
			}
		});
	}
	/**
	 * Binds every view field, after setContentView and before initData, which uses these fields
	 * without null checks; backImage is looked up inside the toolbar rather than the whole window.
	 */
	@Override
	public void initView() {
		toolbar = (RelativeLayout) findViewById(R.id.toolbar_layout);
		textViewTitle = (TextView) findViewById(R.id.title_text);
		textViewTitle.setText("订单详情");
		cancleOrderBtn = (Button) findViewById(R.id.buyer_cancel);
		unExtracBtn = (Button) findViewById(R.id.sure_btn_pay_unnable);
		orderNumbertwo = (TextView) findViewById(R.id.order_number_two);
		orderTime = (TextView) findViewById(R.id.order_time);
		payTime = (TextView) findViewById(R.id.pay_time);
		traderStateImage = (ImageView) findViewById(R.id.trader_image);
		orderStateLayout = (LinearLayout) findViewById(R.id.back_order_state);
		telephoneBtn = (ImageView) findViewById(R.id.telephone_btn);
		aplyLayout = (LinearLayout) findViewById(R.id.radio_layout_apply);
		wechtLayout = (LinearLayout) findViewById(R.id.radio_layout_wechat);
		detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
		surePay = (Button) findViewById(R.id.sure_right_pay);
		actuallyOrderPrice = (TextView) findViewById(R.id.order_car_price);
		carOrderPrice = (TextView) findViewById(R.id.order_bargain);
		carTotalPrice = (TextView)findViewById(R.id.car_total_price);
		extractBtn = (Button) findViewById(R.id.sure_btn_pay);
		aplyBtn = (RadioButton) findViewById(R.id.radio_apply);
		wechatBtn = (RadioButton) findViewById(R.id.radio_wechat);
		wayPay = (LinearLayout) findViewById(R.id.way_of_payment);
		orderNumber = (TextView) findViewById(R.id.order_detail);
		orderState = (TextView) findViewById(R.id.order_state);
		graypayBtn = (Button) findViewById(R.id.btn_pay);
		backImage = (ImageView) toolbar.findViewById(R.id.back_btn);
		shopName = (TextView)findViewById(R.id.order_shop_name);
		carName = (TextView)findViewById(R.id.car_name);
		cityYearMillion = (TextView)findViewById(R.id.car_intro);
		price = (CustomCarPrice) findViewById(R.id.car_price);
		shopPhone = (TextView) findViewById(R.id.order_shop_phone);
		shopPhoto = (CircleImageView)findViewById(R.id.order_shop_photo);
		carPhoto = (ImageView) findViewById(R.id.order_image);
		totalText = (TextView) findViewById(R.id.order_total_price);
		bargainText = (TextView)findViewById(R.id.order_bargain_text);
		actualllyText = (TextView) findViewById(R.id.actuallly_price);
		psychologicalValence = (TextView) findViewById(R.id.psychological_valence);
		finddetails = (LinearLayout) findViewById(R.id.find_details);
		findaddress = (TextView) findViewById(R.id.find_address);
		findtime = (TextView) findViewById(R.id.find_time);
		cannelorder = (Button) findViewById(R.id.cannelorder);
	}

	/**
	 * Left empty; payment results arrive through mHandler instead.
	 */
	@Override
	protected void handler(Message msg) {

	}

	/**
	 * Nothing is released here.
	 */
	@Override
	protected void clear() {

	}
}
