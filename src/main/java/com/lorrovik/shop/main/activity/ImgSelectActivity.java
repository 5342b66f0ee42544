/*
 * Lets the user pick up to a set number of device images from a grid that loads 20 media-store
 * entries per page as the user scrolls to the bottom. Selections are tracked in a map keyed by
 * file path, plus a static counter and a static order stamp that is raised on every toggle. Pages
 * are fetched through an AbTask: initData queries the media store and resolves each row to a file
 * path with getRealFilePath, and update appends the results to the adapter's list. Loading starts
 * only once read permission is granted, either at once in onCreate or later in
 * onRequestPermissionsResult. The finish button returns the selected items, sorted, under
 * "photoList" with RESULT_OK.
 */
package com.lorrovik.shop.main.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.andbase.library.app.base.AbBaseActivity;
import com.andbase.library.asynctask.AbTask;
import com.andbase.library.asynctask.AbTaskItem;
import com.andbase.library.asynctask.AbTaskObjectListener;
import com.andbase.library.util.AbLogUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.adapter.ImageListMultipleAdapter;
import com.lorrovik.shop.main.model.ImgSelect;
import com.lorrovik.shop.util.ReadFilePermission;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ImgSelectActivity extends AbBaseActivity implements AbsListView.OnScrollListener {


	private GridView photoGirdView;
	private ImageListMultipleAdapter photoAdapter;
	private ArrayList<ImgSelect> photoList;
	//已选图片列表
    private HashMap<String, ImgSelect> imgSelectedMap;

	private AbTask task;

	private Button finish_btn;


	private int lastState = 0;
	private int firstVisiblePosition = 0;
	private int lastVisiblePosition = 0;

    /**
     * Static, so the value is shared by every instance of this screen; onCreate overwrites it from
     * the "selectMaxSize" extra, which defaults to 9.
     */
    private static Integer selectMaxSize = 9; //设置允许选择图片的最大数,从intent传入
    /**
     * Static as well, which is why every exit path (finish button, back icon, back key) sets it
     * back to 0 before the next opening.
     */
    private static Integer selectedSize = 0;  //当前已选择的数量
    /**
     * Never reset, so stamps keep rising across openings of this screen; the result sort compares
     * the stamps relative to each other.
     */
    private static Integer order = 1;  //排序


	/**
	 * Number of pages loaded so far; it stays 0 until the first non-empty page arrives, and
	 * onScroll uses that to block paging before then.
	 */
	private int currentPage = 0;
	private int pageSize = 20;
	private int laterLoad = 0;
	private int scrollPosition = 0;// 0顶部，1其他，2底部
	/**
	 * Set before a page load starts and cleared when update runs, so onScroll cannot start a
	 * second load while one is running.
	 */
	private boolean loading;
	/**
	 * Turns false for good once a page comes back empty.
	 */
	private boolean hasMore = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img_select);
        //所有已选的项
        imgSelectedMap = new HashMap<>();

		selectMaxSize = getIntent().getIntExtra("selectMaxSize",9);


		ArrayList<ImgSelect> imgList = (ArrayList<ImgSelect>) getIntent().getSerializableExtra("photoList");



		// Preselected items passed in become the initial grid content, and every one of them
		// counts as selected.
		if (imgList != null&&imgList.size()>0) {
			this.photoList = imgList;
			selectedSize = photoList.size();
			for (ImgSelect imgSelect :imgList ) {
				imgSelectedMap.put(imgSelect.getPath(),imgSelect);
			}

		}else {
			photoList = new ArrayList<>();
			selectedSize = 0;
		}

		task = AbTask.newInstance();
		photoAdapter = new ImageListMultipleAdapter(ImgSelectActivity.this, photoList, 200, 200);
		photoGirdView = (GridView)findViewById(R.id.img_display_view);
		photoGirdView.setAdapter(photoAdapter);
		photoGirdView.setOnScrollListener(this);
        //图片点击事件
		photoGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				ImageView checked = (ImageView) view.findViewById(R.id.checked_iv);
				ImgSelect imgSelect = (ImgSelect) photoAdapter.getItem(position);
				// A set flag means the item is currently selected, so a tap toggles it.
				if(imgSelect.getFlag()){
                    //如果已经选择就取消选择
					imgSelect.setFlag(false);
					imgSelect.setOrder(order+=1);
                    checked.setImageResource(R.drawable.img_unchecked);
                    imgSelectedMap.remove(imgSelect.getPath());
					selectedSize--;
                }else{
                    //如果选择的数量已经达到最大数量要求
                    if(selectMaxSize==selectedSize){
                        return;
                    }
                    imgSelect.setFlag(true);
					imgSelect.setOrder(order+=1);
                    checked.setImageResource(R.drawable.img_checked);
                    // put returns the entry it replaced for that path, so a path already in the
                    // map (for example a preselected image shown again as a fresh grid item) does
                    // not raise the count twice.
                    if (imgSelectedMap.put(imgSelect.getPath(),imgSelect) == null) {
						selectedSize++;
					}
                }
                // With 3 selected and a limit of 9, the button reads 完成(3/9).
                if(selectedSize>0){
                    finish_btn.setText("完成("+String.valueOf(selectedSize)+"/"+String.valueOf(selectMaxSize)+")");
                }else if(selectedSize==0){
                    finish_btn.setText("完成");
                }

            }
		 });


        //初始化数据
		boolean flag = ReadFilePermission.requestPermission(this);
		if (flag) {
			// currentPage is 0 here, so this requests page 1; loading page 1 clears photoList, so
			// preselected items leave the grid but stay in imgSelectedMap.
			loadData(currentPage+1);
		}

		//已完成
        finish_btn = (Button)findViewById(R.id.finish_btn);
        if(selectedSize>0){
            finish_btn.setText("完成("+selectedSize+"/"+selectMaxSize+")");
        }else if(selectedSize==0){
            finish_btn.setText("完成");
        }
		finish_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectedSize==0){
					AbToastUtil.showToast(ImgSelectActivity.this,"请先选择图片");
					return;
				}


				//按选择序号重新排序
				ArrayList<ImgSelect> imgSelectList = new ArrayList<>();

				// Only entries whose flag is still set are returned; HashMap iteration order is
				// arbitrary, so the sort below decides the final order.
				for (ImgSelect imgSelect : imgSelectedMap.values()){
					if(imgSelect.getFlag()){
						imgSelectList.add(imgSelect);
					}
				}

				Collections.sort(imgSelectList);

				// The launching intent is reused as the result, so its other extras, such as
				// selectMaxSize, go back to the caller too.
				Intent intent = getIntent();
				intent.putExtra("photoList",imgSelectList);
				setResult(RESULT_OK,intent);
                selectedSize = 0;
				finish();

			}
		});

        //返回
        ImageView back_iv = (ImageView)findViewById(R.id.back);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSize = 0;
                finish();
            }
        });

	}



	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Only request code 10 is handled; when it is granted, the first page is loaded, as
			// onCreate would have done.
			case 10:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					loadData(currentPage+1);
				}
				break;
		}
	}

    /**
	 * 开启异步线程加载数据
	 */
	public void loadData(final int page) {
		loading = true;
		AbTaskItem item = new AbTaskItem();
		item.setListener(new AbTaskObjectListener() {

			@Override
			public <T> T getObject() {
				List<ImgSelect> list = initData(false, page);
				return (T)list;
			}

			@Override
			public <T> void update(T t) {
				List<ImgSelect> list = (List<ImgSelect>) t;
				// Page 1 replaces the list instead of appending to it.
				if (page == 1) {
					photoList.clear();
				}
				// currentPage advances only on a non-empty page, so the next request asks for the
				// next unread offset.
				if (list == null || list.size() == 0) {
				    hasMore = false;
				} else {
					currentPage++;
					photoList.addAll(list);
					photoAdapter.setFling(false);
					photoAdapter.notifyDataSetChanged();

				}
				loading = false;
			}
		});
		task = AbTask.newInstance();
		task.execute(item);
	}



	public List<ImgSelect> initData(boolean thumbnails, int page) {
		List<ImgSelect> pathList = new ArrayList<ImgSelect>();
		if (!thumbnails) {
			// 按ID倒序分页查询相册图片
			String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE };
			// The sort string carries an SQL limit: page 3 with pageSize 20 gives "_id DESC limit
			// 40,20", which is rows 41 to 60, newest first.
			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, "_id DESC limit "+(page-1)*pageSize+","+pageSize);
			int columnIDIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			int columnSizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			while (cursor.moveToNext()) {
				int imageID = cursor.getInt(columnIDIndex);
				int imageSize = cursor.getInt(columnSizeIndex);
				Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageID);
				Uri path =  imageUri;
				final String mFilePath = getRealFilePath(this, path);

				// Rows without a resolvable path or an existing file are skipped, so a page may
				// hold fewer than 20 items; only a completely empty page stops paging.
				if (mFilePath == null)
					continue;
				File file = new File(mFilePath);
				if (!file.exists()) {
					continue;
				}
				pathList.add(new ImgSelect(false,getRealFilePath(this, path)));
			}
			cursor.close();
		}
		return pathList;
	}



	/**
	 * Resolves a Uri to a file path: a null Uri gives null; no scheme or the file scheme gives the
	 * Uri's path; the content scheme gives the DATA column of the first row; any other scheme, or
	 * no row, gives null.
	 */
	public String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null){
			return uri.getPath();
		}
		else if (ContentResolver.SCHEME_FILE.equals(scheme)){
			return uri.getPath();
		}
		else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}


	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			lastState = 0;
			// When scrolling settles and both the first and last visible positions have moved,
			// images are loaded for the visible children; child i maps to adapter position first +
			// i, so with first = 40, child 2 is item 42.
			if (firstVisiblePosition != view.getFirstVisiblePosition() && lastVisiblePosition != view.getLastVisiblePosition() && lastState != 1) {
				firstVisiblePosition = view.getFirstVisiblePosition();
				lastVisiblePosition = view.getLastVisiblePosition();
				int count = view.getLastVisiblePosition() - view.getFirstVisiblePosition() + 1;
				for (int i = 0; i < count; i++) {
					View item = view.getChildAt(i);
					int realPosition = i + view.getFirstVisiblePosition();
					if (item != null) {
						ImageListMultipleAdapter.ViewHolder holder = (ImageListMultipleAdapter.ViewHolder) item.getTag();
						photoAdapter.loadImage(realPosition, holder);
					}
				}

			}
			
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			photoAdapter.setFling(false);
			lastState = 1;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			// The fling flag stays set on the adapter during a fling and is cleared on a touch
			// scroll or after a page is loaded.
			photoAdapter.setFling(true);
			lastState = 2;
			break;
		}
	}
	/**
	 * 滚动时调用，记录当前位置，到底部时加载下一页
	 */
	@Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		/*根据最后一个可见的item是否是总个数的最后一个来判断是否是滚动到了底部*/
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			// Because scrollPosition is already 2 while the list stays at the bottom, a load fires
			// once per arrival at the bottom; currentPage != 0 keeps an empty grid (0 + 0 == 0)
			// from paging before the first load.
			if (!loading && hasMore && scrollPosition != 2&&currentPage!=0) {
				loadData(currentPage + 1);
				AbLogUtil.e(ImgSelectActivity.class,"底部");
			}
			scrollPosition = 2;
		}else{
			AbLogUtil.e(ImgSelectActivity.class,"中部");


			scrollPosition = 1;
		}
		// Checked last, so a short list that is fully visible ends with scrollPosition 0 even
		// though it is also at the bottom.
		if (firstVisibleItem == 0) {
			AbLogUtil.e(ImgSelectActivity.class,"顶部");

			scrollPosition = 0;
		}
	}

	@Override
	public void onBackPressed() {
		// Resets the shared static count, as the other exit paths do.
		selectedSize = 0;
		finish();
	}

}
