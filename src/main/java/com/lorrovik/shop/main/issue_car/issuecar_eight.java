/*
 * Collects the last details of a car being listed (dates, prices, transfer count, remark and
 * photos) and sends it off to be uploaded, or saved as an edit. The screen works on the Car held
 * in application.tempCar: text watchers, the transfer-count grid and the date screens it opens all
 * write into that shared object, and onStart reads it back into the views. The photo grid is
 * backed by carAppearanceImageUploadInfoList, whose camera entry has a numeric path so that
 * buildCar and buidTypeImg can drop it. Before any submit, validateCar must pass. Upload results
 * come back through myHandler, which routes to the next screen and clears tempCar.
 */
package com.lorrovik.shop.main.issue_car;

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
import android.widget.GridView;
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
import com.lorrovik.shop.main.activity.CameraTwoActivity;
import com.lorrovik.shop.main.activity.ImageViewerActivity;
import com.lorrovik.shop.main.activity.ImgSelectActivity;
import com.lorrovik.shop.main.activity.SellerCarManagerActivity;
import com.lorrovik.shop.main.adapter.Issue2CarAdapter;
import com.lorrovik.shop.main.chonnelStore.ChannelStoreActivity;
import com.lorrovik.shop.main.model.Car;
import com.lorrovik.shop.main.model.GeneralTwoModel;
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
 * 发车界面
 */
public class issuecar_eight extends AbBaseActivity implements View.OnLayoutChangeListener {

    private EditText now_price_etv; // 售价
    private EditText order_price_etv; // 定金

    private TextView car_location_tv; // 购买时间

    /**
     * Shared application state: tempCar, user, store, the just_up upload flag and the photo list
     * handed on to the next screen.
     */
    private MyApplication application;

    private LinearLayout linearLayout;//布局
    private int keyHeight = 0; // 软件盘弹起后所占高度阀值

    private int screenHeight = 0;

    /**
     * The same object as application.tempCar when the screen opens; all inputs write into it, and
     * finish hands it back unless a finished upload has cleared tempCar.
     */
    private Car car;

    private TextView inspection_tv; //  年检到期时间
    private Context context; // 此Activity提供给dialog和toast使用
    private TextView on_time_tv; // 上牌时间
    private Button upEditCar; // 修改上传
    private ScrollView scrollView;

    /**
     * Backing list of the photo grid; onCreate appends the camera entry after any photos already
     * on the car, so the list's size is always one more than the photo count.
     */
    private ArrayList<ImageUploadInfo> carAppearanceImageUploadInfoList = null; // 车辆外观图集合
    private ImageUploadInfo camUploadInfo;//拍照按钮

    /**
     * Request codes that onActivityResult uses to tell camera results from gallery picks.
     */
    private static final int APPEARANCE_CAMERA_WITH_DATA = 3021; // 外观图拍照
    private static final int APPEARANCE_MY_PHOTO_PICKED_WITH_DATA = 3041; // 外观图从图库选择

    private AbDragGridView appearanceGirdView = null; // 车辆外观拖拉控件
    private DragPhotoGridViewAdapter appearanceImageAdapter = null; // 车辆外观适配器
    /**
     * Square size passed to the adapter for each grid cell, one third of the width left after 90
     * px is set aside.
     */
    private int imgWidth;//图片宽度

    private EditText et_remark; // 备注

    private TextView tv_word_number;
    /**
     * Photos returned by the gallery picker, read in displaySelectImg.
     */
    public ArrayList<ImgSelect> imgList;

    /**
     * Builds the grid adapter off the main thread; finish cancels it so a late onPostExecute
     * cannot touch a closing screen.
     */
    AsyncTask<Integer, Integer, String> async = null; // 后台任务对象，随着用户点击取消详情

    // 包含图片上传、界面跳转
    AbTask task = null;

    private TextView number_guo_tv1;//几次过户
    private GridView number_gv;

    private Issue2CarAdapter numberAdapter;// 几次过户适配器

    /**
     * Receives upload messages from UploadCarUtil.upCarImg, its own progress worker and the
     * success message sent by upCar.
     */
    public Handler myHandler; // 异步处理器

    /** 图片上传开始 **/
    public static final int IMAGE_UP_LOADDING = 1000;
    /** 单个图片上传进度 **/
    public static final int IMAGE_UP_ONE_LOADDING = 1001;
    /** 图片全部上传完毕 **/
    public static final int IMAGE_UP_SUCCESS = 1002;

    /**
     * Wires all views to the shared car. The order matters: the car and list must exist before the
     * watchers and the adapter task that read them are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 使用ProgressBar显示进度
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_lssue_car_two);

        StatusBarUtil.setStatusBarColor(issuecar_eight.this,R.color.transparent_bar);

        setProgressBarVisibility(true);

        application = (MyApplication) getApplication();
        car = application.tempCar;
        context = issuecar_eight.this;

        DisplayMetrics dm = AbAppUtil.getDisplayMetrics(this);

        // Example: a 1080 px wide screen gives (1080 - 90) / 3 = 330 px per cell.
        imgWidth = (dm.widthPixels - 90) / 3;

        linearLayout = (LinearLayout) findViewById(R.id.rootview);


        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        keyHeight = screenHeight / 3;

        now_price_etv = (EditText) findViewById(R.id.now_price_etv);
        order_price_etv = (EditText) findViewById(R.id.order_price_etv);
        // The deposit is written to the car directly because the deposit watcher is only attached
        // further down, so this setText does not reach the car.
        order_price_etv.setText("2000");

        //因为是固定金额
        car.setOrder_price("2000");

        car_location_tv = (TextView) findViewById(R.id.car_location_tv);
        scrollView = (ScrollView) findViewById(R.id.sort_scrollview);


        on_time_tv = (TextView) findViewById(R.id.on_time_tv);
        inspection_tv = (TextView) findViewById(R.id.car_inspection_tv);
        insurance_tv = (TextView) findViewById(R.id.car_insurance_tv);
        final TextView upload = (TextView) findViewById(R.id.upload_btn);
        upEditCar = (Button) findViewById(R.id.update_car_btn);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_word_number = (TextView) findViewById(R.id.tv_word_number);

        number_guo_tv1=(TextView)findViewById(R.id.number_guo_tv1);
        number_gv = (GridView) findViewById(R.id.number_gv);

        // Labels "0" to "9" shown in the transfer-count grid.
        List<String> dischargess=new ArrayList<String>();
        dischargess.add("0");
        dischargess.add("1");
        dischargess.add("2");
        dischargess.add("3");
        dischargess.add("4");
        dischargess.add("5");
        dischargess.add("6");
        dischargess.add("7");
        dischargess.add("8");
        dischargess.add("9");


        // A tap reads the entry at the same position in this list, so it must follow the same
        // order as the labels and have at least as many entries.
        final List<GeneralTwoModel> numberlist = UploadCarUtil.getTransferCountList();
        numberAdapter=new Issue2CarAdapter(this,dischargess);

        number_gv.setAdapter(numberAdapter);

        number_gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Walks every visible cell, highlighting the tapped one and greying the rest, so
                // only one count looks selected at a time.
                for(int i=0;i<dischargess.size();i++){
                    TextView item = (TextView) number_gv.getChildAt(i).findViewById(R.id.item_text);
                    if(position == i){
                        item.setTextColor(Color.WHITE);
                        item.setBackgroundResource(R.drawable.issue_car2_selected_text_shape);
                        GeneralTwoModel generalTwoModel = (GeneralTwoModel) numberlist.get(position);
                        number_guo_tv1.setText(generalTwoModel.getIntroduce());
                        // The introduce text must be a whole number, or Integer.valueOf throws
                        // NumberFormatException inside the click.
                        car.setTransferCount(Integer.valueOf(generalTwoModel.getIntroduce()));

                        if (car != null) {
                            car.setTransferCount(Integer.valueOf(generalTwoModel.getIntroduce()));
                        }
                    }else{
                        item.setTextColor(Color.GRAY);
                        item.setBackgroundResource(R.drawable.issue_car2_text_shape);
                    }
                }

            }
        });

        // Each message first shows the string under "msg" in its data bundle as a toast, then acts
        // on its code.
        myHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                AbToastUtil.showToast(issuecar_eight.this,msg.getData().getString("msg"));
                switch (msg.what) {
                    case IMAGE_UP_LOADDING:
                        /********* 模拟图片上传进度 **********/
                        final int currentIndex = msg.arg1;
                        // 使用线程池，限制上传并发量
                        ExecutorService service = Executors.newFixedThreadPool(3);
                        service.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Ten steps of 10 to 15 each add up to between 100 and 150, so the
                                // tenth step always reports 100.
                                int totalSize = 0;  // 图片总进度，成功则需要为100或以上
                                for (int i = 1; i <= 10; i++) {
                                    try {
                                        Message msg = myHandler.obtainMessage();
                                        msg.what = IMAGE_UP_ONE_LOADDING;
                                        msg.arg1 = currentIndex;
                                        // 随机增加进度
                                        int s = new Random().nextInt(15) % 6 + 10;
                                        totalSize += s;

                                        if (totalSize >= 100) { // 加载完成
                                            msg.arg2 = 100;
                                        } else {
                                            msg.arg2 = totalSize;
                                        }
                                        Log.e("chen", "发送的数据：" + currentIndex + " - " + msg.arg2);
                                        myHandler.sendMessage(msg);
                                        Thread.sleep(40);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        // Stops the pool taking new work once its one task ends; a new pool is
                        // made for every start message.
                        service.shutdown();
                        break;
                    case IMAGE_UP_ONE_LOADDING:
                        Log.e("chen", msg.arg1 + "获得的进度：" + msg.arg2);
                        // 将进度更新到UI上
                        if (carAppearanceImageUploadInfoList != null
                                && carAppearanceImageUploadInfoList.size() > msg.arg1) {
                            carAppearanceImageUploadInfoList.get(msg.arg1).setImageUpPorgress(msg.arg2);
                            DragPhotoGridViewAdapter.ViewHolder holder = (DragPhotoGridViewAdapter.ViewHolder) appearanceGirdView
                                    .getChildAt(msg.arg1).getTag();
                            holder.imageView.setProgress(msg.arg2);
                        }
                        break;
                    case IMAGE_UP_SUCCESS:
                        // Pending progress messages are dropped so none reaches the grid after the
                        // screen closes below.
                        myHandler.removeMessages(IMAGE_UP_ONE_LOADDING);
                        myHandler.removeMessages(IMAGE_UP_LOADDING);
                        // 上传成功
                        AbToastUtil.showToast(issuecar_eight.this, "发车成功");

                        // A car that was saved as a draft is removed from the local database once
                        // it has been sent.
                        if (UploadCarUtil.isStatusCar(car, Constant.SAVED_CAR)) {
                            AbDBDao dao = new AbDBDaoImpl<Car>(DBSDHelper.getInstance(issuecar_eight.this), Car.class);
                            dao.startWritableDatabase();
                            dao.delete(car.get_id());
                            dao.closeDatabase();
                        }
                        // Clearing tempCar first means finish will not put the car back, so the
                        // next listing starts empty.
                        application.tempCar = null;
                        Intent intent;
                        // Users with role id "6" go back to ChannelStoreActivity and everyone else
                        // to ShopMainActivity; CLEAR_TOP closes the screens in between.
                        if(TextUtils.equals(application.user.getRole_id(), "6")) {
                            intent = new Intent(issuecar_eight.this,ChannelStoreActivity.class);
                        }else {
                            intent = new Intent(issuecar_eight.this, ShopMainActivity.class);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                        break;
                }
                super.handleMessage(msg);
            }
        };

        // A car with status WED_CAR is being edited, so only the edit button shows; otherwise only
        // the upload button shows.
        if (UploadCarUtil.isStatusCar(car, Constant.WED_CAR)) {
            upload.setVisibility(View.GONE);
        } else {
            upEditCar.setVisibility(View.GONE);
        }

        // 增加拍照默认
        camUploadInfo = new ImageUploadInfo(String.valueOf(R.drawable.cam_photo));
        // Marks the entry that opens the photo menu; its path is the drawable id written as a
        // number.
        camUploadInfo.setCamBtn(true);
        // Photos already on the car are reused, so returning to this screen shows the earlier
        // picks.
        if (car.getAppearanceImgUploadInfoList() != null ) {
            carAppearanceImageUploadInfoList = car.getAppearanceImgUploadInfoList();
        } else {
            carAppearanceImageUploadInfoList = new ArrayList<ImageUploadInfo>();

        }

        appearanceGirdView = (AbDragGridView) findViewById(R.id.appearance_grid_view);

        // Added last, so the camera entry sits after all existing photos.
        carAppearanceImageUploadInfoList.add(camUploadInfo);

        async = new AsyncTask<Integer, Integer, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Integer... integers) {
                // Any exception while building the adapter is swallowed and leaves
                // appearanceImageAdapter null.
                try {
                    appearanceImageAdapter = new DragPhotoGridViewAdapter(
                            issuecar_eight.this,
                            carAppearanceImageUploadInfoList, imgWidth, imgWidth,
                            appearanceGirdView,
                            imageLoader);
                } catch (Exception e) {
                }
                return "页面加载完成";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Runs on the main thread, so sizing the adapter and attaching it to the grid wait
                // until construction has finished.
                appearanceImageAdapter.updateViewSize();
                initGridView(
                        Constant.ORDINARY_STORE,
                        carAppearanceImageUploadInfoList,
                        appearanceGirdView,
                        appearanceImageAdapter,
                        APPEARANCE_MY_PHOTO_PICKED_WITH_DATA,
                        APPEARANCE_CAMERA_WITH_DATA);

            }

        };
        async.execute();

        et_remark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A longer paste is cut to 100 characters; that setText runs this watcher again
                // with length 100, which sets the counter and stores the cut text.
                int length = s.toString().length();
                if (length <= 100) {
                    tv_word_number.setText(length + "/100");
                } else if (length > 100){
                    AbToastUtil.showToast(issuecar_eight.this, "备注内容不能超过100字");
                    et_remark.setText(s.toString().substring(0,100));
                    tv_word_number.setText("100/100");
                }
                // Every edit is stored on the car at once, so leaving the screen keeps the remark.
                car.setRemark(et_remark.getText().toString());
            }
        });
        // 输入上牌时间
        on_time_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The date screens work on the shared car, and onStart fills the date fields again
                // when this screen returns.
                Intent intent = new Intent(issuecar_eight.this, issuecar_six.class);
                startActivity(intent);
            }
        });
        //年检到期时间
        inspection_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(issuecar_eight.this, issuecar_seven.class);
                startActivity(intent);
            }
        });


        //保险到期时间
        insurance_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(issuecar_eight.this, issuecar_seven_next.class);
                startActivity(intent);
            }
        });

        // Type 1 keeps the car's sale price and type 2 its deposit in step with what is typed.
        editTextBindingSave(now_price_etv, 1);

        editTextBindingSave(order_price_etv, 2);

        // 左上角返回
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final TextView uploading_tv = (TextView) findViewById(R.id.uploading_tv);
        uploading_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上传车时间中，不允许再操作
                if (!UploadCarUtil.justUpFlag(issuecar_eight.this)) {

                    // Disabled while validating and building, so a double tap cannot open the next
                    // screen twice.
                    uploading_tv.setEnabled(false);
                    if (!validateCar()) {
                        uploading_tv.setEnabled(true);
                        return;
                    }
                    // Fills the car's path list from the grid before both are handed to the
                    // application for issuecar_yu.
                    buildCar();
                    Intent i = new Intent(issuecar_eight.this, issuecar_yu.class);
                    application.tempCar = car;
                    application.carAppearanceImageUploadInfoList = carAppearanceImageUploadInfoList;
                    startActivity(i);

                    uploading_tv.setEnabled(true);
                }
            }
        });

        // 上传车事件
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the network check and the confirm dialog, so input errors
                // show even when offline.
                if (!validateCar()) {
                    return;
                }
                // 判断网络
                if (CommonUtil.checkNet()) {
                    DialogUtil.getDialog(issuecar_eight.this, "确定要上传吗？",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The non-cancelable progress dialog blocks the screen until
                                    // update() in upCar removes it.
                                    AbDialogUtil.showProgressDialog(issuecar_eight.this, 0, "正在上传...")
                                            .setCancelable(false);
                                    // just_up is set after the task is started; finish reads the
                                    // flag through justUpFlag to block leaving while it is set.
                                    upCar();
                                    application.just_up = true;
                                    Log.e("tag", car.toString());
                                }
                            });

                }

            }
        });

        upEditCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateCar()) {
                    return;
                }
                // The edit path asks for confirmation without the network check used by the upload
                // button.
                DialogUtil.getDialog(issuecar_eight.this, "确定要上传吗？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AbDialogUtil.showProgressDialog(issuecar_eight.this, 0, "正在上传...")
                                        .setCancelable(false);
                                application.just_up = true;
                                upModCar();
                            }
                        });

            }
        });

        //判断角色显示隐藏不同的控件
        if(TextUtils.equals("6",application.user.getRole_id())) {
            // Role id "6" shows the insurance and remark views and hides the sale-price and
            // deposit markers; other roles get the reverse.
            findViewById(R.id.iv_insurance).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_car_location).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_remark).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_sell_price).setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_deposit).setVisibility(View.INVISIBLE);
        }else {
            findViewById(R.id.iv_insurance).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_remark).setVisibility(View.GONE);
            findViewById(R.id.iv_sell_price).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_deposit).setVisibility(View.VISIBLE);
        }

    }

    /**
     * 填充界面数据，其它界面添加了对应的数据，会走到此生命周期
     */
    @Override
    protected void onStart() {
        // Runs again each time the screen returns to the front, so values set on the shared car by
        // the date screens appear here.
        super.onStart();
        fillCarData();
    }

    // 发车
    private void upCar() {
        // The path list must be built from the grid before the upload reads the car.
        buildCar();

        task = AbTask.newInstance();
        AbTaskItem item = new AbTaskItem();
        item.setListener(new AbTaskObjectListener() {

            @Override
            public Boolean getObject() {
                // Mode 1 sends a new car; it runs as the task's background work and passes
                // myHandler so progress can be posted.
                Boolean flag = UploadCarUtil.upCarImg(
                        car,
                        issuecar_eight.this,
                        myHandler,
                        1,
                        httpUtil,
                        "lssueCarTwoActivity");
                return flag;
            }

            @Override
            public <T> void update(T tFlag) {
                // The flag is cleared before anything else so finish is allowed again whether the
                // upload worked or not.
                application.just_up = false;
                AbDialogUtil.removeDialog(issuecar_eight.this);
                Boolean flag = (Boolean) tFlag;
                if (flag) {
                    // Success goes through the handler after 100 ms rather than being handled
                    // here.
                    Message msg = myHandler.obtainMessage();
                    msg.what = IMAGE_UP_SUCCESS;
                    myHandler.sendMessageDelayed(msg, 100);
                } else {
                    AbDialogUtil.removeDialog(issuecar_eight.this);
                    AbToastUtil.showToast(issuecar_eight.this, "发车失败");
                }
            }
        });
        task.execute(item);

    }

    private void upModCar() {
        // Same flow as upCar but with mode 2, and success is handled directly instead of through
        // the handler.
        buildCar();

        task = new AbTask();
        AbTaskItem item = new AbTaskItem();
        item.setListener(new AbTaskObjectListener() {

            @Override
            public Boolean getObject() {
                Boolean flag = UploadCarUtil.upCarImg(
                        car,
                        issuecar_eight.this,
                        myHandler,
                        2,
                        httpUtil,
                        "lssueCarTwoActivity");
                return flag;
            }

            @Override
            public <T> void update(T tFlag) {
                application.just_up = false;
                AbDialogUtil.removeDialog(issuecar_eight.this);
                Boolean flag = (Boolean) tFlag;
                if (flag) {
                    // On success the edited car and its local edit file are discarded and the
                    // seller's car list opens with GoTo "down".
                    application.tempCar = null;
                    UploadCarUtil.delWedFile(issuecar_eight.this);
                    Intent intent = new Intent(
                            issuecar_eight.this,
                            SellerCarManagerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("GoTo", "down");
                    startActivity(intent);
                    finish();
                } else {
                    AbDialogUtil.removeDialog(issuecar_eight.this);
                    AbToastUtil.showToast(issuecar_eight.this, "上传编辑车辆失败");
                }
            }
        });
        task.execute(item);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // Cancelled results are ignored, so the grid stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case APPEARANCE_CAMERA_WITH_DATA:
                    // 外观相机图片
                    displayCameraImg(mIntent, appearanceImageAdapter);
                    break;
                case APPEARANCE_MY_PHOTO_PICKED_WITH_DATA:
                    // 外观库中图片
                    displaySelectImg(mIntent, appearanceImageAdapter);
                    break;
            }
        }
    }

    private void displaySelectImg(Intent mIntent, DragPhotoGridViewAdapter adapter) {
        // Syncs the grid with the picker's result: photos unticked in the picker are removed, and
        // only newly picked paths are added.
        imgList = (ArrayList<ImgSelect>) mIntent.getExtras().get("photoList");
        // Drops every photo whose path is not in the selection; the camera entry always stays, and
        // an empty selection removes nothing because the flag starts true. Example: grid [A, B,
        // camera] and selection [B, C] leave [B, camera].
        Iterator<ImageUploadInfo> iterator = carAppearanceImageUploadInfoList.iterator();
        while (iterator.hasNext()) {
            ImageUploadInfo imageUploadInfo = iterator.next();
            boolean isEquels = true;
            for (ImgSelect imgSelect : imgList) {
                if (imageUploadInfo.isCamBtn()
                        || TextUtils.equals(imgSelect.getPath(), imageUploadInfo.getPath())) {
                    isEquels = true;
                    break;
                }
                isEquels = false;
            }
            if (!isEquels) {
                iterator.remove();
            }
        }
        // Removes from the selection any path already in the grid, so in the example only C is
        // left to add.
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

        // Each new path goes through UploadCarUtil.writeImg before being added; an empty path only
        // shows a toast.
        for (ImgSelect img : imgList) {
            if (!AbStrUtil.isEmpty(img.getPath())) {
                adapter.addItem(
                        adapter.containCam(),
                        new ImageUploadInfo(UploadCarUtil.writeImg(img.getPath(), this)));
            } else {
                AbToastUtil.showToast(this, "未在存储卡中找到这个文件");
            }
        }
    }

    private void displayCameraImg(Intent mIntent, DragPhotoGridViewAdapter adapter) {

        // The count is checked before each add; once the adapter holds more than 23 items, the
        // rest of the paths are dropped with one toast.
        List<String> imgPathList = mIntent.getStringArrayListExtra("pathList");
        for (int i = 0; i < imgPathList.size(); i++) {

            // 所有图片限制共23张
            if (adapter.getCount() > 23) {
                AbToastUtil.showToast(context, "图片已超过23张");
                break;
            }
            adapter.addItem(
                    adapter.containCam(),
                    new ImageUploadInfo(
                            imgPathList.get(i)));
        }
    }

    @Override
    public void finish() {
        // While an upload is running, leaving is refused, including through the back key, which
        // calls this.
        if (UploadCarUtil.justUpFlag(this)) {
            AbToastUtil.showToast(this, "正在上传，请耐心等待。");
            return;
        } else {
            // 取消异步任务
            async.cancel(true);
            // The images are written back to the car without the camera entry, and unless a
            // finished upload has cleared tempCar, the car stays in it, so reopening the screen
            // continues with the same data.
            buidTypeImg();
            if (application.tempCar != null) {
                application.tempCar = car;
            }
            // For a saved draft, img_type becomes the number of photos, the list size minus the
            // camera entry; 21 entries give "20".
            if (UploadCarUtil.isStatusCar(car, Constant.SAVED_CAR)) {
                car.setImg_type("" + (carAppearanceImageUploadInfoList.size() - 1));
            }
            // Frees the adapter's cached images once the screen is really closing.
            if (appearanceImageAdapter != null) {
                appearanceImageAdapter.clearCacehe();
            }
            super.finish();
        }

    }


    public void quit() {
        // Drops the references after onDestroy has emptied the list.
        carAppearanceImageUploadInfoList = null;
        appearanceGirdView = null;
        appearanceImageAdapter = null;
        scrollView = null;
    }

    @Override
    public void onBackPressed() {
        // Sends back through finish so the upload check and the writing back of the car also apply
        // to the back key.
        finish();
    }

    private void buildCar() {
        // Works on a copy of the grid list and keeps every path that is not numeric, which drops
        // the camera entry.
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

    //车辆验证
    public boolean validateCar() {
        // Checks run in a fixed order and stop at the first failure with a toast; only a full pass
        // sets img_type and returns true.
        String tip;
        //上牌时间前后时间判断-------------------------------------------------------------------------
        if (car.getOn_time() == null) {
            tip = "请选择上牌时间";
            AbToastUtil.showToast(this, tip);
            return false;
        }

        // DateFormat.parse reads from the start of the text, so "2015-06-12" is read as June 2015.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date on_time_date = null;
        try {
            on_time_date = sdf.parse(car.getOn_time());
        } catch (ParseException e) {
            e.printStackTrace();
            tip = "时间格式转换错误";
            AbToastUtil.showToast(this, tip);
            return false;
        }
        // The registration date may not be later than now.
        Date now_date = new Date();
        if (on_time_date.after(now_date)) {
            tip = "上牌时间不应超过现在的时间";
            AbToastUtil.showToast(this, tip);
            return false;
        }
        if (car.getInsurance_time() == null) {
            tip = "请选择年检到期时间";
            AbToastUtil.showToast(this, tip);
            return false;
        }

        //年检到期时间在上牌时间之前
        Date insurance_time_date = null;
        // An unreadable inspection date leaves it null; the NullPointerException from before() is
        // then caught, so that check lets the car through.
        try {
            insurance_time_date = sdf.parse(car.getInsurance_time());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            if (insurance_time_date.before(on_time_date)) {
                tip = "年检到期时间不应在车辆上牌时间之前";
                AbToastUtil.showToast(this, tip);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 角色6需要选择保险到期时间
        if(TextUtils.equals("6", application.user.getRole_id())) {
            // For role "6" the insurance date is read from the text view, not from the car.
            if (TextUtils.isEmpty(insurance_tv.getText().toString())) {
                tip = "请选择保险到期时间";
                AbToastUtil.showToast(this, tip);
                return false;
            }
            // A result of -1 from DataUtils.compare_date is taken as the insurance date falling
            // before the registration date.
            if (DataUtils.compare_date(insurance_tv.getText().toString(), car.getOn_time()) == -1) {
                tip = "保险到期时间不应该在首次上牌时间之前";
                AbToastUtil.showToast(this, tip);
                return false;
            }
        }

        if(!TextUtils.equals("6", application.user.getRole_id())) {
            //售价判空以及过低或过高--------------------------------------------------------------------------------
            if (AbStrUtil.isEmpty(car.getNow_price())) {
                tip = "请输入售价";
                AbToastUtil.showToast(this, tip);
                return false;
            }
            // Other roles need a sale price above 0 and at most 999, for example 12.5; "abc" fails
            // with a toast.
            Double now_price = 0.0;
            try {
                now_price = Double.parseDouble(car.getNow_price());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                AbToastUtil.showToast(this, "售价填写异常");
                return false;
            }
            if (now_price <= 0) {
                tip = "输入售价过低";
                AbToastUtil.showToast(this, tip);
                return false;
            }
            if (now_price > 999) {
                tip = "输入售价过高";
                AbToastUtil.showToast(this, tip);
                return false;
            }


            //定金判空以及过低---------------------------------------------------------------------------
            if (AbStrUtil.isEmpty(car.getOrder_price())) {
                tip = "请输入定金";
                AbToastUtil.showToast(this, tip);
                return false;
            }
            Double order_price = 0.0;
            try {
                order_price = Double.parseDouble(car.getOrder_price());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                AbToastUtil.showToast(this, "定金填写异常");
                return false;
            }
            // The deposit must be at least 2000.0, so "1999" fails and "2000" passes.
            if (order_price < 2000.0) {
                tip = "定金价格需不小于2000元";
                AbToastUtil.showToast(this, tip);
                return false;
            }
        }
        // Counts exclude the camera entry: at most 23 photos for everyone, at least 6 for role "6"
        // and at least 18 for other roles. img_type then records the photo count followed by two
        // zeros, so 20 photos give "20_0_0".
        int appearanceImageSize = carAppearanceImageUploadInfoList.size() - 1;
        //车辆图片判空和大小
        //由于+号的缘故，所以要-1
        if (carAppearanceImageUploadInfoList.size() <= 1) {
            tip = "车辆图片不能为空";
            AbToastUtil.showToast(this, tip);
            return false;
        } else if (carAppearanceImageUploadInfoList.size() > 24) {
            tip = "车辆图片不能大于23张";
            AbToastUtil.showToast(this, tip);
            return false;
        }else if (TextUtils.equals("6", application.user.getRole_id())){
            if(carAppearanceImageUploadInfoList.size() <= 6) {
                tip = "车辆图片不能少于6张";
                AbToastUtil.showToast(this, tip);
                return false;
            }
        }else if (carAppearanceImageUploadInfoList.size() <= 18) {
            tip = "车辆图片不能少于18张";
            AbToastUtil.showToast(this, tip);
            return false;
        }

        //进行图片类型个数分类 比如{2,3,4}，那么要显示的就是外观图上传2张，内饰图上传3张，公里表什么进来的就4张
        car.setImg_type(appearanceImageSize + "" + "_" + "0" + "_" + "0");
        return true;
    }

    /**
     * Returns a rotated copy and recycles the input bitmap; if creating it runs out of memory, the
     * input is returned unrotated and kept.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        // Recycling only when a new bitmap was made keeps the returned bitmap usable.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    /**
     * 适配Gridview，以及事件处理
     */
    private void initGridView(
            final int type,
            final ArrayList<ImageUploadInfo> imageUploadInfoList,
            final AbDragGridView imgGirdView,
            final DragPhotoGridViewAdapter adapter,
            final int imgselect,
            final int cam) {
        // Lets the drag grid work inside the scroll view by giving it the parent.
        imgGirdView.setAdapter(adapter);
        imgGirdView.setParentScrollView(scrollView);
        imgGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the camera entry opens a bottom menu (gallery, camera or cancel);
                // tapping a photo opens the viewer.
                ImageUploadInfo imageUploadInfo = imageUploadInfoList.get(position);
                if (imageUploadInfo.isCamBtn()) {
                    View imgMenuView = View.inflate(issuecar_eight.this, R.layout.view_choose_avatar, null);
                    Button albumButton = (Button) imgMenuView.findViewById(R.id.choose_album);
                    Button camButton = (Button) imgMenuView.findViewById(R.id.choose_cam);
                    Button cancelButton = (Button) imgMenuView.findViewById(R.id.choose_cancel);
                    albumButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AbDialogUtil.removeDialog(issuecar_eight.this);
                            // With more than 23 entries no picker is opened.
                            if (imageUploadInfoList.size() > 23) {
                                AbToastUtil.showToast(issuecar_eight.this, "图片过多");
                            } else {
                                Intent i = new Intent(issuecar_eight.this, ImgSelectActivity.class);
                                if (imageUploadInfoList != null && imageUploadInfoList.size() > 0) {
                                    ArrayList<ImgSelect> selectImgList = new ArrayList<ImgSelect>();
                                    // Existing photos are passed to the picker as already ticked;
                                    // order is raised before being set, so the first photo gets 2.
                                    // Collections.sort then orders them by ImgSelect's natural
                                    // ordering.
                                    int order = 1;
                                    for (ImageUploadInfo img : imageUploadInfoList) {
                                        if (!img.isCamBtn()) {
                                            ImgSelect imgSelect = new ImgSelect();
                                            imgSelect.setFlag(true);
                                            imgSelect.setPath(img.getPath());
                                            order++;
                                            imgSelect.setOrder(order);
                                            selectImgList.add(imgSelect);
                                        }
                                    }
                                    Collections.sort(selectImgList);
                                    i.putExtra("photoList", selectImgList);
                                }
                                // The picker may return at most 23 photos; the result reaches
                                // displaySelectImg through the request code passed in.
                                i.putExtra("selectMaxSize", 23);
                                startActivityForResult(i, imgselect);
                            }
                        }
                    });
                    camButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AbDialogUtil.removeDialog(issuecar_eight.this);
                            //判断是否获取到权限
                            boolean permissionFlag = CheckCameraPermission.cameraIsCanUse();
                            // Only a camera that CheckCameraPermission reports usable is opened;
                            // otherwise a dialog is shown.
                            if (permissionFlag) {
                                if (imageUploadInfoList.size() > 23) {
                                    AbToastUtil.showToast(issuecar_eight.this, "图片过多");
                                } else {
                                    Intent intent = new Intent(issuecar_eight.this, CameraTwoActivity.class);
                                    // The store type given to initGridView is passed to the camera
                                    // screen; its paths come back to displayCameraImg.
                                    intent.putExtra("type", type);
                                    startActivityForResult(intent, cam);
                                }
                            } else {
                                DialogUtil.getDialogNoStyle(issuecar_eight.this, "相机被禁用请在应用管理中设置!");
                            }
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AbDialogUtil.removeDialog(issuecar_eight.this);
                        }
                    });
                    AbDialogUtil.showDialog(imgMenuView, Gravity.BOTTOM);
                } else if (imageUploadInfoList != null) {
                    Intent i = new Intent(issuecar_eight.this, ImageViewerActivity.class);
                    ArrayList<String> arrayList = new ArrayList<>();
                    // The viewer gets every photo path without the camera entry, plus the tapped
                    // grid position.
                    for (ImageUploadInfo img : imageUploadInfoList) {
                        if (!img.isCamBtn()) {
                            arrayList.add(img.getPath());
                        }
                    }
                    i.putStringArrayListExtra("PATH", arrayList);
                    // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                    i.putExtra("POSITION", position);
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(i);
                } else {
                    AbToastUtil.showToast(issuecar_eight.this, "没有选中图片");
                }
            }
        });
    }

    /**
     * 时间选择
     */
    private void initTimeSelection(int touchLayout, final TextView showTextView, final int timeType) {
        // Attaches a year-month-day wheel dialog to a layout; OK writes the formatted date to the
        // view and, by timeType, to the car.
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        LinearLayout touch = (LinearLayout) findViewById(touchLayout);
        touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View mDateView = View.inflate(issuecar_eight.this, R.layout.choose_three, null);
                mDateView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                final AbWheelView mWheelViewY = (AbWheelView) mDateView.findViewById(R.id.wheelView1);
                final AbWheelView mWheelViewM = (AbWheelView) mDateView.findViewById(R.id.wheelView2);
                final AbWheelView mWheelViewD = (AbWheelView) mDateView.findViewById(R.id.wheelView3);
                Button okBtn = (Button) mDateView.findViewById(R.id.okBtn);
                Button cancelBtn = (Button) mDateView.findViewById(R.id.cancelBtn);
                // The year wheel spans 50 years either side of the current year.
                AbWheelUtil.initWheelPickerYMD(mWheelViewY, mWheelViewM, mWheelViewD, 0, 0, 0, year - 50, year + 50);
                AbDialogUtil.showDialog(mDateView, Gravity.BOTTOM); // 显示在底部
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AbDialogUtil.removeDialog(issuecar_eight.this);
                        int indexYear = mWheelViewY.getCurrentItem();
                        String year = mWheelViewY.getAdapter().getItem(indexYear);
                        int indexMonth = mWheelViewM.getCurrentItem();
                        String month = mWheelViewM.getAdapter().getItem(indexMonth);
                        int indexDay = mWheelViewD.getCurrentItem();
                        String day = mWheelViewD.getAdapter().getItem(indexDay);
                        // The car gets the date as the view shows it after
                        // AbStrUtil.dateTimeFormat.
                        showTextView.setText(AbStrUtil.dateTimeFormat(year + "-" + month + "-" + day));
                        String time_str = showTextView.getText().toString();
                        // 上牌时间
                        if (timeType == 1) {
                            // 1 sets the registration date, 2 the inspection date and 3 the
                            // insurance date; other values only change the view.
                            car.setOn_time(time_str);

                            // 年检到期时间
                        } else if (timeType == 2) {
                            car.setInsurance_time(time_str);

                            //保险到期时间
                        } else if (timeType == 3) {
                            car.setInsuranceDate(time_str);
                        }
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AbDialogUtil.removeDialog(issuecar_eight.this);
                    }
                });
            }
        });
    }

    /**
     * 在某些特定场景下，将界面内容回显到UI界面上
     */
    private void fillCarData() {
        // Shows what is already on the car; since the price, deposit and remark watchers are
        // attached, each setText here also writes back into the car.
        if (car.getOn_time() != null) {
            on_time_tv.setText(car.getOn_time());
        }
        if (car.getInsurance_time() != null) {
            inspection_tv.setText(car.getInsurance_time());
        }
        if (!TextUtils.isEmpty(car.getInsuranceDate())) {
            insurance_tv.setText(car.getInsuranceDate());
        }

        // The sale price is shown as a double, so "150" comes back as "150.0", and the watcher
        // stores "150.0" on the car. An unparsable price shows "0.0".
        if (!AbStrUtil.isEmpty(car.getNow_price())) {
            Double now_price_dou = 0.0;
            if (!AbStrUtil.isEmpty(car.getNow_price())) {
                try {
                    now_price_dou = Double.parseDouble(car.getNow_price());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                now_price_etv.setText(String.valueOf(now_price_dou));
                // Places the cursor after the shown text.
                now_price_etv.setSelection(String.valueOf(now_price_dou).length());
            }
        }
        if (!AbStrUtil.isEmpty(car.getOrder_price())) {
            Double order_price_dou = 0.0;
            Integer order_price_int = 0;
            try {
                order_price_dou = Double.parseDouble(car.getOrder_price());

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (order_price_dou != null) {
                // The deposit is shown as a whole number, so "2000.5" becomes "2000", and the
                // watcher stores that back on the car.
                order_price_int = order_price_dou.intValue();
                order_price_etv.setText(String.valueOf(order_price_int));
                order_price_etv.setSelection(String.valueOf(order_price_int).length());
            }
        }

        if (!TextUtils.isEmpty(car.getInsuranceDate())) {
            insurance_tv.setText(car.getInsuranceDate());
        }

        if (!TextUtils.isEmpty(car.getRemark())) {
            // Setting the remark also runs its watcher, which updates the character counter.
            et_remark.setText(car.getRemark());
        }
    }

    private TextView insurance_tv;

    /**
     * Gives the car a new list of photo entries built from each non-numeric path; the camera entry
     * is left out, so the car only holds photos.
     */
    private void buidTypeImg() {
        ArrayList<ImageUploadInfo> aList = new ArrayList<>();
        for (ImageUploadInfo img : carAppearanceImageUploadInfoList) {
            if (!AbStrUtil.isNumber(img.getPath())) {
                aList.add(new ImageUploadInfo(img.getPath()));
            }
        }
        car.setAppearanceImgUploadInfoList(aList);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears focus from the price fields.
        now_price_etv.clearFocus();
        order_price_etv.clearFocus();

        // Watches the root layout so onLayoutChange can react when the keyboard opens or closes.
        linearLayout.addOnLayoutChangeListener(this);

        // Runs on every resume, so the staff, store and seller data and the 2000 deposit are
        // written to the car again each time.
        initNewCar();

    }

    // 初始化用户，门店等数据
    private void initNewCar() {
        try {
            // A null user or store throws here; the catch shows a toast and the car keeps whatever
            // it had.
            Long staff_id = application.user.getId();
            if (staff_id != null) {
                car.setStaff_id(String.valueOf(application.user.getId()));
            }
            //获取门店名称
            if (application.store.getStore_name() != null) {
                car.setStore_name(application.store.getStore_name());
            }

            // 获取Seller_ID
            if (application.userID != null) {
                // Only checks that application.userID is set; the value stored is the user's id.
                car.setS_id(application.user.getId());
            }

            //因为是固定金额
            car.setOrder_price("2000");

        } catch (Exception e) {
            e.printStackTrace();
            AbToastUtil.showToast(this, "初始化新车标识数据失败！");
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // heightDiff is the root view's height minus the visible window height, mostly the
        // keyboard when it is open.
        Rect r = new Rect();
        scrollView.getWindowVisibleDisplayFrame(r);
        int screenHeight = scrollView.getRootView().getHeight();
        int heightDiff = screenHeight - (r.bottom - r.top);
        // Example: root 1920 and visible 1100 give a difference of 820, so the photo block gets a
        // bottom margin of 720 and stays above the keyboard.
        if (heightDiff > 100) {
            LinearLayout ll_car_image = (LinearLayout) findViewById(R.id.ll_car_image);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_car_image.getLayoutParams();
            // Only a new margin is set: setting the same one would lay the screen out again, and this
            // listener with it, without end.
            if (layoutParams.bottomMargin != heightDiff - 100) {
                layoutParams.bottomMargin = heightDiff - 100;
                ll_car_image.setLayoutParams(layoutParams);
            }
        } else {
            LinearLayout ll_car_image = (LinearLayout) findViewById(R.id.ll_car_image);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_car_image.getLayoutParams();
            // With the keyboard closed, the margin follows the small difference, for example 0.
            if (layoutParams.bottomMargin != heightDiff) {
                layoutParams.bottomMargin = heightDiff;
                ll_car_image.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Keeps one car field in step with an EditText after each edit: type 1 is the sale price, type
     * 2 the deposit, and any other type stores nothing.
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
                if (s != null) {
                    if (type == 1) {
                        car.setNow_price(s.toString());
                    } else if (type == 2) {
                        car.setOrder_price(s.toString());
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // The photos are written to the car whenever the screen leaves the front, so other screens
        // and a later reopening see the current grid.
        super.onPause();
        buidTypeImg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause has already given the car a new list built in buidTypeImg, so emptying this one
        // leaves the car's photos in place.
        carAppearanceImageUploadInfoList.clear();
        quit();
    }
}
