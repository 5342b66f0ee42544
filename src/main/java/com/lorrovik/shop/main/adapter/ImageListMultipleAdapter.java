/*
 * Backs a list of selectable images in which each row shows a picture and a checked or unchecked
 * mark taken from the item's flag. Picture paths are routed by form: URLs and numeric resource ids
 * go to Picasso, and local files go through an image cache keyed by path and size. On a cache
 * miss, a thumbnail is built on the shared task queue. Each row's holder carries a tag naming the
 * path and position it is bound to, and the queued task compares that tag before drawing, so a
 * recycled row never shows a picture meant for another position. While fling is set, rows bind
 * without loading pictures.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.andbase.library.asynctask.AbTaskItem;
import com.andbase.library.asynctask.AbTaskMultiQueue;
import com.andbase.library.asynctask.AbTaskObjectListener;
import com.andbase.library.cache.image.AbImageCacheImpl;
import com.andbase.library.image.AbImageLoader;
import com.andbase.library.util.AbImageUtil;
import com.andbase.library.util.AbLogUtil;
import com.andbase.library.util.AbStrUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.model.ImgSelect;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ImageListMultipleAdapter extends BaseAdapter {

	private Context context;
	private List<ImgSelect> images = null;
	private int width;
	private int height;
	/**
	 * Set by the caller through setFling; while true, getView leaves pictures unloaded.
	 */
	private boolean fling = false;
	private AbImageLoader imageLoader = null;
	private AbImageCacheImpl imageCache = null;
	/**
	 * A single queue obtained from getInstance, so thumbnail work is shared with any other users
	 * of the same queue.
	 */
	private AbTaskMultiQueue task;

	private AdapterView.OnItemClickListener onItemClickListener;

	public ImageListMultipleAdapter(Context context, List<ImgSelect> images,
			int width, int height) {
		this.context = context;
		this.images = images;
		this.width = width;
		this.height = height;
		imageLoader = new AbImageLoader(context);
		imageCache = new AbImageCacheImpl(context);
		task = AbTaskMultiQueue.getInstance();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_img_list, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img);
			holder.checkedImageView = (ImageView) convertView
					.findViewById(R.id.checked_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both views are cleared first so that a recycled row does not briefly show the previous
		// item's picture or mark.
		holder.imageView.setImageBitmap(null);
		holder.imageView.setImageDrawable(null);
		holder.checkedImageView.setImageBitmap(null);
		holder.checkedImageView.setImageDrawable(null);

		String image = images.get(position).getPath();
		
		boolean flag = images.get(position).getFlag();
		AbLogUtil.e(context, position + ",路径：" + image);
		
		if (flag) {
			holder.checkedImageView.setImageResource(R.drawable.img_checked);
		}else {
			holder.checkedImageView.setImageResource(R.drawable.img_unchecked);
		}
		
		holder.imageView.setImageBitmap(null);
		if (!fling) {
			loadImage(position, holder);
		} else {
			// A null tag never equals a task's currentTag, so a thumbnail still pending for this
			// row's earlier position will not be drawn into it.
			holder.tag = null;
		}

		return convertView;
	}

	/**
	 * 插入一个项目.
	 * @param iten
	 */
	public void addItem(int position, ImgSelect iten) {
		// This changes the list given to the constructor, so the caller sees the change too;
		// List.add throws if position is outside 0..size.
		images.add(position, iten);
		notifyDataSetChanged();
	}
	/**
	 * 添加项目s.
	 * @param image
	 */
	public void addItems(List<ImgSelect> image) {
		images.addAll(image);
		notifyDataSetChanged();
	}

	/**
	 * 清空项目.
	 */
	public void clearItems() {
		images.clear();
		notifyDataSetChanged();
	}

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public boolean isFling() {
		return fling;
	}

	public void setFling(boolean fling) {
		this.fling = fling;
	}

	public void loadImage(final int position, final ViewHolder holder) {

		final String image = images.get(position).getPath();
		// The position is included so the same path shown twice gets two tags, for example
		// "/sdcard/a.jpg_3" and "/sdcard/a.jpg_7".
		final String currentTag = image + "_" + position;
		// Size is part of the key, so a path with width 200 and height 200 becomes
		// "/sdcard/a.jpgw200h200", and thumbnails of different sizes do not collide.
		final String cacheKey = image + "w" + width + "h" + height;
		// The tag is set before the empty check, so even an empty path replaces any earlier tag
		// and cancels the drawing of a stale thumbnail.
		holder.tag = currentTag;

		if (AbStrUtil.isEmpty(image)){
			return;
		}

		// This is a substring test rather than a prefix test, so any path containing either scheme
		// is sent to Picasso.
		if(image.indexOf("http://") != -1 || image.indexOf("https://") != -1){
			Picasso.with(context).load(image).error(R.drawable.photo_default).into(holder.imageView);
		}else if (AbStrUtil.isNumber(image)) {
			Picasso.with(context).load(Integer.parseInt(image)).error(R.drawable.photo_default).into(holder.imageView);
		} else {
			// 本地图片：先查缓存，没有则异步生成缩略图
			Bitmap bitmap = imageCache.getBitmap(cacheKey);
			if (bitmap != null) {
				holder.imageView.setImageBitmap(bitmap);
			} else {

				AbTaskItem item = new AbTaskItem();
				item.setPosition(position);
				item.setListener(new AbTaskObjectListener() {

					@Override
					public <T> T getObject() {
						Bitmap bitmap = AbImageUtil.getThumbnail(new File(image), width, height);
						return (T) bitmap;
					}

					@Override
					public <T> void update(T t) {
						// A failed decode returns null, which leaves the row blank and caches
						// nothing.
						if (t != null) {
							Bitmap bitmap = (Bitmap) t;
							AbLogUtil.e("TAG", "显示：" + position + ","
									+ bitmap.getWidth() + "x"
									+ bitmap.getHeight());
							// The thumbnail is cached even if the row has since been reused, so
							// the next bind of this path and size hits the cache instead of
							// decoding again.
							imageCache.putBitmap(cacheKey, bitmap);

							String oldTag = holder.tag;
							if (currentTag.equals(oldTag)) {
								holder.imageView.setImageBitmap(bitmap);
							}
						}
					}
				});
				task.execute(item);
			}
		}

	}

	/**
	 * The tag field records the path and position the row was last bound to, and loadImage's
	 * callback reads it.
	 */
	public static class ViewHolder {
		public ImageView imageView;
		public ImageView checkedImageView;
		public String tag;
	}

}
