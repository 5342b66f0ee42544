/*
 * Adds single choice to the text grid: the checked index is drawn in a highlight colour, and
 * tapping another cell moves the check, redraws and tells an optional listener. The listener hears
 * about the cell losing the check before the one gaining it, while setChedcked moves the check
 * without telling anyone.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andbase.library.view.listener.AbOnCheckedChangedListener;
import com.lorrovik.shop.R;
import com.lorrovik.shop.andbase.AbSampleItem;

import java.util.List;

/**
 * 单选的选项网格：选中一项时先通知原选中项取消 (false)，再通知新项选中 (true)
 */
public class SampleTextCheckedAdapter extends SampleTextAdapter {

	private int checked = 0;
	private AbOnCheckedChangedListener onCheckedChangedListener;

	public SampleTextCheckedAdapter(Context context, List<AbSampleItem> list) {
		super(context, list);
	}

	public void setOnCheckedChangedListener(AbOnCheckedChangedListener onCheckedChangedListener) {
		this.onCheckedChangedListener = onCheckedChangedListener;
	}

	/** 恢复为只选中该项（不通知监听者） */
	public void setChedcked(int position) {
		checked = position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		TextView text = (TextView) convertView.findViewById(R.id.sample_text);
		text.setTextColor(position == checked ? Color.parseColor("#0999e3") : Color.parseColor("#333333"));
		// The click listener is set again on every bind because recycled cells move between
		// positions, so each one captures the position of its latest bind.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position == checked) {
					return;
				}
				int old = checked;
				checked = position;
				notifyDataSetChanged();
				if (onCheckedChangedListener != null) {
					// The old index may have come from setChedcked and lie outside the list; then
					// only the new cell is reported, e.g. after setChedcked(-1) a tap on 2 sends
					// just (2, true).
					if (old >= 0 && old < list.size()) {
						onCheckedChangedListener.onCheckedChanged(old, false);
					}
					onCheckedChangedListener.onCheckedChanged(position, true);
				}
			}
		});
		return convertView;
	}
}
