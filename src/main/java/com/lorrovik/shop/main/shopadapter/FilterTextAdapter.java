/*
 * Shows the chosen filter items as tappable text rows. A tap removes nothing by itself: it only
 * passes the row position and true to the listener. Rows go away only through removeItem, which
 * edits the caller's list.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.andbase.library.view.listener.AbOnCheckedChangedListener;
import com.lorrovik.shop.R;
import com.lorrovik.shop.andbase.AbSampleItem;

import java.util.List;

/**
 * 已选筛选条件，点击某项即通知监听者 (position, true) 以删除该条件
 */
public class FilterTextAdapter extends BaseAdapter {

	private Context context;
	private List<AbSampleItem> list;
	private AbOnCheckedChangedListener onCheckedChangedListener;

	public FilterTextAdapter(Context context, List<AbSampleItem> list) {
		this.context = context;
		this.list = list;
	}

	public void setOnCheckedChangedListener(AbOnCheckedChangedListener onCheckedChangedListener) {
		this.onCheckedChangedListener = onCheckedChangedListener;
	}

	/** 从共享的列表中删除该项并刷新 */
	public void removeItem(int position) {
		// Removes from the list given to the constructor, so the caller's list shrinks too. An
		// index out of range throws IndexOutOfBoundsException.
		list.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are reused without a holder, so the text view is looked up on every call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.filter_text_adapter, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.filter_text);
		text.setText(list.get(position).getText());
		// The listener is set again on every bind, so a reused row reports its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCheckedChangedListener != null) {
					onCheckedChangedListener.onCheckedChanged(position, true);
				}
			}
		});
		return convertView;
	}
}
