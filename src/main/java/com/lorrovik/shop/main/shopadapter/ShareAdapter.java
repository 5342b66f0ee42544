/*
 * Fills a ListView with CarNeed rows for one-key sharing, each with a checkbox, name, image, plate
 * time, mileage and price. The checked state lives on each CarNeed. getView copies it into the
 * checkbox and keeps the static carIdList in step with it, and checkbox clicks update both the
 * item and the list. carIdList and isSelected are static, so each new adapter replaces them for
 * all code that reads them through the class. initDate sets a false flag in isSelected for every
 * position.
 */
package com.lorrovik.shop.main.shopadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.shopmodel.CarNeed;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一键分享车辆列表适配器
 */
@SuppressLint({ "ViewHolder", "UseSparseArrays" })
public class ShareAdapter extends BaseAdapter {
	// Reset to an empty list by every constructor call. It holds the ids of checked cars.
	public static List<Long> carIdList = null;//一键分享的id集合
	private Context context;//运行上下文
	private List<CarNeed> carNeedList;//车款列表信息集合
	// Maps a position to a selected flag. Within this class only initDate writes to it.
	private static HashMap<Integer,Boolean> isSelected;
	
	public ShareAdapter(Context context,List<CarNeed> carNeedList){
		this.context = context;
		this.carNeedList = carNeedList;
		isSelected = new HashMap<Integer, Boolean>();
		carIdList = new ArrayList<Long>();
	}
	
	public void initDate(){
		for(int i=0; i<carNeedList.size(); i++) {
			getIsSelected().put(i, false);
			}
	}
	
	@Override
	public int getCount() {
		return carNeedList.size();
	}

	@Override
	public Object getItem(int position) {
		return carNeedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Declared final so the click listener below can update this row's item.
		final CarNeed carNeed = carNeedList.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_one_key_share, null);
			holder.cb = (CheckBox)convertView.findViewById(R.id.checkBox1);
			holder.carName = (TextView)convertView.findViewById(R.id.car_brand);
			holder.carImage = (ImageView) convertView.findViewById(R.id.car_image);//车照片
			holder.linceseTime = (TextView)convertView.findViewById(R.id.obtain_lincese_time);//上牌时间
			holder.distance = (TextView)convertView.findViewById(R.id.milion_distance);//公里数
			holder.carPrice = (TextView)convertView.findViewById(R.id.car_price);//价格
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.carName.setText(carNeed.getCar_name());
		// Both placeholder and error use picture_default_2, and the image is center-cropped to 300
		// by 300.
		Picasso.with(context).load(Constant.urlFillFEC(carNeed.getImg_path())).placeholder(R.drawable.picture_default_2)
		.error(R.drawable.picture_default_2).centerCrop().resize(300, 300).into(holder.carImage);//图片适当的裁剪
		holder.cb.setChecked(carNeed.isChecked());
		holder.distance.setText("公里数："+carNeed.getDistance() + "万");
		// Keeps the first ten characters of on_time. A shorter string throws
		// StringIndexOutOfBoundsException.
		holder.linceseTime.setText("上牌时间："+carNeed.getOn_time().substring(0, 10));
		// A price above zero shows "¥ N万", while zero or a negative price shows the make-an-offer
		// text.
		if(carNeed.getNow_price() >0 ){
			holder.carPrice.setText("¥ "+carNeed.getNow_price() + "万");
		}else{
			holder.carPrice.setText("你出价");
		}
		if(carNeed.isChecked()){
			holder.cb.setChecked(true);
			// The contains check stops duplicates when the same row is bound again while
			// scrolling.
			if(!carIdList.contains(carNeedList.get(position).getId())){
				carIdList.add(carNeedList.get(position).getId());//list集合加id
			}
		}else{
			holder.cb.setChecked(false);
			// Long.valueOf makes this call remove(Object) by value rather than remove(int) by
			// index.
			carIdList.remove(Long.valueOf(carNeedList.get(position).getId()));//list集合删除id
		}
		
		// A new listener is set on every bind, capturing this position's item and holder, so a
		// recycled checkbox acts on the item it now shows.
		holder.cb.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The CheckBox has already toggled when onClick runs, so isChecked gives the new
				// state.
				if(holder.cb.isChecked()){
					carNeed.setCheck(true);
					carIdList.add(carNeedList.get(position).getId());//list集合加id
				}else{
					carNeed.setCheck(false);
					carIdList.remove(Long.valueOf(carNeedList.get(position).getId()));//list集合删除id
				}
			}
		});
		return convertView;
	}

	public static HashMap<Integer,Boolean> getIsSelected() {    
        return isSelected;    
    }    
        
    public static void setIsSelected(HashMap<Integer,Boolean> isSelected) {    
        ShareAdapter.isSelected = isSelected;    
    }    
	
	static class ViewHolder {
		ImageView carImage;
		TextView carName;
		TextView linceseTime;
		TextView distance;
		TextView carPrice;
		CheckBox cb;
	}

}
