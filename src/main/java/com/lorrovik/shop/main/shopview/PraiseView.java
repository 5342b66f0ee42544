/*
 * Like icon showing the filled drawable when checked and the outline one otherwise, starting
 * unchecked. It stores no state, so callers must track it.
 */
package com.lorrovik.shop.main.shopview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorrovik.shop.R;

/**
 * 点赞图标：选中为实心
 */
public class PraiseView extends ImageView {
    public PraiseView(Context context) {
        this(context, null);
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A subclass's override of setChecked runs here, before that subclass's constructor body.
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        setImageResource(checked ? R.drawable.like_fill : R.drawable.like);
    }
}
