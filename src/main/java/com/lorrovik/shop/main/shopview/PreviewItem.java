/*
 * A FrameLayout that inflates a layout with two TextViews and shows a hint text and a value text.
 * Both constructors go through init, which can fill the two views from the PreviewItem styleable
 * attributes. After that, callers change only the value, through setValueText.
 */
package com.lorrovik.shop.main.shopview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorrovik.shop.R;

public class PreviewItem extends FrameLayout {

    private TextView mHintText;
    private TextView mValueText;

    public PreviewItem(@NonNull Context context) {
        this(context, null);
    }

    public PreviewItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Children are always inflated; the texts from attrs are applied only when attrs is non-null.
     */
    public void init(Context context, AttributeSet attrs) {

        // The layout is attached to this view, so findViewById on this view finds the two
        // TextViews below.
        LayoutInflater.from(context).inflate(R.layout.preview_item, this, true);

        mHintText = (TextView) findViewById(R.id.hint_text);
        mValueText = (TextView) findViewById(R.id.value_text);

        if (attrs != null) {
            //得到自定义属性的值
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PreviewItem);

            // Index 0 of the styleable array fills the hint and index 1 fills the value. An empty
            // or missing string leaves the layout's own text in place.
            String text = typedArray.getString(0);
            if (!TextUtils.isEmpty(text)) {
                mHintText.setText(text);
            }
            text = typedArray.getString(1);
            if (!TextUtils.isEmpty(text)) {
                mValueText.setText(text);
            }
            // recycle hands the TypedArray back to the framework, so nothing may be read from it
            // after this.
            typedArray.recycle();
        }
    }

    /**
     * Null or empty text is ignored and the current value stays, so this method cannot clear the
     * field.
     */
    public void setValueText(String text){
        if(!TextUtils.isEmpty(text)){
            mValueText.setText(text);
        }
    }
}
