/*
 * Lets the user pick a car brand from a letter-indexed list, then a series from a right-side
 * drawer, and returns both through the intent that started the activity. Tapping a brand fills the
 * drawer from the matching entry of childrens, stores the brand index in position1 and opens the
 * drawer. Tapping a drawer row writes the result extras and finishes the activity. groups and
 * childrens are index-aligned, so childrens.get(n) holds the series of groups.get(n).
 */
package com.lorrovik.shop.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.app.base.AbBaseActivity;
import com.lorrovik.shop.R;
import com.lorrovik.shop.andbase.AbSampleItem;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.adapter.CarListAdapterDrawer;
import com.lorrovik.shop.main.adapter.CityListAdapterForCarType;
import com.lorrovik.shop.main.utiltwo.CacheUtil;
import com.lorrovik.shop.util.AbLetterFilterListView;

import java.util.ArrayList;
import java.util.List;

public class CarTypeListActivityBackUp extends AbBaseActivity{

    private AbLetterFilterListView letterFilterListView = null;
    private ListView mListView = null;

    private  ArrayList<AbSampleItem> groups;//左侧列表数据
    private  ArrayList<ArrayList<AbSampleItem>> childrens;//右侧列表数据

    private CityListAdapterForCarType mCityListAdapter;//左侧列表适配器

    private Intent intent;//用于获取传过来的数据

    private MyApplication application;

    private DrawerLayout drawerLayout;
    private ListView rightListview;//右侧列表
    private List<String> rightDrawList;//右侧列表数据集

    private int position1;//记录左侧列表点击所在位置

    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_type_list_backup);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(null);
        ImageView imageBack = (ImageView) findViewById(R.id.back_btn);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText("车型选择");
        application = (MyApplication)getApplication();
        intent=getIntent();
        initView();
        initDate();
        // Must run after initView, because it is given the groups and childrens lists, the brand
        // adapter and the list view that initView creates; if the order were reversed it would
        // receive nulls.
        CacheUtil.getBrandAndSeries(this,groups,childrens,mCityListAdapter,mListView,application);
    }

    public void initView(){
        drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        rightDrawList=new ArrayList<String>();
        rightListview=(ListView)findViewById(R.id.right_draw);
        // The drawer adapter holds the rightDrawList reference, so the click handler refills that
        // same list in place and calls notifyDataSetChanged instead of creating a new list.
        CarListAdapterDrawer arrayAdapter=new CarListAdapterDrawer(this,rightDrawList);
        rightListview.setAdapter(arrayAdapter);
        groups=new ArrayList<AbSampleItem>();
        childrens=new ArrayList<ArrayList<AbSampleItem>>();
        mCityListAdapter = new CityListAdapterForCarType(this,groups);
        letterFilterListView = (AbLetterFilterListView)findViewById(R.id.list_view);
        mListView = letterFilterListView.getListView();
        mListView.setAdapter(mCityListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rightDrawList.clear();
                // Row 0 of the drawer is always the "不限" (no limit) entry, so series rows are
                // shifted by one: drawer row i shows childrens.get(position).get(i - 1). A brand
                // with 3 series gives a drawer of 4 rows.
                rightDrawList.add("不限");
                for (int i=0;i<childrens.get(position).size();i++) {
                    rightDrawList.add(childrens.get(position).get(i).getText());
                }
                arrayAdapter.notifyDataSetChanged();
                drawerLayout.openDrawer(Gravity.RIGHT);
                mCityListAdapter.setSelectItem(position);
                rightListview.setSelector(R.color.blue);
                rightListview.setSelection(0);
                // The brand id and name are written into the starting intent now, so they are
                // already there when a drawer row later returns that intent as the result.
                intent.putExtra("GROUP_ID",groups.get(position).getId());
                intent.putExtra("GROUP_NAME",groups.get(position).getText());
                // The drawer's click handler in initDate reads this index to find the brand and
                // its series list.
                position1=position;
            }
        });
    }

    public void initDate() {
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        rightListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Row 0 returns the brand with an empty series. Any other row is shifted back by
                // one; for example, row 3 under brand 2 returns childrens.get(2).get(2).
                if(i==0){
                    intent.putExtra("cartag",groups.get(position1).getText());
                    intent.putExtra("cartagtwo","");
                }else{
                    intent.putExtra("cartag",groups.get(position1).getText());
                    intent.putExtra("cartagtwo",childrens.get(position1).get(i-1).getText());
                }
                // The result is the activity's own starting intent, so it carries GROUP_ID and
                // GROUP_NAME from the brand tap as well as cartag and cartagtwo.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and returns the user to the brand list; only a second
        // press leaves the activity.
        if(drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawers();
        else
            super.onBackPressed();
    }



}
