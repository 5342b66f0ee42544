/*
 * Fills each row of a buyer's order list from an OrderMultiDTO. It chooses the status text, which
 * action buttons show, the price line, and the seller and car images from order_state and
 * order_type. getView binds a recycled row through a cached ViewHolder2 and attaches click
 * listeners that open the detail screen or call one of three request methods. Each request sends
 * order_id and the token from MyApplication through AbHttpUtil. On a result code above zero it
 * changes the order's state in the shared list and calls notifyDataSetChanged, so getView redraws
 * the row for the new state; clear() drops the adapter's references.
 */
package com.lorrovik.shop.main.shopadapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.lorrovik.shop.main.shopactivity.OrderDetailActivity;
import com.lorrovik.shop.main.shopmodel.OrderMultiDTO;
import com.lorrovik.shop.main.shopview.CircleImageView;
import com.lorrovik.shop.main.shopview.CustomCarPrice;
import com.lorrovik.shop.util.DialogUtil;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderBuyAdapter extends BaseAdapter{
	private AbHttpUtil httpUtil;
	private Context context;
	/**
	 * The list passed to the constructor, held by reference, so state changes made after a request
	 * also show in the caller's list, and clear() empties that same list.
	 */
	private ArrayList<OrderMultiDTO> carDetailList;
	private LayoutInflater mInflater;
	/**
	 * Public list that starts empty; in this adapter only clear() touches it.
	 */
	public ArrayList<Bitmap> bitmapArrayList;
	/**
	 * Supplies the request token and receives the order picked for the detail screen.
	 */
	private MyApplication application;
	/**
	 * Caches the views of one inflated row so recycled rows skip the findViewById lookups; it is
	 * stored as the row's tag.
	 */
	class ViewHolder2 {
		LinearLayout menuLayout;
		ImageView carImage;
		public TextView carDetailTime;
		public CustomCarPrice carDetailPrice;
		public TextView carDetailBrand;
		TextView applyRefund,payOrder,orderPrice,sureOrder,orderNumber,orderState,storeName,applyRefundnew;
		CircleImageView user_header;
		ImageView transactionSuccess;
	}


	public OrderBuyAdapter(Context cont, ArrayList<OrderMultiDTO> list, MyApplication application ) {
		context = cont;
		mInflater = LayoutInflater.from(cont);
		carDetailList = list;
		httpUtil = AbHttpUtil.getInstance(context);
		this.application = application;

		bitmapArrayList = new ArrayList<Bitmap>();
	}
	public int getCount() {
		return carDetailList.size();
	}
	public Object getItem(int position) {
		return carDetailList.get(position);
	}
	/**
	 * Uses the order's id as the row id and returns -1 only when the list is empty; getId() must
	 * not return null, because longValue() is called on it.
	 */
	public long getItemId(int position) {
		return  carDetailList.size()>0?carDetailList.get(position).getId().longValue():-1;
	}
	/**
	 * Rows are recycled, so a row can arrive still showing the buttons of another order; every
	 * view whose look depends on the order has to be set on each call rather than left to the
	 * layout defaults.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder2 holder;
		final OrderMultiDTO order;
		order = carDetailList.get(position);
		// A null convertView means a new row: inflate it and look up each child once. Otherwise
		// reuse the holder stored in the tag.
		if (convertView==null) {
			holder =new ViewHolder2();
			convertView = mInflater.inflate(R.layout.fragment_order_buy_item, null);
			holder.menuLayout = (LinearLayout)convertView.findViewById(R.id.menu_order);
			holder.orderNumber = (TextView)convertView.findViewById(R.id.order_number);
			holder.orderState = (TextView)convertView.findViewById(R.id.order_state);
			holder.user_header = (CircleImageView)convertView.findViewById(R.id.order_image_header);
			holder.carImage = (ImageView)convertView.findViewById(R.id.order_item_car_image);
			holder.carDetailTime = (TextView)convertView.findViewById(R.id.order_detail);
			holder.carDetailPrice = (CustomCarPrice) convertView.findViewById(R.id.order_car_price);
			holder.carDetailBrand= (TextView)convertView.findViewById(R.id.order_car_typedetail);
			holder.storeName = (TextView)convertView.findViewById(R.id.store_name_order);
			holder.sureOrder=(TextView)convertView.findViewById(R.id.order_subscrible);
			holder.applyRefund = (TextView) convertView.findViewById(R.id.apply_refund);
			holder.applyRefundnew = (TextView) convertView.findViewById(R.id.apply_refund_new);
			holder.payOrder = (TextView) convertView.findViewById(R.id.pay_order);
			holder.orderPrice=(TextView) convertView.findViewById(R.id.order_price) ;
			holder.transactionSuccess = (ImageView) convertView.findViewById(R.id.iv_transaction_ok);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder2) convertView.getTag();
		}
		// Listeners are attached on every call, replacing those a recycled row carried, so each
		// click acts on the order at this position.
		holder.payOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderDetailActivity.class);
				// The intent carries no extras; the chosen order is left in
				// application.orderMultiDTO before the activity starts.
				application.orderMultiDTO = carDetailList.get(position);
				context.startActivity(intent);

			}
		});


		holder.orderNumber.setText(order.getOrder_id() +"");
		// Reset the confirm button's background and hide the deposit-cancel button first. State 4
		// and the order_type 1 branch change these, and a recycled row may still carry those
		// changes.
		holder.sureOrder.setBackgroundResource(R.drawable.order_list_shape);
		holder.applyRefundnew.setVisibility(View.GONE);
		if(order.getOrder_state()==12){
			holder.transactionSuccess.setVisibility(View.VISIBLE);
		}

		// Maps order_state to the status label and to the menu, pay, refund and confirm buttons.
		// For example, state 2 shows refund plus an enabled blue confirm button, while state 4
		// shows the confirm button greyed and disabled. Any state not listed clears the label and
		// hides the buttons.
		switch (order.getOrder_state()){
			case 1: // 尾款支付之前 可以申请 退款
				holder.orderState.setText("待卖家确认");
				holder.menuLayout.setVisibility(View.VISIBLE);
				holder.applyRefund.setVisibility(View.VISIBLE);
				holder.payOrder.setVisibility(View.GONE);
				holder.sureOrder.setVisibility(View.GONE);
				break;
			case 2: // 尾款支付按钮
				holder.orderState.setText("确认支付");
				holder.menuLayout.setVisibility(View.VISIBLE);
				holder.applyRefund.setVisibility(View.VISIBLE);
				holder.payOrder.setVisibility(View.GONE);
				holder.sureOrder.setVisibility(View.VISIBLE);
				holder.sureOrder.setEnabled(true);
				holder.sureOrder.setTextColor(context.getResources().getColor(R.color.blue_light));
				break;
			case 3: // 尾款支付按钮
				holder.orderState.setText("正在交易");
				holder.menuLayout.setVisibility(View.VISIBLE);
				holder.applyRefund.setVisibility(View.VISIBLE);
				holder.payOrder.setVisibility(View.GONE);
				holder.sureOrder.setVisibility(View.VISIBLE);
				holder.sureOrder.setEnabled(true);
				holder.sureOrder.setTextColor(context.getResources().getColor(R.color.blue_light));
				break;
			case 4: // 尾款支付按钮
				holder.orderState.setText("已支付");
				holder.menuLayout.setVisibility(View.VISIBLE);
				holder.applyRefund.setVisibility(View.GONE);
				holder.payOrder.setVisibility(View.GONE);
				holder.sureOrder.setVisibility(View.VISIBLE);
				holder.sureOrder.setEnabled(false);
				holder.sureOrder.setTextColor(context.getResources().getColor(R.color.gray_content));
				holder.sureOrder.setBackgroundResource(R.drawable.compenent_shape_fragment_listview_item);
				break;

			// State 5 hides the menu row together with the pay and confirm buttons.
			case 5:
				holder.orderState.setText("交易取消");
				holder.menuLayout.setVisibility(View.GONE);
				holder.payOrder.setVisibility(View.GONE);
				holder.sureOrder.setVisibility(View.GONE);
				break;
			case 6: // 尾款支付按钮
				holder.orderState.setText("待支付");
				holder.menuLayout.setVisibility(View.VISIBLE);
				holder.payOrder.setVisibility(View.VISIBLE);
				holder.applyRefund.setVisibility(View.VISIBLE);
				holder.sureOrder.setVisibility(View.GONE);
				break;
			case 7: // 待看车
				holder.orderState.setText("等待看车");
				holder.menuLayout.setVisibility(View.GONE);
				holder.payOrder.setVisibility(View.VISIBLE);
				holder.applyRefund.setVisibility(View.VISIBLE);
				holder.sureOrder.setVisibility(View.GONE);
				break;
			case 8:
				holder.orderState.setText("等待结果");
				holder.menuLayout.setVisibility(View.GONE);
				holder.payOrder.setVisibility(View.VISIBLE);
				holder.applyRefund.setVisibility(View.VISIBLE);
				holder.sureOrder.setVisibility(View.GONE);
				break;
			case 9:
				holder.orderState.setText("正在排队");
				holder.menuLayout.setVisibility(View.GONE);
				holder.payOrder.setVisibility(View.VISIBLE);
				holder.applyRefund.setVisibility(View.VISIBLE);
				holder.sureOrder.setVisibility(View.GONE);
				break;
			case 10: // 买家确认
				holder.orderState.setText("买家确认提车");
				holder.menuLayout.setVisibility(View.VISIBLE);
				holder.payOrder.setVisibility(View.GONE);
				holder.applyRefund.setVisibility(View.GONE);
				holder.sureOrder.setVisibility(View.GONE);
				break;
			case 11: // 买家确认
				holder.orderState.setText("待买家确认");
				holder.menuLayout.setVisibility(View.VISIBLE);
				holder.payOrder.setVisibility(View.GONE);
				holder.applyRefund.setVisibility(View.GONE);
				holder.sureOrder.setVisibility(View.VISIBLE);
				holder.sureOrder.setEnabled(true);
				holder.sureOrder.setTextColor(context.getResources().getColor(R.color.blue_light));
				break;
			// State 12 also hides the deposit line; the order_type branch below then sets it again
			// for each type.
			case 12:
				holder.sureOrder.setVisibility(View.GONE);
				holder.applyRefund.setVisibility(View.GONE);
				holder.payOrder.setVisibility(View.GONE);
				holder.orderState.setText("交易完成");
				holder.transactionSuccess.setVisibility(View.VISIBLE);
				holder.orderPrice.setVisibility(View.GONE);
				break;
			default:
				holder.orderState.setText("");
				holder.menuLayout.setVisibility(View.GONE);
				holder.payOrder.setVisibility(View.GONE);
				holder.applyRefund.setVisibility(View.GONE);
				holder.sureOrder.setVisibility(View.GONE);
				break;
		}
		// Runs after the switch, so for order_type 1 its settings override the switch's. The
		// success badge is always shown and the plain refund button hidden. States 1, 14, 5, 6,
		// 13, 11 and 12 get their own labels and buttons; any other state keeps what the switch
		// set, apart from those two changes.
		if(order.getOrder_type()==1){
			holder.transactionSuccess.setVisibility(View.VISIBLE);
			holder.applyRefund.setVisibility(View.GONE);
			// In state 1 the deposit-cancel button takes the place of the refund button and leads
			// to the confirmation in applyRefundnew's listener.
			if(order.getOrder_state()==1) {
				holder.orderState.setText("待卖家确认");
				holder.orderPrice.setVisibility(View.GONE);
				holder.applyRefund.setVisibility(View.GONE);
				holder.applyRefundnew.setVisibility(View.VISIBLE);
			} else if(order.getOrder_state() == 14){
				// State 14 has no case in the switch, so the switch's default already hid the
				// buttons. This branch sets the label, shows the menu and keeps every button
				// hidden.
				holder.orderState.setText("待过户");
				holder.menuLayout.setVisibility(View.VISIBLE);
				holder.applyRefund.setVisibility(View.GONE);
				holder.payOrder.setVisibility(View.GONE);
				holder.sureOrder.setVisibility(View.GONE);
				holder.sureOrder.setEnabled(false);
				holder.sureOrder.setTextColor(context.getResources().getColor(R.color.gray_content));
				holder.sureOrder.setBackgroundResource(R.drawable.compenent_shape_fragment_listview_item);
				holder.orderPrice.setVisibility(View.GONE);
				holder.applyRefund.setVisibility(View.GONE);
				holder.payOrder.setVisibility(View.GONE);
				holder.applyRefundnew.setVisibility(View.GONE);
				holder.sureOrder.setVisibility(View.GONE);
			} else if(order.getOrder_state()==5) {
				holder.orderState.setText("交易取消");
				holder.transactionSuccess.setVisibility(View.VISIBLE);
				holder.orderPrice.setVisibility(View.GONE);
			}else if(order.getOrder_state()==6) {
				holder.orderState.setText("待支付尾款");
				holder.orderPrice.setVisibility(View.GONE);
				holder.applyRefund.setVisibility(View.GONE);
				holder.payOrder.setVisibility(View.GONE);
				holder.applyRefundnew.setVisibility(View.GONE);
			}else if(order.getOrder_state()==13){
				holder.orderState.setText("待确认");
				holder.menuLayout.setVisibility(View.VISIBLE);
				holder.payOrder.setVisibility(View.GONE);
				holder.applyRefund.setVisibility(View.GONE);
				holder.sureOrder.setVisibility(View.VISIBLE);
				holder.sureOrder.setEnabled(true);
				holder.orderPrice.setVisibility(View.GONE);
				holder.sureOrder.setTextColor(context.getResources().getColor(R.color.blue_light));
				holder.applyRefundnew.setVisibility(View.GONE);
			}else if(order.getOrder_state()==11){
				holder.orderState.setText("待确认");
				holder.menuLayout.setVisibility(View.VISIBLE);
				holder.payOrder.setVisibility(View.GONE);
				holder.applyRefund.setVisibility(View.GONE);
				holder.sureOrder.setVisibility(View.VISIBLE);
				holder.sureOrder.setEnabled(true);
				holder.sureOrder.setTextColor(context.getResources().getColor(R.color.blue_light));
				holder.applyRefundnew.setVisibility(View.GONE);
			}else if(order.getOrder_state()==12){
				holder.sureOrder.setVisibility(View.GONE);
				holder.applyRefund.setVisibility(View.GONE);
				holder.payOrder.setVisibility(View.GONE);
				holder.orderState.setText("交易完成");
				holder.transactionSuccess.setVisibility(View.VISIBLE);
				holder.orderPrice.setVisibility(View.GONE);
				holder.applyRefundnew.setVisibility(View.GONE);
			}
		} else {
			// For other order types the success badge and the deposit line exclude each other.
			// State 12 shows the badge and hides the deposit line; every other state does the
			// reverse.
			holder.transactionSuccess.setVisibility(order.getOrder_state()==12 ? View.VISIBLE : View.GONE);
			holder.orderPrice.setVisibility(order.getOrder_state()==12 ? View.GONE : View.VISIBLE);
		}



		// Joins the country name, the year and month of on_time, and the distance followed by its
		// unit text, separated by slashes.
		holder.carDetailTime.setText(order.getCountryName()+"/"+AbDateUtil.getStringByFormat(order.getOn_time(), "yyyy年MM月")+"/"+order.getDistance()+"万公里");
		// A null seller nickname shows as an empty string rather than the text null.
		holder.storeName.setText(order.getSnickname()!=null?order.getSnickname()+"":"");
		// For order_type 1 the shown price is finalPrice when it is set, else allprice. A null
		// allprice, or one whose text is exactly 0, shows the empty price instead. The first
		// setMidPrice is always overwritten by one of the two calls after it. Example: allprice 8
		// with finalPrice 7.5 shows 7.5; with finalPrice null it shows 8.
		if(order.getOrder_type()==1){//微车订单
			if(order.getAllprice()==null|| TextUtils.equals("0",String.valueOf(order.getAllprice()))){ //微车订单下的价格处理
				holder.carDetailPrice.setEmptyPrice();
			}else {
				holder.carDetailPrice.setMidPrice(String.valueOf(order.getAllprice()));  //微车订单下的价格处理

				if(order.getFinalPrice()==null){	//微车订单下的价格处理
					holder.carDetailPrice.setMidPrice(order.getAllprice()+"");
				}

				else {
					holder.carDetailPrice.setMidPrice(String.valueOf(order.getFinalPrice()));
				}
			}
		}else{//大车订单

			// For other types the price falls back from transactionPrice to now_price, skipping
			// null and any value equal to zero by compareTo, so 0.00 counts as zero too. If
			// neither is usable, the empty price shows. Example: transactionPrice 0 and now_price
			// 9.8 show 9.8.
			if(order.getTransactionPrice() != null && order.getTransactionPrice().compareTo(BigDecimal.ZERO) != 0){
				holder.carDetailPrice.setMidPrice(String.valueOf(order.getTransactionPrice()));
			}else if(order.getNow_price() != null && order.getNow_price().compareTo(BigDecimal.ZERO) != 0) {
				holder.carDetailPrice.setMidPrice(String.valueOf(order.getNow_price()));
			}else{
				holder.carDetailPrice.setEmptyPrice();
			}
		}

		// The deposit line reads 0 when price is null or prints as 0; otherwise it shows the price
		// as it prints.
		if(order.getPrice() == null || TextUtils.equals("0",String.valueOf(order.getPrice()))){
			holder.orderPrice.setText("定金:¥ "+"0"+"元");
		}else {
			holder.orderPrice.setText("定金:¥ "+ order.getPrice()+"元");
		}
		holder.carDetailBrand.setText(order.getS_name());
		// The confirm button asks the server to finish the order; see sendSellRequest.
		holder.sureOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSellRequest(order);
			}
		});

		// The refund button opens a dialog with a reason field, and only a non-empty reason lets
		// the close request go out.
		holder.applyRefund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//退 定金
				View view = View.inflate(context, R.layout.alertdialog_tip, null);
				AlertDialog.Builder ab = new AlertDialog.Builder(context);
				ab.setCustomTitle(view);

				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				llp.setMargins(10, 20, 10, 3);

				// The text field is built in code, given llp's margins and set as the dialog's
				// view.
				final EditText editText = new EditText(context);
				editText.setLayoutParams(llp);
				editText.setHint("请输入此操作的原因");
				editText.setTextColor(Color.parseColor("#000000"));
				editText.setHintTextColor(Color.parseColor("#909090"));

				ab.setView(editText);
				ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// An empty reason shows a toast and sends nothing; pressing either dialog
						// button still dismisses the dialog.
						if (editText.getText().toString().equals("")) {
							AbToastUtil.showToast(context, "不能为空");
						} else {
							// On success the close request moves the order to state 5.
							sendOnSailRequest(order, "close");
						}
					}

				});
				ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				ab.show();
			}
		});

		// The deposit-cancel button, made visible only for order_type 1 in state 1, asks for
		// confirmation through DialogUtil and then sends the close request to the _new endpoint.
		holder.applyRefundnew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//退款保证金
				DialogUtil.getDialog(context, "取消交易将扣除保证金100元，确定取消交易吗？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendOnSailRequests(order, "close");
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

			}
		});




		// The seller's avatar is always requested; the placeholder covers both loading and a
		// failed load.
		Picasso.with(context).load(Constant.urlFillFEC(order.getSellUserPath())).placeholder(R.drawable.photo_default).error(R.drawable.photo_default).into(holder.user_header);
		// When there is no car image path, cancel any load still pending for this recycled
		// ImageView so it cannot replace the default picture set next.
		if (!TextUtils.isEmpty(order.getPath())) {
			Picasso.with(context).load(Constant.urlFillFEC(order.getPath())).resize(300, 200).placeholder(R.drawable.picture_default_2).error(R.drawable.picture_default_2).centerCrop().into(holder.carImage);
		} else {
			Picasso.with(context).cancelRequest(holder.carImage);
			holder.carImage.setImageResource(R.drawable.picture_default_2);
		}
		return convertView;
	}


	//买家，确认尾款  微型车--微型车接口，大型车型--大型车接口
	private void sendSellRequest(final OrderMultiDTO order) {
		// Sends order_id and the token as request parameters; the string concatenation turns a
		// null token into the text null.
		AbRequestParams para = new AbRequestParams();
		para.put("order_id", order.getOrder_id()+"");
		para.put("token", application.token+"");
		// order_type 1 orders go to SHOP_SURE_CAR_new and all others to SHOP_SURE_CAR; both
		// callbacks behave alike.
		if(order.getOrder_type()==1){
			httpUtil.get(Constant.urlFillFEC(Constant.SHOP_SURE_CAR_new), para, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
				}
				@Override
				public void onFinish() {
				}
				@Override
				public void onFailure(int i, String s, Throwable throwable) {
					AbToastUtil.showToast(context, "失败：" + s);
				}
				@Override
				public void onSuccess(int i, String s) {
					// AbResult parses the response body, and a result code above zero counts as
					// success. The order then becomes state 12, and notifyDataSetChanged redraws
					// its row as completed. A failed call or a non-positive code shows a toast
					// with the message and leaves the state unchanged.
					AbResult abResult = new AbResult(s);
					if (abResult.getResultCode() > 0) {
						order.setOrder_state(12);
						notifyDataSetChanged();

					} else {
						AbToastUtil.showToast(context, "失败：" + abResult.getResultMessage());
					}
				}
			});
		} else{
			httpUtil.get(Constant.urlFillFEC(Constant.SHOP_SURE_CAR), para, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onFailure(int i, String s, Throwable throwable) {
					AbToastUtil.showToast(context, "失败：" + s);
				}

				@Override
				public void onSuccess(int i, String s) {
					AbResult abResult = new AbResult(s);
					if (abResult.getResultCode() > 0) {
						order.setOrder_state(12);
						notifyDataSetChanged();

					} else {
						AbToastUtil.showToast(context, "失败：" + abResult.getResultMessage());
					}
				}
			});
		}
	}

	/**
	 * Sends the close or open request for the plain refund button to SHOP_BUYORDER_CLOSE, with
	 * type as the sureOrder parameter.
	 */
	private void sendOnSailRequest(final OrderMultiDTO order, final String type){
		AbRequestParams para = new AbRequestParams();
		para.put("sureOrder", type);
		para.put("order_id", order.getOrder_id()+"");
		para.put("token", application.token+"");
		httpUtil.get(Constant.urlFillFEC(Constant.SHOP_BUYORDER_CLOSE), para, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int i, String s, Throwable throwable) {
				AbToastUtil.showToast(context, "失败：" + s);
			}

			@Override
			public void onSuccess(int i, String s) {
				AbResult abResult = new AbResult(s);
				if (abResult.getResultCode() > 0) {
					// close moves the order to state 5 and open to state 2. Any other type leaves
					// the state as it is, though the list is still refreshed. Both callers in this
					// adapter pass close.
					if (type.equals("close")) {
						order.setOrder_state(5);
					} else if (type.equals("open")) {
						order.setOrder_state(2);
					}
					notifyDataSetChanged();

				} else {
					AbToastUtil.showToast(context, "失败：" + abResult.getResultMessage());
				}
			}
		});

	}

	/**
	 * Same as sendOnSailRequest except that it uses the SHOP_BUYORDER_CLOSE_new endpoint; the
	 * deposit-cancel button calls it.
	 */
	private void sendOnSailRequests(final OrderMultiDTO order, final String type){
		AbRequestParams para = new AbRequestParams();
		para.put("sureOrder", type);
		para.put("order_id", order.getOrder_id()+"");
		para.put("token", application.token+"");
		httpUtil.get(Constant.urlFillFEC(Constant.SHOP_BUYORDER_CLOSE_new), para, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int i, String s, Throwable throwable) {
				AbToastUtil.showToast(context, "失败：" + s);
			}

			@Override
			public void onSuccess(int i, String s) {
				AbResult abResult = new AbResult(s);
				if (abResult.getResultCode() > 0) {
					if (type.equals("close")) {
						order.setOrder_state(5);
					} else if (type.equals("open")) {
						order.setOrder_state(2);
					}
					notifyDataSetChanged();

				} else {
					AbToastUtil.showToast(context, "失败：" + abResult.getResultMessage());
				}
			}
		});

	}


	/**
	 * Drops the adapter's references and empties the caller's list, since the adapter holds that
	 * same list. Afterwards getCount and getView cannot run, so call this only once the list is no
	 * longer shown.
	 */
	public void clear(){
		httpUtil = null;
		context = null;
		// application is nulled only inside this check, so with an empty list both it and the list
		// reference stay set.
		if(carDetailList!=null&&carDetailList.size()>0){
			carDetailList.clear();
			carDetailList = null;
			application = null;
		}
		if(bitmapArrayList!=null&&bitmapArrayList.size()>0){
			bitmapArrayList.clear();
			bitmapArrayList = null;
		}

	}
}
