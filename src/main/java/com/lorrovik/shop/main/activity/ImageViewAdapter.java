/*
 * Adapter that shows a list of car image models. Each entry is a picture loaded by Picasso with
 * its tip text, and entries whose flag is set get a frame drawn behind them. Rows are reused
 * through a Holder stored in the view's tag.
 */
package com.lorrovik.shop.main.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageViewAdapter extends BaseAdapter {

    private Context context = null;
    private List<CarImgModelDTO> carImgModelList;

    public ImageViewAdapter(Context context, List<CarImgModelDTO> carImgModelList) {
        this.context = context;
        this.carImgModelList = carImgModelList;
    }

    @Override
    public int getCount() {
        return carImgModelList.size();
    }

    @Override
    public CarImgModelDTO getItem(int position) {
        return carImgModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (null == view) {
            // A layout is inflated only when there is no view to reuse. The holder caches the two
            // child views so that later calls skip findViewById.
            view = LayoutInflater.from(context).inflate(R.layout.item_camera_two_car_model, null);
            holder = new Holder();
            holder.car_model_name = (TextView) view.findViewById(R.id.car_model_tv);
            holder.car_model_img = (ImageView) view.findViewById(R.id.car_model_im);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        Picasso.with(context)
                .load(carImgModelList.get(position).getImgRes())
                .error(R.drawable.photo_default)
                .into(holder.car_model_img);

        holder.car_model_img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.car_model_name.setText(carImgModelList.get(position).getTip());

        //设置背景
        if (carImgModelList.get(position).isFlag()) {
            view.setBackgroundResource(R.drawable.frame);
        } else {
            // Resource 0 removes the background. This is needed because a reused view may still
            // carry the frame from a flagged entry.
            view.setBackgroundResource(0);
        }

        return view;
    }

    class Holder {
        TextView car_model_name;
        ImageView car_model_img;
    }

}
