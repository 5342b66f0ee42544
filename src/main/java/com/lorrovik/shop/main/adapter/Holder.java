/*
 * Plain holder with two text views and one image view for a list row.
 */
package com.lorrovik.shop.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class Holder{
	public TextView car_price,car_name;
	public ImageView is_checked;
}
