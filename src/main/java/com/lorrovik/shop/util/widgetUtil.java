/*
 * Builds an AlertDialog that cannot be cancelled, titled by a dark-grey, size-20 TextView holding
 * the given text; it is returned without being shown, so the caller must call show().
 */
package com.lorrovik.shop.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public  class widgetUtil {
	
	public  static AlertDialog getDialog(String m,Context context){  
		  AlertDialog.Builder builder = new AlertDialog.Builder(context);
          TextView title = new TextView(context);
          title.setText(m);  
          title.setTextSize(20);
          title.setPadding(30, 20, 10, 10);
          title.setTextColor(Color.rgb(30, 30, 30)); 
          
          builder.setCustomTitle(title).setCancelable(false);
          AlertDialog alert = builder.create();
          return  alert;
     }  
	
}
