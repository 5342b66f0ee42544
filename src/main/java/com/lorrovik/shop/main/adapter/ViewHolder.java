/*
 * Package-private holder for a row's brand text, upload icon and store name.
 */
package com.lorrovik.shop.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView car_brand;
	ImageView is_upload;
	TextView store_name;
}
