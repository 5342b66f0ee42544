/*
 * Leaves a gap of space pixels to the right of and below each item, and paints those gaps in one
 * color. getItemOffsets reserves the room, and onDraw, which runs before the items are drawn,
 * fills it for each attached child.
 */
package com.lorrovik.shop.main.utiltwo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 在每一项的右边和下边留 space 像素的间隙，并用 color 填充
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {
    private int space;
    private Paint paint;

    public RecyclerSpace(int space, int color) {
        this.space = space;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same right and bottom gap, including items in the last column and
        // the last row.
        outRect.set(0, 0, space, space);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            // The bounds include margins so the painted strips start at the item's outer edge. The
            // right strip runs down to bottom + space, so it also fills the corner square where
            // the two gaps meet.
            int bottom = child.getBottom() + params.bottomMargin;
            // 右侧间隙
            c.drawRect(right, top, right + space, bottom + space, paint);
            // 下方间隙
            c.drawRect(left, bottom, right, bottom + space, paint);
        }
    }
}
