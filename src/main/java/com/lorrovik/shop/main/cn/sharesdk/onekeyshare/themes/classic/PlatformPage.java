/*
 * Builds the share dialog: a grid filled by the subclass's adapter from the theme's platform list,
 * pinned to the bottom of the screen. Tapping a cell closes the dialog and shares to that
 * platform; cancelling the dialog calls the theme's cancel. The landscape flag, set by subclasses,
 * chooses between one row and PORT_COLUMNS columns, so it has to be set before onCreate.
 */
package com.lorrovik.shop.main.cn.sharesdk.onekeyshare.themes.classic;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorrovik.shop.main.cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

/** 平台列表页面：底部弹出的平台网格，点平台分享，点外面取消 */
public abstract class PlatformPage {

	private final OnekeyShareThemeImpl impl;

	private boolean landscape;

	public PlatformPage(OnekeyShareThemeImpl impl) {
		this.impl = impl;
	}

	public void onCreate() {
		final Dialog dialog = new Dialog(impl.getContext());
		final PlatformPageAdapter adapter = newAdapter(impl.getPlatforms());
		GridView grid = new GridView(impl.getContext());
		// In landscape the column count equals the platform count, so 6 platforms make one row of
		// 6. In portrait the same 6 platforms fill a row of 4 and then a row of 2.
		grid.setNumColumns(landscape ? adapter.getCount() : PlatformPageAdapter.PORT_COLUMNS);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cancel listener is cleared before dismissing, so once a platform is picked
				// this dialog can no longer report a cancel.
				dialog.setOnCancelListener(null);
				dialog.dismiss();
				// The cast holds because the cells come from ShareSDK.getPlatformList through the
				// theme.
				impl.share((Platform) adapter.getItem(position));
			}
		});
		// Cancelling the dialog, for example with the back key, reports the share as cancelled
		// through the theme.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				impl.cancel();
			}
		});
		dialog.setContentView(grid);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	/** 横屏：平台排成一行 */
	protected void requestLandscapeOrientation() {
		landscape = true;
	}

	/** 竖屏：平台排成多行 */
	protected void requestPortraitOrientation() {
		landscape = false;
	}

	/**
	 * Subclasses supply the adapter for their orientation.
	 */
	protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> cells);
}
