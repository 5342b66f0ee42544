/*
 * A user-centre row inflated from a layout: left icon, label, and either a right text or a right
 * icon, chosen from XML attributes. After inflation, the right text can be changed and read at
 * runtime.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrovik.shop.R;

/**
 * 用户中心展示的项
 */
public class IndexUserItem extends FrameLayout {

    private ImageView mLeftImage;
    private ImageView mRightImage;
    private TextView mContent;
    private TextView mRightText;

    public IndexUserItem(@NonNull Context context) {
        this(context, null);
    }

    public IndexUserItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.index_my_item, this, true);

        mLeftImage = (ImageView) findViewById(R.id.left_image);
        mContent = (TextView) findViewById(R.id.text_content);
        mRightImage = (ImageView) findViewById(R.id.right_image);
        mRightText = (TextView)findViewById(R.id.right_text);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IndexUserItem);

        if (typedArray != null) {
            try {
                //首先拿到传过来的属性
                int resImage = typedArray.getResourceId(0, -1);
                String textContent = typedArray.getString(1);
                int rightResImage = typedArray.getResourceId(2, -1);
                String rightText = typedArray.getString(3);
                //设置属性
                mLeftImage.setImageResource(resImage);
                // The label keeps the layout's own text when the attribute is empty.
                if (!TextUtils.isEmpty(textContent)) {
                    mContent.setText(textContent);
                }

                // When right text is given it wins: the text is shown and the right icon hidden;
                // otherwise the right icon resource is applied.
                if (!TextUtils.isEmpty(rightText)) {
                    mRightText.setText(rightText);
                    mRightText.setVisibility(VISIBLE);
                    mRightImage.setVisibility(GONE);
                } else {
                    mRightImage.setImageResource(rightResImage);
                }
            } finally {
                typedArray.recycle();
            }
        }

    }

    /**
     * 动态设置右边的文字
     */
    public void setRightText(String text){
        // Changes only the text, not visibility; null or empty input is ignored.
        if(!TextUtils.isEmpty(text)){
            mRightText.setText(text);
        }
    }

    public void setRightTextColor(int color){
        // 0 is treated as "no color" and ignored, so fully transparent black cannot be set this
        // way.
        if(color != 0){
            mRightText.setTextColor(color);
        }
    }

    /**
     * 拿到右边的文字
     */
    public String getRightText(){
        // Returns the right text as currently shown, which may be the layout's default.
        return mRightText.getText().toString();
    }


}
