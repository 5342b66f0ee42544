/*
 * Lets the user enter a 17-character vehicle identification number, attach a photo of it from the
 * gallery or the camera, and then either look up matching car models or upload the number with the
 * photo. A tap in the match list builds a Car into application.tempCar, and a later successful
 * upload reuses that Car before it opens LssueCarActivity. onActivityResult stores the photo's
 * local path in vi_no_path, and validate requires that path before any upload. currentPhotoFile
 * survives activity recreation through the saved-state Bundle. Every decoded Bitmap is kept in
 * bitmaps and released in finish.
 */
package com.lorrovik.shop.main.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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

/**
 * initData attaches listeners to vi_no_iv, up_vi_no and match_vi_no, which are only looked up in
 * initView, so initView must run before initData.
 */
public class CarNoActivity extends BaseActivity{
    private EditText vi_no_etv;
    private Button up_vi_no, match_vi_no;
    private ImageView vi_no_iv;

    /**
     * Set by validate from the text field and upper-cased only when validation passes; the upload
     * request sends this value.
     */
    private String vi_no;
    /**
     * Path of the local copy of the chosen or captured photo. It stays null until onActivityResult
     * succeeds, and validate rejects an upload while it is empty.
     */
    private String vi_no_path;
    private AbHttpUtil http = null;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera shot.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    // 从相机返回的照片
    private static final int CAMERA_WITH_DATA = 3023;
    /**
     * Content of the bottom dialog, inflated again on every tap of the photo view.
     */
    private View mAvatarView = null;
    /**
     * Written to the saved-state Bundle so the camera branch of onActivityResult can still find
     * the file if the activity is recreated while the camera app is open.
     */
    private File currentPhotoFile;// 照相机拍照得到的图片
    /**
     * Shared scratch name, overwritten by each gallery, camera or capture action.
     */
    private String fileName;
    private ListView carListView;

    private ViNoListCarAdapter viNoListCarAdapter;

    /**
     * The same list instance is handed to the adapter. It must be changed in place with clear and
     * add; assigning a new list would leave the adapter showing the old one.
     */
    private List<CarBaseInfoDTO> carList;

    /**
     * Every bitmap shown in vi_no_iv is added here so finish can release them all together.
     */
    private List<Bitmap> bitmaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path saved by onSaveInstanceState, because the camera result
        // may arrive at a new instance of this activity.
        if (savedInstanceState != null && savedInstanceState.getString("currentPhotoFile") != null) {
            currentPhotoFile = new File(savedInstanceState.getString("currentPhotoFile"));
        }
        setContentView(R.layout.activity_car_no);
        http = AbHttpUtil.getInstance(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only once a camera shot has been started; before that there is nothing to restore.
        if (currentPhotoFile != null) {
            outState.putString("currentPhotoFile", currentPhotoFile.getPath());
        }
    }

    @Override
    public void initView() {
        // A touch anywhere on the container moves focus to the layout itself, so the EditText
        // loses focus and its listener hides the keyboard. Returning false lets the touch still
        // reach child views.
        final LinearLayout linearLayout = (LinearLayout)findViewById(R.id.car_linearlayout);
        linearLayout.setOnTouchListener(new View.OnTouchListener(){
            @Override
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
        bitmaps = new ArrayList<>();

        vi_no_etv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // This runs only when the field loses focus. It hides the soft keyboard.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);      // 失去焦点时隐藏软键盘
                }
            }
        });

        ImageView back = (ImageView) findViewById(R.id.back);
        // Leaving through finish also releases the collected bitmaps.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        carList = new ArrayList<>();
        carListView = (ListView) findViewById(R.id.car_list);
        viNoListCarAdapter = new ViNoListCarAdapter(this, R.layout.item_vi_no_car_list, carList);
        carListView.setAdapter(viNoListCarAdapter);
        // Marks the tapped row with is_checked 1 and every other row with 2, then copies each
        // non-null field of the row into a new Car. For example, brand "A", series "B" and model
        // "C" give carName "AB" with no separator and s_name "B C" with a space.
        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarBaseInfoDTO carBase = carList.get(position);
                for (CarBaseInfoDTO carInfo : carList) {
                    carInfo.setIs_checked(2);
                }
                carBase.setIs_checked(1);
                viNoListCarAdapter.notifyDataSetChanged(); //更新适配器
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
                // The chosen Car is kept on the application object; the upload success handler
                // reuses it instead of building a new one.
                application.tempCar = car;
            }
        });

        // Each tap inflates a fresh three-button sheet. Every button removes the dialog first, so
        // the sheet is closed before the picker or camera starts.
        vi_no_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mAvatarView = View.inflate(CarNoActivity.this, R.layout.view_choose_avatar, null);
                Button albumButton = (Button) mAvatarView.findViewById(R.id.choose_album);
                Button camButton = (Button) mAvatarView.findViewById(R.id.choose_cam);
                Button cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);

                albumButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AbDialogUtil.removeDialog(CarNoActivity.this);
                        try {
                            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI); //照片的原始资源地址
                            i.setType("image/*");  //选择图片
                            startActivityForResult(i, PHOTO_PICKED_WITH_DATA);  //用startActivityForResult方法，待会儿重写onActivityResult()方法，拿到图片做个性化处理
                            //取得相片后返回到本来的Activity
                        } catch (ActivityNotFoundException e) {
                            // Raised when no installed app handles ACTION_PICK for images.
                            AbToastUtil.showToast(CarNoActivity.this, "没有找到照片");
                        }
                    }
                });

                camButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AbDialogUtil.removeDialog(CarNoActivity.this);
                        // The camera is started only when CheckCameraPermission reports it usable;
                        // otherwise the user is told to change the setting.
                        boolean b = CheckCameraPermission.cameraIsCanUse();
                        if (!b) {
                            AbToastUtil.showToast(CarNoActivity.this, "相机被禁用请在应用管理中设置");
                        } else {
                            doPickPhotoAction();
                        }
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AbDialogUtil.removeDialog(CarNoActivity.this);
                    }
                });
                AbDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
            }
        });
        //确定
        up_vi_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate shows its own toast when it fails. If the network check fails, no
                // request is sent and no message is shown here. The button is disabled during the
                // request to block duplicate submissions, and onFinish or onFailure enables it
                // again.
                if (validate()) {
                    if (CommonUtil.checkNet()){
                        up_vi_no.setEnabled(false);
                        AbRequestParams param = new AbRequestParams();
                        param.put("uid", application.user.getId() + "");
                        param.put("token", application.token);
                        param.put("vi_no", vi_no);
                        // The photo is sent as a file part read from vi_no_path, which validate
                        // has already checked is not empty.
                        param.put("vi_no_img", new File(vi_no_path));

                        http.post(Constant.urlFillFEC(Constant.UP_VI_NO_URL), param, new AbStringHttpResponseListener() {
                            @Override
                            public void onStart() {
                                AbDialogUtil.showProgressDialog(CarNoActivity.this, 0, "正在上传...");
                            }

                            @Override
                            public void onFinish() {
                                AbDialogUtil.removeDialog(CarNoActivity.this);
                                up_vi_no.setEnabled(true);
                            }

                            @Override
                            public void onSuccess(int statusCode, String imgResultStr) {
                                AbResult result = new AbResult(imgResultStr);
                                // A result code above zero counts as success; otherwise the server
                                // message is shown and nothing is stored.
                                if (result.getResultCode() > 0) {
                                    // Keeps any brand, series and model picked in the match list
                                    // and adds the number and new-car status to it.
                                    Car car = application.tempCar != null ? application.tempCar : new Car();
                                    car.setVi_no(vi_no);
                                    car.setCar_status(String.valueOf(Constant.NEW_CAR));
                                    // If the user has already left the screen, only a toast
                                    // appears, and tempCar is not reassigned before the next
                                    // screen would open.
                                    if (isFinishing()) {
                                        AbToastUtil.showToast(CarNoActivity.this, "已退出上传车架号");
                                    } else {
                                        AbToastUtil.showToast(CarNoActivity.this, result.getResultMessage());
                                        application.tempCar = car;
                                        Intent intent = new Intent(CarNoActivity.this, LssueCarActivity.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    AbToastUtil.showToast(CarNoActivity.this, "" + result.getResultMessage());
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String content, Throwable error) {
                                AbToastUtil.showToast(CarNoActivity.this, content);
                                up_vi_no.setEnabled(true);
                            }

                            @Override
                            public void onProgress(long bytesWritten, long totalSize) {

                            }
                        });
                    }

                } else {
                    up_vi_no.setEnabled(true);
                }
            }
        });

        //车架号匹配品牌
        match_vi_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tip = "";
                // Uses a local copy of the text rather than the vi_no field, and needs no photo.
                // The stricter VinVerification check runs here instead of validate's character
                // rules.
                String vi_no = vi_no_etv.getText().toString();
                if (AbStrUtil.isEmpty(vi_no)) {
                    tip = "请输入车架号！";
                    AbToastUtil.showToast(CarNoActivity.this, tip);
                } else if (!VinVerification.getCheckCode_VIN(vi_no)) {
                    tip = "车架号格式错误请重新输入！";
                    AbToastUtil.showToast(CarNoActivity.this, tip);
                } else {
                    AbRequestParams param = new AbRequestParams();
                    param.put("vin", vi_no);
                    // The match request carries only the number, without uid or token.
                    http.post(Constant.urlFillFEC(Constant.VI_NO_MATCH_CAR_URL), param, new AbStringHttpResponseListener() {

                        @Override
                        public void onStart() {
                            AbDialogUtil.showProgressDialog(CarNoActivity.this, 0, "正在匹配...");
                        }

                        @Override
                        public void onFinish() {
                            AbDialogUtil.removeDialog(CarNoActivity.this);
                        }

                        @Override
                        public void onSuccess(int statusCode, String resultStr) {
                            AbResult result = new AbResult(resultStr);
                            // The server message is shown before the result code is checked, so it
                            // appears on success and on failure.
                            AbToastUtil.showToast(CarNoActivity.this, result.getResultMessage());
                            if (result.getResultCode() > 0) {
                                VinQueryResultListDTO carResult = (VinQueryResultListDTO) AbJsonUtil.fromJson(resultStr, VinQueryResultListDTO.class);
                                List<CarBaseInfoDTO> baseList = carResult.getCarBaseList();
                                carList.clear();
                                // Rows without a car name or a direct price are dropped, so the
                                // list can end up shorter than the server's result or empty.
                                for (CarBaseInfoDTO car : baseList) {
                                    if (car.getCar_name() != null && car.getDirect_price() != null) {
                                        carList.add(car);
                                    }
                                }
                                int count = carList.size();
                                LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) carListView.getLayoutParams();
                                // The ListView is sized to hold every row at 190 pixels each, for
                                // example 3 matches give 570. With no matches the height becomes 0
                                // and the list disappears.
                                linearParams2.height = count*190;
                                linearParams2.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                carListView.setLayoutParams(linearParams2);
                                viNoListCarAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String content, Throwable error) {
                            AbToastUtil.showToast(CarNoActivity.this, content);
                        }

                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Checks run in order and only the first failure is toasted: empty text, length other than 17,
     * missing photo, then characters. Length is checked before upper-casing. For example, a
     * 17-character entry with a lowercase 'o' becomes 'O' and is rejected. Any character outside
     * A–Z and 0–9, such as a dash, also fails the match.
     */
    private boolean validate() {
        vi_no = vi_no_etv.getText().toString();
        boolean ret = false;
        String tip = "";
        if (AbStrUtil.isEmpty(vi_no)) {
            tip = "请输入车架号";
            AbToastUtil.showToast(CarNoActivity.this, tip);
        } else if (vi_no.length() != 17) {
            tip = "车架号应为17位";
            AbToastUtil.showToast(CarNoActivity.this, tip);
        } else if (AbStrUtil.isEmpty(vi_no_path)) {
            tip = "请上传车架号图片";
            AbToastUtil.showToast(CarNoActivity.this, tip);
        } else {
            //转为大写字符串
            vi_no = vi_no.toUpperCase();
            if (vi_no.matches("[A-Z0-9]*") &&
                    vi_no.indexOf("Q") == -1 && vi_no.indexOf("I") == -1 && vi_no.indexOf("O") == -1) {
                ret = true;
            } else {
                tip = "不能输入qioQIO及非法字符";
                AbToastUtil.showToast(CarNoActivity.this, tip);
            }
        }
        return ret;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // Cancelled or failed results are ignored, so the previous photo and vi_no_path remain in
        // place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA : {
                    Uri uri = mIntent.getData();
                    // The gallery Uri is turned into a file path first, because the decoder reads
                    // from a File.
                    String currentFilePath = getPath(uri);
                    if (!AbStrUtil.isEmpty(currentFilePath)) {
                        // The picked image is decoded with the 1000 by 667 bounds and written
                        // again as a JPEG at quality 70 named pic_<0–999>-<millis>.jpg. vi_no_path
                        // then points to this copy, not to the original.
                        Bitmap bitmap = AbFileUtil.getBitmapFromSD(new File(currentFilePath), 1, 1000, 667);
                        fileName = "pic_"+new Random().nextInt(1000)+"-"+System.currentTimeMillis()+".jpg";
                        String photoDir = AbFileUtil.getImageDownloadDir(this);
                        String allFileName = photoDir + File.separator+fileName;
                        AbFileUtil.writeBitmapToSD(allFileName, bitmap, CompressFormat.JPEG, 70);
                        vi_no_path = allFileName;
                        bitmaps.add(bitmap);
                        vi_no_iv.setImageBitmap(bitmap);
                    } else {
                        AbToastUtil.showToast(this, "未在存储卡中找到这个文件");
                    }

                    break;
                }
                case CAMERA_WITH_DATA : {
                    // Relies on currentPhotoFile being set by doTakePhoto, or restored in onCreate
                    // after recreation.
                    String currentFilePath = currentPhotoFile.getPath();
                    int[] size = AbImageUtil.getBitmapSize(new File(currentFilePath));
                    Bitmap bitmap = null;
                    // When the first size value is smaller than the second, the bounds are swapped
                    // to 667 by 1000 so a portrait shot keeps its shape while decoding.
                    if (size[0] < size[1]) {
                        bitmap = AbFileUtil.getBitmapFromSD(new File(currentFilePath), 1, 667, 1000);
                    } else {
                        bitmap = AbFileUtil.getBitmapFromSD(new File(currentFilePath), 1, 1000, 667);
                    }
                    fileName = "car_"+new Random().nextInt(1000)+"-"+System.currentTimeMillis()+".jpg";
                    String photoDir = AbFileUtil.getImageDownloadDir(this);
                    String allFileName = photoDir + File.separator+fileName;
                    // The EXIF rotation is applied first. If the image is still taller than wide,
                    // it is turned a further 270 degrees, for example 667×1000 becomes 1000×667,
                    // so every stored camera photo is landscape.
                    int degree = getBitmapDegree(currentFilePath);

                    bitmap = LssueCarTwoActivity.rotateBitmapByDegree(bitmap,degree);
                    if(bitmap.getWidth() < bitmap.getHeight()){
                        //旋转一下
                        bitmap = AbImageUtil.rotateBitmap(bitmap, 270);
                    }
                    try{
                        //将拍摄的照片保存到相册中
                        String url = null;
                        // First tries to add the bitmap to the media store and resolve its real
                        // path. On any exception it writes a quality-100 JPEG named album_… in the
                        // download directory instead, so vi_no_path is set on both paths.
                        url = CaptureActivity.insertImage(this.getContentResolver(), bitmap, "andbase", "andbase");
                        String path = CaptureActivity.getRealFilePath(this, Uri.parse(url));
                        vi_no_path = path;
                    }catch (Exception e){
                        e.printStackTrace();
                        photoDir = AbFileUtil.getImageDownloadDir(this);
                        //保存到图片目录下的新文件
                        String fileName = "album_"+new Random().nextInt(1000)+"-"+System.currentTimeMillis()+".jpg";
                        String path = new File(photoDir,fileName).getPath();
                        AbFileUtil.writeBitmapToSD(path, bitmap, CompressFormat.JPEG, 100);
                        vi_no_path = path;
                    }
                    // The final, possibly rotated bitmap is the one recorded for release and
                    // shown.
                    bitmaps.add(bitmap);
                    vi_no_iv.setImageBitmap(bitmap);
                    break;
                }
            }
        }
    }

    /**
     * 根据图片路径返回旋转角度
     * @param path
     * @return
     */
    private int getBitmapDegree(String path) {
        // Only the three rotate orientations give a non-zero angle. Normal, flipped, transposed or
        // missing tags, and any IOException while reading, all return 0.
        int degree = 0;
        try {
            // 从指定path中获取图片的信息(旋转角度)
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转角度，有可能是 0,90,180,270
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    degree = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    degree = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    degree = 270;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 拍照方法
     */
    private void doPickPhotoAction() {
        // The capture is started only when external storage is mounted, since the camera writes
        // its output into a file there.
        String status = Environment.getExternalStorageState();
        // 判断是否有SD卡,如果有则从SD卡中获取
        if (status.equals(Environment.MEDIA_MOUNTED)) {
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
            // 启动相机拍照
            fileName = "album_"+new Random().nextInt(1000)+"-"+System.currentTimeMillis()+".png";
            // 保存到SD卡中
            String photoDir = AbFileUtil.getImageDownloadDir(this);
            // The output path is fixed before the camera launches and handed over through
            // EXTRA_OUTPUT as a file Uri. The CAMERA_WITH_DATA branch reads the image from this
            // file and not from the returned Intent.
            currentPhotoFile = new File(photoDir, fileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPhotoFile));
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (Exception e) {
            AbToastUtil.showToast(this, "未找到系统相机程序");
        }
    }

    /**
     * Returns null for a null Uri or an unrecognised scheme. With no scheme or a file scheme it
     * returns the Uri's own path. For a content Uri it reads the DATA column of the first row and
     * returns null if there is no row or no such column.
     */
    public String getPath(Uri uri) {
        String path = null;
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (scheme == null)
            path = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(
                            uri,
                            new String[]{android.provider.MediaStore.Images.ImageColumns.DATA},
                            null, null, null
            );
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Bitmaps are released after super.finish, and only when at least one photo was shown.
     */
    @Override
    public void finish() {
        super.finish();
        if (bitmaps.size() > 0) {
            UploadCarUtil.releaseBitmapList(bitmaps);
        }
    }

    @Override
    protected void handler(Message msg) {

    }

    /**
     * Clears the shared application.tempCar along with this screen's references, so the selection
     * does not outlive the activity through the application object.
     */
    @Override
    protected void clear() {
        application.tempCar=null;
        currentPhotoFile=null;
        http=null;
        mAvatarView=null;
        carListView=null;
        viNoListCarAdapter=null;
        carList=null;
    }
}
