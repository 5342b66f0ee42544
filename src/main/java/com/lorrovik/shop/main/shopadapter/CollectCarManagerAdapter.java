/*
 * Binds CarNeed records to rows that show a car picture, a round store logo, the store name, a
 * city, date and mileage line, an optional price and a collect toggle, plus an order action.
 * Images load through Picasso, whose into() replaces any earlier request on the same ImageView
 * when a row is reused. Toggling collect flips the favourite state in the model and in the row's
 * views at once. It then reports the new state through UserOperationUtil, using the request
 * manager and handler of the hosting MyCollectActivty. The order action passes the car id and the
 * application token to CommonUtil.enterCar.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andbase.library.image.AbImageLoader;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.shopactivity.MyCollectActivty;
import com.lorrovik.shop.main.shopmodel.CarNeed;
import com.lorrovik.shop.main.shopview.CircleImageView;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.PicassoUtil;
import com.lorrovik.shop.util.UserOperationUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CollectCarManagerAdapter extends BaseAdapter {
	private ArrayList<CarNeed> carDetailList = null;
	private LayoutInflater mInflater;
	private Context context;
	public ArrayList<Bitmap> bitmapArrayList;
	private MyApplication application;
	private RequestManager requestManager;

	public CollectCarManagerAdapter(Context cont, Fragment fragment,
			ArrayList<CarNeed> list, MyApplication application,
			Handler toastHandle, AbImageLoader imageLoader) {
		context = cont;
		mInflater = LayoutInflater.from(cont);
		carDetailList = list;
		this.application = application;
		bitmapArrayList = new ArrayList<Bitmap>();
		// The context must be a MyCollectActivty, or this cast throws ClassCastException. The
		// collect click casts it again to reach its handler.
		requestManager = ((MyCollectActivty) cont).requestManager;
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
		// Uses the car's own id as the row id, or -1 when the list is empty.
		return carDetailList.size() > 0 ? carDetailList.get(position).getId()
				: -1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CarNeed car = carDetailList.get(position);
		final ViewHolder2 holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_collect_car_item,
					null);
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
			holder.orderCar = (TextView) convertView
					.findViewById(R.id.order_car_two);
			holder.collectViewTwo = (LinearLayout) convertView
					.findViewById(R.id.collect_star);
			holder.img_like = (ImageView) convertView
					.findViewById(R.id.img_like);
			holder.tv_collection = (TextView) convertView
					.findViewById(R.id.tv_collection);
			holder.ll_price = (LinearLayout) convertView
					.findViewById(R.id.ll_price);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		//收藏
		if (car.getFavouriteState() == 0) {
			// Any nonzero favourite state counts as collected. Both branches set the text, the
			// colour and the icon, so a recycled row never keeps the previous car's look.
			holder.tv_collection.setText("未收藏");
			holder.tv_collection.setTextColor(application.getResources()
					.getColor(R.color.gray));
			holder.img_like.setImageResource(R.drawable.like);
		} else {
			holder.tv_collection.setText("已收藏");
			holder.tv_collection.setTextColor(application.getResources()
					.getColor(R.color.blue_style));
			holder.img_like.setImageResource(R.mipmap.like_fill);
		}
		//设置车的图片
		Picasso.with(context)
				.load(Constant.urlFillFEC(car.getImg_path()))
				.resize(200, 200)
				.centerCrop()
				.error(R.drawable.picture_default_2)
				.into(holder.carImage);
		//显示店铺图片
		Picasso.with(context)
		.load(Constant.urlFillFEC(car.getStore_img()))
		.transform(new PicassoUtil().new CircleTransform())
		.placeholder(R.drawable.shop_default)
		.resize(200, 200)
		.centerCrop()
		.error(R.drawable.shop_default)
		.into(holder.user_header);
		// on_time feeds the middle part of the combined city, date and mileage line.
		String cetTime = car.getOn_time();
		if (cetTime != null) {
			// Keeps only the first 10 characters of on_time, so the string must be at least that
			// long or substring throws. For example, city A, a 19-character on_time and distance 3
			// give "A/" plus the first 10 characters plus "/3万公里".
			holder.carDetailTime.setText(car.getCity_name() + "/"
					+ cetTime.substring(0, 10) + "/" + car.getDistance() + "万公里");
		} else {
			holder.carDetailTime.setText("");
		}
		holder.storeName.setText("" + car.getStore_name());
		// The price row is hidden for a zero or negative price. The VISIBLE branch is needed
		// because a recycled row may have been hidden by an earlier car.
		if (car.getNow_price()>0) {
			holder.carDetailPrice.setText("" + car.getNow_price());
			holder.ll_price.setVisibility(View.VISIBLE);
		}else{
			holder.ll_price.setVisibility(View.GONE);
		}
		holder.carDetailBrand.setText(car.getCar_name());
		//收藏按钮
		holder.collectViewTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the model at click time through the position captured at bind.
				CarNeed detail = carDetailList.get(position);
				int state = detail.getFavouriteState();
				if (state == 0) {
					// The view and model change before the request is sent, so the row shows the
					// new state whatever the server replies.
					detail.setFavouriteState(1);
					holder.tv_collection.setText("已收藏");
					holder.tv_collection.setTextColor(application.getResources()
							.getColor(R.color.blue_style));
					holder.img_like.setImageResource(R.mipmap.like_fill);
				} else {
					detail.setFavouriteState(0);
					holder.tv_collection.setText("未收藏");
					holder.tv_collection.setTextColor(application.getResources()
							.getColor(R.color.gray));
					holder.img_like.setImageResource(R.drawable.like);
				}
				// state still holds the value from before the toggle, so state == 1 ? 0 : 1 sends
				// the new state. For example, 0 becomes 1 and 1 is sent; 1 becomes 0 and 0 is
				// sent.
				UserOperationUtil.doCollect(context, UserOperationUtil.COLLECT_CAR,
						detail.getId(), state == 1 ? 0 : 1, requestManager,
						((MyCollectActivty) context).mHandler);

			}
		});
		//下单操作
		holder.orderCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// Sends the car id as a string together with the application token.
					CommonUtil.enterCar(context, car.getId()+"", requestManager,
							application.token);
			}
		});
		return convertView;
	}

	class ViewHolder2 {
		public ImageView carImage;
		public TextView carDetailTime;
		public TextView carDetailPrice;// 价格
		public TextView carDetailBrand;
		TextView storeName;
		TextView orderCar;
		CircleImageView user_header;
		LinearLayout collectViewTwo;
		TextView tv_collection;
		ImageView img_like;
		LinearLayout ll_price;
	}

}
