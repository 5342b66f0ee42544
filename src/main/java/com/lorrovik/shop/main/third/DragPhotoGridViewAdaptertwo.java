/*
 * Adapter for a draggable photo grid in which each picture cell carries a red fork icon in its
 * top-right corner. getView builds a cell or reuses one, then binds the picture and its upload
 * progress through the parent adapter's helpers. It also wires the fork to remove that entry from
 * the shared images list, refresh and resize the grid with updateViewSize, and then call the
 * optional OnDeleteListener.
 */
package com.lorrovik.shop.main.third;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.andbase.library.image.AbImageLoader;
import com.andbase.library.view.draggrid.AbDragGridView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.view.ProcessImageView;

import java.util.ArrayList;

/**
 * 带删除角标的图片格子：同 DragPhotoGridViewAdapter（可拖动换位，相机格始终在最后），
 * 每张图片右上角的叉号把它从列表删掉并通知 OnDeleteListener。
 */
public class DragPhotoGridViewAdaptertwo extends DragPhotoGridViewAdapter {

	/**
	 * Called after an entry has been removed and the grid refreshed; the call carries no argument
	 * saying which entry went.
	 */
	public interface OnDeleteListener {
		void OnDeleteClick();
	}

	private OnDeleteListener deleteListener;

	public DragPhotoGridViewAdaptertwo(Context context, ArrayList<ImageUploadInfo> images, int width, int height,
			AbDragGridView gridView, AbImageLoader imageLoader) {
		super(context, images, width, height, gridView, imageLoader);
	}

	public void setDeleteListener(OnDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A new cell stacks the picture and the delete icon in a FrameLayout of width by
			// height. The holder is stored as the tag so that recycled cells skip this building
			// step.
			FrameLayout cell = new FrameLayout(context);
			cell.setLayoutParams(new AbsListView.LayoutParams(width, height));
			holder = new ViewHolder();
			holder.imageView = new ProcessImageView(context);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(holder.imageView, new FrameLayout.LayoutParams(width, height));
			// 24 dp in pixels, e.g. 48 at density 2.0; the int cast drops any fraction.
			int size = (int) (24 * context.getResources().getDisplayMetrics().density);
			holder.deleteView = new ImageView(context);
			holder.deleteView.setImageResource(R.drawable.img_red_fork);
			cell.addView(holder.deleteView, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
			convertView = cell;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageUploadInfo info = images.get(position);
		DragPhotoGridViewAdapter.bindImage(context, imageLoader, holder.imageView, info.getPath(), width, height);
		int progress = info.getImageUpPorgress();
		// 0 means not uploading, so an idle picture is drawn at 100, as if finished, rather than
		// as empty.
		holder.imageView.setProgress(progress > 0 ? progress : 100);
		// The camera button cell gets no delete icon, so it can't be removed this way.
		holder.deleteView.setVisibility(info.isCamBtn() ? View.GONE : View.VISIBLE);
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is rebuilt on every bind, so it removes whichever entry this cell
				// showed at its last bind.
				images.remove(position);
				notifyDataSetChanged();
				updateViewSize();
				if (deleteListener != null) {
					deleteListener.OnDeleteClick();
				}
			}
		});
		return convertView;
	}

	/**
	 * Adds the delete icon to the parent holder; the tags read back in getView are cast to this
	 * type.
	 */
	public static class ViewHolder extends DragPhotoGridViewAdapter.ViewHolder {
		public ImageView deleteView;
	}
}
