/*
 * Offers the same year-and-month picker as the previous step, here for the car's insuranceDate,
 * checked against the car's on_time. It shares the onMotActivity slot and the lifecycle of the
 * previous screen: register in onCreate, build the lists, wire the views, and clear the slot in
 * onDestroy if it still points here. A jump button leaves for issuecar_eight without setting the
 * date. An accepted month tap writes insuranceDate to tempCar. If modify is 1 it then returns the
 * value to the caller under the extra car_mot_time; otherwise it moves on to issuecar_eight.
 */
package com.lorrovik.shop.main.issue_car;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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

public class issuecar_seven_next extends AbBaseActivity {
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
	private TextView jump;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_issuecar_seven_next);
		application = (MyApplication) getApplication();
		// Takes over the same slot the previous screen used. onDestroy clears it only while it
		// still points at this instance.
		application.onMotActivity = this;
		intent = getIntent();
		car = application.tempCar;
		status = intent.getIntExtra("status", -1);
		isChannel = intent.getIntExtra("isChannel", -1);
		unStandardCar = intent.getSerializableExtra("unStandardCar");
		modify=intent.getIntExtra("modify", -1);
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
		// Twenty entries, 2009 through 2028, the same range as the previous screen.
		for (int i = 2009; i < 2029; i++) {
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
		yearAdapter = new IssueCarYearAdapter(this, yearList, 1);
		yearListview.setAdapter(yearAdapter);
		monthAdapter = new IssueCarYearAdapter(this, monthList, 2);
		monthListview.setAdapter(monthAdapter);
		
		jump=(TextView) findViewById(R.id.jump);
		// Skips this step. The car's insuranceDate keeps whatever it already held, and this screen
		// finishes.
		jump.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(issuecar_seven_next.this,issuecar_eight.class);
				startActivity(intent);
				finish();
				// finish does not end the method, so this log line still runs after the screen is
				// asked to close.
				Log.e("tag", car.toString());
			}
		});
		/**
		 * 在当前界面显示车辆交强险时间
		 */
		if(car.getInsuranceDate()!=null){
			// Precondition: the stored value holds a '-'. A year outside 2009–2028 matches no
			// entry and leaves MOTYear null, so a month tap first asks for a year.
			String[] date=car.getInsuranceDate().toString().split("-");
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
				// The adapter takes the selected position as a String. notifyDataSetChanged
				// redraws the highlight.
				yearAdapter.setSelectedPosition(String.valueOf(position));
				MOTYear=yearList.get(position);
				yearAdapter.notifyDataSetChanged();
			}
		});

		monthListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a year the tap shows a toast and paints the tapped row white, so the
				// month does not look chosen.
				if(MOTYear==null){
					AbToastUtil.showToast(issuecar_seven_next.this, "请选择年份");
					view.setBackgroundResource(R.color.white);
					return;
				}
				MOTMonth=monthList.get(position);
				String time=MOTYear+"-"+MOTMonth;
				time=AbStrUtil.dateTimeFormat(time);
				// Stored on the car only after the checks below accept the tap.
				Date onTime=null;
				Date motTime=null;
				// Both dates must parse as "yyyy-MM". A ParseException shows a toast and ends the
				// tap without storing the value.
				try {
					onTime = sdf.parse(car.getOn_time());
					motTime=sdf.parse(time);
				} catch (ParseException e) {
					e.printStackTrace();
					AbToastUtil.showToast(issuecar_seven_next.this,"时间格式转换错误");
					return;
				}
				// Compared with on_time, not with the insurance_time set on the previous screen.
				// before is strict, so the same month as on_time passes.
				if (motTime.before(onTime)) {
					AbToastUtil.showToast(issuecar_seven_next.this,"年检到期时间不应在车辆上牌时间之前");
					view.setBackgroundResource(R.color.white);
					return;
				} else {
					car.setInsuranceDate(time);
					if(modify==1){
						//修改当前年检到期时间
						intent.putExtra("car_mot_time", time);
						setResult(RESULT_OK, intent);
						finish();
					}else{
						// Shadows the field and passes no extras. issuecar_eight finds the car
						// through tempCar.
						Intent intent = new Intent(
								issuecar_seven_next.this,
								issuecar_eight.class);
						startActivity(intent);
						finish();
					}
					
				}

			}
		});

	}

}
