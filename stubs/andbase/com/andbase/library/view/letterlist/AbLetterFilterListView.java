// Stand-in for the andbase library (com.andbase.library), which no registry serves: written from this app's callers.
// A list with an A-Z bar on its right: touching a letter scrolls the list to that letter's section.
package com.andbase.library.view.letterlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * Unlike a plain RelativeLayout, this view adds its own letter bar and overlay as children, and
 * when XML supplies no ListView it creates one at index 0, so the bar and the overlay are drawn
 * above the list.
 */
public class AbLetterFilterListView extends RelativeLayout {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private ListView listView;
	private final LetterBar letterBar;
	private final TextView overlay;

	public AbLetterFilterListView(Context context) {
		this(context, null);
	}

	public AbLetterFilterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = getResources().getDisplayMetrics().density;
		letterBar = new LetterBar(context, d);
		LayoutParams barParams = new LayoutParams((int) (24 * d), LayoutParams.MATCH_PARENT);
		barParams.addRule(ALIGN_PARENT_RIGHT);
		addView(letterBar, barParams);
		overlay = new TextView(context);
		overlay.setTextSize(36);
		overlay.setTextColor(Color.WHITE);
		overlay.setGravity(Gravity.CENTER);
		overlay.setBackgroundDrawable(new ColorDrawable(0x99000000));
		overlay.setVisibility(GONE);
		LayoutParams overlayParams = new LayoutParams((int) (80 * d), (int) (80 * d));
		overlayParams.addRule(CENTER_IN_PARENT);
		addView(overlay, overlayParams);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getListView();
	}

	/** The list given in XML, or one made here when there is none. */
	public ListView getListView() {
		if (listView == null) {
			for (int i = 0; i < getChildCount() && listView == null; i++) {
				if (getChildAt(i) instanceof ListView) {
					listView = (ListView) getChildAt(i);
				}
			}
			if (listView == null) {
				listView = new ListView(getContext());
				addView(listView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			listView.setVerticalScrollBarEnabled(false);
			letterBar.bringToFront();
			overlay.bringToFront();
		}
		return listView;
	}

	/** Scrolls to the first section whose name is the letter, when the list's adapter is a SectionIndexer. */
	private void showLetter(String letter) {
		overlay.setText(letter);
		overlay.setVisibility(VISIBLE);
		ListAdapter adapter = getListView().getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof SectionIndexer)) {
			return;
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		Object[] sections = indexer.getSections();
		for (int i = 0; sections != null && i < sections.length; i++) {
			if (letter.equalsIgnoreCase(String.valueOf(sections[i]))) {
				// ListView wraps its adapter in a HeaderViewListAdapter once header views are
				// added, so a section position from the wrapped adapter is shifted by the header
				// count.
				listView.setSelection(indexer.getPositionForSection(i) + listView.getHeaderViewsCount());
				return;
			}
		}
	}

	private class LetterBar extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private int touched = -1;

		LetterBar(Context context, float d) {
			super(context);
			paint.setTextSize(12 * d);
			paint.setTextAlign(Paint.Align.CENTER);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float h = getHeight() / (float) LETTERS.length;
			for (int i = 0; i < LETTERS.length; i++) {
				paint.setColor(i == touched ? 0xFF3399FF : 0xFF666666);
				canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + (h + paint.getTextSize()) / 2, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			int action = e.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				touched = -1;
				overlay.setVisibility(GONE);
				setBackgroundDrawable(null);
			} else {
				setBackgroundDrawable(new ColorDrawable(0x22000000));
				int i = (int) (e.getY() / getHeight() * LETTERS.length);
				i = Math.max(0, Math.min(i, LETTERS.length - 1));
				if (i != touched) {
					touched = i;
					showLetter(LETTERS[i]);
				}
			}
			invalidate();
			return true;
		}
	}
}
