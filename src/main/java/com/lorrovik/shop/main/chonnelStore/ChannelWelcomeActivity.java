/*
 * Shows a two-page swipe guide and records that the user has left it. onCreate first looks up the
 * views, then builds the page list. The pager adapter and a row of indicator dots are both sized
 * from that list. Each page change repaints the dots and toggles the start button. The start
 * button and the second page's arrow both store false under "channel_isFirst_issue" in the default
 * shared preferences and close the activity.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.andbase.library.util.AbSharedUtil;
import com.lorrovik.shop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页
 */
public class ChannelWelcomeActivity extends Activity {

    NoScrollViewPager mViewPager;
    Button mStart;
    /**
     * Page views shared by the adapter, the dot row and monitorPoint; dot child i stands for page
     * i, so the counts must match.
     */
    List<View> list;
    LinearLayout mPointLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_welcome);

        // Views must be found before initData, which attaches listeners and children to them.
        initView();
        initData();
    }

    public void initView() {
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        mStart = (Button) findViewById(R.id.btn_start);
        mPointLayout = (LinearLayout) findViewById(R.id.ll_point);

    }

    public void initData() {
        addView();
        addPoint();

        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = AbSharedUtil.getDefaultSharedPreferences(ChannelWelcomeActivity.this);
                // commit writes synchronously, so the flag is stored before finish closes the
                // activity.
                preferences.edit().putBoolean("channel_isFirst_issue",false).commit();

                finish();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                monitorPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Replaces the adapter set in addView with a new one over the same list.
        mViewPager.setAdapter(new GuideViewAdapter(list));
    }

    private void addView() {
        //创建导航页
        list = new ArrayList<View>();
        View view1 = View.inflate(this, R.layout.item_image, null);

        View view2 = View.inflate(this, R.layout.item_image_two, null);

        view1.findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves from page 0 to page 1.
                mViewPager.setCurrentItem(1);

            }
        });

        view2.findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = AbSharedUtil.getDefaultSharedPreferences(ChannelWelcomeActivity.this);
                preferences.edit().putBoolean("channel_isFirst_issue",false).commit();

                finish();
            }
        });


        list.add(view1);
        list.add(view2);

        mViewPager.setAdapter(new GuideViewAdapter(list));
    }


    private void addPoint() {

        // Adds one dot per page; dot indices line up with pages only if the dot layout starts with
        // no children.
        for (int i = 0; i < list.size(); ++i) {

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (i < 1) {
                lp.setMargins(0, 0, 0, 0);
            } else {
                // Only dots after the first get a 10-pixel left gap (0x0A), so two pages give dot,
                // gap, dot.
                lp.setMargins(0x0A, 0, 0, 0);
            }
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(lp);
            iv.setBackgroundResource(R.drawable.like);
            mPointLayout.addView(iv);
        }
        // Page 0 is shown first, so its dot starts filled; this needs a non-empty list.
        mPointLayout.getChildAt(0).setBackgroundResource(R.drawable.like_fill);
    }


    private void monitorPoint(int position) {

        // Fills the selected page's dot and resets the rest, e.g. position 1 of 2 leaves dot 0 as
        // like and dot 1 as like_fill.
        for (int i = 0; i < list.size(); i++) {

            if (i == position) {
                mPointLayout.getChildAt(position).setBackgroundResource(R.drawable.like_fill);
            } else {
                mPointLayout.getChildAt(i).setBackgroundResource(R.drawable.like);
            }
        }
        // The start button is visible only when position is 2 and gone for any other position.
        if (position == 2) {
            mStart.setVisibility(View.VISIBLE);
        } else {
            mStart.setVisibility(View.GONE);
        }
    }


}
