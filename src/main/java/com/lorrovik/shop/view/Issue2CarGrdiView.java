/*
 * GridView that measures itself tall enough for all its rows, so a scrolling parent shows every
 * item.
 */
package com.lorrovik.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 里时展开全部行、自身不滚动的 GridView
 */
public class Issue2CarGrdiView extends GridView {

    public Issue2CarGrdiView(Context context) {
        this(context, null);
    }

    public Issue2CarGrdiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets GridView measure every row; the shift by 2 keeps the value
        // within a MeasureSpec's size bits, because the top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
