/*
 * Binds a list of sold cars to rows with a thumbnail, model name, price and a time-and-mileage
 * line. The adapter keeps the list reference it was given, so the caller's later changes appear
 * after notifyDataSetChanged. getView inflates the row once and caches its views in a ViewHolder4
 * tag. It then rebinds every field on each call, so a recycled row never keeps another car's data.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.andbase.library.image.AbImageLoader;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.CarInfoDTO;
import com.lorrovik.shop.main.shopview.CustomCarPrice;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CarHaveSailedFragmentAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<CarInfoDTO> carDetailList;
    public ArrayList<Bitmap> bitmapArrayList;
    private AbImageLoader imageLoader = null;

    public CarHaveSailedFragmentAdapter(
            Context cont,
            ArrayList<CarInfoDTO> list, AbImageLoader imageLoader, MyApplication application) {
        mInflater = LayoutInflater.from(cont);
        carDetailList =  list;
        this.imageLoader = imageLoader;
        bitmapArrayList = new ArrayList<Bitmap>();
        this.application = application;
        context = cont;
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
        // The row id is the car's id, or -1 when the list is empty.
        return carDetailList.size()>0?carDetailList.get(position).getId().longValue():-1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder4 holder = null;
        CarInfoDTO car;

        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.fragment_sailed_listview_item, null);
            holder = new ViewHolder4();
            holder.carImage = (ImageView)convertView.findViewById(R.id.sailed_listview_item_car_image);
            holder.carDetailTime = (TextView)convertView.findViewById(R.id.fragment_sailed_listview_item_car_publishtime);
            holder.carDetailPrice = (CustomCarPrice)convertView.findViewById(R.id.fragment_sailed_listview_item_car_price);
            holder.carDetailBrand = (TextView)convertView.findViewById(R.id.fragment_sailed_listview_item_car_typedetail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder4)convertView.getTag();
        }

        int mPosition = position;
        car =  carDetailList.get(mPosition);

        String path = car.getImage_path();
        // The path goes through Constant.urlFillFEC first. Picasso shows the default picture while
        // loading and on error, and scales the image to 300 by 300 pixels, keeping the center.
        Picasso.with(context).load(Constant.urlFillFEC(path))
                .placeholder(R.drawable.picture_default_2)
                .centerCrop().resize(300,300).error(R.drawable.picture_default_2)
                .into(holder.carImage);

        String ShortHand = car.getShorthand();
        holder.carDetailBrand.setText(car.getS_name().trim());
        // The price is tested on its string form: null or exactly "0" gives the empty-price
        // display, and any other value, for example 12.5, is shown as "12.5".
        if(car.getNow_price()!=null&&!TextUtils.equals("0", String.valueOf(car.getNow_price()))){
            holder.carDetailPrice.setMidPrice(car.getNow_price().toString().trim());
        }else{
            holder.carDetailPrice.setEmptyPrice();
        }
        // Keeps only the text before the first space of the trimmed time and appends the distance
        // with the 万公里 unit, so a time "A B" with distance 8 becomes "A/8万公里".
        holder.carDetailTime.setText(car.getOn_timeStr().trim().split(" ")[0] + "/" + car.getDistance() + "万公里" );

        return convertView;
    }
    class ViewHolder4{
        public ImageView carImage;
        public TextView carDetailTime;
        public CustomCarPrice carDetailPrice;
        public TextView carDetailBrand;
    }
	private MyApplication application;
}
