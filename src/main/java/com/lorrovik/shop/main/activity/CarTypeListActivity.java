/*
 * Lets the user pick a car brand and then a series from a two-level, letter-indexed list, and
 * returns the choice to the caller. CacheUtil.getBrandAndSeries fills groups, childrens and the
 * list view. The select listener indexes those same lists by position, so they must stay parallel:
 * childrens.get(i) holds the series of groups.get(i). Picking a series returns RESULT_OK with ids
 * and names; leaving any other way sets no result.
 */
package com.lorrovik.shop.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andbase.library.app.base.AbBaseActivity;
import com.andbase.library.view.listener.AbOnItemSelectListener;
import com.lorrovik.shop.R;
import com.lorrovik.shop.andbase.AbLetterFilterTwoListView;
import com.lorrovik.shop.andbase.AbSampleItem;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.utiltwo.CacheUtil;

import java.util.ArrayList;

public class CarTypeListActivity extends AbBaseActivity {

    private Toolbar toolbar;
    private AbLetterFilterTwoListView mListView = null;

    private MyApplication application;

    private ArrayList<AbSampleItem> groups;
    private ArrayList<ArrayList<AbSampleItem>> childrens;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_type_list);

        // The toolbar is installed with an empty title and no navigation icon; the title text and
        // the back button are separate views in the layout.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(null);

        ImageView image_back = (ImageView) findViewById(R.id.back_btn);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("车型选择");

        application = (MyApplication) getApplication();

        // 从Layout里面获取ListView
        mListView = (AbLetterFilterTwoListView) findViewById(R.id.list_view);
        groups = new ArrayList<AbSampleItem>();
        childrens = new ArrayList<ArrayList<AbSampleItem>>();
        mListView.setItem1ResId(android.R.color.white, R.color.blueTranslucentList);
        mListView.setItem2ResId(android.R.color.white, R.color.blueTranslucentList);
        mListView.setOnItemSelectListener(new AbOnItemSelectListener() {
            @Override
            public void onSelect(int position1, int position2) {
                // A position2 of -1 is ignored; only a selection that includes a child index
                // returns a result.
                if (position2 != -1) {
                    // Reuses the launching intent, so any extras it arrived with are returned as
                    // well; the brand and series names go out twice, under GROUP_NAME/CHILD_NAME
                    // and under cartag/cartagtwo.
                    Intent intent = getIntent();
                    intent.putExtra("GROUP_ID", groups.get(position1).getId());
                    intent.putExtra("GROUP_NAME", groups.get(position1).getText());
                    intent.putExtra("CHILD_ID", childrens.get(position1).get(position2).getId());
                    intent.putExtra("CHILD_NAME", childrens.get(position1).get(position2).getText());

                    intent.putExtra("cartag", groups.get(position1).getText());
                    intent.putExtra("cartagtwo", childrens.get(position1).get(position2).getText());

                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Called after the listener is set, so positions the listener receives refer to the lists
        // this call fills.
        CacheUtil.getBrandAndSeries(this, groups, childrens, mListView, application);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // No result is set on back, so the caller receives RESULT_CANCELED.
        super.onBackPressed();
        finish();
    }
}
