// Stand-in for the andbase library (com.andbase.library), which no registry serves: written from this app's callers.
// A ViewPager for full-screen photos; multi-touch gestures on a page do not break its paging.
package com.andbase.library.view.photo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AbPhotoImageViewPager extends ViewPager {

	public AbPhotoImageViewPager(Context context) {
		super(context);
	}

	public AbPhotoImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// a pinch on a photo can leave ViewPager with a pointer index it no longer has
			return false;
		}
	}
}
