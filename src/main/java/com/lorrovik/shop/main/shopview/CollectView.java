package com.lorrovik.shop.main.shopview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lorrovik.shop.R;

/**
 * 收藏按钮：点击切换收藏状态并回调
 */
public class CollectView extends ImageView {
    private boolean mChecked;
    private OnPraisCheckedListener mListener;

    public interface OnPraisCheckedListener {
        void onPraisChecked(boolean checked);
    }

    public CollectView(Context context) {
        this(context, null);
    }

    public CollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateImage();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!mChecked);
                if (mListener != null) {
                    mListener.onPraisChecked(mChecked);
                }
            }
        });
    }

    public void setOnPraisCheckedListener(OnPraisCheckedListener listener) {
        mListener = listener;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        updateImage();
    }

    private void updateImage() {
        setImageResource(mChecked ? R.drawable.like_fill : R.drawable.like);
    }
}
