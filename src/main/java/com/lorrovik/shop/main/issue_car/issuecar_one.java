/*
 * Lets the user enter a 17-character VIN, attach a photo of it from the camera or the gallery, and
 * upload both to the server. It can also ask the server for car models that match the VIN and list
 * them. Tapping a listed model builds a Car in application.tempCar. A successful upload instead
 * stores a new Car holding only the VIN and opens issuecar_two. The photo path is kept in
 * vi_no_path, which validate requires before upload, and decoded preview bitmaps are collected in
 * bitmaps until finish releases them.
 */
package com.lorrovik.shop.main.issue_car;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.andbase.library.http.AbHttpUtil;
import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbFileUtil;
import com.andbase.library.util.AbImageUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.activity.CaptureActivity;
import com.lorrovik.shop.main.activity.LssueCarTwoActivity;
import com.lorrovik.shop.main.adapter.ViNoListCarAdapter;
import com.lorrovik.shop.main.model.Car;
import com.lorrovik.shop.main.model.CarBaseInfoDTO;
import com.lorrovik.shop.main.model.VinQueryResultListDTO;
import com.lorrovik.shop.main.shopactivity.BaseActivity;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.util.CheckCameraPermission;
import com.lorrovik.shop.util.UploadCarUtil;
import com.lorrovik.shop.util.VinVerification;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// 车架号填写上传及车型匹配
public class issuecar_one extends BaseActivity {
	/**
	 * Request codes that onActivityResult switches on to tell a camera result from a gallery
	 * result.
	 */
	private static final int CAMERA_WITH_DATA = 3023; // 照相机
	private static final int PHOTO_PICKED_WITH_DATA = 3021;// 从图库获取图片

	private ImageView vi_no_iv;

	private Button up_vi_no;

	private Button match_vi_no;

	private EditText vi_no_etv;

	/**
	 * The VIN as last read and upper-cased by validate; the upload success callback reads it after
	 * the request returns.
	 */
	private String vi_no;

	/**
	 * Local file path of the VIN photo that is uploaded as vi_no_img; while it is empty, validate
	 * rejects the upload.
	 */
	private String vi_no_path;

	/**
	 * Every decoded preview bitmap is added here so that finish can release them together.
	 */
	private List<Bitmap> bitmaps;

	private String fileName;

	/**
	 * The file the camera app is told to write to; the CAMERA_WITH_DATA result reads the photo
	 * back from this path.
	 */
	private File currentPhotoFile;

	private AbHttpUtil http = null;

	private View mAvatarView = null;

	/**
	 * Backing list shared with viNoListCarAdapter; it is changed in place and then the adapter is
	 * notified, never replaced.
	 */
	private List<CarBaseInfoDTO> carList;

	private ListView carListView;

	private ViNoListCarAdapter viNoListCarAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity can be recreated while the camera app is open, so the saved path is
		// restored here for the camera result to find the photo.
		if (savedInstanceState != null && savedInstanceState.getString("currentPhotoFile") != null) {
			currentPhotoFile = new File(savedInstanceState.getString("currentPhotoFile"));
		}
		setContentView(R.layout.activity_car_no);
		http = AbHttpUtil.getInstance(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (currentPhotoFile != null) {
			outState.putString("currentPhotoFile", currentPhotoFile.getPath());
		}
	}

	@Override
	public void initView() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.car_linearlayout);
		// Touching the background makes the layout focusable and gives it focus, so the VIN field
		// loses focus and its listener hides the keyboard; returning false lets the touch carry
		// on.
		linearLayout.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				linearLayout.setFocusable(true);
				linearLayout.setFocusableInTouchMode(true);
				linearLayout.requestFocus();
				return false;
			}
		});
		vi_no_etv = (EditText) findViewById(R.id.car_no_etv);
		up_vi_no = (Button) findViewById(R.id.car_no_btn);
		vi_no_iv = (ImageView) findViewById(R.id.vi_no_iv);
		match_vi_no = (Button) findViewById(R.id.match_car);
		bitmaps = new ArrayList<Bitmap>();
		vi_no_etv.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {

				if (!hasFocus) {// 失去焦点

					// When the VIN field loses focus, the soft keyboard is hidden.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

			}
		});

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				issuecar_one.this.finish();
			}
		});
	}

	@Override
	public void initData() {
		carList = new ArrayList<CarBaseInfoDTO>();
		carListView = (ListView) findViewById(R.id.car_list);
		viNoListCarAdapter = new ViNoListCarAdapter(this,
				R.layout.item_vi_no_car_list, carList);
		carListView.setAdapter(viNoListCarAdapter);
		carListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Single selection: every row is reset to 2, then the tapped row is set to 1, and
				// the adapter redraws the marks.
				CarBaseInfoDTO carBase = carList.get(position);
				for (CarBaseInfoDTO carInfo : carList) {
					carInfo.setIs_checked(2);
				}
				carBase.setIs_checked(1);
				viNoListCarAdapter.notifyDataSetChanged();
				// Each Car field is copied only when its source id or value is non-null; for
				// example, a null series id leaves series_str and carName unset.
				Car car = new Car();
				if (carBase.getCar_brand_id() != null) {
					car.setCar_brand(carBase.getCar_brand_id().longValue());
					car.setBrand_str(carBase.getBrand_name());
				}
				if (carBase.getCar_series_id() != null) {
					car.setCar_series(carBase.getCar_series_id());
					car.setSeries_str(carBase.getSeries_name());
					car.setCarName(carBase.getBrand_name() + carBase.getSeries_name());
				}
				if (carBase.getCar_model_id() != null) {
					car.setCar_model(carBase.getCar_model_id());
					car.setModel_str(carBase.getModel_name());
					car.setS_name(carBase.getSeries_name() + " " + carBase.getModel_name());
				}
				if (carBase.getGearbox() != null) {
					car.setGearbox(carBase.getGearbox());
				}
				if (carBase.getCountryid() != null) {
					car.setCountryid(carBase.getCountryid());
				}
				if (carBase.getCar_type() != null) {
					car.setType(carBase.getCar_type());
				}
				if (carBase.getEngine_standard() != null) {
					car.setEmission_standard(carBase.getEngine_standard());
				}
				if (carBase.getDisplacement() != null) {
					car.setDisplacement(carBase.getDisplacement());
				}
				// Replaces any earlier application.tempCar with the selected model.
				application.tempCar = car;
			}
		});
		vi_no_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// A fresh chooser view is inflated on each tap, and each of its buttons first
				// removes the dialog before acting.
				mAvatarView = View.inflate(issuecar_one.this,
						R.layout.view_choose_avatar, null);
				Button albumButton = (Button) mAvatarView
						.findViewById(R.id.choose_album);
				Button camButton = (Button) mAvatarView
						.findViewById(R.id.choose_cam);
				Button cancelButton = (Button) mAvatarView
						.findViewById(R.id.choose_cancel);

				albumButton.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						AbDialogUtil.removeDialog(issuecar_one.this);
						try {
							Intent intent = new Intent(
									"android.intent.action.PICK",
									Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							startActivityForResult(intent,
									PHOTO_PICKED_WITH_DATA);
						} catch (ActivityNotFoundException e) {
							AbToastUtil.showToast(issuecar_one.this, "没有找到照片");
						}
					}
				});
				camButton.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						AbDialogUtil.removeDialog(issuecar_one.this);
						// Only when the camera check passes does the flow go on to the storage
						// check and the capture intent.
						boolean canUse = CheckCameraPermission
								.cameraIsCanUse();
						if (!canUse) {
							AbToastUtil.showToast(issuecar_one.this, "相机被禁用请在应用管理中设置");
						}else {
							doPickPhotoAction();
						}
					};
				});
				cancelButton.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						AbDialogUtil.removeDialog(issuecar_one.this);
					}
				});
				AbDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
			}
		});
		up_vi_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// validate also refreshes the vi_no field that is sent below; when the network
				// check fails, nothing is sent and no message is shown here.
				if (validate()) {
					if (CommonUtil.checkNet()) {
						// Disabled while the request is in flight so repeated taps cannot start a
						// second upload; onFinish and onFailure enable it again.
						up_vi_no.setEnabled(false);
						AbRequestParams param = new AbRequestParams();
						param.put("uid", application.user.getId() + "");
						param.put("token", application.token);
						param.put("vi_no", vi_no);
						// vi_no_path is non-empty here because validate checked it.
						param.put("vi_no_img", new File(vi_no_path));
						http.post(Constant.urlFillFEC(Constant.UP_VI_NO_URL),
								param,
								new AbStringHttpResponseListener() {

									@Override
									public void onSuccess(int statusCode,
											String imgResultStr) {
										AbResult result = new AbResult(
												imgResultStr);
										// A positive result code is treated as success; otherwise
										// only the server message is shown.
										if (result.getResultCode() > 0) {
											Car car = new Car();
											car.setVi_no(vi_no);
											car.setCar_status(String
													.valueOf(Constant.NEW_CAR));
											// If the activity is already finishing when the
											// response arrives, it only shows a toast and does not
											// navigate or touch tempCar.
											if (isFinishing()) {
												AbToastUtil.showToast(issuecar_one.this, "已退出上传车架号");
											} else {
												AbToastUtil.showToast(
														issuecar_one.this,
														result.getResultMessage());
												// This Car holds only the VIN and new-car status, so
												// it replaces any model chosen from the match list.
												application.tempCar = car;
												Intent intent = new Intent(
														issuecar_one.this,
														issuecar_two.class);
												startActivity(intent);
											}
										} else {
											AbToastUtil
													.showToast(
															issuecar_one.this,
															result.getResultMessage()
																	+ "");
										}
									}

									@Override
									public void onStart() {
										AbDialogUtil.showProgressDialog(
												issuecar_one.this, 0, "正在上传...");
									}

									@Override
									public void onFinish() {
										AbDialogUtil
												.removeDialog(issuecar_one.this);
										up_vi_no.setEnabled(true);
									}

									@Override
									public void onProgress(long bytesWritten,
											long totalSize) {
									}

									@Override
									public void onFailure(int statusCode,
											String message, Throwable throwable) {
										AbToastUtil.showToast(issuecar_one.this,
												message);
										up_vi_no.setEnabled(true);
									}
								});
					}
				} else {
					up_vi_no.setEnabled(true);
				}
			}
		});
		match_vi_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This local vi_no hides the field; matching does not update the field, does not
				// require a photo and sends the text as typed, without upper-casing.
				String vi_no = vi_no_etv.getText().toString();
				if (AbStrUtil.isEmpty(vi_no)) {
					String tip = "请输入车架号！";
					AbToastUtil.showToast(issuecar_one.this, tip);
				} else {
					// The VIN is checked with VinVerification before any request is sent, so
					// malformed input never reaches the server.
					if (!VinVerification.getCheckCode_VIN(vi_no)) {
						String tip = "车架号格式错误请重新输入！";
						AbToastUtil.showToast(issuecar_one.this, tip);
					} else {
						AbRequestParams param = new AbRequestParams();
						param.put("vin", vi_no);
						http.post(Constant.urlFillFEC(Constant.VI_NO_MATCH_CAR_URL),
								param, new AbStringHttpResponseListener() {

									@Override
									public void onSuccess(int statusCode,
											String resultStr) {
										AbResult result = new AbResult(resultStr);
										// The server message is shown whether or not the code
										// signals success.
										AbToastUtil.showToast(issuecar_one.this,
										result.getResultMessage());
										if (result.getResultCode() > 0) {
											VinQueryResultListDTO carResult = AbJsonUtil
													.fromJson(resultStr,
															VinQueryResultListDTO.class);
											List<CarBaseInfoDTO> baseList = carResult
													.getCarBaseList();
											// The list is cleared only on success; a failed match
											// leaves the earlier results on screen.
											carList.clear();
											// Rows missing a car name or a direct price are
											// dropped from the results.
											for (CarBaseInfoDTO car : baseList) {
												if (car.getCar_name() != null
														&& car.getDirect_price() != null) {
													carList.add(car);
												}
											}
											int count = carList.size();
											LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) carListView
													.getLayoutParams();
											// The ListView is given a fixed height of 190 px per
											// row so all rows show without inner scrolling; for
											// example, 3 rows give 570. A width of -1 is
											// MATCH_PARENT.
											linearParams2.height = count * 190;
											linearParams2.width = -1;
											carListView
													.setLayoutParams(linearParams2);
											viNoListCarAdapter
													.notifyDataSetChanged();
										}
									}

									@Override
									public void onStart() {
										AbDialogUtil.showProgressDialog(
												issuecar_one.this, 0, "正在匹配...");
									}

									@Override
									public void onFinish() {
										AbDialogUtil
												.removeDialog(issuecar_one.this);
									}

									@Override
									public void onProgress(long bytesWritten,
											long totalSize) {
									}

									@Override
									public void onFailure(int statusCode,
											String message, Throwable throwable) {
										AbToastUtil.showToast(issuecar_one.this,
												message);
									}
								});
					}
				}
			}
		});
	}

	/**
	 * Checks run in order: empty, length not 17, no photo, then character set. A failure shows a
	 * toast and returns false, and the checks after it are skipped.
	 */
	private boolean validate() {
		vi_no = vi_no_etv.getText().toString();
		if (AbStrUtil.isEmpty(vi_no)) {
			String tip = "请输入车架号";
			AbToastUtil.showToast(this, tip);
			return false;
		}
		if (vi_no.length() != 17) {
			String tip = "车架号应为17位";
			AbToastUtil.showToast(this, tip);
			return false;
		}
		if (AbStrUtil.isEmpty(vi_no_path)) {
			String tip = "请上传车架号图片";
			AbToastUtil.showToast(this, tip);
			return false;
		}
		vi_no = vi_no.toUpperCase();
		if (vi_no.matches("[A-Z0-9]*") && vi_no.indexOf("Q") == -1
				&& vi_no.indexOf("I") == -1 && vi_no.indexOf("O") == -1) {
			return true;
		} else {
			String tip = "不能输入qioQIO及非法字符";
			AbToastUtil.showToast(this, tip);
			return false;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		// Cancelled or failed picks are ignored, which leaves any earlier photo and path in place.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case CAMERA_WITH_DATA:
			String currentFilePath = this.currentPhotoFile.getPath();
			int[] size = AbImageUtil.getBitmapSize(new File(currentFilePath));
			Bitmap bitmap;
			 // When the first reported dimension is smaller than the second, bounds of 667×1000
			 // are passed; otherwise 1000×667.
			 if (size[0] < size[1]) {
				 bitmap = AbFileUtil.getBitmapFromSD(new File(currentFilePath),
						 1, 667, 1000);
			 } else {
				 bitmap = AbFileUtil.getBitmapFromSD(new File(currentFilePath),
						 1, 1000, 667);
			 }

			fileName = "car_" + (new Random().nextInt(1000)) + "-"
					+ System.currentTimeMillis() + ".jpg";
			String allFileName = AbFileUtil.getImageDownloadDir(this)
					+ File.separator + fileName;
			
			// The EXIF rotation is applied first; any result still taller than wide is then turned
			// 270 degrees, so the preview is always landscape.
			Integer degree = getBitmapDegree(currentFilePath);
			bitmap = LssueCarTwoActivity.rotateBitmapByDegree(bitmap, degree);

			if (bitmap.getWidth() < bitmap.getHeight()) {
				bitmap = AbImageUtil.rotateBitmap(bitmap, 270);
			}

			try {
				// The bitmap is inserted into MediaStore and its real file path becomes the upload
				// path; on any exception it is written instead as a JPEG at quality 100 into the
				// download directory.
				String url = CaptureActivity.insertImage(
						getContentResolver(), bitmap, "andbase", "andbase");
				String path = CaptureActivity.getRealFilePath(this,
						Uri.parse(url));
				vi_no_path = path;
			} catch (Exception e) {
				e.printStackTrace();
				String photo_dir = AbFileUtil.getImageDownloadDir(this);
				String fileName = "album_" + (new Random().nextInt(1000)) + "-"
						+ System.currentTimeMillis() + ".jpg";
				File photoFile = new File(photo_dir, fileName);
				String path = photoFile.getPath();
				AbFileUtil.writeBitmapToSD(path, bitmap,
						Bitmap.CompressFormat.JPEG, 100);
				vi_no_path = path;
			}
			this.bitmaps.add(bitmap);
			vi_no_iv.setImageBitmap(bitmap);
			break;
		case PHOTO_PICKED_WITH_DATA:
			// Gallery pick: the URI is resolved to a file path, decoded within 1000×667, and
			// re-encoded as a JPEG at quality 70 into a new pic_ file, which becomes the upload
			// path.
			Uri uri = mIntent.getData();
			String currentFilePath1 = getPath(uri);
			if (!AbStrUtil.isEmpty(currentFilePath1)) {
				Bitmap bitmap1 = AbFileUtil.getBitmapFromSD(new File(
						currentFilePath1), 1, 1000, 667);
				fileName = "pic_" + (new Random().nextInt(1000)) + "-"
						+ System.currentTimeMillis() + ".jpg";
				String allFileName1 = AbFileUtil.getImageDownloadDir(this)
						+ File.separator + fileName;
				AbFileUtil.writeBitmapToSD(allFileName1, bitmap1,
						Bitmap.CompressFormat.JPEG, 70);
				vi_no_path = allFileName1;
				this.bitmaps.add(bitmap1);
				vi_no_iv.setImageBitmap(bitmap1);
			} else {
				// The path could not be resolved, so vi_no_path keeps its earlier value.
				AbToastUtil.showToast(this, "未在存储卡中找到这个文件");
			}
			break;
		default:
			break;
		}
	};

	/**
	 * Maps the EXIF orientation tag to clockwise degrees. Normal, flipped or missing tags give 0,
	 * and an IOException while reading also gives 0.
	 */
	private int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface;
			exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 检查存储卡后拍照
	 */
	private void doPickPhotoAction() {
		// The camera is launched only when external storage is mounted, because its output file is
		// placed in the app's image directory.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			AbToastUtil.showToast(this, "没有可用的存储卡");
		}
	}

	/**
	 * 拍照获取图片
	 */
	protected void doTakePhoto() {
		try {
			// The name is a random 0–999 number plus the current milliseconds, to keep repeated
			// captures from sharing a file.
			fileName = "album_" + (new Random().nextInt(1000)) + "-"
					+ System.currentTimeMillis() + ".png";
			String photo_dir = AbFileUtil.getImageDownloadDir(this);
			currentPhotoFile = new File(photo_dir, fileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			// With EXTRA_OUTPUT set, the camera writes the full image to currentPhotoFile, so the
			// result handling reads that file and not the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(currentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			AbToastUtil.showToast(this, "未找到系统相机程序");
		}
	}

	/**
	 * 根据Uri获取绝对路径
	 * 
	 * @param uri
	 */
	public String getPath(Uri uri) {
		String path = null;
		if (uri == null) {
			return path;
		}
		String scheme = uri.getScheme();
		if (scheme == null)
			path = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			String[] proj = { MediaStore.Images.Media.DATA };
		    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					if (columnIndex > -1) {
						path = cursor.getString(columnIndex);
					}
				}
				// The cursor is closed whether or not a row was read.
				cursor.close();
			}
		}
		return path;
	}

	@Override
	protected void handler(Message msg) {

	}

	@Override
	public void finish() {
		// After the superclass finishes, any collected preview bitmaps are released through
		// UploadCarUtil.
		super.finish();
		if (bitmaps.size() > 0) {
			UploadCarUtil.releaseBitmapList(bitmaps);
		}
	}

	@Override
	protected void clear() {
		// Resets the shared tempCar to null and drops this screen's references to the photo file,
		// HTTP helper, dialog view, list view, adapter and result list.
		application.tempCar = null;// 车辆类
		currentPhotoFile = null;
		http = null;
		mAvatarView = null;
		carListView = null;
		viNoListCarAdapter  = null;
		carList = null;
	}

}
