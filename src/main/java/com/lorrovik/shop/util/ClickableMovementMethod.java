/*
 * Passes taps on a ClickableSpan to that span: on down it selects the span's text, on up it calls
 * the span's onClick, and otherwise it returns false so the touch is not consumed. getInstance
 * hands out one shared instance.
 */
package com.lorrovik.shop.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只处理落在 ClickableSpan 上的触摸：点中链接时由它处理，其余触摸不消费，
 * 让列表行等父控件照常收到点击。
 */
public class ClickableMovementMethod extends BaseMovementMethod {
    private static ClickableMovementMethod sInstance;

    public static ClickableMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ClickableMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts the touch point to layout coordinates by removing the padding and adding
            // the scroll offset, so the line and offset lookups match the text even when it is
            // scrolled.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            // getOffsetForHorizontal snaps to the nearest character, so a tap past the end of a
            // short line would otherwise hit a span ending there; the getLineRight check rejects
            // such taps.
            if (links.length > 0 && x <= layout.getLineRight(line)) {
                ClickableSpan link = links[0];
                if (action == MotionEvent.ACTION_UP) {
                    link.onClick(widget);
                } else {
                    Selection.setSelection(buffer, buffer.getSpanStart(link), buffer.getSpanEnd(link));
                }
                return true;
            }
            // Clears the selection left by an earlier down on a link when this touch lands outside
            // any link.
            Selection.removeSelection(buffer);
        }
        return false;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // Starts with no selection, so no link looks pressed when the text is set.
        Selection.removeSelection(text);
    }
}
