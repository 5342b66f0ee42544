/*
 * Shows the store's car resource management as two pages, standard and non-standard listings,
 * switched by two header tabs, with a back button that finishes the activity. Each tab click moves
 * the pager and restyles both labels and both indicator images, so exactly one tab looks selected.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopactivity.BaseActivity;
import com.lorrovik.shop.util.StatusBarUtil;

/**门店车资源管理*/
public class ChannelStoreCarManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Back button; its click finishes this activity.
     */
    ImageView car_manager_back;

    LinearLayout ll_standard_car_resource;
    LinearLayout ll_unstandard_car_resource;

    /**
     * Page 0 holds the standard list and page 1 the non-standard list; the tab handlers in onClick
     * hard-code these indexes.
     */
    NoScrollViewPager mViewPager;

    /**
     * Indicator images under each tab; visibility, not colour, marks the active one.
     */
    ImageView standard_down_image;
    ImageView unstandard_down_image;

    /**
     * car_manager_onsail is styled as the standard tab's label and car_manager_down as the
     * non-standard tab's label in onClick.
     */
    TextView car_manager_onsail;
    TextView car_manager_down;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_store_car_manager);
        StatusBarUtil.setStatusBarColor(this, R.color.transparent_bar);
    }

    @Override public void initView() {
        car_manager_back = (ImageView) findViewById(R.id.car_manager_back);
        ll_standard_car_resource = (LinearLayout) findViewById(R.id.ll_standard_car_resource);
        ll_unstandard_car_resource = (LinearLayout) findViewById(R.id.ll_unstandard_car_resource);
        mViewPager = (NoScrollViewPager) findViewById(R.id.car_manager_viewPager);
        standard_down_image = (ImageView) findViewById(R.id.standard_down_image);
        unstandard_down_image = (ImageView) findViewById(R.id.unstandard_down_image);
        car_manager_onsail = (TextView) findViewById(R.id.car_manager_onsail);
        car_manager_down = (TextView) findViewById(R.id.car_manager_down);

        car_manager_back.setOnClickListener(this);
        ll_standard_car_resource.setOnClickListener(this);
        ll_unstandard_car_resource.setOnClickListener(this);

        // getCount is 2, the title count, so getItem is only asked for 0 and 1 and the null branch
        // is not reached.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            private String[] mTitles = new String[] { "标准车源", "非标准车源" };

            @Override public Fragment getItem(int position) {
                return ((position == 0) ?
                    new StandardCarResourceManagerFragment() :
                    ((position == 1) ?
                        new UnStandardCarResourceManagerFragment() : null));
            }

            @Override public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
    }

    @Override public void initData() {

    }

    @Override protected void handler(Message msg) {

    }

    @Override protected void clear() {
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_manager_back:
                finish();
                break;
            // The selected tab gets 15 sp text in dark grey rgb(51, 51, 51) and its indicator
            // shown; the other tab gets 13 sp text in rgb(102, 102, 102) with its indicator gone.
            case R.id.ll_standard_car_resource:
                mViewPager.setCurrentItem(0);
                car_manager_onsail.setTextSize(15);
                car_manager_onsail.setTextColor(Color.rgb(51, 51, 51));
                car_manager_down.setTextSize(13);
                car_manager_down.setTextColor(Color.rgb(102, 102, 102));
                standard_down_image.setVisibility(View.VISIBLE);
                unstandard_down_image.setVisibility(View.GONE);
                break;
            // Mirror of the standard branch with the roles swapped; any styling change must be
            // made in both branches.
            case R.id.ll_unstandard_car_resource:
                mViewPager.setCurrentItem(1);
                car_manager_down.setTextSize(15);
                car_manager_down.setTextColor(Color.rgb(51, 51, 51));
                car_manager_onsail.setTextSize(13);
                car_manager_onsail.setTextColor(Color.rgb(102, 102, 102));
                standard_down_image.setVisibility(View.GONE);
                unstandard_down_image.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
