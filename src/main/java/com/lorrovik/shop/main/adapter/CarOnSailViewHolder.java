/*
 * Plain holder for the widgets of one car row: image, price views, brand, time, request and state
 * labels, and an operation layout. Its fields without a modifier are reachable only inside this
 * package.
 */
package com.lorrovik.shop.main.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrovik.shop.main.shopview.CustomCarPrice;

class CarOnSailViewHolder {
    public ImageView carImage;
    public TextView revisePrice;
    public CustomCarPrice carDetailPrice;
    public TextView carDetailBrand;
    public TextView carDetailTime;
    TextView sailedRequest;//无效请求
    TextView downRequest;//下架请求
    TextView tv_applystate; //审核状态
    public RelativeLayout rl_operation;
}
