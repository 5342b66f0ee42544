/*
 * Lets the user pick the year and month of the car's on_time and refuses any month after the
 * current one. onCreate registers the activity as application.onLicenceActivity, reads the extras,
 * builds the lists and then wires the views. onDestroy clears the registration only if it still
 * points here. An accepted month tap writes on_time to the shared tempCar. It then either returns
 * the value to the caller or opens issuecar_seven with the status, isChannel and unStandardCar
 * extras. issuecar_seven and issuecar_seven_next check their chosen dates against the on_time
 * stored here.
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class issuecar_six extends AbBaseActivity {
	private ListView yearListview;
	private ListView monthListview;
	private List<String> yearList;
	private List<String> monthList;

	private Intent intent;
	private Serializable unStandardCar;
	private int status;
	private int isChannel;
	private Car car;
	private String licenceYear;
	private String licenceMonth;
	private MyApplication application;
	private SimpleDateFormat sdf;
	private int modify;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_issuecar_six);
		application = (MyApplication) getApplication();
		application.onLicenceActivity = this;
		intent = getIntent();
		car = application.tempCar;
		status = intent.getIntExtra("status", -1);
		isChannel = intent.getIntExtra("isChannel", -1);
		unStandardCar = intent.getSerializableExtra("unStandardCar");
		modify=intent.getIntExtra("modify", -1);
		// A parsed year and month becomes the first day of that month at midnight in the default
		// time zone.
		sdf = new SimpleDateFormat("yyyy-MM");
		initData();
		initviews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (application.onLicenceActivity == this) {
			application.onLicenceActivity = null;
		}
	}

	private void initData() {
		yearList = new ArrayList<>();
		monthList = new ArrayList<>();
		// Offers the years 1997 to the current year. A stored year outside this range is not preselected.
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 1997; i <= currentYear; i++) {
			yearList.add(String.valueOf(i));
		}
		for (int i = 1; i < 13; i++) {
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
		// Declared final so the anonymous listeners below can use them; on the other date screens
		// these adapters are fields.
		final IssueCarYearAdapter yearAdapter = new IssueCarYearAdapter(this, yearList, 1);
		yearListview.setAdapter(yearAdapter);
		final IssueCarYearAdapter monthAdapter = new IssueCarYearAdapter(this, monthList, 2);
		monthListview.setAdapter(monthAdapter);
		/**
		 * 在当前界面显示车辆上牌时间
		 */
		if(car.getOn_time()!=null){
			// Precondition: the stored value holds a '-', so date[0] is the year and date[1] the
			// month.
			String[] date=car.getOn_time().toString().split("-");
			for (int i = 0; i < yearList.size(); i++) {
				if(yearList.get(i).equals(date[0])){
					yearAdapter.setSelectedPosition(String.valueOf(i));
					licenceYear=yearList.get(i);
					yearAdapter.notifyDataSetChanged();
				}
			}
			for (int i = 0; i < monthList.size(); i++) {
				if(monthList.get(i).equals(date[1])){
					monthAdapter.setSelectedPosition(String.valueOf(i));
					licenceMonth=monthList.get(i);
					monthAdapter.notifyDataSetChanged();
				}
			}
		}
		yearListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				yearAdapter.setSelectedPosition(String.valueOf(position));
				licenceYear=yearList.get(position);
				yearAdapter.notifyDataSetChanged();
			}
		});

		monthListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a year the tap shows a toast and paints the tapped row white.
				if(licenceYear==null){
					AbToastUtil.showToast(issuecar_six.this, "请选择年份");
					view.setBackgroundResource(R.color.white);
					return;
				}
				licenceMonth=monthList.get(position);
				String time=licenceYear+"-"+licenceMonth;
				time=AbStrUtil.dateTimeFormat(time);
				
				Date onTime=null;
				try {
					onTime = sdf.parse(time);
				} catch (ParseException e) {
					e.printStackTrace();
					AbToastUtil.showToast(issuecar_six.this,"时间格式转换错误");
					return;
				}
				// The picked month parses to its first day at midnight, so the current month is
				// accepted and only a later month is refused.
				if (onTime.after(new Date())) {//上牌时间不能为未来时间
					AbToastUtil.showToast(issuecar_six.this,"上牌时间不应超过现在的时间");
					view.setBackgroundResource(R.color.white);
					return;
				} else {
					if(car!=null){
						car.setOn_time(time);
					}
					if(modify==1){
						//修改当前车辆上牌时间
						intent.putExtra("car_on_time", time);
						setResult(RESULT_OK, intent);
						finish();
					}else{
						Intent intent = new Intent(
								issuecar_six.this,
								issuecar_seven.class);
						// issuecar_seven reads the car from tempCar rather than from the intent.
						application.tempCar = car;
						intent.putExtra("status", status);
						intent.putExtra("isChannel", isChannel);
						// unStandardCar is forwarded only when this screen received one.
						if (unStandardCar != null) {
							intent.putExtra("unStandardCar", unStandardCar);
						}
						// Unlike issuecar_seven, this path does not call finish, so this screen
						// stays on the back stack and Back returns to it.
						startActivity(intent);
					}
					
				}

			}
		});

	}

}
