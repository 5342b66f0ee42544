/*
 * Shows a grid of color swatches from drawable resource ids, with a marker on the cell whose
 * position matches the stored selection. The selection is kept as a string and compared with each
 * position's decimal text. setSelelctedPosition only stores the value, so the caller must call
 * notifyDataSetChanged for the cells to redraw.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorrovik.shop.R;

import java.util.List;

public class ColorfulGridAdapter extends BaseAdapter {
	/**
	 * Null until set. While it is null, getView leaves the marker's visibility as the inflated or
	 * recycled view had it.
	 */
	private String selelctedPosition;
	public void setSelelctedPosition(String selelctedPosition) {
		this.selelctedPosition = selelctedPosition;
	}
	private Context context;
	private List<Integer> colorIds;
	private LayoutInflater inflater;
	public ColorfulGridAdapter(Context context,List<Integer> colorIds) {
		this.context = context;
		this.colorIds = colorIds;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return colorIds.size();
	}

	@Override
	public Object getItem(int position) {
		return colorIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view==null){
			view = inflater.inflate(R.layout.colorful_grid_item, null);
			holder = new ViewHolder();
			holder.colorsView = (ImageView) view.findViewById(R.id.item_color);
			holder.isSelect = (ImageView) view.findViewById(R.id.is_select);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		if(selelctedPosition!=null){
			// For example, "3" shows the marker at position 3 and hides it on every other cell
			// bound afterwards.
			if(selelctedPosition.equals(String.valueOf(position))){
				holder.isSelect.setVisibility(View.VISIBLE);
			}else{
				holder.isSelect.setVisibility(View.GONE);
			}
		}
		// Each list entry is used directly as an image resource id.
		holder.colorsView.setImageResource(colorIds.get(position));
		return view;
	}
	class ViewHolder {
		ImageView colorsView;
		ImageView isSelect;
	}
}
