/*
 * Pull-to-refresh container that lets sideways swipes, such as on a banner carousel, reach its
 * children. Once a gesture has moved sideways further than the touch slop and further than it
 * moved vertically, it stops intercepting for the rest of that gesture. All other events go
 * through SwipeRefreshLayout's own interception.
 */
package com.lorrovik.shop.main.shopview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 首页下拉刷新：横向滑动（如轮播图）时不拦截，交给子控件
 */
public class IndexSRView extends SwipeRefreshLayout {
    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mHorizontalDrag;

    public IndexSRView(Context context) {
        this(context, null);
    }

    public IndexSRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture counts as horizontal it stays so until the finger lifts or the
                // gesture is cancelled, even if the drag later turns vertical.
                if (mHorizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // With a touch slop of 16 px, a move of dx 20 and dy 10 counts as horizontal; dx
                // 12 stays undecided and the parent may still take it.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHorizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
