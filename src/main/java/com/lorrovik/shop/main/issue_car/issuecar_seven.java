/*
 * Lets the user pick a year and a month from two lists and stores the pair as the insurance_time
 * of the car shared through MyApplication.tempCar. onCreate registers the activity as
 * application.onMotActivity and reads the extras. It then builds both lists before wiring the
 * views, because initviews needs them. A year tap only records the year. A month tap needs a
 * chosen year, formats the pair and rejects any month before the car's on_time. It then writes the
 * car and either returns the value to the caller or moves on to issuecar_seven_next.
 */
package com.lorrovik.shop.main.issue_car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andbase.library.app.base.AbBaseActivity;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.adapter.IssueCarYearAdapter;
import com.lorrovik.shop.main.model.Car;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class issuecar_seven extends AbBaseActivity {
	private ListView yearListview;
	private ListView monthListview;
	private List<String> yearList;
	private List<String> monthList;
	private IssueCarYearAdapter yearAdapter;
	private IssueCarYearAdapter monthAdapter;

	private Intent intent;
	private Serializable unStandardCar;
	private int status;
	private int isChannel;
	private Car car;
	private String MOTYear;
	private String MOTMonth;
	private MyApplication application;
	private SimpleDateFormat sdf;
	private int modify;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_issuecar_seven);
		application = (MyApplication) getApplication();
		// Cleared in onDestroy only while it still points at this instance, so a newer instance
		// that has taken the slot keeps it.
		application.onMotActivity = this;
		intent = getIntent();
		// The same object the earlier screens edit, so changes made here are seen by every screen
		// that later reads tempCar.
		car = application.tempCar;
		status = intent.getIntExtra("status", -1);
		isChannel = intent.getIntExtra("isChannel", -1);
		unStandardCar = intent.getSerializableExtra("unStandardCar");
		// Defaults to -1, so only an explicit 1 sends the chosen time back to the caller instead
		// of moving forward.
		modify=intent.getIntExtra("modify", -1);
		// parse reads from the start of the text, so anything after the year and month of a stored
		// date is ignored.
		sdf = new SimpleDateFormat("yyyy-MM");
		initData();
		initviews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (application.onMotActivity == this) {
			application.onMotActivity = null;
		}
	}

	private void initData() {
		yearList = new ArrayList<>();
		monthList = new ArrayList<>();
		// Twenty entries, 2009 through 2028.
		for (int i = 2009; i < 2029; i++) {
			yearList.add(String.valueOf(i));
		}
		for (int i = 1; i < 13; i++) {
			// Zero-padded so entries match the month part of a stored date: "03" rather than "3".
			if (i < 10) {
				monthList.add("0" + i);
			} else {
				monthList.add(String.valueOf(i));
			}
		}
	}

	private void initviews() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		yearListview = (ListView) findViewById(R.id.year_listview);
		monthListview = (ListView) findViewById(R.id.month_listview);
		yearAdapter = new IssueCarYearAdapter(this, yearList, 1);
		yearListview.setAdapter(yearAdapter);
		monthAdapter = new IssueCarYearAdapter(this, monthList, 2);
		monthListview.setAdapter(monthAdapter);
		/**
		 * 在当前界面显示车辆年检到期时间
		 */
		if(car.getInsurance_time()!=null){
			// Precondition: the stored value holds a '-', so date[0] is the year and date[1] the
			// month. A year outside the list matches nothing and leaves MOTYear null.
			String[] date=car.getInsurance_time().toString().split("-");
			for (int i = 0; i < yearList.size(); i++) {
				if(yearList.get(i).equals(date[0])){
					yearAdapter.setSelectedPosition(String.valueOf(i));
					MOTYear=yearList.get(i);
					yearAdapter.notifyDataSetChanged();
				}
			}
			for (int i = 0; i < monthList.size(); i++) {
				if(monthList.get(i).equals(date[1])){
					monthAdapter.setSelectedPosition(String.valueOf(i));
					MOTMonth=monthList.get(i);
					monthAdapter.notifyDataSetChanged();
				}
			}
		}
		yearListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				yearAdapter.setSelectedPosition(String.valueOf(position));
				MOTYear=yearList.get(position);
				yearAdapter.notifyDataSetChanged();
			}
		});

		monthListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(MOTYear==null){
					AbToastUtil.showToast(issuecar_seven.this, "请选择年份");
					view.setBackgroundResource(R.color.white);
					return;
				}
				MOTMonth=monthList.get(position);
				String time=MOTYear+"-"+MOTMonth;
				time=AbStrUtil.dateTimeFormat(time);
				// The value is written to the shared car only after the checks below accept the
				// tap.
				Date onTime=null;
				Date motTime=null;
				try {
					onTime = sdf.parse(car.getOn_time());
					motTime=sdf.parse(time);
				} catch (ParseException e) {
					e.printStackTrace();
					AbToastUtil.showToast(issuecar_seven.this,"时间格式转换错误");
					return;
				}
				// before is strict, so the same month as on_time is accepted. Only an earlier
				// month is rejected, and its row is reset to white.
				if (motTime.before(onTime)) {
					AbToastUtil.showToast(issuecar_seven.this,"年检到期时间不应在车辆上牌时间之前");
					view.setBackgroundResource(R.color.white);
					return;
				} else {
					car.setInsurance_time(time);
					
					if(modify==1){
						//修改当前年检到期时间
						intent.putExtra("car_mot_time", time);
						setResult(RESULT_OK, intent);
						finish();
					}else{
						// This local Intent shadows the field and carries no extras. The next
						// screen reads the car from tempCar, and finish drops this screen from the
						// back stack.
						Intent intent = new Intent(
								issuecar_seven.this,
								issuecar_seven_next.class);
						startActivity(intent);
						finish();
					}
					
				}

			}
		});

	}

}
