/*
 * Plain holder for a custom share icon: its label, bitmap and click listener.
 */
package com.lorrovik.shop.main.cn.sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义的图标 */
public class CustomerLogo {
	public String label;
	
	public Bitmap logo;
	
	public View.OnClickListener listener;
}
