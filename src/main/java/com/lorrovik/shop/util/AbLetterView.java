/*
 * Draws the 27 index letters stacked in equal-height cells and turns a finger's vertical position
 * into a letter index. onTouchEvent updates the shared touched index, which onDraw uses to
 * highlight one cell, and it reports to the listener only when that index changes; lifting or
 * cancelling clears the highlight without a callback.
 */
package com.lorrovik.shop.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andbase.library.view.listener.AbOnItemSelectListener;

/**
 * 竖排字母索引条（A-Z 和 #）：手指按到或滑到一个字母时回调 onSelect(字母下标)，
 * 用 getLetter(下标) 取得该字母。
 */
public class AbLetterView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AbOnItemSelectListener onItemSelectListener;
	/**
	 * Index of the highlighted letter, or -1 while no finger is down.
	 */
	private int touched = -1;

	public AbLetterView(Context context) {
		this(context, null);
	}

	public AbLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnItemSelectListener(AbOnItemSelectListener listener) {
		this.onItemSelectListener = listener;
	}

	public String getLetter(int position) {
		return LETTERS[position];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touched ? 0xFF3399FF : 0xFF666666);
			// The baseline sits half the text size below the cell centre: with h 20 and text size
			// 12, letter 0 is drawn at y 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + (h + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touched = -1;
		} else {
			// Maps y in proportion to a cell: on a 540-pixel view, y 100 gives 100/540*27 = 5, the
			// letter F. The clamp keeps drags above or below the view on A or #.
			int i = (int) (event.getY() / getHeight() * LETTERS.length);
			i = Math.max(0, Math.min(i, LETTERS.length - 1));
			if (i != touched) {
				touched = i;
				if (onItemSelectListener != null) {
					onItemSelectListener.onSelect(i);
				}
			}
		}
		invalidate();
		// Returning true for ACTION_DOWN keeps the move and up events of the same gesture coming
		// to this view.
		return true;
	}
}
