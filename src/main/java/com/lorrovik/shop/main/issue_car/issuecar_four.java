/*
 * Collects a car's colour, displacement, mileage and location for a listing draft, writing every
 * change into the shared Car object held in MyApplication.tempCar. onCreate reads that draft,
 * builds the colour swatch list, wires the views and gives the draft a default city; onResume then
 * copies whatever the draft already holds back into the views. The colour grid, both text fields
 * and the city picker result each write straight into the same Car, so the screens opened from
 * here share one object. The back image and the back key both open a dialog that can discard the
 * draft and return to ShopMainActivity.
 */
package com.lorrovik.shop.main.issue_car;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andbase.library.app.base.AbBaseActivity;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.activity.CityListActivity;
import com.lorrovik.shop.main.adapter.ColorfulGridAdapter;
import com.lorrovik.shop.main.model.Car;
import com.lorrovik.shop.main.model.GeneralTwoModel;
import com.lorrovik.shop.main.shopactivity.ShopMainActivity;
import com.lorrovik.shop.util.DialogUtil;
import com.lorrovik.shop.util.UploadCarUtil;
import com.lorrovik.shop.view.Issue2CarGrdiView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen activity whose whole state lives in the shared draft plus a few view references; it
 * assumes application.tempCar and application.city are non-null when it is created.
 */
public class issuecar_four extends AbBaseActivity {

    private EditText driveMileage;
    private EditText displacementEdit;
    /**
     * Each flag turns true when its field changes, its colour is set, or a city is chosen; text
     * changes count even when they come from setText in onResume.
     */
    private boolean displacementIsInput = false;
    private boolean driveMileageIsInput = false;
    private boolean colorIsSelected = false;
    private boolean carLocationIsSelected = false;
    private ImageView back;
    private LinearLayout carname;
    private TextView carCity;
    /**
     * Same reference as application.tempCar, so setters called on it here change the shared draft
     * directly without copying back.
     */
    private Car car;
    private Button next;
    private MyApplication application;
    private Issue2CarGrdiView colorGrid;
    private TextView car_brand_series;
    private ColorfulGridAdapter colorfulGridAdapter;
    /**
     * Drawable ids in grid order; the index of each entry is the position the adapter and click
     * listener use.
     */
    private List<Integer> colorIds;
    /**
     * Request code passed to startActivityForResult for the city list and matched again in
     * onActivityResult.
     */
    private static final int CAR_LOCATION = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issuecar_four);
        application = (MyApplication) getApplication();
        car = application.tempCar;
        // initData must run first, because initViews builds the ColorfulGridAdapter from colorIds.
        initData();
        initViews();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmFinish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume because another screen may have replaced application.tempCar
        // while this one was stopped.
        car = application.tempCar;
        if (car!=null){
            car_brand_series.setText(car.getCarName()+" "+car.getModel_str());
            // The city label is refreshed only when both the location id and its display name are
            // set; otherwise the text from initViews or the picker stays.
            if (car.getLocation() != null) {
                if (car.getLocation_str()!=null){
                    car.setLocation_str(car.getLocation_str());
                    car.setCity_name(car.getLocation_str());
                    carCity.setText(car.getLocation_str());
                    carLocationIsSelected = true;
                }
            }
            if (car.getColor() != null) {
                switch (car.getColor()) {               //根据颜色编号设置选中的色块位置
                    // Maps each stored colour code back to its grid position; for example code 1
                    // selects position "8", which is color_red in colorIds, and code 8 selects
                    // "0", color_black.
                    case 1:
                        colorfulGridAdapter.setSelelctedPosition("8");
                        car.setColor_str("红色");
                        break;
                    case 2:
                        colorfulGridAdapter.setSelelctedPosition("4");
                        car.setColor_str("橙色");
                        break;
                    case 3:
                        colorfulGridAdapter.setSelelctedPosition("5");
                        car.setColor_str("黄色");
                        break;
                    case 4:
                        colorfulGridAdapter.setSelelctedPosition("10");
                        car.setColor_str("绿色");
                        break;
                    case 6:
                        colorfulGridAdapter.setSelelctedPosition("9");
                        car.setColor_str("蓝色");
                        break;
                    case 7:
                        colorfulGridAdapter.setSelelctedPosition("11");
                        car.setColor_str("紫色");
                        break;
                    case 8:
                        colorfulGridAdapter.setSelelctedPosition("0");
                        car.setColor_str("黑色");
                        break;
                    case 9:
                        colorfulGridAdapter.setSelelctedPosition("3");
                        car.setColor_str("白色");
                        break;
                    case 10:
                        colorfulGridAdapter.setSelelctedPosition("2");
                        car.setColor_str("银灰色");
                        break;
                    case 14:
                        colorfulGridAdapter.setSelelctedPosition("1");
                        car.setColor_str("深灰色");
                        break;
                    case 15:
                        colorfulGridAdapter.setSelelctedPosition("7");
                        car.setColor_str("咖啡色");
                        break;
                    case 16:
                        colorfulGridAdapter.setSelelctedPosition("6");
                        car.setColor_str("香槟色");
                        break;
                    case 17:
                        colorfulGridAdapter.setSelelctedPosition("12");
                        car.setColor_str("多彩色");
                        break;
                    case 18:
                        colorfulGridAdapter.setSelelctedPosition("13");
                        car.setColor_str("其他色");
                        break;
                }
                // Redraws the grid so the highlighted swatch matches the selection just set.
                colorfulGridAdapter.notifyDataSetChanged();
                // Set whenever a colour code exists, even for a code with no case here such as 5,
                // which leaves both the highlight and color_str unchanged.
                colorIsSelected = true;
            }
            if (car.getDistance()!=null){
                driveMileage.setText(car.getDistance());
                // Places the cursor at the end of the restored text, but no later than index 5;
                // for "123456" the cursor lands at 5.
                int length = car.getDistance().length();
                if (length>5){
                    length = 5;
                }
                driveMileage.setSelection(length);
            }
            if (car.getDisplacement()!=null){
                displacementEdit.setText(car.getDisplacement());
                int length = car.getDisplacement().length();
                if (length>5){
                    length = 5;
                }
                displacementEdit.setSelection(length);
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only handled when the picker returns RESULT_OK, so a cancelled picker keeps the
                // current city.
                case CAR_LOCATION:
                    Bundle b = data.getExtras();
                    String city = b.getString("CITY_NAME");     //地址用于显示
                    String city_id = b.getString("CITY_ID");   //地址id用于上传
                    carCity.setText(city);
                    if (car!=null){
                        car.setLocation_str(city);
                        // Integer.valueOf throws NumberFormatException if CITY_ID is missing or
                        // not numeric, and data must carry extras or getExtras returns null and
                        // b.getString fails.
                        car.setLocation(Integer.valueOf(city_id));
                        car.setCity_name(city);
                        carLocationIsSelected = true;
                        Log.e("tag", "onActivityResult: 车辆所在地---"+car.getLocation_str());
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fourteen swatches; their order must match the list from UploadCarUtil.getCarColorList,
     * because one click position indexes both lists.
     */
    private void initData() {
        colorIds = new ArrayList<>();
        colorIds.add(R.mipmap.color_black);
        colorIds.add(R.mipmap.color_dark_gray);
        colorIds.add(R.mipmap.color_silver_gray);
        colorIds.add(R.mipmap.color_white);
        colorIds.add(R.mipmap.color_orange);
        colorIds.add(R.mipmap.color_yellow);
        colorIds.add(R.mipmap.color_champagne);
        colorIds.add(R.mipmap.color_coffee);
        colorIds.add(R.mipmap.color_red);
        colorIds.add(R.mipmap.color_blue);
        colorIds.add(R.mipmap.color_green);
        colorIds.add(R.mipmap.color_purple);
        colorIds.add(R.mipmap.color_colorful);
        colorIds.add(R.mipmap.color_else);
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.back);
        driveMileage = (EditText) findViewById(R.id.drive_mileage);
        carCity = (TextView) findViewById(R.id.car_city);
        // Defaults the draft's location to the application's current city, so the draft always has
        // a location even if the user never opens the picker.
        carCity.setText(application.city.getCityname());
        car.setLocation_str(application.city.getCityname());
        car.setCity_name(application.city.getCityname());
        car.setLocation((int) application.city.getCityid());
        carname = (LinearLayout) findViewById(R.id.car_brand_series_model_ll);
        carname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(issuecar_four.this, issuecar_two.class);
                startActivity(intent);
                // Storing the draft after startActivity still works, since the new activity is
                // only created later on the main thread, after this click handler returns.
                application.tempCar = car;
                finish();
            }
        });
        car_brand_series = (TextView) findViewById(R.id.car_brand_series);
        //选择车辆所在地
        findViewById(R.id.city_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(issuecar_four.this,CityListActivity.class);
                startActivityForResult(i, CAR_LOCATION);						//跳转至城市列表页面,回传城市名称给startActivityForResult，之后将选中的城市信息带回本页面
            }
        });
        next = (Button) findViewById(R.id.to_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent carries no extras; the data entered here stays on the shared draft in
                // application.tempCar.
                Intent intent = new Intent(issuecar_four.this, issuecar_five.class);
                startActivity(intent);
            }
        });

        displacementEdit = (EditText) findViewById(R.id.displacement_edit);
        colorGrid = (Issue2CarGrdiView) findViewById(R.id.color_grid);
        colorfulGridAdapter = new ColorfulGridAdapter(this, colorIds);
        colorGrid.setAdapter(colorfulGridAdapter);
        // Fetched once when the views are set up and captured by the click listener; get(position)
        // needs it to have at least as many entries as the grid.
        final List<GeneralTwoModel> carColorsList = UploadCarUtil.getCarColorList();
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                colorIsSelected = true;
                // The adapter takes the position as a String, matching the string positions used
                // in onResume.
                colorfulGridAdapter.setSelelctedPosition(String.valueOf(position));
                colorfulGridAdapter.notifyDataSetChanged();
                GeneralTwoModel generalTwoModel = carColorsList.get(position);
                if (car != null) {
                    if (generalTwoModel != null) {
                        car.setColor_str(generalTwoModel.getIntroduce());
                        // Turns the chosen colour's text into the stored colour code; for example
                        // "黑色" sets 8, which onResume maps back to grid position "0". Text
                        // matching no case updates color_str but leaves the previous code in
                        // place.
                        switch (generalTwoModel.getIntroduce()) {
                            case "黑色":
                                car.setColor(8);
                                break;
                            case "深灰":
                                car.setColor(14);
                                break;
                            case "银灰":
                                car.setColor(10);
                                break;
                            case "白色":
                                car.setColor(9);
                                break;
                            case "橙色":
                                car.setColor(2);
                                break;
                            case "黄色":
                                car.setColor(3);
                                break;
                            case "香槟":
                                car.setColor(16);
                                break;
                            case "咖啡":
                                car.setColor(15);
                                break;
                            case "红色":
                                car.setColor(1);
                                break;
                            case "蓝色":
                                car.setColor(6);
                                break;
                            case "绿色":
                                car.setColor(4);
                                break;
                            case "紫色":
                                car.setColor(7);
                                break;
                            case "多彩色":
                                car.setColor(17);
                                break;
                            case "其它色":
                                car.setColor(18);
                                break;
                        }
                    }
                }
                // After a color is picked, focus jumps to the displacement field and the soft
                // keyboard is shown for it.
                displacementEdit.setFocusable(true);
                displacementEdit.setFocusableInTouchMode(true);
                displacementEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager)displacementEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(displacementEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        driveMileage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the full text into the draft on every edit, so an empty field stores an
                // empty string rather than null.
                driveMileageIsInput = true;
                if (car!=null){
                    car.setDistance(s.toString());
                }
            }
        });
        displacementEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same write-through as the mileage field: the draft's displacement always holds
                // the field's current text.
                displacementIsInput = true;
                if (car!=null){
                    car.setDisplacement(s.toString());
                }
            }
        });
    }



    /**
     * Returning true consumes the back key, so the activity stays open until the dialog's confirm
     * action finishes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ConfirmFinish();
            // 由确认对话框决定是否退出
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void ConfirmFinish() {
        // The first listener discards the draft; the second is empty, so choosing it just closes
        // the dialog and keeps the draft and this screen.
        DialogUtil.getDialog(this, "是否放弃发布车辆！", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Clearing tempCar before leaving means later screens that read it start without
                // this draft's data.
                application.tempCar = null;
                finish();
                Intent intent = new Intent(issuecar_four.this, ShopMainActivity.class);
                startActivity(intent);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
    }

}
