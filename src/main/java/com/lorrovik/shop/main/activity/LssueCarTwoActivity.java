/*
 * Runs the second step of publishing a car. It collects the registration, inspection and insurance
 * dates, the location, the sale price, the deposit, a remark and a drag-sortable photo grid, and
 * writes each input straight into the Car kept in MyApplication.tempCar. onCreate wires the views,
 * an AsyncTask builds the grid adapter, onStart refills the form from the car, and onPause and
 * finish copy the grid back into the car. Preview, direct upload and edited-car upload each run
 * validateCar, then buildCar. Uploads run UploadCarUtil.upCarImg on an AbTask, while myHandler
 * receives progress and success messages and navigates away once the upload is done.
 */
package com.lorrovik.shop.main.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andbase.library.app.base.AbBaseActivity;
import com.andbase.library.asynctask.AbTask;
import com.andbase.library.asynctask.AbTaskItem;
import com.andbase.library.asynctask.AbTaskObjectListener;
import com.andbase.library.db.orm.dao.AbDBDao;
import com.andbase.library.db.orm.dao.AbDBDaoImpl;
import com.andbase.library.util.AbAppUtil;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.draggrid.AbDragGridView;
import com.andbase.library.view.wheel.AbWheelUtil;
import com.andbase.library.view.wheel.AbWheelView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.chonnelStore.ChannelStoreActivity;
import com.lorrovik.shop.main.model.Car;
import com.lorrovik.shop.main.model.ImgSelect;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.main.third.DragPhotoGridViewAdapter;
import com.lorrovik.shop.main.third.ImageUploadInfo;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.DataUtils;
import com.lorrovik.shop.util.CheckCameraPermission;
import com.lorrovik.shop.util.DBSDHelper;
import com.lorrovik.shop.util.DialogUtil;
import com.lorrovik.shop.util.StatusBarUtil;
import com.lorrovik.shop.util.UploadCarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements OnLayoutChangeListener so the root layout can report resizes, which onLayoutChange
 * uses to shift the photo section when the soft keyboard appears.
 */
public class LssueCarTwoActivity extends AbBaseActivity implements
		View.OnLayoutChangeListener {

	// 车的城市选择
	private static final int CAR_LOCATION = 1;

	/**
	 * Filled from the city picker result and from fillCarData.
	 */
	private TextView car_location_tv;

	// -----------------选择图片相关-------------------------------
	// 获取拍摄动作码
	private static final int APPEARANCE_CAMERA_WITH_DATA = 3021;
	/**
	 * myHandler message codes. IMAGE_UP_LOADDING starts a simulated progress run for the image
	 * index in arg1, IMAGE_UP_ONE_LOADDING carries that image's progress in arg2, and
	 * IMAGE_UP_SUCCESS finishes the publish flow.
	 */
	public static final int IMAGE_UP_LOADDING = 1000;
	public static final int IMAGE_UP_ONE_LOADDING = 1001;
	public static final int IMAGE_UP_SUCCESS = 1002;

	/**
	 * Request code for ImgSelectActivity; its result goes to displaySelectImg.
	 */
	private static final int APPEARANCE_MY_PHOTO_PICKED_WITH_DATA = 3041;
	/**
	 * Backs the photo grid, with the camera-button entry appended after the restored photos. Sizes
	 * taken from it subtract one for that entry, and path filters drop it because its path is a
	 * numeric drawable id.
	 */
	private ArrayList<ImageUploadInfo> carAppearanceImageUploadInfoList = null;
	private AbDragGridView appearanceGirdView = null;
	private DragPhotoGridViewAdapter appearanceImageAdapter = null;

	/**
	 * Builds the grid adapter off the main thread; finish cancels it.
	 */
	AsyncTask<Integer, Integer, String> async = null;
	AbTask task = null;
    private LinearLayout linearLayout;
    private int screenHeight;
    private int keyHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 进度条
		requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_lssue_car_two);
		StatusBarUtil.setStatusBarColor(this,R.color.transparent_bar);

        setProgressBarVisibility(true);
		// Passed on unchanged to CarPreviewActivity.
		mothod = getIntent().getStringExtra("mothod");
		application = (MyApplication) getApplication();
		// The previous screen has to set tempCar before this activity starts, since car is
		// dereferenced below with no null check. Every listener in this class edits this same
		// object.
		car = application.tempCar;
		context = this;
		DisplayMetrics dm = AbAppUtil.getDisplayMetrics(this);
		// Cell size for the photo grid: the screen width less 90 px, split three ways, so a 1080
		// px wide screen gives 330 px cells.
		imgWidth = (dm.widthPixels - 90) / 3;

        linearLayout = (LinearLayout) findViewById(R.id.rootview);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // A third of the screen height, kept as a keyboard threshold value.
        keyHeight = screenHeight/3;//弹起高度为屏幕高度的1/3
		// 数据
		now_price_etv = (EditText) findViewById(R.id.now_price_etv);
		order_price_etv = (EditText) findViewById(R.id.order_price_etv);
		car_location_tv = (TextView) findViewById(R.id.car_location_tv);
		scrollView = (ScrollView) findViewById(R.id.sort_scrollview);
		on_time_tv = (TextView) findViewById(R.id.on_time_tv);
		inspection_tv = (TextView) findViewById(R.id.car_inspection_tv);
		insurance_tv = (TextView) findViewById(R.id.car_insurance_tv);

		TextView upload = (TextView) findViewById(R.id.upload_btn);
		upEditCar = (Button) findViewById(R.id.update_car_btn);
		et_remark = (EditText) findViewById(R.id.et_remark);
		tv_word_number = (TextView) findViewById(R.id.tv_word_number);
		// Created on the main thread, so every message, including those posted from worker
		// threads, is handled on the UI thread. Each message first toasts the "msg" string from
		// its data bundle, whatever its what code.
		myHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// 刷新界面进度数据
				AbToastUtil.showToast(LssueCarTwoActivity.this, msg.getData()
						.getString("msg"));
				switch (msg.what) {
				case IMAGE_UP_LOADDING:
					final int currentIndex = msg.arg1;
					// A fresh three-thread pool is made for each start message but gets only one
					// runnable. The shutdown call below lets that runnable finish and then
					// releases the pool.
					ExecutorService fixedThreadPool = Executors
							.newFixedThreadPool(3);
					fixedThreadPool.execute(new Runnable() {
						int totalSize = 0;

						@Override
						public void run() {
							// 增加上传进度queue
							int t = 1;
							// Ten steps, 40 ms apart. Each step adds 10 plus nextInt(15) % 6, that
							// is 10 to 15; for example, a draw of 13 adds 11. Since ten steps add
							// at least 100, the last message always reports 100.
							while (t <= 10) {
								try {
									// Obtained from myHandler so the progress is applied on the UI
									// thread, not on this worker.
									Message msg = myHandler.obtainMessage();
									msg.what = IMAGE_UP_ONE_LOADDING;
									msg.arg1 = currentIndex;
									// 随机的进度增加 10 + [0,5]
									int s = new Random().nextInt(15);
									totalSize += s % 6 + 10;
									if (totalSize >= 100) {
										msg.arg2 = 100;
									} else {
										msg.arg2 = totalSize;
									}
									Log.e("chen", "发送的数据：" + currentIndex + " - "
											+ msg.arg2);
									myHandler.sendMessage(msg);
									Thread.sleep(40);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								t++;
							}
						}
					});
					fixedThreadPool.shutdown();
					break;
				case IMAGE_UP_ONE_LOADDING:
					Log.e("chen", msg.arg1 + "获得的进度：" + msg.arg2);
					// The index is bounds-checked against the list before both the model progress
					// and the visible cell's progress view (through its ViewHolder tag) are
					// updated.
					if (carAppearanceImageUploadInfoList != null
							&& carAppearanceImageUploadInfoList.size() > msg.arg1) {
						// 进度判断
						carAppearanceImageUploadInfoList.get(msg.arg1)
								.setImageUpPorgress(msg.arg2);
						((DragPhotoGridViewAdapter.ViewHolder) appearanceGirdView.getChildAt(msg.arg1)
								.getTag()).imageView.setProgress(msg.arg2);
					}
					break;
				case IMAGE_UP_SUCCESS:
					// Drops queued progress messages so none are handled after the activity starts
					// finishing.
					myHandler.removeMessages(IMAGE_UP_ONE_LOADDING);
					myHandler.removeMessages(IMAGE_UP_LOADDING);
					AbToastUtil.showToast(LssueCarTwoActivity.this, "发车成功");
					// A car that was a locally saved draft is removed from the local database by
					// its _id once it has been published.
					if (UploadCarUtil.isStatusCar(car, Constant.SAVED_CAR)) {
						AbDBDao dao = new AbDBDaoImpl<Car>(
								DBSDHelper.getInstance(LssueCarTwoActivity.this),
								Car.class);
						dao.startWritableDatabase();
						dao.delete(car.get_id());
						dao.closeDatabase();
					}
					// Clearing the shared car means the next publish flow starts empty.
					application.tempCar = null;
					Intent intent;
					// Role id "6" returns to ChannelStoreActivity, and every other role returns to
					// ShopMainActivity. CLEAR_TOP pops the activities above the target if it is
					// already in the task.
					if(TextUtils.equals(((MyApplication) getApplication()).user.getRole_id(),"6")){
						intent=new Intent(LssueCarTwoActivity.this,
								ChannelStoreActivity.class);
					}else{
						intent = new Intent(LssueCarTwoActivity.this,
								ShopMainActivity.class);
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

					finish();
					break;
				}
				super.handleMessage(msg);
			}

		};
		// A WED_CAR status car shows only the edit-upload button, and every other car shows only
		// the direct-upload button.
		if (UploadCarUtil.isStatusCar(car, Constant.WED_CAR)) {
			upload.setVisibility(View.GONE);
		} else {
			upEditCar.setVisibility(View.GONE);
		}
		// ----------------------照片上传的初期设置----------------------------------------
		camUploadInfo = new ImageUploadInfo(
				String.valueOf(R.drawable.cam_photo));
		camUploadInfo.setCamBtn(true);
		// A car returning from an earlier visit or a draft brings its photo list. buidTypeImg
		// later replaces the car's list with a copy that has no camera entry, so the entry
		// appended below is not carried back into the car.
		if (car.getAppearanceImgUploadInfoList() != null) {

			carAppearanceImageUploadInfoList = car
					.getAppearanceImgUploadInfoList();

		} else {
			carAppearanceImageUploadInfoList = new ArrayList<ImageUploadInfo>();
		}
		appearanceGirdView = (AbDragGridView) findViewById(R.id.appearance_grid_view);
		carAppearanceImageUploadInfoList.add(camUploadInfo);
		// 异步加载
		async = new AsyncTask<Integer, Integer, String>() {

			@Override
			protected String doInBackground(Integer... params) {
				try {
					appearanceImageAdapter = new DragPhotoGridViewAdapter(
							LssueCarTwoActivity.this,
							carAppearanceImageUploadInfoList, imgWidth,
							imgWidth, appearanceGirdView, imageLoader);

				} catch (Exception e) {

				}
				return "页面加载完成";
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				appearanceImageAdapter.updateViewSize();
				initGridView(Constant.ORDINARY_STORE,
						carAppearanceImageUploadInfoList,
						appearanceGirdView, appearanceImageAdapter,
						APPEARANCE_MY_PHOTO_PICKED_WITH_DATA,
						APPEARANCE_CAMERA_WITH_DATA);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

		};
		async.execute();

		et_remark.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Caps the remark at 100 characters. A 120-character paste shows a toast and is
				// cut to 100. That setText fires this watcher again with 100 characters, so the
				// nested call sets the counter and stores the cut text.
				int number = s.toString().length();
				if (number <= 100) {
					tv_word_number.setText(number + "/100");

				} else if (number > 100) {
					AbToastUtil.showToast(LssueCarTwoActivity.this,
							"备注内容不能超过100字");
					et_remark.setText(s.toString().substring(0,100));
					tv_word_number.setText("100/100");

				}
				// Every edit is written to the car at once, so finish and preview always see the
				// current remark.
				car.setRemark(et_remark.getText().toString());
			}
		});

		// The timeType chooses the car field: 1 is the registration date, 2 goes to
		// setInsurance_time (shown in the inspection row), and 3 goes to setInsuranceDate (shown
		// in the insurance row).
		initTimeSelection(R.id.on_time_line, on_time_tv, 1);
		initTimeSelection(R.id.car_inspection_line, inspection_tv,
				2);
		initTimeSelection(R.id.car_insurance_line, insurance_tv,
				3);
		// 车辆所在地
		LinearLayout car_location_line = (LinearLayout) findViewById(R.id.car_location_line);
		// The picker result returns through onActivityResult under CAR_LOCATION.
		car_location_line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择车辆所在地

				Intent i = new Intent(LssueCarTwoActivity.this,
						CityListActivity.class);
				LssueCarTwoActivity.this.startActivityForResult(i, CAR_LOCATION);

			}
		});
		// Type 1 stores the sale price and type 2 stores the deposit, both as raw text;
		// validateCar parses them later.
		editTextBindingSave(now_price_etv, 1);
		editTextBindingSave(order_price_etv, 2);
		ImageView back = (ImageView) findViewById(R.id.iv_back);
		// Goes through the overridden finish, so leaving while an upload runs is refused there.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 预览上传
		final TextView uploading_tv = (TextView) findViewById(R.id.uploading_tv);
		uploading_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens while UploadCarUtil.justUpFlag reports an upload in progress.
				// The button is disabled during validation and re-enabled on both outcomes, which
				// blocks double taps.
				if (!UploadCarUtil.justUpFlag(LssueCarTwoActivity.this)) {
					uploading_tv.setEnabled(false);
					if (validateCar()) {
						buildCar();

						Intent i = new Intent(LssueCarTwoActivity.this,
								CarPreviewActivity.class);

						// 先将数据暂存APP中，
						application.carAppearanceImageUploadInfoList = carAppearanceImageUploadInfoList;
						i.putExtra("mothod", mothod);
						// 跳转
						startActivity(i);
						uploading_tv.setEnabled(true);
					} else {
						// 校验失败，恢复预览上传键
						uploading_tv.setEnabled(true);
					}
				}

			}
		});
		// 直接上传
		upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获得图片集合判断
				if (validateCar() && CommonUtil.checkNet()) {
					DialogUtil.getDialog(LssueCarTwoActivity.this, "确定要上传吗？", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AbDialogUtil
									.showProgressDialog(
											LssueCarTwoActivity.this,
											0, "正在上传...")
									.setCancelable(false);
							upCar();
							((MyApplication) getApplication()).just_up = true;
						}
					});
				}
			}
		});
		upEditCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An edited-car upload only requires validation, then confirms and sets just_up
				// before the upload starts.
				if (validateCar()) {
					DialogUtil.getDialog(LssueCarTwoActivity.this, "确定要上传吗？", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AbDialogUtil
									.showProgressDialog(
											LssueCarTwoActivity.this,
											0, "正在上传...")
									.setCancelable(false);
							((MyApplication) getApplication()).just_up = true;
							upModCar();
						}
					});
				}
			}
		});

		// Role "6", which the validation comments call the channel dealer, shows the insurance
		// marker and the remark box and hides the location, price and deposit markers. Other roles
		// get the reverse.
		if (TextUtils.equals("6", application.user.getRole_id())) {
			findViewById(R.id.iv_insurance).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_car_location).setVisibility(View.INVISIBLE);
			findViewById(R.id.ll_remark).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_sell_price).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_deposit).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.iv_insurance).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_car_location).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_remark).setVisibility(View.GONE);
			findViewById(R.id.iv_sell_price).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_deposit).setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible, for example after returning from the preview
		// or the city picker, so the fields reflect the car's current values.
		fillCarData();
	}

	/**
	 * Launch mode passed in by the caller and forwarded to the preview.
	 */
	String mothod;
	/**
	 * buildCar runs first so the car's image path list matches the grid. getObject runs the upload
	 * with mode 1 (upModCar passes 2), and update receives the Boolean it returned. On success,
	 * IMAGE_UP_SUCCESS is posted after a 100 ms delay so the handler performs the navigation.
	 */
	private void upCar() {
		buildCar();
		task = AbTask.newInstance();
		AbTaskItem item = new AbTaskItem();
		item.setListener(new AbTaskObjectListener() {
			@Override
			public Boolean getObject() {
				Boolean flag = UploadCarUtil.upCarImg(car,
						LssueCarTwoActivity.this, myHandler,
						1, httpUtil, "lssueCarTwoActivity");

				return flag;
			}

			@Override
			public <T> void update(T t) {
				((MyApplication) getApplication()).just_up = false;
				// 任务完成更新UI
				AbDialogUtil.removeDialog(LssueCarTwoActivity.this);
				Boolean flag = (Boolean) t;
				if (flag) {
					Message msg = myHandler.obtainMessage();
					msg.what = IMAGE_UP_SUCCESS;
					myHandler.sendMessageDelayed(msg, 100);
				} else {
					AbDialogUtil.removeDialog(LssueCarTwoActivity.this);
					AbToastUtil.showToast(LssueCarTwoActivity.this, "发车失败");
				}
			}

		});
		task.execute(item);
	}

	/**
	 * Same flow as upCar but with mode 2. On success it clears the shared car, deletes the cached
	 * file through delWedFile and opens SellerCarManagerActivity with GoTo set to "down", clearing
	 * the activities above it.
	 */
	private void upModCar() {
		buildCar();
		// 获得车所有的图片路径，编辑车辆信息的时候使用
		task = new AbTask();
		AbTaskItem item = new AbTaskItem();
		item.setListener(new AbTaskObjectListener() {
			@Override
			public Boolean getObject() {
				Boolean flag = UploadCarUtil.upCarImg(car,
						LssueCarTwoActivity.this, myHandler,
						2, httpUtil, "lssueCarTwoActivity");
				// 任务执行完成后将返回值传递到update方法

				return flag;
			}

			@Override
			public <T> void update(T t) {
				((MyApplication) getApplication()).just_up = false;
				// 任务完成更新UI
				AbDialogUtil.removeDialog(LssueCarTwoActivity.this);
				Boolean flag = (Boolean) t;
				if (flag) {
					((MyApplication) getApplication()).tempCar = null;
					// 删除缓存文件
					UploadCarUtil.delWedFile(LssueCarTwoActivity.this);
					// 这里跳转到，正在上架车辆列表
					Intent intent = new Intent(LssueCarTwoActivity.this,
							SellerCarManagerActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("GoTo", "down");
					startActivity(intent);
					finish();
				} else {
					AbDialogUtil.removeDialog(LssueCarTwoActivity.this);
					AbToastUtil.showToast(LssueCarTwoActivity.this, "上传编辑车辆失败");
				}
			}
		});
		task.execute(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		// Cancelled or failed results are ignored, which leaves the car unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAR_LOCATION:
				// 接收返回的城市名称值
				Bundle b = mIntent.getExtras();
				String city = b.getString("CITY_NAME");
				String city_id = b.getString("CITY_ID");
				car_location_tv.setText(city);
				car.setLocation_str(city);
				// CITY_ID must be a numeric string, because parseInt throws on anything else.
				car.setLocation(Integer.parseInt(city_id));
				car.setCity_name(city);
				break;
			case APPEARANCE_MY_PHOTO_PICKED_WITH_DATA:
				displaySelectImg(mIntent, appearanceImageAdapter);
				break;
			case APPEARANCE_CAMERA_WITH_DATA:
				displayCameraImg(mIntent, appearanceImageAdapter);
				break;
			}
		}
	}

	// 展示选择图片
	private void displaySelectImg(Intent mIntent, DragPhotoGridViewAdapter adapter) {
		imgList = (ArrayList<ImgSelect>) mIntent.getExtras().get("photoList");
		for (Iterator it = carAppearanceImageUploadInfoList.iterator(); it
				.hasNext();) {
			ImageUploadInfo imageUploadInfo = (ImageUploadInfo) it.next();
			// With an empty selection the inner loop never runs, so this stays true and no grid
			// photo is removed.
			boolean isEquels = true;
			for (Iterator it2 = imgList.iterator(); it2.hasNext();) {
				ImgSelect imgSelect = (ImgSelect) it2.next();
				if (imageUploadInfo.isCamBtn()) {
					isEquels = true;
					break;
				} else {
					if (TextUtils.equals(imgSelect.getPath(), imageUploadInfo.getPath())) {
						isEquels = true;
						break;
					} else {
						isEquels = false;
					}
				}
			}
			if (!isEquels) {
				it.remove();
			}
		}
		// 去除已有的内容
		Iterator<ImgSelect> selectIterator = imgList.iterator();
		while (selectIterator.hasNext()) {
			String selectPath = selectIterator.next().getPath();
			for (ImageUploadInfo info : carAppearanceImageUploadInfoList) {
				if (TextUtils.equals(selectPath, info.getPath())) {
					selectIterator.remove();
					break;
				}
			}
		}

		for (ImgSelect img : imgList) {
			if (!AbStrUtil.isEmpty(img.getPath())) {
				adapter.addItem(adapter.containCam(), new ImageUploadInfo(
						UploadCarUtil.writeImg(img.getPath(), this)));
			} else {
				// A selection with an empty path is skipped, with a toast.
				AbToastUtil.showToast(this, "未在存储卡中找到这个文件");
			}
		}

	}

	/**
	 * Camera paths are added as they are, without writeImg. Adding stops as soon as the adapter
	 * count exceeds 23, and the rest of the batch is dropped after the toast.
	 */
	private void displayCameraImg(Intent mIntent, DragPhotoGridViewAdapter adapter) {
		List<String> imgPathList = mIntent.getStringArrayListExtra("pathList");

		for (int i = 0; i < imgPathList.size(); i++) {
			if (adapter.getCount() > 23) {
				AbToastUtil.showToast(context, "图片已超过23张");
				break;
			}
			adapter.addItem(adapter.containCam(), new ImageUploadInfo(
					imgPathList.get(i)));
		}
	}

	@Override
	public void finish() {
		// 判断是否正在上传
		if (UploadCarUtil.justUpFlag(this)) {
			AbToastUtil.showToast(this, "正在上传，请耐心等待。");
		} else {
			async.cancel(true);
			// 获得车的GIRDVIEW地址列表，
			// 返回时直接返回car对象，然后使用imgAdapter重新渲染
			// ==================================外观=========================================
			// 获得车GRIDVIEW里的对象信息，
			buidTypeImg();
			application.tempCar = car;
			// 是缓存状态车，则需要重新编辑图片列表；
			if (UploadCarUtil.isStatusCar(car, Constant.SAVED_CAR)) {
				// A saved draft's image count excludes the camera entry; 19 grid entries give
				// "18".
				car.setImg_type(carAppearanceImageUploadInfoList.size() - 1 + "");
			}
			// 先清除缓存
			if (appearanceImageAdapter != null) {
				appearanceImageAdapter.clearCacehe();
			}
			super.finish();
		}

	}

	/**
	 * Drops the view and list references; called from onDestroy.
	 */
	public void quit() {
		carAppearanceImageUploadInfoList = null;
		appearanceGirdView = null;
		appearanceImageAdapter = null;
		scrollView = null;
	}

	@Override
	public void onBackPressed() {
		finish();
	}


	/**
	 * Image paths go to the car in grid order, skipping numeric paths so the camera entry is left
	 * out.
	 */
	private void buildCar() {
		List<ImageUploadInfo> ImageUploadInfos = new ArrayList<ImageUploadInfo>();
		List<String> pathList = new ArrayList<String>();
		ImageUploadInfos.addAll(carAppearanceImageUploadInfoList);
		for (ImageUploadInfo img : ImageUploadInfos) {
			if (!AbStrUtil.isNumber(img.getPath())) {
				pathList.add(img.getPath());
			}
		}
		car.setImgPathList(pathList);
	}

	/**
	 * Checks run in a fixed order, and the first failure shows a toast and returns false. Dates
	 * must use the yyyy-MM-dd format. On success, the method also sets the car's img_type as a
	 * side effect.
	 */
	public boolean validateCar() {
		if (car.getOn_time() == null) {
			AbToastUtil.showToast(this, "请选择上牌时间");
			return false;
		} else {
			SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date on_time_date = null;
			try {
				on_time_date = sdf.parse(car.getOn_time());
			} catch (ParseException e) {
				e.printStackTrace();
				AbToastUtil.showToast(this, "时间格式转换错误");
				return false;
			}
			// The registration date may not be after the current moment.
			if(on_time_date.after(new Date())){
				AbToastUtil.showToast(this, "上牌时间不应超过现在的时间");
				return false;
			}
			// This field holds the date picked in the inspection row (timeType 2).
			if (car.getInsurance_time() == null) {
				AbToastUtil.showToast(this, "请选择年检到期时间");
				return false;
			} else {
				Date insurance_time_date=null;
				try {
					insurance_time_date = sdf.parse(car.getInsurance_time());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// If the inspection date fails to parse, the null date makes before() throw, and
				// this catch lets the check pass.
				try {
					if(insurance_time_date.before(on_time_date)){
						AbToastUtil.showToast(this, "年检到期时间不应在车辆上牌时间之前");
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Role "6" needs an insurance date that is not before the registration date,
				// judged by a -1 result from DataUtils.compare_date. Other roles need a location.
				if(!TextUtils.equals("6", application.user.getRole_id())){
					if (car.getLocation() == null) {
						AbToastUtil.showToast(this, "请选择车辆所在地");
						return false;
					}
				}else {
					if(TextUtils.isEmpty(insurance_tv.getText().toString())){
						AbToastUtil.showToast(this, "请选择保险到期时间");
						return false;
					}else{
						// 判断保险到期时间是否在首次上牌时间之前
						if(DataUtils.compare_date(insurance_tv.getText().toString(),car.getOn_time())==-1){
							AbToastUtil.showToast(this, "保险到期时间不应该在首次上牌时间之前");
							return false;
						}

					}

				}
				// For roles other than "6", the sale price must parse and lie above 0 and at most
				// 999, and the deposit must parse and be at least 2000.
				if (!TextUtils.equals("6", application.user.getRole_id())) {
					if (AbStrUtil.isEmpty(car.getNow_price())) {
						AbToastUtil.showToast(this, "请输入售价");
						return false;
					} else {
						Double now_price = 0.0;
						try {
							now_price = Double.parseDouble(car.getNow_price());
						} catch (NumberFormatException e) {
							e.printStackTrace();
							AbToastUtil.showToast(this, "售价填写异常");
							return false;
						}
						if (now_price <= 0) {
							AbToastUtil.showToast(this, "输入售价过低");
							return false;
						}else if(now_price > 999){
							AbToastUtil.showToast(this, "输入售价过高");
							return false;
						}
						if (AbStrUtil.isEmpty(car.getOrder_price())) {
							AbToastUtil.showToast(this, "请输入定金");
							return false;
						} else {
							Double order_price=0.0;
							try {
								order_price= Double.parseDouble(car.getOrder_price());
							} catch (NumberFormatException e) {
								e.printStackTrace();
								AbToastUtil.showToast(this, "定金填写异常");
								return false;
							}
							if(order_price < 2000.0){
								AbToastUtil.showToast(this, "定金价格需不小于2000元");
								return false;
							}
						}

					}
				}
				// The list counts the camera entry, so every limit below is one more than the
				// photo count. A size of 1 or less means no photos, and above 24 means more than
				// 23 photos. Role "6" needs a size above 6, that is at least 6 photos. Other roles
				// need a size above 18, so 18 photos plus the camera entry (19) pass.
				int appearanceImageSize = (carAppearanceImageUploadInfoList.size() - 1);

				if (carAppearanceImageUploadInfoList.size() <= 1) {
					AbToastUtil.showToast(this, "车辆图片不能为空");
					return false;
				} else if (carAppearanceImageUploadInfoList.size() > 24) {
					AbToastUtil.showToast(this, "车辆图片不能大于23张");
					return false;
				}else{
					if(TextUtils.equals("6",application.user.getRole_id())){
						//渠道商的传输为至少6张
						if (carAppearanceImageUploadInfoList.size() <= 6) {
							AbToastUtil.showToast(this, "车辆图片不能少于6张");
							return false;
						}
					}else{
						//非渠道商的传输为至少十八张
						if (carAppearanceImageUploadInfoList.size() <= 18) {
							AbToastUtil.showToast(this, "车辆图片不能少于18张");
							return false;
						}
					}
				}
				// The photo count is written into img_type, so 18 photos give "18_0_0".
				car.setImg_type(appearanceImageSize + "_0_0");

				return true;
			}
		}
	}

	/**
	 * Rotates with a Matrix and filtering. If memory runs out, the original bitmap is returned.
	 * The source is recycled only when a different bitmap comes back, so callers must stop using
	 * the input once a rotated copy exists.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		// 旋转失败时返回原图
		if (returnBm == null) {
			returnBm = bm;
		}
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}

	/**
	 * -----------------------------------------------------------摄影相关
	 */
	private Context context;
	// 上牌时间
	private TextView on_time_tv;
	// 车辆年检时间
	private TextView inspection_tv;
	// 车辆保险时间
	private TextView insurance_tv;
	private ImageUploadInfo camUploadInfo;// 摄像图标
	/**
	 * The last selection returned by ImgSelectActivity; displaySelectImg trims it in place.
	 */
	public ArrayList<ImgSelect> imgList;

	public Handler myHandler;

	private Car car;
	private int imgWidth;
	private EditText now_price_etv;
	private EditText order_price_etv;
	private ScrollView scrollView;

	private Button upEditCar;
	private MyApplication application;
	private EditText et_remark;
	private TextView tv_word_number;

	/**
	 * Tapping the camera entry opens a bottom menu with album, camera and cancel. Tapping any
	 * other cell opens ImageViewerActivity on the photo paths. The type and the two request codes
	 * are passed to the launched activities.
	 */
	private void initGridView(final int type, final ArrayList<ImageUploadInfo> imageUploadInfoList,
			AbDragGridView imgGirdView, final DragPhotoGridViewAdapter adapter,
			final int imgselect, final int cam) {

		imgGirdView.setAdapter(adapter);
		imgGirdView.setParentScrollView(scrollView);
		imgGirdView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ImageUploadInfo imageUploadInfo = imageUploadInfoList
								.get(position);
						if (imageUploadInfo.isCamBtn()) {

							View imgMenuView = View.inflate(
									LssueCarTwoActivity.this,
									R.layout.view_choose_avatar, null);
							Button albumButton = (Button) imgMenuView
									.findViewById(R.id.choose_album);
							Button camButton = (Button) imgMenuView
									.findViewById(R.id.choose_cam);
							Button cancelButton = (Button) imgMenuView
									.findViewById(R.id.choose_cancel);
							// 相册
							albumButton
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											AbDialogUtil
													.removeDialog(LssueCarTwoActivity.this);
											// The list counts the camera entry, so this refuses
											// once 23 photos are already present.
											if (imageUploadInfoList.size() > 23) {
												AbToastUtil.showToast(LssueCarTwoActivity.this, "图片过多");
											} else {
												Intent i = new Intent(
														LssueCarTwoActivity.this,
														ImgSelectActivity.class);
												if (imageUploadInfoList != null
														&& imageUploadInfoList
																.size() > 0) {
													ArrayList<ImgSelect> selectImgList = new ArrayList<ImgSelect>();
													// Orders start at 2 because the increment comes
													// before setOrder. They follow grid order, and the
													// Comparable sort below decides the final order sent
													// to the picker.
													int order = 1;
													for (ImageUploadInfo img : imageUploadInfoList) {
														if (!img.isCamBtn()) {
															ImgSelect imgSelect = new ImgSelect();
															imgSelect
																	.setFlag(true);
															imgSelect
																	.setPath(img
																			.getPath());
															order++;
															imgSelect
																	.setOrder(order);
															selectImgList
																	.add(imgSelect);
														}
													}
													Collections
															.sort(selectImgList);
													i.putExtra("photoList",
															selectImgList);
												}
												i.putExtra("selectMaxSize", 23);
												LssueCarTwoActivity.this
														.startActivityForResult(
																i,
																imgselect);
											}
										}
									});
							// 相机
							camButton
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											AbDialogUtil
													.removeDialog(LssueCarTwoActivity.this);
												// The camera opens only when CheckCameraPermission
												// reports it usable; otherwise a dialog asks the
												// user to enable it in app settings.
												boolean permissionFlag = CheckCameraPermission.cameraIsCanUse();
												if(permissionFlag){
													if (imageUploadInfoList.size() > 23) {
														AbToastUtil.showToast(LssueCarTwoActivity.this, "图片过多");
													} else {
														Intent intent = new Intent(
																LssueCarTwoActivity.this,
																CameraTwoActivity.class);
														intent.putExtra(
																"type",
																type);
														startActivityForResult(intent,
																cam);
													}

												}else {
													DialogUtil.getDialogNoStyle(LssueCarTwoActivity.this,
															"相机被禁用请在应用管理中设置!");
												}
										}
									});

							// 取消
							cancelButton
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											AbDialogUtil
													.removeDialog(LssueCarTwoActivity.this);
										}
									});
							AbDialogUtil.showDialog(imgMenuView, Gravity.BOTTOM);
						} else {
							if (imageUploadInfoList != null) {
								Intent i = new Intent(LssueCarTwoActivity.this,
										ImageViewerActivity.class);
								// The camera entry is excluded from the paths, so position matches
								// this list as long as the camera entry sits after every photo.
								ArrayList<String> arrayList = new ArrayList<String>();
								for (ImageUploadInfo img : imageUploadInfoList) {
									if (!img.isCamBtn()) {
										arrayList.add(img.getPath());
									}
								}
								i.putStringArrayListExtra("PATH", arrayList);
								i.putExtra("POSITION", position);
								// NO_HISTORY keeps the viewer out of the back stack once the user
								// leaves it.
								i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								startActivity(i);
							} else {
								AbToastUtil.showToast(LssueCarTwoActivity.this,
										"没有选中图片");
							}
						}
					}
				});
	}

	/**
	 * 
	 * @param touchLayout
	 *            线性布局id
	 * @param showTextView
	 *            显示在的TEV
	 * @param timeType
	 */
	private void initTimeSelection(int touchLayout, final TextView showTextView,
			final int timeType) {

		// The wheel range is fixed when the listener is set up, from 50 years before to 50 years
		// after that year.
		final int year = Calendar.getInstance().get(Calendar.YEAR);
		// 时间的选择
		LinearLayout touch = (LinearLayout) findViewById(touchLayout);
		touch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View mDateView = View.inflate(LssueCarTwoActivity.this,
						R.layout.choose_three, null);
				mDateView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

				final AbWheelView mWheelViewY = (AbWheelView) mDateView
						.findViewById(R.id.wheelView1);
				final AbWheelView mWheelViewM = (AbWheelView) mDateView
						.findViewById(R.id.wheelView2);
				final AbWheelView mWheelViewD = (AbWheelView) mDateView
						.findViewById(R.id.wheelView3);
				// 确定按钮
				Button okBtn = (Button) mDateView.findViewById(R.id.okBtn);
				Button cancelBtn = (Button) mDateView
						.findViewById(R.id.cancelBtn);
				AbWheelUtil.initWheelPickerYMD(mWheelViewY, mWheelViewM,
						mWheelViewD, 0, 0, 0, year - 50, year + 50);
				AbDialogUtil.showDialog(mDateView, Gravity.BOTTOM);

				okBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AbDialogUtil.removeDialog(LssueCarTwoActivity.this);
						int indexYear = mWheelViewY.getCurrentItem();
						// This local year shadows the range year above and holds the wheel's
						// selected label.
						String year = mWheelViewY.getAdapter().getItem(
                                indexYear);

						int indexMonth = mWheelViewM.getCurrentItem();
						String month = mWheelViewM.getAdapter().getItem(
								indexMonth);

						int indexDay = mWheelViewD.getCurrentItem();
						String day = mWheelViewD.getAdapter().getItem(
								indexDay);
						// The year, month and day labels are joined with "-" and formatted by
						// AbStrUtil.dateTimeFormat. The displayed text is then read back, so the
						// car stores exactly what the row shows.
						showTextView.setText(AbStrUtil.dateTimeFormat(year
									+ "-" + month + "-" + day
                            ));
						// 时间格式的赋值给车辆

						String time_str = showTextView.getText().toString();
						if (timeType == 1) {
							car.setOn_time(time_str);
						} else if (timeType == 2) {
							car.setInsurance_time(time_str);
						}else if(timeType == 3){
							car.setInsuranceDate(time_str);
						}

					}

				});

				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AbDialogUtil.removeDialog(LssueCarTwoActivity.this);
					}
				});

				}
		});
	}

	/**
	 * Stores raw text on every change, including empty text; parsing and range checks happen only
	 * in validateCar.
	 */
	private void editTextBindingSave(EditText etv, final int type) {
		etv.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 判读返回情况
				if (s != null) {
					if (type == 1)// 判断为现价
						car.setNow_price(s.toString());
					else if (type == 2)// 判断为定金
						car.setOrder_price(s.toString());
                }

			}
		});
	}

	/** 根据上个页面的信息填入数据 **/
	private void fillCarData() {
		if (car.getOn_time() != null) {
			on_time_tv.setText(car.getOn_time());
		}
		if (car.getInsurance_time() != null) {
			inspection_tv.setText(car.getInsurance_time());
		}
		if (!AbStrUtil.isEmpty(car.getCity_name())) {
			car_location_tv.setText(car.getCity_name());
		}
		if (!TextUtils.isEmpty(car.getInsuranceDate())) {
			insurance_tv.setText(car.getInsuranceDate());
		}
		if (!AbStrUtil.isEmpty(car.getNow_price())) {
			Double now_price_dou = 0.0;
			if (!AbStrUtil.isEmpty(car.getNow_price())) {
				try {
					// A price of "25" is shown and stored back as "25.0". Text that fails to parse
					// becomes "0.0".
					now_price_dou = Double.parseDouble(car.getNow_price());
				} catch (Exception e) {
					e.printStackTrace();
				}
				now_price_etv.setText(String.valueOf(now_price_dou));
				now_price_etv.setSelection(String.valueOf(now_price_dou).length());
			}

		}
		if (!AbStrUtil.isEmpty(car.getOrder_price())) {
			Double order_price_int = null;
			try {
				// The deposit is shown as a whole number, so "2500.5" becomes "2500" and
				// unparsable text becomes "0". The cursor is placed at the end of the text.
				order_price_int = Double.parseDouble(car.getOrder_price());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				order_price_int =0.0;
			}
			if (order_price_int != null) {
				order_price_etv.setText(String.valueOf(order_price_int.intValue()));
				order_price_etv.setSelection(String.valueOf(order_price_int.intValue()).length());
			}

		}
		if (!TextUtils.isEmpty(car.getInsuranceDate())) {
			insurance_tv.setText(car.getInsuranceDate());
		}
		if (car.getLocation() != null && car.getCity_name() != null) {
			car_location_tv.setText(car.getCity_name());
			// Brings the location text in line with the stored city name.
			car.setLocation_str(car.getCity_name());
		}
		if(!TextUtils.isEmpty(car.getRemark())){
			// The remark watcher runs on this setText, so the remark is cut to 100 characters
			// again if needed.
			et_remark.setText(car.getRemark());
		}

			}

	/**
	 * Rebuilds the car's photo list as new ImageUploadInfo objects that carry only the path,
	 * skipping the numeric camera path, so upload progress is not kept. Called on pause and on
	 * finish.
	 */
	private void buidTypeImg() {
		ArrayList<ImageUploadInfo> aList = new ArrayList<ImageUploadInfo>();
		for (ImageUploadInfo img : carAppearanceImageUploadInfoList) {
			if (!AbStrUtil.isNumber(img.getPath())) {
				aList.add(new ImageUploadInfo(img.getPath()));
				}
				}
		car.setAppearanceImgUploadInfoList(aList);
	}

	@Override
	protected void onResume() {
		// Clearing focus on both price fields keeps the cursor out of them when the screen
		// returns.
		super.onResume();
		now_price_etv.clearFocus();
		order_price_etv.clearFocus();
		linearLayout.addOnLayoutChangeListener(this);
	}

	/**
	 * 软键盘控制
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
							   int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

		/**判断键盘是弹起还是收起的状态*/
		Rect r = new Rect();
		// heightDiff is the root height minus the visible window height; above 100 px it is
		// treated as the keyboard being open.
		scrollView.getWindowVisibleDisplayFrame(r);
		int screenHeight = scrollView.getRootView().getHeight();
		int heightDiff = screenHeight - (r.bottom - r.top);

		if (heightDiff > 100) {
			LinearLayout ll_car_image = (LinearLayout) findViewById(R.id.ll_car_image);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_car_image.getLayoutParams();
			// The image section's bottom margin is raised by the keyboard height less 100. For
			// example, a root of 1920 with 1100 visible gives a difference of 820 and a margin of
			// 720.
			// Only a new margin is set: setting the same one would lay the screen out again, and this
			// listener with it, without end.
			if (layoutParams.bottomMargin != heightDiff-100) {
				layoutParams.bottomMargin = heightDiff-100;
				ll_car_image.setLayoutParams(layoutParams);
			}
		} else {
			LinearLayout ll_car_image = (LinearLayout) findViewById(R.id.ll_car_image);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_car_image.getLayoutParams();
			// With the keyboard closed, the margin follows the small leftover difference. Equal
			// values are skipped for the same reason as above.
			if (layoutParams.bottomMargin != heightDiff) {
				layoutParams.bottomMargin = heightDiff;
				ll_car_image.setLayoutParams(layoutParams);
			}
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Saves the grid order and content into the car before another screen, such as a picker or
		// the preview, takes over.
		buidTypeImg();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the list shared with the application's preview copy, then drops the references.
		carAppearanceImageUploadInfoList.clear();
		quit();
	}
}
