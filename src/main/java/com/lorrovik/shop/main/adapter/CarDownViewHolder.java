/*
 * Plain holder for the widgets of one car row: image, header avatar, price views, brand, time,
 * several state and request labels, and an operation area. It has no logic, and the fields without
 * a modifier are reachable only from this package.
 */
package com.lorrovik.shop.main.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrovik.shop.main.shopview.CircleImageView;
import com.lorrovik.shop.main.shopview.CustomCarPrice;

class CarDownViewHolder {
    public ImageView carImage;
    CircleImageView user_header;//用户拍比别拍摄，头像显示
    public TextView revisePrice;
    public CustomCarPrice carDetailPrice;
    TextView storeName; //查勘人信息
    TextView modifyCar; //修改车辆信息标签
    TextView carState;  //在售 报价——标识
    TextView sailedRequest;//无效请求
    TextView onRequest;//上架请求
    public TextView carDetailBrand;
    public TextView carDetailTime;
    TextView tv_auctionstate;
    public LinearLayout ll_operation;
    public ImageView iv_failed; //直卖车已经报价，并且买家已经付款标识
}
