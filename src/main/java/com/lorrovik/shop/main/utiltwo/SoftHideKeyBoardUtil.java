/*
 * Resizes the activity's content view when the soft keyboard covers part of the window.
 * assistActivity attaches a global layout listener to the first child of android.R.id.content. On
 * each layout pass the listener compares the visible window frame with the root height. It then
 * sets the child's height either to the space above the keyboard or back to the height the child
 * had when the listener was attached.
 */
package com.lorrovik.shop.main.utiltwo;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出时把内容区高度缩到键盘上方的可见区域，避免输入框被遮住；键盘收起后恢复原高度
 */
public class SoftHideKeyBoardUtil {
    private final View mChildOfContent;
    private final ViewGroup.LayoutParams layoutParams;
    private final int originalHeight;
    private int visibleBottomPrevious;

    public static void assistActivity(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // With no child yet nothing is attached, so this must be called after the content view is
        // set.
        if (content.getChildCount() > 0) {
            new SoftHideKeyBoardUtil(content.getChildAt(0));
        }
    }

    private SoftHideKeyBoardUtil(View child) {
        mChildOfContent = child;
        layoutParams = child.getLayoutParams();
        // This may be a constant such as MATCH_PARENT; restoring it gives back the original layout
        // rule.
        originalHeight = layoutParams.height;
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Skipping unchanged frames matters because requestLayout below triggers another global
        // layout pass.
        if (r.bottom == visibleBottomPrevious) {
            return;
        }
        visibleBottomPrevious = r.bottom;
        int rootHeight = mChildOfContent.getRootView().getHeight();
        int newHeight;
        // The keyboard counts as shown when more than a quarter of the root is hidden: with root
        // 1920 and bottom 1100, 820 > 480.
        if (rootHeight - r.bottom > rootHeight / 4) {
            // 键盘弹出：内容区底边对齐到键盘上沿
            int[] location = new int[2];
            ((View) mChildOfContent.getParent()).getLocationOnScreen(location);
            // The distance from the parent's top on screen to the visible bottom, e.g. 1100 - 72 =
            // 1028.
            newHeight = r.bottom - location[1];
        } else {
            newHeight = originalHeight;
        }
        if (layoutParams.height != newHeight) {
            layoutParams.height = newHeight;
            mChildOfContent.requestLayout();
        }
    }
}
