// Stand-in for the andbase library (com.andbase.library), which no registry serves: written from this app's callers.
// A ViewPager whose swiping between pages can be turned off (pages then change only through setCurrentItem).
package com.andbase.library.view.sample;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AbViewPager extends ViewPager {

	private boolean pagingEnabled = true;

	public AbViewPager(Context context) {
		super(context);
	}

	public AbViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onTouchEvent(ev);
	}
}
