/*
 * Binds on-sale cars to rows and gives each row server actions: apply for auction, mark sold, take
 * down and revise price. getView rebinds data and click listeners on every call, and each listener
 * captures the car bound at that moment; replies arrive through AbHttpUtil callbacks. Sold and
 * take-down share one endpoint and, on success, remove that car from the caller's list and call
 * notifyDataSetChanged, while a price change updates the car in place. All four requests carry the
 * token held by the MyApplication instance.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andbase.library.http.AbHttpUtil;
import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.dialog.AbAlertDialogFragment;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.CarInfoDTO;
import com.lorrovik.shop.main.shopview.CustomCarPrice;
import com.lorrovik.shop.util.DialogUtil;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CarManagerOnSailAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<CarInfoDTO> carDetailList;
	public ArrayList<Bitmap> bitmapArrayList;
	/**
	 * Obtained from AbHttpUtil.getInstance for this context, and every row action sends its
	 * request through it.
	 */
	private AbHttpUtil httpUtil;
	private MyApplication application;

	public CarManagerOnSailAdapter(Context cont,
			ArrayList<CarInfoDTO> list, MyApplication application) {
		this.context = cont;
		mInflater = LayoutInflater.from(cont);
		carDetailList = list;
		httpUtil = AbHttpUtil.getInstance(context);
		this.application = application;
		bitmapArrayList = new ArrayList<Bitmap>();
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
		// The row id is the car's id, or -1 on an empty list.
		return carDetailList.size()>0? carDetailList.get(position).getId().longValue():-1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Final so the listeners below act on this car, not on whatever a recycled row shows
		// later.
		final CarInfoDTO car = carDetailList.get(position);
		// Final so the click listeners can reach this row's views.
		final CarOnSailViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_onsail_listview_item, null);
			holder = new CarOnSailViewHolder();
			holder.carImage = (ImageView) convertView.findViewById(R.id.onsiled_listview_item_car_image);
			holder.carDetailTime = (TextView) convertView.findViewById(R.id.onsail_listview_item_car_publishtime);
			holder.carDetailPrice = (CustomCarPrice) convertView.findViewById(R.id.onsail_listview_item_car_price);
			holder.carDetailBrand = (TextView) convertView.findViewById(R.id.onsail_listview_item_car_typedetail);
			holder.downRequest = (TextView) convertView.findViewById(R.id.onsail_listview_item_car_down);
			holder.sailedRequest = (TextView) convertView.findViewById(R.id.onsail_listview_item_car_sailed);
			holder.revisePrice = (TextView) convertView.findViewById(R.id.onsail_listview_item_car_revise_price);
			holder.tv_applystate = (TextView) convertView.findViewById(R.id.tv_applystate);
			holder.rl_operation = (RelativeLayout) convertView.findViewById(R.id.rl_operation);
			convertView.setTag(holder);
		} else {
			holder = (CarOnSailViewHolder) convertView.getTag();
		}
		// Text and listener are reset on every bind because the row may be recycled. Setting a
		// listener replaces the one bound for the previous car.
		holder.tv_applystate.setText("申请拍卖");
		holder.tv_applystate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Applying needs a non-null price whose string form is not exactly "0". Otherwise
				// a toast asks for a price change first and nothing is sent.
				if (car.getNow_price() != null && !TextUtils.equals("0", car.getNow_price().toString())) {
					DialogUtil.getDialog(context, "您确定要申请吗？", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AbRequestParams para = new AbRequestParams();
							para.remove("carId");
							para.put("car_id", car.getId() + "");
							para.put("token", application.token + "");
							// GET with car_id and token. The reply only produces a toast, prefixed
							// with 申请结果： when the result code is positive, and the list is not
							// changed.
							httpUtil.get(Constant.urlFillFEC("csx_app_1.0/carJoinAuction.do"),para,new AbStringHttpResponseListener() {
								@Override
								public void onStart() {
								}
								@Override
								public void onFinish() {
								}
								@Override
								public void onFailure(int statusCode,String content, Throwable error) {
									AbToastUtil.showToast(context, "失败："+content);
								}

								@Override
								public void onSuccess(int statusCode, String content) {
									AbResult result=new AbResult(content);
									if(result.getResultCode()>0){
										AbToastUtil.showToast(context, "申请结果：" + result.getResultMessage());
									}else{
										AbToastUtil.showToast(context,""+result.getResultMessage());
									}
								}});
							// The dialog closes as soon as the request is queued, without waiting
							// for the reply.
							dialog.dismiss();
						}
					});
				}else{
					AbToastUtil.showToast(context,"当前车辆无售价，无法参拍！请先修改价格");
				}

			}
		});
		// Marking a car sold asks for confirmation first.
		holder.sailedRequest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.getDialog(context, "确定要已售该车辆吗？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position is the index at bind time. The row is removed by its car when
						// the response comes back.
						sendSellRequest(holder.sailedRequest, car, position);
					}
				});
			}
		});
		// Take-down has no confirmation dialog, but sendDownRequest still requires the button text
		// to be 下架.
		holder.downRequest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendDownRequest(holder.downRequest, car, position);
			}
		});

		holder.revisePrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a fresh price dialog on each click. Its OK and cancel buttons close it
				// through the AbAlertDialogFragment returned by showAlertDialog.
				View view = LayoutInflater.from(context).inflate(R.layout.car_manager_dialog_item,null);
				final EditText dialog_et = (EditText) view.findViewById(R.id.dialog_et);
				final Button dialog_cencel = (Button) view.findViewById(R.id.dialog_cencel);
				final Button dialog_ok = (Button) view.findViewById(R.id.dialog_ok);
				final AbAlertDialogFragment  abAlertDialogFragment = AbDialogUtil.showAlertDialog(view);
				dialog_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String priceStr = dialog_et.getText().toString();
						// Empty input only shows a toast and leaves the dialog open.
						if(!StringUtils.isEmpty(priceStr)){
							Double price;
							try {
								// Double.valueOf accepts surrounding whitespace, so " 12 " passes
								// this check and is sent untrimmed.
								price = Double.valueOf(priceStr);
							} catch (NumberFormatException e) {
								AbToastUtil.showToast(context,"价格格式不正确");
								return;
							}
							// The allowed range is above 0 and at most 999 万元: 999 passes, while
							// 999.5 and 0 are rejected with a toast and the dialog stays open.
							// Only a valid price sends the request and closes the dialog.
							if(price>999){
								AbToastUtil.showToast(context,"价格不能大于999万元");
							}else if(price<=0){
								AbToastUtil.showToast(context,"价格不能小于等于万元");
							}else {
								// The price view is the one bound at click time. The
								// notifyDataSetChanged after a successful reply rebinds rows from
								// each car's stored price anyway.
								getRevisePrice(car, priceStr, holder.carDetailPrice);
								abAlertDialogFragment.dismiss();
							}
						}else{
							AbToastUtil.showToast(context,"价格不能为空");
						}
					}
				});
				dialog_cencel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						abAlertDialogFragment.dismiss();
					}
				});
			}
		});

		// The thumbnail is scaled to 100 by 100 pixels here, with the same default picture used
		// while loading and on errors.
		Picasso.with(context).load(Constant.urlFillFEC(car.getImage_path()))
				.placeholder(R.drawable.picture_default_2).error(R.drawable.picture_default_2)
				.centerCrop().resize(100, 100).into(holder.carImage);

		holder.carDetailBrand.setText(car.getS_name().trim());

		// Same empty-price rule as the auction check: null, or a string form of exactly "0".
		if (car.getNow_price() != null && !TextUtils.equals("0", car.getNow_price().toString())){
			holder.carDetailPrice.setMidPrice(car.getNow_price().toString().trim());
		} else {
			holder.carDetailPrice.setEmptyPrice();
		}
		// Takes the first 11 characters of the time string, so that string needs at least 11
		// characters. The mileage is then appended with the 万公里 unit.
		String cetTime = car.getOn_timeStr().substring(0, 11);
		if(cetTime!=null){
			holder.carDetailTime.setText(cetTime + "/" + car.getDistance()+ "万公里");
		}
		//是否审核
		if (car.getIs_audit() == 0) {
			// An audit flag of 0 hides the take-down and sold buttons, and any other value shows
			// them. Both branches set visibility because a recycled row carries the last car's
			// state.
			holder.downRequest.setVisibility(View.GONE);
			holder.sailedRequest.setVisibility(View.GONE);
		} else {
			holder.downRequest.setVisibility(View.VISIBLE);
			holder.sailedRequest.setVisibility(View.VISIBLE);
		}
		// The operation area is hidden when car_state is 1 or the audit flag is 3 or 5. For
		// example, audit 3 hides it, while audit 0 with car_state 2 keeps it visible but hides the
		// take-down and sold buttons.
		if(car.getCar_state() == 1 || car.getIs_audit() == 3||car.getIs_audit() == 5){
			holder.rl_operation.setVisibility(View.GONE);
		}else{
			holder.rl_operation.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	/**
	 * Sends only when the button text is exactly "下架". typeid 3 picks the take-down action on the
	 * endpoint it shares with selling. On success, the row for that car is removed and
	 * the list redraws.
	 */
	private void sendDownRequest(TextView tv, final CarInfoDTO car,final int position) {
		if ("下架".equals(tv.getText().toString())) {
			AbRequestParams para = new AbRequestParams();
			para.remove("carId");
			para.put("typeid", 3);
			para.put("carId", String.valueOf(car.getId()));
			para.put("token", application.token);
			httpUtil.get(Constant.urlFillFEC("/mobile/groundsoldV_1_1_3.do"), para,new AbStringHttpResponseListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							AbToastUtil.showToast(context, "失败："+content);
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							AbResult result = new AbResult(content);
							if (result.getResultCode() > 0) {
								// Removes by object rather than by position, so the first element
								// equal to this car goes even if rows shifted while the request
								// ran.
								carDetailList.remove(car);
								notifyDataSetChanged();
							} else {
								// A non-positive code leaves the list untouched and shows the
								// server message.
								AbToastUtil.showToast(context,"失败：" + result.getResultMessage());
							}
						}
					});
		}
	}
	/**
	 * Sends only when the button text is exactly "已售". typeid 5 picks the sold action on the same
	 * endpoint as take-down. On success, the row for that car is removed.
	 */
	private void sendSellRequest(final TextView tv, final CarInfoDTO car, final int position) {
		if ("已售".equals(tv.getText().toString())) {
			AbRequestParams para = new AbRequestParams();
			para.remove("carid");
			para.put("carId", car.getId() + "");
			para.put("typeid", 5);
			para.put("token", application.token + "");
			httpUtil.get(Constant.urlFillFEC("/mobile/groundsoldV_1_1_3.do"),
					para,new AbStringHttpResponseListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							AbToastUtil.showToast(context, "失败："+content);
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							AbResult result = new AbResult(content);
							if (result.getResultCode() > 0) {
								// Same removal by object as take-down. getCount reads this list,
								// so the row count drops by one on the redraw.
								carDetailList.remove(car);
								notifyDataSetChanged();
							} else {
								AbToastUtil.showToast(context,	"失败："	+ result.getResultMessage());
							}
						}
					});
		}
	}
	/**
	 * Posts the new price. If the result code is positive, the car keeps the trimmed input and the
	 * list redraws with it. An empty body shows an interface-error toast, and a failed request shows
	 * a failure toast.
	 */
	private void getRevisePrice(final CarInfoDTO car, final String price, final CustomCarPrice tv) {
			AbRequestParams params = new AbRequestParams();
			params.put("token", application.token+"");
			params.put("carId", car.getId()+"");
			params.put("price", price);
			httpUtil.post(Constant.urlFillFEC("mobile/updateVPrice.html"), params, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {

				}

				@Override
				public void onFinish() {

				}
				@Override
				public void onFailure(int i, String s, Throwable throwable) {
					AbToastUtil.showToast(context, "失败："+s);
				}
				@Override
				public void onSuccess(int i, String s) {
					if(!AbStrUtil.isEmpty(s)){
						AbResult result = new AbResult(s);
						if(result.getResultCode()>0){
							// BigDecimal does not accept surrounding whitespace, hence the trim: "
							// 12.5 " is stored as 12.5 and shown as "12.5".
							car.setNow_price(new BigDecimal(price.trim()));
							tv.setMidPrice(price.trim());
							notifyDataSetChanged();
							AbToastUtil.showToast(context,result.getResultMessage());
						}else{
							AbToastUtil.showToast(context, result.getResultMessage());
						}
					}else {
						AbToastUtil.showToast(context,"返回为空，接口错误");
					}
				}
			});
	}
}
