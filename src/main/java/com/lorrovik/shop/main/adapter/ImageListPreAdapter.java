/*
 * Shows preview thumbnails of upload images in a grid, each drawn with an upload progress value.
 * The constructor takes the bitmap list from the hosting CarPreviewActivity, so decoded local
 * thumbnails are stored by position in the activity's own list and reused across rebinds. Network
 * paths go through the AbImageLoader supplied by the caller, numeric paths are loaded as drawable
 * resources, and other paths are decoded from local files. The last entry of the image list is
 * never shown as a row.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.andbase.library.image.AbImageLoader;
import com.andbase.library.util.AbFileUtil;
import com.andbase.library.util.AbLogUtil;
import com.andbase.library.util.AbStrUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.activity.CarPreviewActivity;
import com.lorrovik.shop.main.third.ImageUploadInfo;
import com.lorrovik.shop.view.ProcessImageView;

import java.io.File;
import java.util.List;

public class ImageListPreAdapter extends BaseAdapter {

	private Context context;
	private List<ImageUploadInfo> images = null;
	private int width;
	private int height;
	private AbImageLoader imageLoader = null;
	public GridView gridView;
	List<Bitmap> bitmaps = null;
	

	public ImageListPreAdapter(Context context, List<ImageUploadInfo> images,
			int width, int height, AbImageLoader imageLoader,GridView gridView) {
		this.context = context;
		this.images = images;
		this.width = width;
		this.height = height;
		this.imageLoader = imageLoader;
		this.gridView = gridView;
		// The context must be a CarPreviewActivity, otherwise this cast throws ClassCastException.
		CarPreviewActivity activity = (CarPreviewActivity) context;
		bitmaps = activity.bitmaps;
	}

	@Override
	public int getCount() {
		// One fewer row than images: 5 images give 4 rows, and an empty list gives 0 rather than
		// -1.
		return Math.max(0, images.size()-1);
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
					R.layout.item_img_list_preview, null);
			holder.imageView = (ProcessImageView) convertView.findViewById(R.id.img);
			// The size is applied only when a row is first inflated, and recycled rows keep it.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			holder.imageView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.imageView.setImageBitmap(null);

		String image = images.get(position).getPath();
		AbLogUtil.e(context, position + "路径：" + image);
		if (!AbStrUtil.isEmpty(image)){
			if(image.indexOf("http://") != -1 || image.indexOf("https://") != -1){
				imageLoader.display(holder.imageView, image, width, height);
			}else if (AbStrUtil.isNumber(image)) {
				// A number that overflows int or is not a valid drawable id throws, and the throw
				// is swallowed here, which leaves the row blank.
				try {
					int res = Integer.parseInt(image);
					holder.imageView.setImageDrawable(context.getResources()
							.getDrawable(res));
				} catch (Exception e) {
				}
			} else {
				// A bitmap already stored at this position is reused. Otherwise the file is
				// decoded at 400x400 and stored at this index, padding earlier slots with null.
				if(bitmaps.size()>position && bitmaps.get(position) != null){
					holder.imageView.setImageBitmap(bitmaps.get(position));
				}else{
					Bitmap mBitmap = AbFileUtil.getBitmapFromSD(new File(image), 1, 400, 400);
					if (mBitmap != null) {
						holder.imageView.setImageBitmap(mBitmap);
					}
					// Stored even when null; an empty slot is decoded again on the next bind.
					while(bitmaps.size()<=position){
						bitmaps.add(null);
					}
					bitmaps.set(position, mBitmap);	
				}
			}
		}
		//显示图片上传进度
		if(images.get(position).getImageUpPorgress() != 0 && images.get(position).getImageUpPorgress() < 100){
			holder.imageView.setProgress(images.get(position).getImageUpPorgress());
		}else{
			holder.imageView.setProgress(100);
		}
		return convertView;
	}


	/**
	 * 插入一个项目.
	 * @param iten
	 */
	public void addItem(int position, ImageUploadInfo iten) {
		images.add(position, iten);
		notifyDataSetChanged();
	}
	/**
	 * 添加项目s.
	 * @param image
	 */
	public void addItems(List<ImageUploadInfo> image) {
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

	/**
	 * 更新列表尺寸.
	 */
	public void updateViewSize(){
		
		int count = 0;
		if(!images.isEmpty()){
			count = images.size();
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT; 
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		gridView.setLayoutParams(params); 
		
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public static class ViewHolder {
		public ProcessImageView imageView;
	}

}
