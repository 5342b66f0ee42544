/*
 * Adapter for a drag-sortable grid of photos, each drawn in a progress image view. An optional
 * camera cell marks where new photos go: containCam finds it, addItem inserts before it, and
 * reorderItems refuses to move that cell or move another onto it. bindImage picks a loader from
 * the form of each path, and updateViewSize stretches the grid to fit its rows of three.
 */
package com.lorrovik.shop.main.third;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.andbase.library.image.AbImageLoader;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.view.draggrid.AbDragGridView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.view.ProcessImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 发车图片格子：每格一张图片，长按拖动可换位；相机格（camBtn）始终排在最后。
 * 列表与页面共用同一个 ArrayList，增删换位都直接改它。
 * 构造方法在后台线程执行，这里不碰任何 View。
 */
public class DragPhotoGridViewAdapter extends BaseAdapter implements AbDragGridView.DragAdapter {

	protected Context context;
	protected ArrayList<ImageUploadInfo> images;
	protected int width;
	protected int height;
	private AbDragGridView gridView;
	protected AbImageLoader imageLoader;

	public DragPhotoGridViewAdapter(Context context, ArrayList<ImageUploadInfo> images, int width, int height,
			AbDragGridView gridView, AbImageLoader imageLoader) {
		this.context = context;
		this.images = images;
		this.width = width;
		this.height = height;
		this.gridView = gridView;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			holder.imageView = new ProcessImageView(context);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Every cell uses the width and height given to the constructor, and updateViewSize
			// reckons rows with that same height.
			holder.imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
			convertView = holder.imageView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageUploadInfo info = images.get(position);
		bindImage(context, imageLoader, holder.imageView, info.getPath(), width, height);
		int progress = info.getImageUpPorgress();
		// A progress of 0 or below is shown as 100, e.g. 0 shows 100 while 45 shows 45.
		holder.imageView.setProgress(progress > 0 ? progress : 100);
		return convertView;
	}

	/** 相机格的 path 是图片资源 id，网络图片交给 imageLoader，其余是本地文件 */
	static void bindImage(Context context, AbImageLoader imageLoader, ImageView imageView, String path, int w, int h) {
		// Cancelling a pending Picasso load and clearing the old picture keeps a late load from
		// drawing a previous cell's image into this recycled view.
		Picasso.with(context).cancelRequest(imageView);
		imageView.setImageDrawable(null);
		if (AbStrUtil.isEmpty(path)) {
			return;
		}
		// The number check must come before the http check, and the file branch takes whatever is
		// left.
		if (AbStrUtil.isNumber(path)) {
			imageView.setImageResource(Integer.parseInt(path));
		} else if (path.startsWith("http")) {
			imageLoader.display(imageView, path, w, h);
		} else {
			// Local files are resized to the cell size and centre-cropped, with the default photo
			// shown while loading and on error.
			Picasso.with(context).load(new File(path)).placeholder(R.drawable.photo_default)
					.error(R.drawable.photo_default).resize(w, h).centerCrop().into(imageView);
		}
	}

	/**
	 * 相机格的位置，新图片插在它前面；没有相机格时为末尾
	 */
	public int containCam() {
		for (int i = 0; i < images.size(); i++) {
			if (images.get(i).isCamBtn()) {
				return i;
			}
		}
		return images.size();
	}

	public void addItem(int position, ImageUploadInfo item) {
		images.add(position, item);
		notifyDataSetChanged();
		// Must follow the insert, since the row count is read from the new list size.
		updateViewSize();
	}

	/** 拖动换位；相机格不动，也不能被换到 */
	@Override
	public void reorderItems(int fromPosition, int toPosition) {
		int cam = containCam();
		// With [A, B, C, cam], dragging 0 to 2 removes A to get [B, C, cam] and inserts it at 2,
		// giving [B, C, A, cam].
		if (fromPosition == cam || toPosition == cam) {
			return;
		}
		images.add(toPosition, images.remove(fromPosition));
		notifyDataSetChanged();
	}

	/**
	 * 按行数（每行三格）撑开格子的高度
	 */
	public void updateViewSize() {
		// Rounds up to whole rows: 4 or 6 images give 2 rows and 7 give 3, so with a height of 200
		// and spacing of 10, 2 rows make the grid 420 tall.
		int rows = (images.size() + 2) / 3;
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = rows * (height + gridView.getVerticalSpacing());
		gridView.setLayoutParams(params);
	}

	/** 清掉这些本地图片在 Picasso 内存里的缓存 */
	public void clearCacehe() {
		for (ImageUploadInfo info : images) {
			String path = info.getPath();
			// Resource ids and web images are skipped because bindImage loads neither of them
			// through Picasso.
			if (!AbStrUtil.isEmpty(path) && !AbStrUtil.isNumber(path) && !path.startsWith("http")) {
				Picasso.with(context).invalidate(new File(path));
			}
		}
	}

	public static class ViewHolder {
		public ProcessImageView imageView;
	}
}
