/*
 * A three-part price display inflated from a layout, with optional left and right texts around a
 * main middle value. Texts, a shared color and two sizes come from XML attributes, and the setters
 * switch between a real price and a "你出价" placeholder.
 */
package com.lorrovik.shop.main.shopview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorrovik.shop.R;

/**
 * 显示车价格的小控件
 */

public class CustomCarPrice extends FrameLayout {

    private TextView mLeftPrice;
    private TextView mMidPrice;
    private TextView mRightPrice;

    public CustomCarPrice(@NonNull Context context) {
        this(context,null);
    }

    public CustomCarPrice(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public void init(Context context, AttributeSet attributeSet){

        LayoutInflater.from(context).inflate(R.layout.car_now_price, this, true);

        mLeftPrice = (TextView)findViewById(R.id.left_price);
        mMidPrice = (TextView)findViewById(R.id.mid_price);
        mRightPrice = (TextView)findViewById(R.id.right_price);


        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,R.styleable.CustomCarPrice);

        if(typedArray != null){
            try {
                // Attributes are read by position in R.styleable.CustomCarPrice rather than by
                // named constants.
                String leftStr = typedArray.getString(0);

                String mStr = typedArray.getString(1);
                String rightStr = typedArray.getString(2);
                // The default of -1 is never applied, since the color is only used when
                // hasValue(5) is true.
                int textColor = typedArray.getColor(5,-1);
                // Sizes are read and applied in pixels. The defaults are 13sp and 17sp, converted
                // to pixels.
                int leftSize = typedArray.getDimensionPixelSize(3,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
                int midSize = typedArray.getDimensionPixelSize(4,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));

                // An empty or missing side text hides that view entirely instead of leaving an
                // empty gap.
                if(TextUtils.isEmpty(leftStr)){
                    mLeftPrice.setVisibility(GONE);
                }else{
                    mLeftPrice.setText(leftStr);
                }

                // The middle text is always set, even when the attribute is absent.
                mMidPrice.setText(mStr);
                if(TextUtils.isEmpty(rightStr)){
                    mRightPrice.setVisibility(GONE);
                }else{
                    mRightPrice.setText(rightStr);
                }

                // 只有在布局中设置了颜色时才应用
                if(typedArray.hasValue(5)){
                    mLeftPrice.setTextColor(textColor);
                    mMidPrice.setTextColor(textColor);
                    mRightPrice.setTextColor(textColor);
                }
                mLeftPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);
                // The right text shares the left size; only the middle text has its own size.
                mRightPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);
                mMidPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, midSize);

            }finally {
                // Recycled in finally so the TypedArray is returned even if reading throws.
                typedArray.recycle();
            }
        }

    }

    /**
     * 设置中间的
     */
    public void setMidPrice(String price){
        // A non-empty price shows the side texts again, undoing setEmptyPrice; empty input leaves
        // everything unchanged.
        if(!TextUtils.isEmpty(price)){
            mLeftPrice.setVisibility(VISIBLE);
            mMidPrice.setText(price);
            mRightPrice.setVisibility(VISIBLE);
        }
    }

    /**
     * 如果没有点，默认是你出价
     */
    public void setEmptyPrice(){
        mLeftPrice.setVisibility(GONE);
        mRightPrice.setVisibility(GONE);
        mMidPrice.setText("你出价");
    }

    public String getPrice(){
        // Returns whatever the middle view shows, which after setEmptyPrice is the placeholder,
        // not a price.
        return mMidPrice != null ? mMidPrice.getText().toString(): null;
    }

    /**
     * 设置中间的加粗体
     */
    public void setMidTextBold(){
        // Fake bold is drawn by the Paint, so it works without a bold typeface.
        mMidPrice.getPaint().setFakeBoldText(true);
    }
}
