/*
 * A favourite toggle built on the like icon: each tap flips the state, redraws the filled or
 * outline icon, then reports the new state to an optional listener. A direct setChecked call
 * changes the state and icon without calling the listener.
 */
package com.lorrovik.shop.main.shopview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 收藏按钮：点击切换收藏状态并回调
 */
public class CollectView extends PraiseView {
    /**
     * The only record of the state, since PraiseView keeps none.
     */
    private boolean mChecked;
    private OnPraisCheckedListener mListener;

    public interface OnPraisCheckedListener {
        void onPraisChecked(boolean checked);
    }

    public CollectView(Context context) {
        this(context, null);
    }

    public CollectView(Context context, AttributeSet attrs) {
        // The super constructor already calls this class's setChecked(false) before this body
        // runs; that works because neither field has an initializer that would overwrite it.
        super(context, attrs);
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

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        super.setChecked(checked);
    }
}
