// Stand-in for the andbase library (com.andbase.library), which no registry serves: written from this app's callers.
// A row of tabs; tapping a tab opens its view in a popup below the row, tapping it again or outside closes it.
package com.andbase.library.view.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AbExpandTabView extends LinearLayout {

	private final List<TextView> tabs = new ArrayList<TextView>();
	private final List<PopupWindow> popups = new ArrayList<PopupWindow>();
	private final List<Drawable[]> tabDrawables = new ArrayList<Drawable[]>();
	private int openTab = -1;

	public AbExpandTabView(Context context) {
		this(context, null);
	}

	public AbExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** One tab per text; tab i opens views.get(i). */
	public void setData(List<String> texts, List<View> views) {
		dismissPopup();
		removeAllViews();
		tabs.clear();
		popups.clear();
		tabDrawables.clear();
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < texts.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(texts.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (openTab == index) {
						dismissPopup();
					} else {
						openPopup(index);
					}
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			tabs.add(tab);
			tabDrawables.add(null);
			// the callers size their views with RelativeLayout params: hold each in a RelativeLayout
			RelativeLayout holder = new RelativeLayout(getContext());
			View content = views.get(i);
			if (content.getLayoutParams() == null) {
				content.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			if (content.getParent() != null) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			holder.addView(content);
			PopupWindow popup = new PopupWindow(holder, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popup.setOutsideTouchable(true);
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (openTab == index) {
						openTab = -1;
						updateTab(index);
					}
				}
			});
			popups.add(popup);
		}
	}

	public void setTabText(String text, int index) {
		tabs.get(index).setText(text);
	}

	public void setTabBackgroundResource(int index, int resId) {
		tabs.get(index).setBackgroundResource(resId);
	}

	/** drawables[0] is shown right of the tab text while its view is open, drawables[1] while closed. */
	public void setTabCompoundDrawablesWithIntrinsicBounds(int index, Drawable[] drawables) {
		tabDrawables.set(index, drawables);
		updateTab(index);
	}

	private void updateTab(int index) {
		TextView tab = tabs.get(index);
		tab.setSelected(index == openTab);
		Drawable[] d = tabDrawables.get(index);
		if (d != null) {
			tab.setCompoundDrawablesWithIntrinsicBounds(null, null, index == openTab ? d[0] : d[1], null);
		}
	}

	private void openPopup(int index) {
		dismissPopup();
		openTab = index;
		updateTab(index);
		popups.get(index).showAsDropDown(this);
	}

	public void dismissPopup() {
		if (openTab >= 0) {
			int closed = openTab;
			openTab = -1;
			popups.get(closed).dismiss();
			updateTab(closed);
		}
	}
}
