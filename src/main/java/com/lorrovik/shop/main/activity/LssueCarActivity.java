/*
 * Drives the first step of a car-listing form by editing one Car object, either taken from
 * MyApplication.tempCar or created fresh. onCreate reads car_status to choose how to prefill the
 * screen, then wires every row. Brand and series come back from CarTypeListActivity through
 * onActivityResult, loadModel fetches the models for that series into a shared adapter, and
 * picking a model calls findCarConf, which overwrites several fields from the server. The picker
 * dialogs and the two EditText watchers write straight into car. Next runs validateCar, stores car
 * back in application.tempCar and opens LssueCarTwoActivity; both back paths go through
 * ConfirmFinish, which clears tempCar.
 */
package com.lorrovik.shop.main.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andbase.library.app.base.AbBaseActivity;
import com.andbase.library.http.AbHttpUtil;
import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.adapter.CarModelListAdapter;
import com.lorrovik.shop.main.adapter.GeneralTwoModelAdapter;
import com.lorrovik.shop.main.chonnelStore.ChannelStoreActivity;
import com.lorrovik.shop.main.model.Car;
import com.lorrovik.shop.main.model.CarBaseInfoDTO;
import com.lorrovik.shop.main.model.CarBaseInfoResult;
import com.lorrovik.shop.main.model.CarModel;
import com.lorrovik.shop.main.model.CarModelListResult;
import com.lorrovik.shop.main.model.GeneralTwoModel;
import com.lorrovik.shop.main.model.ImgPathSql;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.main.third.ImageUploadInfo;
import com.lorrovik.shop.util.DialogUtil;
import com.lorrovik.shop.util.StatusBarUtil;
import com.lorrovik.shop.util.UploadCarUtil;

import java.util.ArrayList;
import java.util.List;

public class LssueCarActivity extends AbBaseActivity {

	/**
	 * Shared application object: supplies tempCar, user, token and companyName, and receives the
	 * edited car when the user moves on.
	 */
	MyApplication application;

	/**
	 * Log tag used by initCar when restoring saved data fails.
	 */
	String TAG = "LssueCarActivity";

	/** 回传参数-整车型号：CODE. */
	private final int CAR_TYPE = 0;

	/**
	 * HTTP helper shared by loadModel and findCarConf.
	 */
	private AbHttpUtil httpUtil;

	/**
	 * Backing list of carModelListAdapter: loadModel clears and refills it, and the model dialog's
	 * click handler indexes into it by position, so both must see the same instance.
	 */
	private List<CarModel> modelList;

	/**
	 * When tempCar exists this is the same object, not a copy, so every setter below also changes
	 * application.tempCar immediately.
	 */
	private Car car;

	/**
	 * Set to null in onDestroy; loadModel's success callback checks for null and then stops
	 * updating the list.
	 */
	private CarModelListAdapter carModelListAdapter;

	private TextView car_model_tv = null;
	private TextView car_gearbox_tv;
	private TextView emission_standard_tv;
	private TextView car_color_tv = null;
	private TextView car_country_tv = null;
	private TextView car_size_tv = null;
	private EditText km_etv;
	private EditText cc_etv;
	private TextView car_nature_tv = null;
	private TextView car_transfer_tv = null;

	private TextView car_brand_tv;

	/**
	 * Launch extra handed on unchanged to the next step and compared with "CarManagerDownAdapter"
	 * in ConfirmFinish to decide how to leave; null when the extra is absent.
	 */
	String mothod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lssue_car);
		StatusBarUtil.setStatusBarColor(this, R.color.transparent_bar);

		application = (MyApplication) getApplication();
		mothod = getIntent().getStringExtra("mothod");

		httpUtil = AbHttpUtil.getInstance(this);

		car_model_tv = (TextView) findViewById(R.id.car_models_tv);
		car_gearbox_tv = (TextView) findViewById(R.id.gearbox_tv);
		emission_standard_tv = (TextView) findViewById(R.id.emission_standard_tv);
		car_color_tv = (TextView) findViewById(R.id.car_color_tv);
		car_country_tv = (TextView) findViewById(R.id.car_country_tv);
		car_size_tv = (TextView) findViewById(R.id.car_size_tv);
		km_etv = (EditText) findViewById(R.id.km);
		cc_etv = (EditText) findViewById(R.id.cc);
		car_nature_tv = (TextView) findViewById(R.id.car_nature_tv);
		car_transfer_tv = (TextView) findViewById(R.id.car_transfer_tv);
		// Displacement input passes two filters: lengthfilter limits the digits after the decimal
		// point, and LengthFilter(6) caps the whole text at six characters, e.g. "1.2345" is
		// already full.
		cc_etv.setFilters(new InputFilter[]{lengthfilter, new InputFilter.LengthFilter(6)});

		car_brand_tv = (TextView) findViewById(R.id.car_type_tv);
		modelList = new ArrayList<CarModel>();

		// Reusing tempCar lets a saved or submitted listing be edited in place; a fresh Car is
		// used when nothing was handed over.
		car = application.tempCar;
		if (car == null) {
			car = new Car();
		}

		String carStatus = car.getCar_status();
		// Defaults to the new-car path. When the status is empty the warning dialog is shown, but
		// the switch below still runs with 1 and calls initNewCar.
		int curStatus = 1;

		if (carStatus == null || "".equals(carStatus)) {
			DialogUtil.getDialogNoStyle(this, "抱歉网络延迟，数据错误", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(LssueCarActivity.this,ShopMainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			});
		} else {
			// A non-empty status must be an integer string; 1, 2 and 3 are handled below and any
			// other value falls to default, which prefills nothing.
			curStatus = Integer.parseInt(carStatus);
		}

		// 1: 新车, 2: 已保存, 3: 已提交
		switch (curStatus) {
		case 1:
			initNewCar();
			break;

		case 2:
			initCar();
			// Only saved listings (status 2) rebuild their three image lists from the stored
			// paths; submitted ones (status 3) restore just the field labels.
			initSavedCarImg();
			break;

		case 3:
			initCar();
			break;

		default:
			break;
		}

		// Tapping the brand row opens the brand/series list; the chosen pair arrives in
		// onActivityResult under CAR_TYPE.
		LinearLayout carTypeLine = (LinearLayout) findViewById(R.id.car_brand_model_line);
		carTypeLine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(LssueCarActivity.this, CarTypeListActivity.class);
				LssueCarActivity.this.startActivityForResult(i, CAR_TYPE);
			}
		});

		// The adapter must exist before showCarModelView, because that click handler attaches it
		// to the model dialog's list.
		carModelListAdapter = new CarModelListAdapter(this, modelList);
		showCarModelView(this, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked model fills car_model and model_str, and s_name becomes series plus
				// model, e.g. series "S1" and model "M2" give "S1 M2". findCarConf then asks the
				// server for that model's base configuration.
				CarModel item = modelList.get(position);
				car.setCar_model(item.getVehicle_model_id());
				car.setS_name(car.getSeries_str() + " " + item.getVehicle_name());
				car.setModel_str(item.getVehicle_name());
				car_model_tv.setText(item.getVehicle_name());
				findCarConf(String.valueOf(item.getVehicle_model_id()));

				AbDialogUtil.removeDialog(LssueCarActivity.this);
			}
		});

		// Each picker below follows the same pattern: a fixed list from UploadCarUtil, whose item
		// id goes into the numeric car field, whose introduce text goes into the *_str field and
		// the label, and then the dialog is dismissed.
		final List<GeneralTwoModel> gearboxList = UploadCarUtil.getCarGearboxList();
		showChooseView(this, R.id.car_gearbox_line, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GeneralTwoModel item = gearboxList.get(position);
				car.setGearbox(item.getId());
				car.setGearbox_str(item.getIntroduce());
				car_gearbox_tv.setText(item.getIntroduce());

				AbDialogUtil.removeDialog(LssueCarActivity.this);
			}
		}, gearboxList);

		final List<GeneralTwoModel> emissionStandardList = UploadCarUtil.getEmissionStandardList();
		showChooseView(this, R.id.emission_standard_line, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GeneralTwoModel item = emissionStandardList.get(position);
				car.setEmission_standard(item.getId());
				car.setEmission_standard_str(item.getIntroduce());
				emission_standard_tv.setText(item.getIntroduce());

				AbDialogUtil.removeDialog(LssueCarActivity.this);
			}
		}, emissionStandardList);


		final List<GeneralTwoModel> carColorsList = UploadCarUtil.getCarColorList();
		showChooseView(this, R.id.car_color_line, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GeneralTwoModel item = carColorsList.get(position);
				car.setColor(item.getId());
				car.setColor_str(item.getIntroduce());
				car_color_tv.setText(item.getIntroduce());

				AbDialogUtil.removeDialog(LssueCarActivity.this);
			}
		}, carColorsList);

		final List<GeneralTwoModel> carCountryList = UploadCarUtil.getCarCountryList();
		showChooseView(this, R.id.car_country_line, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GeneralTwoModel item = carCountryList.get(position);
				car.setCountryid(item.getId());
				car.setCountry_str(item.getIntroduce());
				car_country_tv.setText(item.getIntroduce());

				AbDialogUtil.removeDialog(LssueCarActivity.this);
			}
		}, carCountryList);

		final List<GeneralTwoModel> carTypeList = UploadCarUtil.getCarTypeList();
		showChooseView(this, R.id.car_type_line, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GeneralTwoModel item = carTypeList.get(position);
				car.setType(item.getId());
				car.setType_str(item.getIntroduce());
				car_size_tv.setText(item.getIntroduce());

				AbDialogUtil.removeDialog(LssueCarActivity.this);
			}
		}, carTypeList);

		editTextBindingSave(cc_etv, 1);
		editTextBindingSave(km_etv, 2);

		// Runs after the status branch, so every opening starts with no carriage chosen (0);
		// validateCar rejects 0 for role id "6".
		car.setCarriage(0);
		findViewById(R.id.ll_double_carriage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two carriage rows act as one toggle group: tapping the selected option
				// clears it back to 0, and tapping the other one selects it (2 or 3) and unmarks
				// its partner.
				if (car.getCarriage() == 2) {
					((ImageView) findViewById(R.id.iv_double)).setImageResource(R.drawable.unselected);
					((ImageView) findViewById(R.id.iv_three)).setImageResource(R.drawable.unselected);
					car.setCarriage(0);
				} else {
					car.setCarriage(2);
					((ImageView) findViewById(R.id.iv_double)).setImageResource(R.drawable.selected);
					((ImageView) findViewById(R.id.iv_three)).setImageResource(R.drawable.unselected);
				}
			}
		});
		findViewById(R.id.ll_three_carriage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (car.getCarriage() == 3) {
					((ImageView) findViewById(R.id.iv_three)).setImageResource(R.drawable.unselected);
					((ImageView) findViewById(R.id.iv_double)).setImageResource(R.drawable.unselected);
					car.setCarriage(0);
				} else {
					car.setCarriage(3);
					((ImageView) findViewById(R.id.iv_three)).setImageResource(R.drawable.selected);
					((ImageView) findViewById(R.id.iv_double)).setImageResource(R.drawable.unselected);
				}
			}
		});

		// Skylight uses three states: -1 means unanswered, 1 yes, 0 no. It starts at -1 on every
		// opening, and validateCar rejects -1 for role id "6".
		car.setSkylight(-1);
		findViewById(R.id.ll_yes_skylight).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping "yes" again while it is already selected returns the state to -1 and
				// unmarks both icons.
				if (car.getSkylight() == 1) {
					car.setSkylight(-1);
					((ImageView) findViewById(R.id.iv_yes)).setImageResource(R.drawable.unselected);
					((ImageView) findViewById(R.id.iv_no)).setImageResource(R.drawable.unselected);
				} else {
					car.setSkylight(1);
					((ImageView) findViewById(R.id.iv_yes)).setImageResource(R.drawable.selected);
					((ImageView) findViewById(R.id.iv_no)).setImageResource(R.drawable.unselected);
				}
			}
		});
		findViewById(R.id.ll_no_skylight).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the yes handler: a second tap on "no" resets to -1.
				if (car.getSkylight() == 0) {
					car.setSkylight(-1);
					((ImageView) findViewById(R.id.iv_yes)).setImageResource(R.drawable.unselected);
					((ImageView) findViewById(R.id.iv_no)).setImageResource(R.drawable.unselected);
				} else {
					car.setSkylight(0);
					((ImageView) findViewById(R.id.iv_yes)).setImageResource(R.drawable.unselected);
					((ImageView) findViewById(R.id.iv_no)).setImageResource(R.drawable.selected);
				}
			}
		});

		final List<GeneralTwoModel> carNatureList = UploadCarUtil.getCarNatureList();
		showChooseView(this, R.id.car_nature_line, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GeneralTwoModel item = carNatureList.get(position);
				// Nature is stored as the one-based list position, not as the item's id, so the
				// first entry is saved as 1 and the third as 3.
				car.setCarNature(position + 1);
				car_nature_tv.setText(item.getIntroduce());

				AbDialogUtil.removeDialog(LssueCarActivity.this);
			}
		}, carNatureList);

		final List<GeneralTwoModel> carTransferList = UploadCarUtil.getTransferCountList();
		showChooseView(this, R.id.car_transfer_line, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GeneralTwoModel item = carTransferList.get(position);
				// The transfer count is parsed from the item's displayed text, so every entry in
				// getTransferCountList must be a plain integer string.
				car.setTransferCount(Integer.parseInt(item.getIntroduce()));
				car_transfer_tv.setText(item.getIntroduce());

				AbDialogUtil.removeDialog(LssueCarActivity.this);
			}
		}, carTransferList);
		//下一步, 保存数据
		final Button next = (Button) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled while validation runs and the next screen is started,
				// then re-enabled on both outcomes so the user can try again.
				next.setEnabled(false);
				if (validateCar()) {
					// Publishes the edited car on the application object before
					// LssueCarTwoActivity is started.
					application.tempCar = car;

					Intent i = new Intent(LssueCarActivity.this, LssueCarTwoActivity.class);
					i.putExtra("mothod", mothod);
					LssueCarActivity.this.startActivity(i);
					next.setEnabled(true);
				} else {
					next.setEnabled(true);
				}
			}
		});

		ImageView back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmFinish();
			}
		});

		// Role id "6" shows the carriage, skylight and nature rows and hides the five marker
		// icons; every other role gets the reverse. validateCar branches on the same test.
		if(TextUtils.equals("6",application.user.getRole_id())){//只有渠道才有
			findViewById(R.id.ll_carriage_type).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_skylight_info).setVisibility(View.VISIBLE);
			findViewById(R.id.car_nature_line).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_car_type).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_car_displacement).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_car_discharge).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_car_country).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_car_model).setVisibility(View.INVISIBLE);
		}else{
			findViewById(R.id.ll_carriage_type).setVisibility(View.GONE);
			findViewById(R.id.ll_skylight_info).setVisibility(View.GONE);
			findViewById(R.id.car_nature_line).setVisibility(View.GONE);
			findViewById(R.id.iv_car_type).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_car_displacement).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_car_discharge).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_car_country).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_car_model).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Asks for confirmation before leaving. Only the positive button acts: it drops tempCar, then
	 * either finishes (when opened with mothod "CarManagerDownAdapter") or starts
	 * ChannelStoreActivity for role id "6" and ShopMainActivity otherwise, without finishing this
	 * activity.
	 */
	public void ConfirmFinish() {
		DialogUtil.getDialog(this, "是否放弃本次操作！", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						application.tempCar = null;

						if(!TextUtils.isEmpty(mothod) && TextUtils.equals(mothod, "CarManagerDownAdapter")){
							finish();
						}else{
							Intent intent;
							if(TextUtils.equals("6",application.user.getRole_id())){
								intent = new Intent(LssueCarActivity.this,ChannelStoreActivity.class);
							}else {
								intent = new Intent(LssueCarActivity.this,ShopMainActivity.class);
							}
							startActivity(intent);
						}
					}
				}, new DialogInterface.OnClickListener() {

					// Cancel leaves the form and car untouched.
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}

	/**
	 * Returns true only when every required field passes, checked in a fixed order; the first
	 * failure shows its toast and returns false, so the user sees one message at a time. Which
	 * fields are required depends on whether the role id is "6".
	 */
	private boolean validateCar() {
		// Mileage and displacement are read from the EditTexts themselves, not from car, although
		// the watchers keep both in step.
		String km = km_etv.getText().toString();
		String cc = cc_etv.getText().toString();


		// Staff id is set only by initNewCar or by a restored car; without it nothing else is
		// checked.
		if (car.getStaff_id() == null) {
			Toast.makeText(this, "请先登录再进行上传车辆！", Toast.LENGTH_SHORT).show();
			return false;
		}



		if (car.getCar_brand() == null) {
			Toast.makeText(this, "请选择车的品牌", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (car.getCar_series() == null) {
			Toast.makeText(this, "请选择车系", Toast.LENGTH_SHORT).show();
			return false;
		}

		// For roles other than "6", the model and displacement are required. The displacement must
		// parse as a double no greater than 99: "1.8" passes, "120" fails the range check, and
		// "abc" lands in the catch.
		if(!TextUtils.equals("6",application.user.getRole_id())){//只有车商才有的
			if(car.getCar_model() == null){//车模校验
				Toast.makeText(this, "请选择车款", Toast.LENGTH_SHORT).show();
				return false;
			}

			if(AbStrUtil.isEmpty(cc)){ //排量
				Toast.makeText(this, "请填写车辆的排量", Toast.LENGTH_SHORT).show();
				return false;
			}

			try {
				double displacement = Double.parseDouble(cc);
				if (displacement > 99) {
					Toast.makeText(this, "车辆排量应该在0-99之间", Toast.LENGTH_SHORT).show();
					return false;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Toast.makeText(this, "排量填写异常", Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		// Required for every role and bounded the same way: "12.5" passes, "150" is rejected as
		// too large. Only the upper bound is tested.
		if(AbStrUtil.isEmpty(km)){//公里数
			Toast.makeText(this, "请填写车辆已行驶公里数", Toast.LENGTH_SHORT).show();
			return false;
		}

		try {
			double drivingKilometers = Double.parseDouble(km);
			if (drivingKilometers > 99) {
				Toast.makeText(this, "填写的行驶公里数过大", Toast.LENGTH_SHORT).show();
				return false;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Toast.makeText(this, "公里数填写异常", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (car.getGearbox() == null) {//变速箱类型
			Toast.makeText(this, "请选择变速箱类型", Toast.LENGTH_SHORT).show();
			return false;
		}

		if(!TextUtils.equals("6",application.user.getRole_id())){//只有车商才有的
			if (car.getEmission_standard() == null) {//排放标准
				Toast.makeText(this, "请选择排放标准", Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		if (car.getColor() == null) {//汽车颜色
			Toast.makeText(this, "请选择颜色", Toast.LENGTH_SHORT).show();
			return false;
		}

		if(!TextUtils.equals("6",application.user.getRole_id())){//只有车商才有的
			if (car.getCountryid() == null) {//汽车国别
				Toast.makeText(this, "请选择国别", Toast.LENGTH_SHORT).show();
				return false;
			}

			if (car.getType() == null) {//汽车类型
				Toast.makeText(this, "请选择车的类型", Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		// Role id "6" must also answer the two toggle groups, where 0 and -1 stand for "not
		// chosen".
		if(TextUtils.equals("6",application.user.getRole_id())) {
			if(car.getCarriage()==0){
				Toast.makeText(this, "请选择车厢形式", Toast.LENGTH_SHORT).show();
				return false;
			}

			if(car.getSkylight()==-1){
				Toast.makeText(this, "请选择天窗情况", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Cancelled results are ignored, so the current brand and series stay as they are.
		if (RESULT_OK == resultCode) {
			Bundle extras = intent.getExtras();
			switch (requestCode) {
			case CAR_TYPE:
				// The picker returns names and ids as strings; the ids must parse as longs or
				// Long.parseLong throws here.
				String car_brand = extras.getString("GROUP_NAME");
				String car_brand_id = extras.getString("GROUP_ID");
				String car_series = extras.getString("CHILD_NAME");
				String car_series_id = extras.getString("CHILD_ID");
				// The label joins brand and series with a space, e.g. "B1" and "S1" give "B1 S1",
				// and the same text is kept as carName.
				car_brand_tv.setText(car_brand + " " + car_series);
				car.setCar_brand(Long.parseLong(car_brand_id));
				car.setCar_series(Long.parseLong(car_series_id));
				// Changing series invalidates any earlier model, so the model is cleared here and
				// its label reset to the prompt; validateCar will ask for a new one.
				car.setCar_model(null);

				car.setBrand_str(car_brand);
				car.setSeries_str(car_series);
				car.setCarName(car_brand + " " + car_series);

				car_model_tv.setText("请选择");
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public void loadModel(String str_series_id) {
		// Posts the series id with the session token and, on a result code above zero, replaces
		// the model list contents in place so the dialog already showing the adapter refreshes.
		AbRequestParams params = new AbRequestParams();
		params.put("series_id", str_series_id);
		params.put("token", application.token);
		httpUtil.post(Constant.urlFillFEC(Constant.CAR_MODEL_URL), params, new AbStringHttpResponseListener() {

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Failures only toast the server content; the list keeps whatever it held before.
				AbToastUtil.showToast(LssueCarActivity.this, "失败：" + content);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					CarModelListResult carModelListResult = AbJsonUtil.fromJson(content, CarModelListResult.class);
					if (carModelListResult == null) {
						return;
					}
					// After onDestroy the adapter is null, so a late response is dropped instead
					// of refreshing a dead list.
					if (carModelListAdapter == null) {
						return;
					}
					// Clearing and refilling the same list, not assigning a new one, keeps
					// modelList and the adapter pointing at one instance.
					modelList.clear();
					modelList.addAll(carModelListResult.getModelList());
					carModelListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The hardware back key goes through the same confirmation as the back arrow.
		ConfirmFinish();
	}

	/**
	 * 查询车款的基础信息合并显示在view上
	 * @param str_car_model_id
	 */
	private void findCarConf(String str_car_model_id) {
		// Fetches the chosen model's base configuration and copies type, displacement, gearbox,
		// country and emission into car and the labels; colour, mileage and transfer count are
		// left alone.
		AbRequestParams params = new AbRequestParams();
		params.put("car_model_id", str_car_model_id);
		params.put("token", application.token);
		httpUtil.post(Constant.urlFillFEC(Constant.LOAD_CAR_MODEL), params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Log.e("TAG", content);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// Dismisses the dialog again once the response arrives, before looking at the
				// result code.
				AbDialogUtil.removeDialog(LssueCarActivity.this);
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					CarBaseInfoResult carBaseInfoResult = AbJsonUtil.fromJson(content, CarBaseInfoResult.class);
					if (carBaseInfoResult == null) {
						return;
					}

					// With no DTO every one of the five fields is cleared and its label reset to
					// the prompt; otherwise each field is filled or cleared on its own, depending
					// on whether the DTO carries it.
					CarBaseInfoDTO carBaseInfoDTO = carBaseInfoResult.getCarBaseInfoDTO();
					if (carBaseInfoDTO == null) {
						car.setType(null);
						car.setType_str(null);
						car_size_tv.setText("请选择");
						car.setDisplacement(null);
						// setText fires the displacement watcher, which writes the new text back,
						// so after this line car holds an empty string rather than the null set
						// just above.
						cc_etv.setText(null);
						car.setGearbox(null);
						car.setGearbox_str(null);
						car_gearbox_tv.setText("请选择");
						car.setCountryid(null);
						car.setCountry_str(null);
						car_country_tv.setText("请选择");
						car.setEmission_standard(null);
						car.setEmission_standard_str(null);
						emission_standard_tv.setText("请选择");
					} else {
						if (carBaseInfoDTO.getCar_type() != null) {
							// The DTO gives only numeric codes; UploadCarUtil turns each code into
							// the label text stored alongside it.
							String tmpStr = UploadCarUtil.swichCarType(carBaseInfoDTO.getCar_type());
							car.setType(carBaseInfoDTO.getCar_type());
							car.setType_str(tmpStr);
							car_size_tv.setText(tmpStr);
						} else {
							car.setType(null);
							car.setType_str(null);
							car_size_tv.setText("请选择");
						}

						if (!AbStrUtil.isEmpty(carBaseInfoDTO.getDisplacement())) {
							// Looks up the same view as the cc_etv field; the local name simply
							// shadows it inside this block.
							EditText cc_etv = (EditText) findViewById(R.id.cc);
							car.setDisplacement(carBaseInfoDTO.getDisplacement());
							cc_etv.setText(carBaseInfoDTO.getDisplacement());
						} else {
							car.setDisplacement(null);
							cc_etv.setText(null);
						}

						if (carBaseInfoDTO.getGearbox() != null) {
							String gearboxStr = UploadCarUtil.swichGearbox(carBaseInfoDTO.getGearbox());
							car.setGearbox(carBaseInfoDTO.getGearbox());
							car.setGearbox_str(gearboxStr);
							car_gearbox_tv.setText(gearboxStr);
						} else {
							car.setGearbox(null);
							car.setGearbox_str(null);
							car_gearbox_tv.setText("请选择");
						}

						if (carBaseInfoDTO.getCountryid() != null) {
							String countryStr = UploadCarUtil.swichCountry(carBaseInfoDTO.getCountryid());
							car.setCountryid(carBaseInfoDTO.getCountryid());
							car.setCountry_str(countryStr);
							car_country_tv.setText(countryStr);
						} else {
							car.setCountryid(null);
							car.setCountry_str(null);
							car_country_tv.setText("请选择");
						}

						if (carBaseInfoDTO.getEngine_standard() != null) {
							String engineStandardStr = UploadCarUtil.swichEmissionStandard(carBaseInfoDTO.getEngine_standard());
							car.setEmission_standard(carBaseInfoDTO.getEngine_standard());
							car.setEmission_standard_str(engineStandardStr);
							emission_standard_tv.setText(engineStandardStr);
						} else {
							car.setEmission_standard(null);
							car.setEmission_standard_str(null);
							emission_standard_tv.setText("请选择");
						}
					}
				}
			}
		});
	}

	/**
	 * 显示所有车系-车款的view
	 * @param context
	 * @param onItemClickListener
	 */
	private void showCarModelView(final Context context, final AdapterView.OnItemClickListener onItemClickListener) {

		// The model row needs a series first: with one, it starts loadModel and at once shows the
		// dialog bound to the shared adapter, which still lists the previous results until the
		// response replaces them.
		LinearLayout carModelsLine = (LinearLayout) findViewById(R.id.car_models_line);
		carModelsLine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (car.getCar_series() != null) {
					loadModel(String.valueOf(car.getCar_series()));
					View configView = View.inflate(context, R.layout.alertdialog_carstyle, null);

					ListView configListView = (ListView) configView.findViewById(R.id.mdel_list);
					configListView.setAdapter(carModelListAdapter);
					configListView.setOnItemClickListener(onItemClickListener);
					// Same remove-then-show pair as in showChooseView, applied to a freshly
					// inflated view on each tap.
					AbDialogUtil.removeDialog(configView);
					AbDialogUtil.showAlertDialog(configView);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), "请先选择车的品牌", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
	}

	/**
	 * 更新的车辆，初始化车辆数据
	 */
	public void initCar() {
		// Restores labels and derived *_str text from a saved or submitted car. The & operators
		// evaluate every getter with no short-circuit, which only matters because none of them has
		// side effects.
		try {
			if (car.getCar_brand() != null & car.getCar_series() != null & car.getCarName() != null) {
				// carName already holds "brand series" as built in onActivityResult, so the
				// combined text becomes series_str and the brand label.
				car.setSeries_str(car.getCarName());
				car.setModel_str(car.getModel_str());
				car_brand_tv.setText(car.getCarName());
			}

			if (car.getCar_model() != null & car.getS_name() != null) {
				car_model_tv.setText(car.getModel_str());
			}

			// setText also triggers the mileage watcher, which writes the same value back. The
			// cursor goes to the end of the text but no further than index 5, e.g. "123456" leaves
			// it at 5.
			if (car.getDistance() != null) {
				km_etv.setText(car.getDistance());
				int maxIndex = car.getDistance().length();

				if (maxIndex > 5) {
					maxIndex = 5;
				}
				km_etv.setSelection(maxIndex);
			}

			if (car.getDisplacement() != null) {
				cc_etv.setText(car.getDisplacement());
				int maxIndex = car.getDisplacement().length();
				if (maxIndex > 5) {
					maxIndex = 5;
				}
				cc_etv.setSelection(maxIndex);
			}
			if (car.getGearbox() != null) {
				// Only the stored codes are trusted: each label and *_str value is rebuilt from
				// the code through UploadCarUtil, so any stale saved text is replaced.
				int tmpInt = car.getGearbox();
				car_gearbox_tv.setText(UploadCarUtil.swichGearbox(tmpInt));
				car.setGearbox_str(UploadCarUtil.swichGearbox(car.getGearbox()));
			}

			if (car.getEmission_standard() != null) {
				int tmpInt = car.getEmission_standard();
				emission_standard_tv.setText(UploadCarUtil.swichEmissionStandard(tmpInt));
				car.setEmission_standard_str(UploadCarUtil.swichEmissionStandard(car.getEmission_standard()));
			}

			if (car.getColor() != null) {
				int tmpInt = car.getColor();
				car_color_tv.setText(UploadCarUtil.swichCarColor(tmpInt));
				car.setColor_str(UploadCarUtil.swichCarColor(car.getColor()));
			}

			if (car.getCountryid() != null) {
				int tmpInt = car.getCountryid();
				car_country_tv.setText(UploadCarUtil.swichCountry(tmpInt));
				car.setCountry_str(UploadCarUtil.swichCountry(car.getCountryid()));
			}

			if (car.getType() != null) {
				int tmpInt = car.getType();
				car_size_tv.setText(UploadCarUtil.swichCarType(tmpInt));
				car.setType_str(UploadCarUtil.swichCarType(car.getType()));
			}

			// The transfer count is shown as its number, the same form the transfer picker reads
			// back with Integer.parseInt.
			if(car.getTransferCount() != null){
				car_transfer_tv.setText(String.valueOf(car.getTransferCount()));
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
			Log.e(TAG, "初始化已保存的数据失败");
		}
	}

	/**
	 * 更新的车辆，初始化车图位置
	 */
	public void initSavedCarImg() {
		// img_type must look like "a_i", appearance count then interior count, and the stored
		// paths are split by index. With "3_2" and seven paths, indices 0-2 go to appearance, 3-4
		// to interior, and 5-6 to configuration.
		ArrayList<ImageUploadInfo> imgList1 = new ArrayList<ImageUploadInfo>();
		ArrayList<ImageUploadInfo> imgList2 = new ArrayList<ImageUploadInfo>();
		ArrayList<ImageUploadInfo> imgList3 = new ArrayList<ImageUploadInfo>();
		String[] imgType = car.getImg_type().split("_");
		Integer a_size = Integer.parseInt(imgType[0]);
		Integer i_size = Integer.parseInt(imgType[1]);
		for (int i = 0; i < car.getImg_path_list_sql().size(); i++) {
			// Indices up to a_size-1 are appearance images, indices up to a_size+i_size-1 are
			// interior, and anything beyond is configuration, so the configuration count is simply
			// whatever is left.
			if (i <= (a_size - 1)) {
				imgList1.add(new ImageUploadInfo(((ImgPathSql) car.getImg_path_list_sql().get(i)).getImg_path()));
			} else if (i > (a_size - 1) && i <= (a_size + i_size - 1)) {
				imgList2.add(new ImageUploadInfo(((ImgPathSql) car.getImg_path_list_sql().get(i)).getImg_path()));
			} else {
				imgList3.add(new ImageUploadInfo(((ImgPathSql) car.getImg_path_list_sql().get(i)).getImg_path()));

			}
		}
		car.setAppearanceImgUploadInfoList(imgList1);
		car.setInteriorImgUploadInfoList(imgList2);
		car.setConfigurationImgUploadInfoList(imgList3);
	}

	/**
	 * Builds one dialog view and adapter per picker row at setup and reuses them on every tap; the
	 * listener indexes into the same configList, so positions match. The layout parameter is used
	 * as the row's view id.
	 */
	private void showChooseView(Context context, int layout, AdapterView.OnItemClickListener onItemClickListener, List<GeneralTwoModel> configList) {
		final View configView = View.inflate(context, R.layout.item_list_config, null);
		GeneralTwoModelAdapter gearboxAdapter = new GeneralTwoModelAdapter(context, configList);

		ListView configListView = (ListView) configView.findViewById(R.id.config_list);
		configListView.setAdapter(gearboxAdapter);

		findViewById(layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AbDialogUtil.removeDialog(configView);
				AbDialogUtil.showAlertDialog(configView);
			}
		});

		configListView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 新车辆，初始化车辆标识数据
	 */
	private void initNewCar() {
		try {
			// Stamps the new car with the logged-in user's id as staff id and s_id, plus the store
			// name. validateCar later refuses a car without a staff id.
			Long staff_id = application.user.getId();
			if (staff_id != null) {
				car.setStaff_id(String.valueOf(application.user.getId()));
			}
			if (application.companyName != null) {
				car.setStore_name(application.companyName);
			}
			if (application.userID != null) {
				car.setS_id(application.user.getId());
			}

			// Every new listing starts with this fixed order price string.
			car.setOrder_price("2000");

		} catch (Exception e) {
			e.printStackTrace();
			AbToastUtil.showToast(LssueCarActivity.this, "初始化新车标识数据失败！");
		}
	}

	/**
	 * Keeps car in step with an EditText: type 1 writes displacement and type 2 writes distance.
	 * It fires after every change, including programmatic setText calls, and always stores the
	 * full text.
	 */
	private void editTextBindingSave(EditText etv, final int type) {
		etv.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (type == 1) {
					car.setDisplacement(s.toString());
				} else if (type == 2) {
					car.setDistance(s.toString());
				}

			}
		});
	}

	/**
	 * Number of characters the decimal-part check in lengthfilter allows after the point before it
	 * starts cutting input.
	 */
	private static final int DECIMAL_DIGITS = 3;
	/**
	 * 限制排量的小数位数
	 */
	InputFilter lengthfilter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

			// An empty source is a deletion and is always allowed. The check looks only at the
			// existing text: with dest "1.23" the decimal part has 2 digits, diff = 2+1-3 = 0 and
			// "4" is accepted. With dest "1.234", diff = 1 and one character is cut from the end
			// of the source, so a single typed digit is rejected.
			if (!"".equals(source.toString())) {
				String dValue = dest.toString(); // 当前显示得内容

				// "1." splits into just ["1"] because trailing empty strings are dropped, so text
				// without digits after the point is never trimmed.
				String[] splitArray = dValue.split("\\."); // 数组长度大于1，表示当前得字符串有小数点
				if (splitArray.length > 1) {
					int diff = splitArray[1].length() + 1 - DECIMAL_DIGITS;
					if (diff > 0) { // 小数位数超出, 把数字截断
						return source.subSequence(start, end - diff);
					}
				}
			}

			return null;// 返回null表示接收输入的字符,返回空字符表示不接受输入
		}
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the adapter is the signal loadModel checks, so responses that arrive after the
		// screen closes stop touching the list.
		carModelListAdapter = null;
	}

}
