/*
 * Shows each AbSampleItem as one text cell inflated from a shared layout, and reuses the cells the
 * grid hands back. It keeps the caller's list rather than a copy, so changes to that list show
 * after notifyDataSetChanged; taps are handled elsewhere.
 */
package com.lorrovik.shop.main.shopadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.andbase.AbSampleItem;

import java.util.List;

/**
 * 选项网格：每项显示文字，点击由网格的 OnItemClickListener 处理
 */
public class SampleTextAdapter extends BaseAdapter {

	private Context context;
	protected List<AbSampleItem> list;

	public SampleTextAdapter(Context context, List<AbSampleItem> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A layout is inflated only when no recycled cell is given; a reused cell keeps its
			// layout and only gets new text below.
			convertView = View.inflate(context, R.layout.sample_text_adapter, null);
		}
		((TextView) convertView.findViewById(R.id.sample_text)).setText(list.get(position).getText());
		return convertView;
	}
}
