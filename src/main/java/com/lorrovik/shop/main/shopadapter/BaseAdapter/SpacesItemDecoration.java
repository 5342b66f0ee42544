/*
 * Item decoration that insets every item by space pixels on all four sides, so two neighbouring
 * items end up 2 × space apart.
 */
package com.lorrovik.shop.main.shopadapter.BaseAdapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每一项四周留 space 像素
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
