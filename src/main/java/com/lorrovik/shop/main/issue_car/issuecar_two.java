/*
 * Lets the user pick a car brand and then a series from a two-level letter-filtered list, and
 * writes the choice into the application's shared temporary Car. onCreate wires the toolbar and
 * back button, creates empty group and child lists, and hands them with the list view to
 * CacheUtil.getBrandAndSeries. The select listener later reads those same lists by position. A
 * child selection both returns the choice as the activity result and starts issuecar_three with
 * the same extras.
 */
package com.lorrovik.shop.main.issue_car;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andbase.library.app.base.AbBaseActivity;
import com.andbase.library.view.listener.AbOnItemSelectListener;
import com.lorrovik.shop.R;
import com.lorrovik.shop.andbase.AbLetterFilterTwoListView;
import com.lorrovik.shop.andbase.AbSampleItem;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.Car;
import com.lorrovik.shop.main.utiltwo.CacheUtil;

import java.util.ArrayList;

public class issuecar_two extends AbBaseActivity {
	private Toolbar toolbar;
	private AbLetterFilterTwoListView mListView = null;
	/**
	 * Group rows; childrens.get(i) holds the rows under groups.get(i), so both lists must stay
	 * index-aligned for onSelect to read matching entries.
	 */
	private ArrayList<AbSampleItem> groups;
	private ArrayList<ArrayList<AbSampleItem>> childrens;
	private MyApplication application;
	private Car car;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_type_list);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		application=(MyApplication)getApplication();
		// The listener below mutates this object in place, so the chosen brand and series are
		// visible to anything else reading application.tempCar.
		car=application.tempCar;
		toolbar.setTitle("");
		toolbar.setNavigationIcon(null);
        ImageView imageBack = (ImageView) findViewById(R.id.back_btn);
        imageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("车型选择");

        application=(MyApplication)getApplication();
		mListView = (AbLetterFilterTwoListView) findViewById(R.id.list_view);
		groups = new ArrayList<AbSampleItem>();
		childrens = new ArrayList<ArrayList<AbSampleItem>>();
		mListView.setItem1ResId(android.R.color.white,R.color.blueTranslucentList);
		mListView.setItem2ResId(android.R.color.white,R.color.blueTranslucentList);
		
		mListView.setOnItemSelectListener(new AbOnItemSelectListener() {
			@Override
			public void onSelect(int p1, int p2) {
				// A child index of -1 is ignored, so only a row with both indices completes the
				// choice, e.g. p1=0, p2=2 picks the third entry under the first group.
				if(p2!=-1){
					Intent intent = new Intent(issuecar_two.this, issuecar_three.class);
					intent.putExtra("GROUP_ID",groups.get(p1).getId());
					intent.putExtra("GROUP_NAME",groups.get(p1).getText());
					intent.putExtra("CHILD_ID",childrens.get(p1).get(p2).getId());
					intent.putExtra("CHILD_NAME",childrens.get(p1).get(p2).getText());
					intent.putExtra("cartag", groups.get(p1).getText());
					intent.putExtra("cartagtwo",childrens.get(p1).get(p2).getText());
					// The same intent is the result for the caller and, below, the launch of
					// issuecar_three; the car fields can still be written after finish() because
					// finish only schedules the close.
					setResult(RESULT_OK, intent);
					finish();
					Log. e("Tag",childrens.get(p1).get(p2).getText());
					car.setCarName(groups.get(p1).getText());
					car.setBrand_str(groups.get(p1).getText());
					car.setCar_series(Long.valueOf(childrens.get(p1).get(p2).getId()));
					car.setSeries_str(childrens.get(p1).get(p2).getText());
					car.setCar_brand(Long.valueOf(groups.get(p1).getId()));
					startActivity(intent);
				}
			}
		});
		// Called after the listener is attached; the lists are passed by reference, so whatever is
		// put into them is what onSelect indexes.
		CacheUtil.getBrandAndSeries(this, groups, childrens, mListView, application);
	}
	@Override
	public void finish() {
		super.finish();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
