/*
 * City list with a letter header on the first row of each initial. SectionIndexer methods derive
 * sections from the current list each time they are called, in order of first appearance. The list
 * is expected to be sorted by initial, so each letter forms one block.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母分组的城市列表，每组第一行显示字母；字母索引条按首字母定位
 */
public class CityListAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List<City> list;

	public CityListAdapter(Context context, List<City> list) {
		this.context = context;
		this.list = list;
	}

	/** 显示过滤后的城市：换进列表自己的内容，列表仍是页面交给它的那一个 */
	public void updateListView(List<City> list) {
		// Refills the list object the page supplied, so the page's own list changes as well.
		this.list.clear();
		this.list.addAll(list);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.city_list_adapter, null);
		}
		City city = list.get(position);
		TextView letter = (TextView) convertView.findViewById(R.id.city_list_letter);
		TextView name = (TextView) convertView.findViewById(R.id.city_list_name);
		// A header shows when the initial differs from the previous row's, e.g. rows A, A, B show
		// headers on rows 0 and 2.
		if (position == 0 || !city.getInitial().equals(list.get(position - 1).getInitial())) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(city.getInitial());
		} else {
			letter.setVisibility(View.GONE);
		}
		name.setText(city.getCityname());
		return convertView;
	}

	@Override
	public Object[] getSections() {
		// Distinct initials in order of first appearance; this is rebuilt on every call.
		List<String> sections = new ArrayList<String>();
		for (City city : list) {
			if (!sections.contains(city.getInitial())) {
				sections.add(city.getInitial());
			}
		}
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		Object[] sections = getSections();
		// A section index out of range maps to the first row.
		if (section < 0 || section >= sections.length) {
			return 0;
		}
		for (int i = 0; i < list.size(); i++) {
			if (sections[section].equals(list.get(i).getInitial())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Rows whose initial is not among the sections fall back to section 0.
	 */
	@Override
	public int getSectionForPosition(int position) {
		Object[] sections = getSections();
		String initial = list.get(position).getInitial();
		for (int i = 0; i < sections.length; i++) {
			if (sections[i].equals(initial)) {
				return i;
			}
		}
		return 0;
	}
}
