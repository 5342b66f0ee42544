// Stand-in for the andbase library (com.andbase.library), which no registry serves: written from this app's callers.
// Vertical layout: header (arrow, spinner, text), the list or grid child given in XML, footer; pulling down
// at the top refreshes, pulling up at the bottom loads more.
package com.andbase.library.view.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

	private HeaderView headerView;
	private FooterView footerView;
	private AbsListView contentView;
	private View emptyView;
	private int headerHeight, footerHeight, touchSlop;
	private boolean pullRefreshEnable = true, loadMoreEnable = true;
	private boolean refreshing, loading;
	private int pullMode = PULL_NONE;
	private float downY;
	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterLoadListener footerLoadListener;

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float d = getResources().getDisplayMetrics().density;
		headerHeight = (int) (60 * d);
		footerHeight = (int) (50 * d);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = new HeaderView(context, d);
		LayoutParams hp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		hp.topMargin = -headerHeight;
		addView(headerView, 0, hp);
		footerView = new FooterView(context, d);
		footerView.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// the child from XML follows the header: the ListView or GridView that scrolls
		contentView = (AbsListView) getChildAt(1);
		// The XML child must be an AbsListView at index 1, right after the header; any other view
		// type there throws a ClassCastException.
		contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
	}

	public HeaderView getDefaultHeaderView() {
		return headerView;
	}

	public FooterView getFooterView() {
		return footerView;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		footerLoadListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
	}

	/** Shows the view in the content's place while the content's adapter is empty. */
	public void setEmptyView(View view) {
		if (emptyView != null) {
			removeView(emptyView);
		}
		emptyView = view;
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		addView(view, indexOfChild(contentView) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		contentView.setEmptyView(view);
	}

	/** Shows the header in its refreshing state and calls the header listener. */
	public void headerRefreshing() {
		refreshing = true;
		setHeaderOffset(headerHeight);
		headerView.showRefreshing();
		if (headerRefreshListener != null) {
			headerRefreshListener.onHeaderRefresh(this);
		}
	}

	public void onHeaderRefreshFinish() {
		refreshing = false;
		setHeaderOffset(0);
		headerView.showPull(false);
	}

	private void footerLoading() {
		loading = true;
		footerView.setVisibility(VISIBLE);
		footerView.showLoading();
		if (footerLoadListener != null) {
			footerLoadListener.onFooterLoad(this);
		}
	}

	public void onFooterLoadFinish() {
		loading = false;
		footerView.setVisibility(GONE);
		footerView.showPull(false);
	}

	private void setHeaderOffset(int offset) {
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		lp.topMargin = offset - headerHeight;
		headerView.setLayoutParams(lp);
	}

	private int getHeaderOffset() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin + headerHeight;
	}

	private boolean contentScrolls(int direction) {
		AbsListView l = contentView;
		int n = l.getChildCount();
		if (l.getVisibility() != VISIBLE || n == 0) {
			return false;
		}
		if (direction < 0) {
			return l.getFirstVisiblePosition() > 0 || l.getChildAt(0).getTop() < l.getPaddingTop();
		}
		return l.getLastVisiblePosition() < l.getCount() - 1
				|| l.getChildAt(n - 1).getBottom() > l.getHeight() - l.getPaddingBottom();
	}

	private boolean contentHasItems() {
		return contentView.getVisibility() == VISIBLE && contentView.getCount() > 0;
	}

	/**
	 * A LinearLayout normally reports no vertical scrolling of its own; this one reports whether
	 * the content list can still scroll, so an enclosing view sees the list's scroll state.
	 */
	@Override
	public boolean canScrollVertically(int direction) {
		return contentScrolls(direction);
	}

	private boolean startPull(float y) {
		float dy = y - downY;
		if (refreshing || loading) {
			return false;
		}
		if (dy > touchSlop && pullRefreshEnable && !contentScrolls(-1)) {
			pullMode = PULL_DOWN;
		} else if (dy < -touchSlop && loadMoreEnable && contentHasItems() && !contentScrolls(1)) {
			pullMode = PULL_UP;
			footerView.showPull(false);
			footerView.setVisibility(VISIBLE);
		} else {
			return false;
		}
		downY = y;
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = e.getRawY();
			pullMode = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullMode == PULL_NONE) {
				return startPull(e.getRawY());
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = e.getRawY();
			pullMode = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullMode == PULL_NONE) {
				startPull(e.getRawY());
			} else {
				float d = (e.getRawY() - downY) / 2;
				if (pullMode == PULL_DOWN) {
					int offset = (int) Math.max(0, d);
					setHeaderOffset(offset);
					headerView.showPull(offset >= headerHeight);
				} else {
					footerView.showPull(-d >= footerHeight / 2);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean release = e.getActionMasked() == MotionEvent.ACTION_UP;
			float d = (e.getRawY() - downY) / 2;
			if (pullMode == PULL_DOWN) {
				if (release && getHeaderOffset() >= headerHeight) {
					headerRefreshing();
				} else {
					onHeaderRefreshFinish();
				}
			} else if (pullMode == PULL_UP) {
				if (release && -d >= footerHeight / 2) {
					footerLoading();
				} else {
					onFooterLoadFinish();
				}
			}
			pullMode = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(e);
	}

	/** Header: arrow or spinner, then the state text. */
	public static class HeaderView extends LinearLayout {
		private final ImageView arrowView;
		private final ProgressBar progressBar;
		private final TextView textView;

		HeaderView(Context context, float d) {
			super(context);
			setGravity(Gravity.CENTER);
			FrameLayout icon = new FrameLayout(context);
			arrowView = new ImageView(context);
			arrowView.setImageResource(android.R.drawable.arrow_down_float);
			icon.addView(arrowView, new FrameLayout.LayoutParams((int) (28 * d), (int) (28 * d), Gravity.CENTER));
			progressBar = new ProgressBar(context);
			progressBar.setVisibility(GONE);
			icon.addView(progressBar, new FrameLayout.LayoutParams((int) (28 * d), (int) (28 * d), Gravity.CENTER));
			addView(icon);
			textView = new TextView(context);
			textView.setPadding((int) (10 * d), 0, 0, 0);
			addView(textView);
			showPull(false);
		}

		public void setHeaderProgressBarDrawable(Drawable drawable) {
			progressBar.setIndeterminateDrawable(drawable);
		}

		public void setArrowImage(int resId) {
			arrowView.setImageResource(resId);
		}

		void showPull(boolean ready) {
			progressBar.setVisibility(GONE);
			arrowView.setVisibility(VISIBLE);
			arrowView.setRotation(ready ? 180 : 0);
			textView.setText(ready ? "松开刷新" : "下拉刷新");
		}

		void showRefreshing() {
			arrowView.setVisibility(GONE);
			progressBar.setVisibility(VISIBLE);
			textView.setText("正在刷新...");
		}
	}

	/** Footer: spinner and the state text. */
	public static class FooterView extends LinearLayout {
		private final ProgressBar progressBar;
		private final TextView textView;

		FooterView(Context context, float d) {
			super(context);
			setGravity(Gravity.CENTER);
			progressBar = new ProgressBar(context);
			addView(progressBar, new LayoutParams((int) (24 * d), (int) (24 * d)));
			textView = new TextView(context);
			textView.setPadding((int) (10 * d), 0, 0, 0);
			addView(textView);
			showPull(false);
		}

		public void setFooterProgressBarDrawable(Drawable drawable) {
			progressBar.setIndeterminateDrawable(drawable);
		}

		void showPull(boolean ready) {
			progressBar.setVisibility(GONE);
			textView.setText(ready ? "松开加载更多" : "上拉加载更多");
		}

		void showLoading() {
			progressBar.setVisibility(VISIBLE);
			textView.setText("正在加载...");
		}
	}
}
