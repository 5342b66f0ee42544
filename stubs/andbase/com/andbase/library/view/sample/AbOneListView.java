// Stand-in for the andbase library (com.andbase.library), which no registry serves: written from this app's callers.
// A one-level choice list (e.g. a sort menu): a ListView whose clicked row is checked and reported by position.
package com.andbase.library.view.sample;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.andbase.library.view.listener.AbOnItemClickListener;

public class AbOneListView extends LinearLayout {

	private final ListView listView;

	public AbOneListView(Context context) {
		this(context, null);
	}

	public AbOneListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public ListView getListView() {
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setSelector(int resId) {
		listView.setSelector(resId);
	}

	public void setOnItemClickListener(final AbOnItemClickListener listener) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listView.setItemChecked(position, true);
				if (listener != null) {
					listener.onItemClick(view, position);
				}
				// the caller may have changed which row is selected: redraw the rows
				if (listView.getAdapter() instanceof BaseAdapter) {
					((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
				}
			}
		});
	}
}
