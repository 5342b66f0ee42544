/*
 * Placeholder that inflates one tips text and, on doTipsView, writes the no-network message into
 * it and makes itself visible. The message is the same whatever message and list are passed.
 */
package com.lorrovik.shop.main.shopview;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorrovik.shop.R;

import java.util.ArrayList;

/**
 * 无网络提示
 */
public class EmptyDataWight extends FrameLayout {
    private TextView mTips;

    public EmptyDataWight(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.empty_data_wight, this, true);
        mTips = (TextView) findViewById(R.id.empty_data_tips);
    }

    /**
     * 显示无网络提示；唯一的调用方 (CommentActivity) 只在无网络时调用，msg.what 为 -2、列表为空
     */
    public void doTipsView(Message msg, ArrayList<?> list) {
        mTips.setText("网络连接失败，请检查网络");
        // Nothing in this class hides the view again; callers change its visibility themselves.
        setVisibility(VISIBLE);
    }
}
