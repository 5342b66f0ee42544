// Stand-in for the andbase library (com.andbase.library), which no registry serves: written from this app's callers.
// Vertical wheel picker: shows the adapter's items around the current one with an optional label, and
// changes the current item when dragged or flung.
package com.andbase.library.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

public class AbWheelView extends View {

	/** Told when the current item changes (used by AbWheelUtil to keep the day wheel in step). */
	interface OnWheelChangedListener {
		void onChanged(AbWheelView wheel, int oldValue, int newValue);
	}

	private static final int VISIBLE_ITEMS = 5;

	private AbStringWheelAdapter adapter;
	private boolean cyclic;
	private String label = "";
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/** Scroll position in items: item i is centred when position == i. */
	private float position;
	private int notifiedItem;
	private float lastY;
	private boolean snapping, dragging;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int minFlingVelocity;
	OnWheelChangedListener changedListener;

	public AbWheelView(Context context) {
		this(context, null);
	}

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float sd = getResources().getDisplayMetrics().scaledDensity;
		valuePaint.setTextSize(18 * sd);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setColor(0xFF000000);
		labelPaint.setTextSize(18 * sd);
		labelPaint.setColor(0xFF333333);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setAdapter(AbStringWheelAdapter adapter) {
		this.adapter = adapter;
		setPosition(position);
		requestLayout();
		invalidate();
	}

	public AbStringWheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
		requestLayout();
		invalidate();
	}

	/** Selects the item; an index past either end selects the first or last item. */
	public void setCurrentItem(int index) {
		scroller.forceFinished(true);
		int count = getCount();
		setPosition(count == 0 ? 0 : Math.max(0, Math.min(index, count - 1)));
	}

	public int getCurrentItem() {
		int count = getCount();
		if (count == 0) {
			return 0;
		}
		int i = Math.round(position);
		return cyclic ? ((i % count) + count) % count : Math.max(0, Math.min(i, count - 1));
	}

	public void setValueTextSize(int size) {
		valuePaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	public void setLabelTextSize(int size) {
		labelPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	public void setLabelTextColor(int color) {
		labelPaint.setColor(color);
		invalidate();
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		return (int) (valuePaint.getTextSize() * 2);
	}

	private void setPosition(float p) {
		int count = getCount();
		if (!cyclic) {
			p = Math.max(0, Math.min(p, Math.max(0, count - 1)));
		}
		position = p;
		int item = getCurrentItem();
		if (item != notifiedItem) {
			int old = notifiedItem;
			notifiedItem = item;
			if (changedListener != null) {
				changedListener.onChanged(this, old, item);
			}
		}
		invalidate();
	}

	private float maxTextWidth() {
		float w = 0;
		for (int i = 0; i < getCount(); i++) {
			String s = adapter.getItem(i);
			w = Math.max(w, s == null ? 0 : valuePaint.measureText(s));
		}
		return w;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int pad = getItemHeight() / 2;
		int w = (int) (maxTextWidth() + labelPaint.measureText(label)) + pad * 2 + getPaddingLeft() + getPaddingRight();
		int h = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		float h = getItemHeight();
		float cy = getHeight() / 2f;
		float cx = getWidth() / 2f;
		canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, linePaint);
		canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, linePaint);
		if (count == 0) {
			return;
		}
		Paint.FontMetrics fm = valuePaint.getFontMetrics();
		float textOffset = -(fm.ascent + fm.descent) / 2;
		int base = (int) Math.floor(position);
		float frac = position - base;
		int color = valuePaint.getColor();
		for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
			int index = base + k;
			if (!cyclic && (index < 0 || index >= count)) {
				continue;
			}
			index = ((index % count) + count) % count;
			float y = cy + (k - frac) * h;
			float fade = Math.min(1f, Math.abs(y - cy) / (h * (VISIBLE_ITEMS / 2 + 1)));
			valuePaint.setAlpha((int) (255 * (1 - fade)));
			String text = adapter.getItem(index);
			if (text != null) {
				canvas.drawText(text, cx, y + textOffset, valuePaint);
			}
		}
		valuePaint.setColor(color);
		if (label.length() > 0) {
			canvas.drawText(label, cx + maxTextWidth() / 2 + h / 4, cy + textOffset, labelPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (!isEnabled() || getCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(e);
		float h = getItemHeight();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			snapping = false;
			dragging = true;
			lastY = e.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			setPosition(position - (e.getY() - lastY) / h);
			lastY = e.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			velocityTracker.computeCurrentVelocity(1000);
			int vy = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(vy) > minFlingVelocity) {
				int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
				int max = cyclic ? Integer.MAX_VALUE / 2 : (int) ((getCount() - 1) * h);
				scroller.fling(0, (int) (position * h), 0, -vy, 0, 0, min, max);
				invalidate();
			} else {
				snap();
			}
			break;
		}
		return true;
	}

	private void snap() {
		float h = getItemHeight();
		float target = Math.round(position);
		snapping = true;
		scroller.startScroll(0, (int) (position * h), 0, (int) ((target - position) * h), 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			setPosition(scroller.getCurrY() / (float) getItemHeight());
			if (!scroller.isFinished()) {
				invalidate();
				return;
			}
		}
		if (!dragging && scroller.isFinished() && position != Math.round(position)) {
			if (snapping) {
				snapping = false;
				setPosition(Math.round(position));
			} else {
				snap();
			}
		}
	}
}
