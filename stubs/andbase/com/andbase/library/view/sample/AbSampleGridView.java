// Stand-in for the andbase library (com.andbase.library), which no registry serves: written from this app's callers.
// A simple grid of adapter items that is as tall as all its rows, so it sits inside scroll views and popups.
package com.andbase.library.view.sample;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AbSampleGridView extends GridView {

	public AbSampleGridView(Context context) {
		this(context, null);
	}

	public AbSampleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Horizontal and vertical space between the items, in dp. */
	public void setPadding(int horizontal, int vertical) {
		float d = getResources().getDisplayMetrics().density;
		setHorizontalSpacing((int) (horizontal * d));
		setVerticalSpacing((int) (vertical * d));
	}

	public void setColumn(int column) {
		setNumColumns(column);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
