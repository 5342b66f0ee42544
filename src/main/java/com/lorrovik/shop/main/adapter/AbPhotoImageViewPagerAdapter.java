/*
 * Builds one ImageView page per entry in urls. Paths that point to an existing file are loaded
 * with Picasso; anything else is expanded with Constant.urlFillFEC and passed to imageLoader.
 * Pages are created in instantiateItem and torn down in destroyItem, and clearCache drops these
 * images from Picasso's memory cache.
 */
package com.lorrovik.shop.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.andbase.library.image.AbImageLoader;
import com.andbase.library.view.photo.AbPhotoImageViewPager;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * 看大图的分页：每页一张图，本地文件直接读，其余按服务器地址补全后交给 imageLoader
 */
public class AbPhotoImageViewPagerAdapter extends PagerAdapter {

	private Context context;
	private List<String> urls;
	private AbImageLoader imageLoader;

	public AbPhotoImageViewPagerAdapter(Context context, AbPhotoImageViewPager viewPager, List<String> urls,
			AbImageLoader imageLoader) {
		this.context = context;
		this.urls = urls;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		// A null list shows zero pages.
		return urls == null ? 0 : urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the ImageView itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String path = urls.get(position);
		File file = new File(path);
		// Whether the path names an existing file decides between loading it locally and treating
		// it as a server address.
		if (file.isFile()) {
			Picasso.with(context).load(file).error(R.drawable.photo_default).fit().centerInside()
					.into(imageView);
		} else {
			imageLoader.display(imageView, Constant.urlFillFEC(path), 0, 0);
		}
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Cancels any pending Picasso load so it does not finish into a view that has been
		// removed.
		Picasso.with(context).cancelRequest((ImageView) object);
		container.removeView((View) object);
	}

	/** 清掉这些图片在 Picasso 内存里的缓存 */
	public void clearCache() {
		if (urls == null) {
			return;
		}
		for (String path : urls) {
			File file = new File(path);
			if (file.isFile()) {
				Picasso.with(context).invalidate(file);
			} else if (Constant.urlFillFEC(path) != null) {
				Picasso.with(context).invalidate(Constant.urlFillFEC(path));
			}
		}
	}
}
