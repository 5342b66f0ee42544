/*
 * Step of a car-listing form where the seller picks emission standard, gearbox, country of origin
 * and car kind from four option grids. Each pick highlights the clicked cell, shows its label and
 * writes the matching id and label into the shared Car held in MyApplication.tempCar. On creation
 * the activity first reads that same Car and re-marks any choices it already holds, so returning
 * to this step shows earlier answers. The back button closes the screen and the next button opens
 * issuecar_six, with the Car object as the only carrier of the selections.
 */
package com.lorrovik.shop.main.issue_car;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.andbase.library.app.base.AbBaseActivity;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.adapter.Issue2CarAdapter;
import com.lorrovik.shop.main.model.Car;
import com.lorrovik.shop.main.model.GeneralTwoModel;
import com.lorrovik.shop.util.UploadCarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every option grid pairs a hard-coded label list, used for display, with a list from
 * UploadCarUtil, used for ids, matched by position.
 */
public class issuecar_five extends AbBaseActivity {

    /**
     * Set true once a value is chosen, either by a click or by restoring a value already on the
     * Car.
     */
    private boolean dischargeIsSelected = false;
    private boolean gearboxIsSelected = false;
    private boolean countryIsSelected = false;
    private boolean carkindIsSelected = false;
    private GridView dischargeGridview;
    private GridView gearboxGridview;
    private GridView countryGridview;
    private GridView carkindGridview;
    private Issue2CarAdapter dischargeAdapter;
    private Issue2CarAdapter gearboxAdapter;
    private Issue2CarAdapter countryAdapter;
    private Issue2CarAdapter carkindAdapter;
    private TextView dischargeText;
    private TextView gearboxText;
    private TextView countryText;
    private TextView carkindText;
    private MyApplication application;
    /**
     * Shared form state; this screen only writes fields into it and never replaces it.
     */
    private Car car;
    private ImageView back;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issuecar_five);

        /*Restore data*/
        application = (MyApplication) getApplication();
        // The click handlers guard against a null car, but the restore block at the end of
        // onCreate reads it directly, so tempCar must be set before this screen opens.
        car = application.tempCar;

        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing keeps whatever was already written into the shared Car, because writes
                // happen on each click rather than on leaving.
                issuecar_five.this.finish();
            }
        });

        next = (Button)findViewById(R.id.to_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are attached; later steps see these choices only through the Car
                // object held by the application.
                Intent intent = new Intent(issuecar_five.this,issuecar_six.class);
                issuecar_five.this.startActivity(intent);
                Log.e("tag",car.toString());
            }
        });

        // Display labels for the emission grid. Index i here must describe the same option as
        // index i of UploadCarUtil.getEmissionStandardList(), because clicks translate a grid
        // position into an entry of that list.
        final List<String> discharges = new ArrayList<String>();
        discharges.add("不限");
        discharges.add("国二");
        discharges.add("国三");
        discharges.add("国四");
        discharges.add("国五");

        final List<String> gearboxs = new ArrayList<String>();
        gearboxs.add("自动");
        gearboxs.add("手动");
        gearboxs.add("手自一体");

        final List<String> countrys = new ArrayList<String>();
        countrys.add("国产");
        countrys.add("德系");
        countrys.add("美系");
        countrys.add("日系");
        countrys.add("韩系");
        countrys.add("法系");
        countrys.add("英系");
        countrys.add("其他");

        final List<String> carKinds = new ArrayList<String>();
        carKinds.add("微型车");
        carKinds.add("小型车");
        carKinds.add("紧凑型");
        carKinds.add("中型");
        carKinds.add("中大型");
        carKinds.add("大型");
        carKinds.add("SUV");
        carKinds.add("MPV");
        carKinds.add("跑车");
        carKinds.add("皮卡");
        carKinds.add("微面");
        carKinds.add("轻客");



        // The selected_* text views echo the chosen label next to each grid.
        dischargeGridview = (GridView)findViewById(R.id.discharge_grid);
        dischargeText = (TextView)findViewById(R.id.selected_discharge);

        gearboxGridview = (GridView)findViewById(R.id.gearbox_grid);
        gearboxText = (TextView)findViewById(R.id.selected_gearbox);

        countryGridview = (GridView)findViewById(R.id.country_gird);
        countryText = (TextView)findViewById(R.id.selected_country);

        carkindGridview = (GridView)findViewById(R.id.carkind_gird);
        carkindText = (TextView)findViewById(R.id.selected_carkind);


        //获取数据
        final List<GeneralTwoModel> emissionStandardList = UploadCarUtil.getEmissionStandardList();
        // The adapter receives the display labels, while the UploadCarUtil list fetched just above
        // supplies the id and label that get stored.
        dischargeAdapter = new Issue2CarAdapter(this, discharges);
        dischargeGridview.setAdapter(dischargeAdapter);
        dischargeGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dischargeIsSelected = true;

                // Repaints every cell so that exactly one cell in the grid looks selected: the
                // clicked position turns white on the selected shape and all other cells revert to
                // gray.
                for (int i = 0; i < discharges.size(); i++) {
                    // getChildAt(i) treats the child index as the option position, which holds
                    // only while every cell of the grid is laid out as a child.
                    TextView tv = (TextView) dischargeGridview.getChildAt(i).findViewById(R.id.item_text);
                    if (position == i) {
                        tv.setTextColor(Color.WHITE);
                        tv.setBackgroundResource(R.drawable.issue_car2_selected_text_shape);

                        // The id list is indexed by the grid position, so it needs at least as
                        // many entries as discharges; a shorter list throws
                        // IndexOutOfBoundsException here.
                        GeneralTwoModel generalTwoModel = emissionStandardList.get(position);
                        dischargeText.setText(generalTwoModel.getIntroduce());
                        if (car!=null){
                            // The id is narrowed with intValue() because the emission field is set
                            // as an int.
                            car.setEmission_standard(generalTwoModel.getId().intValue());
                            car.setEmission_standard_str(generalTwoModel.getIntroduce());
                        }

                    } else {
                        tv.setTextColor(Color.GRAY);
                        tv.setBackgroundResource(R.drawable.issue_car2_text_shape);
                    }
                    // Runs once per grid cell, not once per click.
                    Log.e("tag",car.toString());
                }
            }
        });

        // Gearbox ids are looked up by the same position as the gearboxs labels: position 2 picks
        // the third entry of both lists.
        final List<GeneralTwoModel> gearboxList = UploadCarUtil.getCarGearboxList();
        gearboxAdapter = new Issue2CarAdapter(this, gearboxs);
        gearboxGridview.setAdapter(gearboxAdapter);
        gearboxGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gearboxIsSelected = true;

                for (int i = 0; i < gearboxs.size(); i++) {
                    TextView tv = (TextView) gearboxGridview.getChildAt(i).findViewById(R.id.item_text);
                    if (position == i) {

                        tv.setTextColor(Color.WHITE);
                        tv.setBackgroundResource(R.drawable.issue_car2_selected_text_shape);
                        GeneralTwoModel generalTwoModel = gearboxList.get(position);
                        gearboxText.setText(generalTwoModel.getIntroduce());
                        if (car!=null){
                            // Unlike the emission handler, the id is passed through unchanged.
                            car.setGearbox(generalTwoModel.getId());
                            car.setGearbox_str(generalTwoModel.getIntroduce());
                        }
                    } else {
                        tv.setTextColor(Color.GRAY);
                        tv.setBackgroundResource(R.drawable.issue_car2_text_shape);
                    }
                }
            }
        });

        // Car-kind ids come from this list, indexed by grid position exactly like the other grids.
        final List<GeneralTwoModel> carTypeList = UploadCarUtil.getCarTypeList();
        carkindAdapter = new Issue2CarAdapter(this, carKinds);
        carkindGridview.setAdapter(carkindAdapter);
        carkindGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                carkindIsSelected = true;

                for (int i = 0; i < carKinds.size(); i++) {
                    TextView tv = (TextView) carkindGridview.getChildAt(i).findViewById(R.id.item_text);
                    if (position == i) {
                        tv.setTextColor(Color.WHITE);
                        tv.setBackgroundResource(R.drawable.issue_car2_selected_text_shape);

                        GeneralTwoModel generalTwoModel = carTypeList.get(position);
                        carkindText.setText(generalTwoModel.getIntroduce());
                        if (car!=null){
                            // Converts the id to Integer through its text form; if that text is
                            // not a plain integer, Integer.valueOf throws NumberFormatException.
                            car.setType(Integer.valueOf(String.valueOf(generalTwoModel.getId())));
                            car.setType_str(generalTwoModel.getIntroduce());
                        }
                    } else {
                        tv.setTextColor(Color.GRAY);
                        tv.setBackgroundResource(R.drawable.issue_car2_text_shape);
                    }
                }
            }
        });

        // The country list supplies only the label; the stored country id is derived from that
        // label by the switch below.
        final List<GeneralTwoModel> carCountryList = UploadCarUtil.getCarCountryList();
        countryAdapter = new Issue2CarAdapter(this, countrys);
        countryGridview.setAdapter(countryAdapter);
        countryGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                countryIsSelected = true;
                for (int i = 0; i < countrys.size(); i++) {
                    TextView tv = (TextView) countryGridview.getChildAt(i).findViewById(R.id.item_text);
                    if (position == i) {
                        tv.setTextColor(Color.WHITE);
                        tv.setBackgroundResource(R.drawable.issue_car2_selected_text_shape);
                        GeneralTwoModel generalTwoModel = carCountryList.get(position);
                        countryText.setText(generalTwoModel.getIntroduce());
                        if (car!=null){
                            // The label is stored before the id is resolved, so a label with no
                            // matching case updates country_str but leaves the previous countryid
                            // in place.
                            car.setCountry_str(generalTwoModel.getIntroduce());

                            // Switching on a String throws NullPointerException if getIntroduce()
                            // returns null. Each case assigns a fixed id, for example "日系" gives 4
                            // and "美系" gives 3.
                            switch (generalTwoModel.getIntroduce()){
                                case "国产":
                                    car.setCountryid(Integer.valueOf(String.valueOf(1)));
                                    break;
                                case "德系":
                                    car.setCountryid(Integer.valueOf(String.valueOf(2)));
                                    break;
                                case "日系":
                                    car.setCountryid(Integer.valueOf(String.valueOf(4)));
                                    break;
                                case "韩系":
                                    car.setCountryid(Integer.valueOf(String.valueOf(5)));
                                    break;
                                case "法系":
                                    car.setCountryid(Integer.valueOf(String.valueOf(6)));
                                    break;
                                case "英系":
                                    car.setCountryid(Integer.valueOf(String.valueOf(8)));
                                    break;
                                case "美系":
                                    car.setCountryid(Integer.valueOf(String.valueOf(3)));
                                    break;
                                case "其它":
                                    car.setCountryid(Integer.valueOf(String.valueOf(7)));
                                    break;
                                // An unmatched label falls through here without touching
                                // countryid.
                                default:
                                    break;
                            }
                        }
                    } else {
                        tv.setTextColor(Color.GRAY);
                        tv.setBackgroundResource(R.drawable.issue_car2_text_shape);
                    }
                }
            }
        });

        /*Set Data*/
        if (car.getEmission_standard()!=null){
            // The stored emission value itself is passed as the selected position, converted to a
            // string.
            dischargeAdapter.setSelectedPosition(String.valueOf(car.getEmission_standard()));
            dischargeIsSelected = true;
            // The label is rebuilt from the stored id and copied back onto the Car, so the text
            // field matches the id even if only the id was set earlier.
            dischargeText.setText(UploadCarUtil.swichEmissionStandard(car.getEmission_standard()));
            car.setEmission_standard_str(UploadCarUtil.swichEmissionStandard(car.getEmission_standard()));
        }
        if (car.getGearbox()!=null){
            // Same pattern as the emission grid: the stored gearbox id is the selected position
            // and the label is derived from it.
            gearboxAdapter.setSelectedPosition(String.valueOf(car.getGearbox()));
            gearboxIsSelected = true;
            gearboxText.setText(UploadCarUtil.swichGearbox(car.getGearbox()));
            car.setGearbox_str(UploadCarUtil.swichGearbox(car.getGearbox()));
        }
        if (car.getCountryid()!=null){
            // The flag turns true for any non-null id, even one the switch below does not
            // recognise.
            countryIsSelected = true;
            // This maps the stored country id back to its index in countrys, the reverse of the
            // click handler's label-to-id switch. The ids do not run in list order.
            switch (car.getCountryid()){
                case 1:
                    countryText.setText("国产");
                    car.setCountry_str("国产");
                    countryAdapter.setSelectedPosition(String.valueOf(0));
                    break;
                case 2:
                    countryText.setText("德系");
                    car.setCountry_str("德系");
                    countryAdapter.setSelectedPosition(String.valueOf(1));
                    break;
                // Id 4 is "日系", which sits at index 3 of countrys, the fourth entry.
                case 4:
                    countryText.setText("日系");
                    car.setCountry_str("日系");
                    countryAdapter.setSelectedPosition(String.valueOf(3));
                    break;
                case 5:
                    countryText.setText("韩系");
                    car.setCountry_str("韩系");
                    countryAdapter.setSelectedPosition(String.valueOf(4));
                    break;
                case 6:
                    countryText.setText("法系");
                    car.setCountry_str("法系");
                    countryAdapter.setSelectedPosition(String.valueOf(5));
                    break;
                case 8:
                    countryText.setText("英系");
                    car.setCountry_str("英系");
                    countryAdapter.setSelectedPosition(String.valueOf(6));
                    break;
                case 3:
                    countryText.setText("美系");
                    car.setCountry_str("美系");
                    countryAdapter.setSelectedPosition(String.valueOf(2));
                    break;
                case 7:
                    countryText.setText("其他");
                    car.setCountry_str("其他");
                    countryAdapter.setSelectedPosition(String.valueOf(7));
                    break;
                // An unknown id leaves the label empty and marks no cell.
                default:
                    break;
            }
            // Among the four grids, only the country adapter is told to redraw after its selection
            // is set.
            countryAdapter.notifyDataSetChanged();
        }
        if (car.getType()!=null){
            // The car type is stored 1-based and the grid is 0-based, so the position is the
            // stored type minus one; type 3 marks position "2", the third cell.
            carkindAdapter.setSelectedPosition(String.valueOf(Integer.parseInt(String.valueOf(car.getType()))-1));
            carkindIsSelected = true;
            // The label comes from the stored type, not from the position.
            carkindText.setText(UploadCarUtil.swichCarType(car.getType()));
            car.setType_str(UploadCarUtil.swichCarType(car.getType()));
        }


    }
}
