/*
 * A clickable text span that draws in the blue_two color and opens SearchActivity. The span's own
 * string is split on '#', and its second piece becomes the label extra. When isClose is set, the
 * click first finishes the context as a SearchActivity, so the context must be one in that case.
 */
package com.lorrovik.shop.main.shopview;

import android.content.Context;
import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.global.AppManager;
import com.lorrovik.shop.main.shopactivity.SearchActivity;

public class ShuoMClickableSpan extends ClickableSpan {
    String string;
    Context context;
    boolean isClose;
    public ShuoMClickableSpan(String string, Context context){
        this.string=string;
        this.context=context;
    }

    public ShuoMClickableSpan(String string, Context context, boolean isClose) {
        this.string=string;
        this.context=context;
        this.isClose = isClose;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the color is set. Because super is not called, this method adds no underline.
        ds.setColor(context.getResources().getColor(R.color.blue_two));
    }

    @Override
    public void onClick(View widget) {
        if(isClose){
            AppManager.getInstance().finishActivity((SearchActivity) context);
        }
        TextView tv = (TextView) widget;
        Spanned s = (Spanned) tv.getText();
        s.toString().split("#");
        Intent intent = new Intent(context, SearchActivity.class);
        if (string != null && !"".equals(string)) {
            // Example: "#shoes#" splits into "" and "shoes", so the label is "shoes". The string
            // needs text after a '#' for index 1 to exist.
            intent.putExtra("label", string.split("#")[1]);
            Spannable spannable = (Spannable)((TextView)widget).getText();
            // Clearing the selection keeps the clicked text from staying highlighted.
            Selection.removeSelection(spannable);
            context.startActivity(intent);
        }
    }
}
