/*
 * Lists the car models of one series and writes the chosen one into the shared
 * MyApplication.tempCar before opening issuecar_four. onCreate wires an empty list to its adapter.
 * loadData then posts the series id taken from the CHILD_ID extra and fills that same list when
 * the reply arrives, so the list stays empty until then. A tap copies the model's name and id into
 * the car and builds its display name.
 */
package com.lorrovik.shop.main.issue_car;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.app.base.AbBaseActivity;
import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.adapter.CarModelListAdapter;
import com.lorrovik.shop.main.model.Car;
import com.lorrovik.shop.main.model.CarModel;
import com.lorrovik.shop.main.model.CarModelListResult;

import java.util.ArrayList;
import java.util.List;

public class issuecar_three extends AbBaseActivity {
	MyApplication application;
	private Car car;
	private ImageView back_btn;
	private List<CarModel> modelList;
	private TextView title;
	private CarModelListAdapter carModelListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_issuecar_three);

		application = (MyApplication) getApplication();
		car = application.tempCar;
		title = (TextView) findViewById(R.id.title_text);
		title.setText("选择车款");
		// Shared with carModelListAdapter. onSuccess clears and refills this same instance, and
		// the adapter shows the new entries after notifyDataSetChanged.
		modelList = new ArrayList<CarModel>();
		ListView configListView = (ListView) findViewById(R.id.mdel_list);

		carModelListAdapter = new CarModelListAdapter(this, modelList);
		configListView.setAdapter(carModelListAdapter);
		loadData();
		configListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CarModel carModel = modelList.get(position);
				Log.e("tag", "onItemClick:" + "再次选中的车辆是--- " + carModel.getVehicle_name());
				car.setModel_str(carModel.getVehicle_name());
				car.setCar_model(carModel.getVehicle_model_id());
				// 设置车辆名称
				car.setS_name(car.getCarName() + " " + carModel.getVehicle_name());
				car.setModel_str(carModel.getVehicle_name());

				// The model id is also stored as the car's int _id, unboxed with intValue.
				car.set_id(carModel.getVehicle_model_id().intValue());

				Intent intent = new Intent(issuecar_three.this,
						issuecar_four.class);

				// This screen is not finished, so Back from issuecar_four returns to the model
				// list.
				startActivity(intent);
			}
		});

		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadData() {
		String seriseid = getIntent().getStringExtra("CHILD_ID");

		AbRequestParams params = new AbRequestParams();
		params.put("series_id", seriseid);

		httpUtil.post(Constant.urlFillFEC(Constant.CAR_MODEL_URL), params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// The toast shows the reply body as received.
						AbToastUtil.showToast(issuecar_three.this, "失败："
								+ content);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult result = new AbResult(content);
						// Only a result code above zero counts as success. Any other code ends the
						// call without a message and leaves the list as it was.
						if (result.getResultCode() > 0) {
							CarModelListResult carModelListResult = AbJsonUtil
									.fromJson(content,
											CarModelListResult.class);
							// A null parse result leaves the previous entries on screen.
							if (carModelListResult != null) {
								modelList.clear();
								modelList.addAll(carModelListResult
										.getModelList());
								carModelListAdapter.notifyDataSetChanged();
							}
						}
					}
				});
	}
}
