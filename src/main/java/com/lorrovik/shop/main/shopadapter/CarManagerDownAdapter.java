/*
 * Binds a list of CarInfoDTO records to list rows that show the car picture, the shop user's
 * avatar, the store name and the on-sale time, plus two clickable actions. Clicking either action
 * opens a dialog that asks for a non-empty reason. The matching send method then issues a GET to
 * one server endpoint with the car id, the reason, the application token and a typeid that differs
 * between the two actions. A successful reply changes a status field on the CarInfoDTO and calls
 * notifyDataSetChanged so the list rebinds. The list given to the constructor is kept as is, not
 * copied, so the caller and this adapter see the same objects.
 */
package com.lorrovik.shop.main.shopadapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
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
import com.andbase.library.image.AbImageLoader;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.CarInfoDTO;
import com.lorrovik.shop.main.shopview.CircleImageView;

import java.util.ArrayList;

public class CarManagerDownAdapter extends BaseAdapter {
	private ArrayList<CarInfoDTO> carDetailList = null;
	private LayoutInflater mInflater;
	private AbImageLoader imageLoader = null;
	private Context context;
	public ArrayList<Bitmap> bitmapArrayList;
	private AbHttpUtil httpUtil;
	private String message;
	private MyApplication application;
	private boolean flag;
	private Handler toastHandle;

	/**
	 * Takes one AbHttpUtil instance from the context. This form does not keep a MyApplication, so
	 * the application field stays null.
	 */
	public CarManagerDownAdapter(Context cont,
			ArrayList<CarInfoDTO> list , Handler toastHandle,
			AbImageLoader imageLoader) {
		this.context = cont;
		mInflater = LayoutInflater.from(cont);
		carDetailList = list;
		this.imageLoader = imageLoader;
		this.httpUtil = AbHttpUtil.getInstance(context);
		this.toastHandle = toastHandle;
		bitmapArrayList = new ArrayList<Bitmap>();
	}
	
	/**
	 * Same setup as the other constructor, but also keeps the MyApplication whose store, user and
	 * token getView and the send methods read.
	 */
	public CarManagerDownAdapter(Context cont,
			ArrayList<CarInfoDTO> list , MyApplication application,Handler toastHandle,
			AbImageLoader imageLoader) {
		this.context = cont;
		mInflater = LayoutInflater.from(cont);
		carDetailList = list;
		this.imageLoader = imageLoader;
		this.httpUtil = AbHttpUtil.getInstance(context);
		this.application=application;
		this.toastHandle = toastHandle;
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
		// Uses the car's own id as the row id; on an empty list it returns -1 instead of indexing
		// into the list.
		return carDetailList.size() > 0 ? carDetailList.get(position).getId()
				: -1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CarInfoDTO car =carDetailList.get(position);

		final ViewHolder2 holder;
		// Only a freshly inflated row looks up its child views. A recycled row reuses the
		// ViewHolder2 kept in its tag, so whatever is set below must be set on every bind to
		// overwrite the values left by the previous row.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.fragment_down_listview_item, null);
			holder = new ViewHolder2();
			holder.user_header = (CircleImageView) convertView
					.findViewById(R.id.car_image_header);
			holder.carImage = (ImageView) convertView
					.findViewById(R.id.down_listview_item_car_image);
			holder.carDetailTime = (TextView) convertView
					.findViewById(R.id.onsail_listview_item_car_publishtime);
			holder.carDetailPrice = (TextView) convertView
					.findViewById(R.id.onsail_listview_item_car_price);
			holder.carDetailBrand = (TextView) convertView
					.findViewById(R.id.onsail_listview_item_car_typedetail);
			holder.storeName = (TextView) convertView
					.findViewById(R.id.car_manager_name);
			holder.onRequest = (TextView) convertView
					.findViewById(R.id.onsail_listview_item_car_down);
			holder.sailedRequest = (TextView) convertView
					.findViewById(R.id.onsail_listview_item_car_sailed);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();

		}
		// The empty-string prefix turns the store name into a String, so a null name is shown as
		// the text "null".
		holder.storeName.setText(""+application.store.getStore_name());
		// 已售请求
		holder.sailedRequest.setOnClickListener(new View.OnClickListener() {
			// Listeners are attached again on every bind so they capture the car and position of
			// the row now shown, not of the row this recycled view showed before.
			@Override
			public void onClick(View v) {
				// 显示对话框
				View view = View.inflate(context, R.layout.alertdialog_tip,
						null);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setCustomTitle(view);
				// The EditText is the whole dialog body; its text is read only when the positive
				// button is pressed.
				final EditText editText = new EditText(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(10, 20, 10, 3);
				editText.setLayoutParams(layoutParams);
				editText.setHint("请输入此操作的原因");
				editText.setTextColor(Color.parseColor("#000000"));
				editText.setHintTextColor(Color.parseColor("#909090"));
				builder.setView(editText);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String remark = editText.getText().toString();
								// An empty reason only shows a toast and no request is sent; text
								// made only of spaces passes this check.
								if (remark.equals("")) {

									AbToastUtil.showToast(
											context,
											"不能为空");

								} else {
									// Passes the row's sold-action TextView so sendSellRequest can
									// check its current label before it sends anything.
									sendSellRequest(holder.sailedRequest, car, remark, position);
								}
							}

						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}

						});
				builder.show();

			}
		});
		// 上架请求
		holder.onRequest.setOnClickListener(new View.OnClickListener() {
			// Same dialog flow as the sold action, but a valid reason goes to sendOnSailRequest
			// instead.
			@Override
			public void onClick(View v) {
				// 显示对话框
				View view = View.inflate(context, R.layout.alertdialog_tip,
						null);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setCustomTitle(view);
				final EditText editText = new EditText(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(10, 20, 10, 3);
				editText.setLayoutParams(layoutParams);
				editText.setHint("请输入此操作的原因");
				editText.setTextColor(Color.parseColor("#000000"));
				editText.setHintTextColor(Color.parseColor("#909090"));
				builder.setView(editText);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String remark = editText.getText().toString();
								if (remark.equals("")) {

									AbToastUtil.showToast(
											context,
											"不能为空");

								} else {
									// Passes the on-sale TextView so its label gates the request
									// the same way.
									sendOnSailRequest(holder.onRequest, car,
											remark, position);
								}
							}

						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}

						});
				builder.show();
			}
		});

		// 设置车的图片
		final CarInfoDTO carInfoDTO = carDetailList.get(position);
		String path = carInfoDTO.getImage_path();
		// A new tag object marks this bind. If the view is recycled and bound again before the
		// download returns, the tag no longer matches and the late result is dropped, so the row
		// does not show another car's picture.
		final Object imageTag = new Object();
		holder.carImage.setTag(imageTag);
		// Requests the image scaled to 300 by 300; both the empty and the error callback fall back
		// to the default picture.
		imageLoader.download(Constant.urlFillFEC(path), 300, 300,
				new AbImageLoader.OnImageDownloadListener() {

					@Override
					public void onEmpty() {
						if (holder.carImage.getTag() == imageTag) holder.carImage.setImageResource(R.drawable.picture_default_2);

					}

					@Override
					public void onLoading() {

					}

					@Override
					public void onError() {
						if (holder.carImage.getTag() == imageTag) holder.carImage.setImageResource(R.drawable.picture_default_2);

					}

					@Override
					public void onSuccess(Bitmap bitmap) {
						if (holder.carImage.getTag() == imageTag) holder.carImage.setImageBitmap(bitmap);

					}
				});

		// 显示用户头像
		imageLoader.download(Constant.urlFillFEC(application.user.getUser_imgPath()), 300, 300,
				new AbImageLoader.OnImageDownloadListener() {

					// The avatar callbacks set the image without the tag check, and every row
					// loads the same user image from the application.
					@Override
					public void onEmpty() {
						holder.user_header.setImageResource(R.drawable.picture_default_2);
					}

					@Override
					public void onLoading() {

					}

					@Override
					public void onError() {
						holder.user_header.setImageResource(R.drawable.picture_default_2);
					}

					@Override
					public void onSuccess(Bitmap bitmap) {
						holder.user_header.setImageBitmap(bitmap);
					}
				});
		String cetTime = carInfoDTO.getOn_time();
		// With a null time the TextView is cleared.
		if (cetTime != null) {
			holder.carDetailTime.setText(cetTime);
		} else {
			holder.carDetailTime.setText("");
		}

		return convertView;
	}
	//已售 TextView tv 点击对像 CarInfoDTO car 具体车信息 String remark 原因 int position 点击的位置（车）
	private void  sendSellRequest(TextView tv,CarInfoDTO car,String remark,int position){
		// Sends only while the TextView still shows the sold label; any other text makes the call
		// do nothing and show nothing.
		if ("已售".equals(tv.getText().toString())) {
			AbRequestParams para = new AbRequestParams();
			para.remove("carid");
			para.put("carId", ""+car.getId());
			para.put("remark", remark);
			// typeid 5 is what separates this call from sendOnSailRequest, which calls the same
			// endpoint with typeid 2.
			para.put("typeid", 5);
			para.put("token",""+application.token);
			
			
			httpUtil.get(Constant.urlFillFEC("/mobile/groundsoldV_1_1_3.do"), para,
					new AbStringHttpResponseListener() {

						@Override
						public void onStart() {

						}

						@Override
						public void onFinish() {
							
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							// A transport failure shows the raw response content after the failure
							// prefix.
							AbToastUtil.showToast(
									context, "失败："
											+ content);
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							AbResult result = new AbResult(content);
							// A positive result code counts as success; zero or a negative code
							// shows the server's message instead.
							if (result.getResultCode() > 0) {
								AbToastUtil
										.showToast(context, "完成");

								// 从写刷新界面
								car.setSellstatus(new Integer(0));
								// The status change exists only in memory on the shared DTO;
								// notifyDataSetChanged makes the list call getView again for the
								// visible rows.
								notifyDataSetChanged();
							} else {
								AbToastUtil.showToast(context, "失败："
										+ result.getResultMessage());
							}
						}

					});
		}
	}
	//上架 TextView tv_on  点击对像 CarInfoDTO car 具体车信息 String remark 原因 int position 点击的位置（车）
	private void  sendOnSailRequest(TextView tv_on,CarInfoDTO car,String remark,int position){
		// Sends only while the TextView shows the on-sale label, mirroring the guard in
		// sendSellRequest.
		if ("上架".equals(tv_on.getText().toString())) {
			AbRequestParams para = new AbRequestParams();
			para.remove("carid");
			para.put("remark", remark);
			// typeid 2 marks this as the on-sale request on the shared endpoint.
			para.put("typeid", 2);
			para.put("carId", ""+car.getId());
			para.put("token",""+application.token);
			
			httpUtil.get(Constant.urlFillFEC("/mobile/groundsoldV_1_1_3.do"), para,
					new AbStringHttpResponseListener() {

						@Override
						public void onStart() {

						}

						@Override
						public void onFinish() {
							
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							AbToastUtil.showToast(
									context, "失败："
											+ content);
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							AbResult result = new AbResult(content);
							// A positive code means success, as in sendSellRequest.
							if (result.getResultCode() > 0) {
								AbToastUtil
										.showToast(context, "完成");
								// 从写刷新界面
								car.setUpstatus(new Integer(0));
								// Clears upstatus on the shared DTO and asks the list to rebind.
								notifyDataSetChanged();

							} else {
								AbToastUtil.showToast(context, "失败："
										+ result.getResultMessage());
							}
						}
					});
		}
	}
	

	/**
	 * Holds the child views of one inflated row so that rebinding skips findViewById.
	 */
	class ViewHolder2 {
		public ImageView carImage;
		public TextView carDetailTime;
		public TextView carDetailPrice;// 价格
		public TextView carDetailBrand;
		TextView storeName;
		TextView onRequest;
		CircleImageView user_header;
		TextView sailedRequest;

	}
}
