/*
 * Shows full-size images in a swipeable pager, starting at the page the caller gives and
 * displaying a 1-based "current/total" counter. initData reads the URL list from the "PATH" extra
 * and the start index from "POSITION", then sets up the pager and its page listener. It also
 * records a statistics event for the view. clear releases the adapter's cache and empties the URL
 * list.
 */
package com.lorrovik.shop.main.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.view.photo.AbPhotoImageViewPager;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.adapter.AbPhotoImageViewPagerAdapter;
import com.lorrovik.shop.main.model.BuriedRecordDTO;
import com.lorrovik.shop.main.shopactivity.BaseActivity;
import com.lorrovik.shop.main.utiltwo.BaiduStatisticsUtil;

import java.util.List;

public class ImageViewerActivity extends BaseActivity {
    private AbPhotoImageViewPager photoImageViewPager = null;
    private AbPhotoImageViewPagerAdapter photoImageViewPagerAdapter = null;
    private List<String> urlPath = null;
    private int position;
    private TextView imageCount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

    }

    @Override
    public void initView() {
        photoImageViewPager = (AbPhotoImageViewPager) findViewById(R.id.view_pager);
        ImageView backBtn = (ImageView) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageCount = (TextView) findViewById(R.id.image_count);

    }

    @Override
    public void initData() {
        urlPath = this.getIntent().getStringArrayListExtra("PATH");
        // If POSITION is missing, the first image opens.
        position = this.getIntent().getIntExtra("POSITION", 0);
        photoImageViewPagerAdapter = new AbPhotoImageViewPagerAdapter(this, photoImageViewPager, urlPath, imageLoader);
        photoImageViewPager.setAdapter(photoImageViewPagerAdapter);
        photoImageViewPager.setCurrentItem(position);
        // The counter is 1-based: starting at position 0 of 5 images shows "1/5".
        imageCount.setText((position + 1) + "/" + urlPath.size());
        photoImageViewPager
                .setOnPageChangeListener(new PageChangeListener());
        // The same event id, "click00014", goes into the record object and into the recordEvent
        // call.
        BuriedRecordDTO buriedRecordDTO = new BuriedRecordDTO(this, "click00014");
        String infoStr = AbJsonUtil.toJson(buriedRecordDTO);
        BaiduStatisticsUtil.recordEvent(this, "click00014", "查看大图-动态详情", requestManager, infoStr);
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void clear() {
        if (photoImageViewPagerAdapter != null)
            photoImageViewPagerAdapter.clearCache();
        // The list is emptied and the reference dropped once the screen is cleared.
        if (urlPath != null) {
            urlPath.clear();
            urlPath = null;
        }


    }

    /**
     * 页面切换时更新图片序号
     */
    class PageChangeListener implements AbPhotoImageViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int position) {
            // The counter is recomputed from the selected page index; for example, page 2 of 5
            // shows "3/5".
            imageCount.setText((position + 1) + "/" + urlPath.size());
        }

    }

}
