/*
 * Shows each platform in the cell list as a centered TextView with the platform's name, reusing
 * any cell the grid hands back. The page reads PORT_COLUMNS as its portrait column count.
 */
package com.lorrovik.shop.main.cn.sharesdk.onekeyshare.themes.classic;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

/** 平台格子：每格显示平台名 */
public class PlatformPageAdapter extends BaseAdapter {

	/**
	 * With 4 columns, 9 platforms take three rows, and the last row holds one cell.
	 */
	public static final int PORT_COLUMNS = 4;

	private final ArrayList<Object> cells;

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells) {
		this.cells = cells;
	}

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public Object getItem(int position) {
		return cells.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are TextViews built by this method, so the cast holds. Gravity, padding
		// and text are set again on every call.
		TextView cell = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
		cell.setGravity(Gravity.CENTER);
		// Padding values are raw pixels, not dp.
		cell.setPadding(0, 40, 0, 40);
		cell.setText(((Platform) cells.get(position)).getName());
		return cell;
	}
}
