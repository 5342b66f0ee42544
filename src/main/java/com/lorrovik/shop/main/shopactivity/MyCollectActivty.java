/*
 * Shows the user's saved items as three swipeable pages (cars, shops and dynamic posts) under a
 * row of three tab labels, each with its own underline image. initView binds the labels,
 * underlines, back button and ViewPager. initData must run after it, because it uses that
 * ViewPager to build the page and title lists, attach the adapter and keep tabs and pages in step
 * in both directions: swiping recolours the labels and moves the underline, and tapping a label
 * switches the page. clear releases both lists.
 */
package com.lorrovik.shop.main.shopactivity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopfragment.CollectCarFragment;
import com.lorrovik.shop.main.shopfragment.CollectDynamicFragment;
import com.lorrovik.shop.main.shopfragment.CollectShopFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivty extends BaseActivity {

    private TextView collectCar;
    private TextView collectShop;
    private TextView collectDynamic;
    private ImageView imageViewLine1;
    private ImageView imageViewline2;
    private ImageView imageViewline3;
    /**
     * Page fragments at positions 0 to 2, in the same order as titleList and as the label and
     * underline triples; the adapter reads both lists by position.
     */
    private List<Fragment> fragments;
    private List<String> titleList;

    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_manager);
    }

    @Override
    public void initView() {
        imageViewLine1 = (ImageView) findViewById(R.id.car_manager_image1);
        imageViewline2 = (ImageView) findViewById(R.id.car_manager_image2);
        imageViewline3 = (ImageView) findViewById(R.id.car_manager_image3);

        collectCar = (TextView) findViewById(R.id.car_manager_onsail);
        collectShop = (TextView) findViewById(R.id.car_manager_down);
        collectDynamic = (TextView) findViewById(R.id.car_manager_approve_activity);

        findViewById(R.id.car_manager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        // With three pages, a limit of 2 keeps both other pages alive from any position, so all
        // three fragments stay created while swiping.
        viewPager.setOffscreenPageLimit(2);
        titleList = new ArrayList<>();
        titleList.add("车辆收藏");
        titleList.add("店铺收藏");
        titleList.add("动态收藏");

        fragments = new ArrayList<>();
        fragments.add(new CollectCarFragment());
        fragments.add(new CollectShopFragment());
        fragments.add(new CollectDynamicFragment());

        // The count is fixed at 3 rather than read from fragments, so both lists must hold exactly
        // three entries. getItem hands out the prebuilt instances, and FragmentPagerAdapter calls
        // it only when it has no fragment for that position yet.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        collectCar.setTextColor(getResources().getColor(R.color.black));
                        collectShop.setTextColor(getResources().getColor(R.color.gray_content));
                        collectDynamic.setTextColor(getResources().getColor(R.color.gray_content));

                        imageViewLine1.setVisibility(View.VISIBLE);
                        imageViewline3.setVisibility(View.INVISIBLE);
                        imageViewline2.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        collectCar.setTextColor(getResources().getColor(R.color.gray_content));
                        collectShop.setTextColor(getResources().getColor(R.color.black));
                        collectDynamic.setTextColor(getResources().getColor(R.color.gray_content));

                        imageViewLine1.setVisibility(View.INVISIBLE);
                        imageViewline3.setVisibility(View.INVISIBLE);
                        imageViewline2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        collectCar.setTextColor(getResources().getColor(R.color.gray_content));
                        collectShop.setTextColor(getResources().getColor(R.color.gray_content));
                        collectDynamic.setTextColor(getResources().getColor(R.color.black));

                        imageViewLine1.setVisibility(View.INVISIBLE);
                        imageViewline3.setVisibility(View.VISIBLE);
                        imageViewline2.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tapping a label only moves the pager, which then fires onPageSelected above, so all
        // restyling stays in that one switch.
        collectCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        collectShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });
        collectDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
            }
        });
    }

    @Override
    protected void handler(Message msg) {
        mToastUtil.showToast(msg.getData().getString("msg"));
    }

    @Override
    protected void clear() {
        if (fragments != null){
            fragments.clear();
            fragments = null;
        }
        if (titleList != null){
            titleList.clear();
            titleList = null;
        }
    }
}
