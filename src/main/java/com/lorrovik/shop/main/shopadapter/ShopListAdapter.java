/*
 * Renders Shop rows in a ListView, showing an icon, name, car count, sales count, address and a
 * verified badge. Callers replace or extend the rows through clearItems, addItems and
 * addMoreItems. None of these calls notifyDataSetChanged, so the caller must do that afterwards.
 * The list given to the constructor is the one these methods change, so the caller's list changes
 * with it.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.andbase.library.image.AbImageLoader;
import com.andbase.library.util.AbLogUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.shopmodel.Shop;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The empty list is replaced by the constructor argument, not copied into it.
	 */
	private List<Shop> list = new ArrayList<Shop>();
	private AbImageLoader imageLoader;
	MyApplication application;
		
	public ShopListAdapter(Context context,List<Shop> list,MyApplication application) {
		this.context = context;
		this.list = list;
		imageLoader = AbImageLoader.getInstance(context);
		this.application = application;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void clearItems() {
        list.clear();
    }
	
	/**
	 * Replaces the contents of the list, and a null argument leaves it empty.
	 */
	public void addItems(List<Shop> items) {
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
    }
	
	/**
	 * Appends to the list. A null argument throws NullPointerException from addAll.
	 */
	public void addMoreItems(List<Shop> items) {
        list.addAll(items);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_info, null);
			holder.shopPhoto = (ImageView)convertView.findViewById(R.id.shop_photo);
			holder.shopName = (TextView)convertView.findViewById(R.id.shop_name);
			holder.shopSellCount = (TextView)convertView.findViewById(R.id.shop_sell_count);
			holder.shopStore = (TextView)convertView.findViewById(R.id.shop_store);
			holder.shopAddress = (TextView)convertView.findViewById(R.id.shop_address);//店铺地址
			holder.isValidate = (ImageView)convertView.findViewById(R.id.isValidate);//是否认证标识
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Shop shop = list.get(position);
		
		//使用Picasso加载店铺图标，按店铺sid选取默认图
		String path = Constant.urlFillFEC(shop.getStore_icon_path());
		// The default icon index is 0 when getId() is null, otherwise getSid() modulo the number
		// of defaults. For example, a sid of 7 with 4 defaults picks index 3. The same index is
		// used for both placeholder and error.
		Picasso.with(context).load(path).resize(200, 200).placeholder(application.defaultStoreUrl[(shop.getId()!=null?(int)(shop.getSid()%application.defaultStoreUrl.length):0)])
						.error(application.defaultStoreUrl[(shop.getId()!=null?(int)(shop.getSid()%application.defaultStoreUrl.length):0)]).into(holder.shopPhoto);
		holder.shopName.setText(shop.getStore_name());
		// Concatenating with "" turns the number into text, so setText(CharSequence) is called and
		// not setText(int), which would treat the number as a resource id.
		holder.shopStore.setText(""+shop.getCar_num());
		holder.shopSellCount.setText(""+shop.getSell_amount());//销售量
		// Logs the address at error level on every bind.
		AbLogUtil.e("TAG", "乱码吗："+shop.getAddress());
		holder.shopAddress.setText("地址："+shop.getAddress());
		
		//是否是认证商家
		holder.isValidate.setVisibility(View.GONE);
		// The badge shows only when is_validate is 2. Every other value hides it, which also
		// resets recycled rows.
		if(shop.getIs_validate()==2){//2对应认证标识
			holder.isValidate.setVisibility(View.VISIBLE);
		}else{
			holder.isValidate.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	static class ViewHolder {
		ImageView shopPhoto;
		TextView shopName;
		TextView shopSellCount;
		TextView shopStore;
		TextView shopAddress;//店铺地址
		ImageView isValidate;//是否认证标识
	}

}
