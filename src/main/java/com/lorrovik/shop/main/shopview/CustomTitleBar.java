/*
 * Title bar that inflates its own back button and title into itself. The setters return the bar so
 * calls can be chained, e.g. setTitleText(title).setOnBackClickListener(cb). The back button does
 * nothing until setOnBackClickListener is called, and after a null callback taps are ignored.
 */
package com.lorrovik.shop.main.shopview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorrovik.shop.R;

/**
 * 标题栏：左侧返回，中间标题
 */
public class CustomTitleBar extends FrameLayout {
    private TextView mTitle;

    public interface CallBack {
        void onClick();
    }

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_title_bar, this, true);
        mTitle = (TextView) findViewById(R.id.custom_title_bar_title);
    }

    public CustomTitleBar setTitleText(String title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * Each call replaces the back button's previous click listener.
     */
    public CustomTitleBar setOnBackClickListener(final CallBack callBack) {
        findViewById(R.id.custom_title_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClick();
                }
            }
        });
        return this;
    }
}
