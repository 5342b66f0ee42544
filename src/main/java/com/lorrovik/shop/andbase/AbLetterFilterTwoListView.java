/*
 * Shows a two-pane picker: on the left, a list of groups with a letter bar laid over its right
 * edge, and on the right, the children of the selected group. Callers stage data with
 * addGroups/addChildrens under the view's lock, and notifyDataSetChanged swaps it in, then
 * reapplies the current group selection so the right list is rebuilt from the new data. Clicks and
 * default selection go through ItemAdapter.setSelectedPosition. For the group adapter, that method
 * also replaces the child adapter's rows with the entry of childrens at the same index. The
 * listener receives (group, -1) or (group, child).
 */
package com.lorrovik.shop.andbase;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.view.listener.AbOnItemSelectListener;
import com.lorrovik.shop.util.AbLetterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级字母列表：左边是按首字母排列的分组（如品牌），右侧字母条跳到该字母的第一组；
 * 点一组在右边列出它的子项（如车系）。点分组回调 onSelect(组, -1)，点子项回调 onSelect(组, 子项)。
 * addGroups/addChildrens 可在任意线程调用，数据在 notifyDataSetChanged()（主线程）时才换上。
 */
public class AbLetterFilterTwoListView extends LinearLayout {

	/**
	 * Both panes use the same inner adapter class; setSelectedPosition tells them apart by
	 * comparing itself with groupAdapter.
	 */
	private final ItemAdapter groupAdapter = new ItemAdapter();
	private final ItemAdapter childAdapter = new ItemAdapter();
	private final ListView groupListView;
	/**
	 * Parallel to the group rows: entry i holds the children of group i. The list object is never
	 * replaced, only its contents.
	 */
	private final ArrayList<ArrayList<AbSampleItem>> childrens = new ArrayList<>();
	/**
	 * Staged data waiting for notifyDataSetChanged; null means nothing is pending.
	 */
	private List<AbSampleItem> newGroups;
	private List<ArrayList<AbSampleItem>> newChildrens;
	private AbOnItemSelectListener onItemSelectListener;

	public AbLetterFilterTwoListView(Context context) {
		this(context, null);
	}

	public AbLetterFilterTwoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// Scale factor from dp to pixels; at density 2, the 24dp letter bar below is 48 px wide.
		float d = getResources().getDisplayMetrics().density;

		FrameLayout left = new FrameLayout(context);
		groupListView = new ListView(context);
		groupListView.setAdapter(groupAdapter);
		left.addView(groupListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		final AbLetterView letterView = new AbLetterView(context);
		FrameLayout.LayoutParams letterParams = new FrameLayout.LayoutParams((int) (24 * d),
				ViewGroup.LayoutParams.MATCH_PARENT);
		letterParams.gravity = android.view.Gravity.RIGHT;
		left.addView(letterView, letterParams);
		// Width 0 with weight 1, like the child list, splits the width equally between the two
		// panes.
		addView(left, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		ListView childListView = new ListView(context);
		childListView.setAdapter(childAdapter);
		childListView.setBackgroundColor(0xFFF5F5F5);
		addView(childListView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		letterView.setOnItemSelectListener(new AbOnItemSelectListener() {
			@Override
			public void onSelect(int position) {
				// Scrolls to the first group whose initial, upper-cased, starts with the touched
				// letter: for letter "B", an initial "bmw" gives "BMW" and matches. Groups with a
				// null initial are skipped, and if nothing matches, the list does not move.
				String letter = letterView.getLetter(position);
				for (int i = 0; i < groupAdapter.items.size(); i++) {
					String initial = groupAdapter.items.get(i).getInitial();
					if (initial != null && initial.toUpperCase().startsWith(letter)) {
						groupListView.setSelection(i);
						return;
					}
				}
			}
		});
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selecting a group also rebuilds the child list and clears its selection.
				groupAdapter.setSelectedPosition(position);
				if (onItemSelectListener != null) {
					onItemSelectListener.onSelect(position, -1);
				}
			}
		});
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				childAdapter.setSelectedPosition(position);
				if (onItemSelectListener != null) {
					// The child index is reported together with whichever group is currently
					// selected in the left pane.
					onItemSelectListener.onSelect(groupAdapter.selected, position);
				}
			}
		});
	}

	/** 分组行的背景：平常和选中 */
	public void setItem1ResId(int normalResId, int selectedResId) {
		groupAdapter.normalResId = normalResId;
		groupAdapter.selectedResId = selectedResId;
	}

	/** 子项行的背景：平常和选中 */
	public void setItem2ResId(int normalResId, int selectedResId) {
		childAdapter.normalResId = normalResId;
		childAdapter.selectedResId = selectedResId;
	}

	public void setOnItemSelectListener(AbOnItemSelectListener listener) {
		this.onItemSelectListener = listener;
	}

	public ItemAdapter getGroupListViewAdapter() {
		return groupAdapter;
	}

	public ItemAdapter getChildListViewAdapter() {
		return childAdapter;
	}

	public synchronized void addGroups(List<AbSampleItem> groups) {
		// Keeps a copy of the list, so later changes to the caller's list do not alter the staged
		// groups.
		newGroups = new ArrayList<>(groups);
	}

	public synchronized void addChildrens(List<ArrayList<AbSampleItem>> childrens) {
		// Only the outer list is copied; the inner child lists are the caller's own objects.
		newChildrens = new ArrayList<>(childrens);
	}

	public synchronized void notifyDataSetChanged() {
		if (newGroups != null) {
			// The whole group list is replaced, not merged.
			groupAdapter.items = newGroups;
			newGroups = null;
		}
		if (newChildrens != null) {
			childrens.clear();
			childrens.addAll(newChildrens);
			newChildrens = null;
		}
		// Reselects the same index so the right pane shows that group's children from the new
		// data. If the index is now past the end, it becomes -1 and the right pane is emptied.
		groupAdapter.setSelectedPosition(groupAdapter.selected);
	}

	/** 选中第 groupPosition 组及其第 childPosition 个子项，不回调 */
	public void setDefaultSelect(int groupPosition, int childPosition) {
		// The group must be selected first, because that step resets the child selection to -1;
		// setting the child afterwards keeps it.
		groupAdapter.setSelectedPosition(groupPosition);
		childAdapter.setSelectedPosition(childPosition);
		// Scrolls the left list so the chosen group is visible. Unlike a click, no listener is
		// called.
		groupListView.setSelection(groupPosition);
	}

	/**
	 * Rows are plain TextViews. The selected index and the two background resources decide each
	 * row's look.
	 */
	public class ItemAdapter extends BaseAdapter {
		private List<AbSampleItem> items = new ArrayList<>();
		private int selected = -1;
		private int normalResId;
		private int selectedResId;

		/** 选中一行；分组选中时右边换成该组的子项 */
		public void setSelectedPosition(int position) {
			// Positions at or past the end become -1 (size 3, position 5 → -1); negative values
			// are kept as they are.
			selected = position < items.size() ? position : -1;
			if (this == groupAdapter) {
				// The child adapter gets the very list stored in childrens, not a copy; a group
				// with no entry gets an empty list.
				childAdapter.items = selected >= 0 && selected < childrens.size() ? childrens.get(selected)
						: new ArrayList<AbSampleItem>();
				childAdapter.selected = -1;
				childAdapter.notifyDataSetChanged();
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public AbSampleItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are always TextViews built below, so the cast holds.
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = new TextView(parent.getContext());
				// 12dp padding converted to pixels with the screen density.
				int p = (int) (12 * getResources().getDisplayMetrics().density);
				textView.setPadding(p, p, p, p);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				textView.setTextColor(0xFF333333);
			}
			textView.setText(items.get(position).getText());
			int res = position == selected ? selectedResId : normalResId;
			// A resource id of 0 means none was set. The background is then cleared, so a recycled
			// row does not keep the highlight of the row it showed before.
			if (res != 0) {
				textView.setBackgroundResource(res);
			} else {
				textView.setBackgroundColor(0);
			}
			return textView;
		}
	}
}
