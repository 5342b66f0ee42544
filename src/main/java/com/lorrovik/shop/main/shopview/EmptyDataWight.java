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
 * 空数据/无网络提示
 */
public class EmptyDataWight extends FrameLayout {
    /** 网络不可用 */
    public static final int NO_NETWORK = -2;
    /** 请求失败 */
    public static final int LOAD_FAILED = -1;

    private TextView mTips;

    public EmptyDataWight(Context context) {
        this(context, null);
    }

    public EmptyDataWight(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.empty_data_wight, this, true);
        mTips = (TextView) findViewById(R.id.empty_data_tips);
    }

    /**
     * msg.what 为 -2 提示无网络，-1 提示加载失败；否则列表为空时提示暂无数据，有数据时隐藏
     */
    public void doTipsView(Message msg, ArrayList<?> list) {
        if (msg.what == NO_NETWORK) {
            mTips.setText("网络连接失败，请检查网络");
        } else if (msg.what == LOAD_FAILED) {
            mTips.setText("加载失败，请稍后重试");
        } else if (list == null || list.isEmpty()) {
            mTips.setText("暂无数据");
        } else {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
    }
}
