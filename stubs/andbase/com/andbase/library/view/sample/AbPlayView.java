// Stand-in for the andbase library (com.andbase.library), which no registry serves: written from this app's callers.
// A pager of the views given to addView(View), with a row of dots at the bottom marking the page shown.
package com.andbase.library.view.sample;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AbPlayView extends FrameLayout {

	private final List<View> pages = new ArrayList<View>();
	private final ViewPager viewPager;
	private final LinearLayout navLayout;
	private int navSelectedRes, navUnselectedRes;
	private final PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	public AbPlayView(Context context) {
		this(context, null);
	}

	public AbPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateNav();
			}
		});
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		navLayout = new LinearLayout(context);
		int pad = dp(10);
		navLayout.setPadding(pad, pad, pad, pad);
		navLayout.setGravity(Gravity.CENTER);
		addView(navLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/** Adds a page (not a plain child of this layout). */
	@Override
	public void addView(View page) {
		// Only this one-argument overload adds a pager page; FrameLayout's other addView
		// overloads, which the constructor uses, still add plain children of this layout.
		pages.add(page);
		pagerAdapter.notifyDataSetChanged();
		updateNav();
	}

	/** Drawables for the dot of the page shown and for the other dots. */
	public void setNavPageResources(int selectedRes, int unselectedRes) {
		navSelectedRes = selectedRes;
		navUnselectedRes = unselectedRes;
		updateNav();
	}

	public void setNavHorizontalGravity(int gravity) {
		navLayout.setGravity(gravity | Gravity.CENTER_VERTICAL);
	}

	private void updateNav() {
		while (navLayout.getChildCount() < pages.size()) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(dp(4), 0, dp(4), 0);
			navLayout.addView(new ImageView(getContext()), lp);
		}
		int current = viewPager.getCurrentItem();
		for (int i = 0; i < navLayout.getChildCount(); i++) {
			ImageView dot = (ImageView) navLayout.getChildAt(i);
			boolean selected = i == current;
			int res = selected ? navSelectedRes : navUnselectedRes;
			if (res != 0) {
				dot.setImageResource(res);
			} else {
				GradientDrawable d = new GradientDrawable();
				d.setShape(GradientDrawable.OVAL);
				d.setColor(selected ? 0xFFFFFFFF : 0x80FFFFFF);
				d.setSize(dp(8), dp(8));
				dot.setImageDrawable(d);
			}
		}
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density);
	}
}
