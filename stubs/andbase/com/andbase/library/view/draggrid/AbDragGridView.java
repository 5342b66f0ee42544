// Stand-in for the andbase library (com.andbase.library), which no registry serves: written from this app's callers.
// A grid as tall as all its rows whose items can be long-pressed and dragged to another place; while dragging
// the parent scroll view does not scroll.
package com.andbase.library.view.draggrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;

public class AbDragGridView extends GridView {

	/**
	 * An adapter that implements this moves its item from one position to another when a drag passes over
	 * another item (and notifies its observers).
	 */
	public interface DragAdapter {
		void reorderItems(int fromPosition, int toPosition);
	}

	private ScrollView parentScrollView;
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragBitmap;
	private float dragX, dragY, grabX, grabY;

	public AbDragGridView(Context context) {
		this(context, null);
	}

	public AbDragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				startDrag(view, position);
				return true;
			}
		});
	}

	public void setParentScrollView(ScrollView scrollView) {
		parentScrollView = scrollView;
	}

	private void startDrag(View view, int position) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(dragBitmap));
		grabX = dragX - view.getLeft();
		grabY = dragY - view.getTop();
		dragPosition = position;
		view.setVisibility(INVISIBLE);
		if (parentScrollView != null) {
			parentScrollView.requestDisallowInterceptTouchEvent(true);
		}
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			dragX = ev.getX();
			dragY = ev.getY();
		}
		return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		dragX = ev.getX();
		dragY = ev.getY();
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int to = pointToPosition((int) dragX, (int) dragY);
			if (to != INVALID_POSITION && to != dragPosition && getAdapter() instanceof DragAdapter) {
				((DragAdapter) getAdapter()).reorderItems(dragPosition, to);
				dragPosition = to;
				hideDragged();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		return true;
	}

	private void hideDragged() {
		// rows are rebound after a reorder: keep the dragged item's cell empty once they are
		post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					boolean dragged = getFirstVisiblePosition() + i == dragPosition;
					child.setVisibility(dragged ? INVISIBLE : VISIBLE);
				}
			}
		});
	}

	private void stopDrag() {
		dragPosition = INVALID_POSITION;
		dragBitmap = null;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(VISIBLE);
		}
		if (parentScrollView != null) {
			parentScrollView.requestDisallowInterceptTouchEvent(false);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, dragX - grabX, dragY - grabY, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
