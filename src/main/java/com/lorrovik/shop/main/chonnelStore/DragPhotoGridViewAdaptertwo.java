package com.lorrovik.shop.main.chonnelStore;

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
import com.lorrovik.shop.main.third.ImageUploadInfo;
import com.lorrovik.shop.view.ProcessImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 非标车源图片格子：每格一张待上传的图片（可拖动换位），相机格（camBtn）始终排在最后；
 * 格子里的 ProcessImageView 显示上传进度
 */
public class DragPhotoGridViewAdaptertwo extends BaseAdapter implements AbDragGridView.DragAdapter {

	private Context context;
	private ArrayList<ImageUploadInfo> images;
	private int width;
	private int height;
	private AbDragGridView gridView;
	private AbImageLoader imageLoader;

	public DragPhotoGridViewAdaptertwo(Context context, ArrayList<ImageUploadInfo> images, int width, int height,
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
			holder.imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
			convertView = holder.imageView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageUploadInfo info = images.get(position);
		String path = info.getPath();
		holder.imageView.setImageDrawable(null);
		holder.imageView.setProgress(100);
		if (info.isCamBtn() || AbStrUtil.isNumber(path)) {
			// 相机格的 path 是图片资源 id
			holder.imageView.setImageResource(Integer.parseInt(path));
		} else if (path.startsWith("http")) {
			imageLoader.display(holder.imageView, path, width, height);
		} else {
			Picasso.with(context).load(new File(path)).placeholder(R.drawable.picture_default_2)
					.resize(width, height).centerCrop().into(holder.imageView);
		}
		return convertView;
	}

	/**
	 * 相机格的位置（新图片插在它前面）；没有相机格时为末尾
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
		updateViewSize();
	}

	@Override
	public void reorderItems(int fromPosition, int toPosition) {
		int cam = containCam();
		// 相机格不参与换位
		if (fromPosition == cam || toPosition == cam) {
			return;
		}
		images.add(toPosition, images.remove(fromPosition));
		notifyDataSetChanged();
	}

	/**
	 * 按行数把格子的高度撑开（每行三格）
	 */
	public void updateViewSize() {
		int rows = (images.size() + 2) / 3;
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = rows * (height + gridView.getVerticalSpacing());
		gridView.setLayoutParams(params);
	}

	public static class ViewHolder {
		public ProcessImageView imageView;
	}
}
