/*
 * Lets the user pick car-owner circles grouped by city, then forwards a dynamic (1001), saves a
 * shop share (2001), or hands the chosen set back to the caller (3031), depending on the integer
 * "type" extra. onCreate reads the intent extras and sets the static forwarding cap. initView
 * binds the views, and initData seeds the working map carCircle from the application's carCircle
 * map, wires the adapters and listeners, and starts the city-list request. Both CarCircleAdapter
 * instances get that same carCircle map, so any key added or removed changes both lists once they
 * are notified. Network replies arrive in RequestManager callbacks that fill allCityList, update
 * the cap label, or finish the screen.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andbase.library.app.base.AbBaseActivity;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.listener.AbOnItemSelectListener;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.CircleCityDTO;
import com.lorrovik.shop.main.model.CircleSimpleByCityDTO;
import com.lorrovik.shop.main.model.CircleSimpleDTO;
import com.lorrovik.shop.main.model.ShowCircleSimpleByCityResult;
import com.lorrovik.shop.main.shopadapter.CarCircleAdapter;
import com.lorrovik.shop.main.shopadapter.CarCircleCityAdapter;
import com.lorrovik.shop.main.shopmodel.UserGrade;
import com.lorrovik.shop.main.shopmodel.UserGradeResult;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RecyclerSpace;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.AbLetterView;
import com.lorrovik.shop.util.DialogUtil;
import com.lorrovik.shop.util.UserOperationUtil;
import com.lorrovik.shop.view.MyDrawerLayout;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择车友圈Activity
 */
public class ChooseCarCircleActivity extends AbBaseActivity {

    RecyclerView carCircleRecyclerView;//车友圈列表
    RecyclerView selectedCarCircleRecyclerView;//已选择的车友圈列表
    RecyclerView localCarCircleRecyclerView;//同城车友圈
    CarCircleAdapter mCarCircleAdapter;//选中车友圈适配器
    CarCircleAdapter localCarCircleAdapter;//同城车友圈适配器
    private RequestManager requestManager;
    TextView transpond_size_tv;//最大车友圈张数
    LinearLayoutManager linearLayoutManager;//左侧导航
    /**
     * Static, so the value persists across instances and other classes can read it. For users
     * whose role id is not 8, onCreate and the grade reply overwrite it; for role 8, initData sets
     * it to 9999.
     */
    public static int transpondSize = 3;//最大转发车友圈数量
    MyApplication application;//全局模型
    ArrayList<CircleSimpleByCityDTO> allCityList;//所有同城车友圈
    CarCircleCityAdapter mAdapter;
    ImageView all_circle_selected;//车友圈是否选择标志
    MyDrawerLayout drawerLayout;
    /**
     * Static flag that is true when every circle of the city last opened in the drawer is in
     * carCircle. A row click recomputes it and the select-all toggle flips it.
     */
    public static boolean selected_flag = false;
    /**
     * Working selection keyed by circle id as a string, so selecting the same circle twice keeps
     * one entry. It is copied into application.carCircle only on the 3031 exit paths.
     */
    HashMap<String, CircleSimpleDTO> carCircle = new HashMap<>();//转发Activity添加车友圈HashMap
    /**
     * Holds the circles of the city row last tapped. It stays null until a row is tapped, and
     * while null the select-all toggle does nothing.
     */
    ArrayList<CircleSimpleDTO> selectCircleList;//当前市所有车友圈
    /**
     * Defaults to 0 when the extra is absent; with 0, no type branch in the transmit handlers
     * runs.
     */
    private int type = 0;//1001表示车友圈动态转发 2001车友圈商品分享 3031车友圈可发布数量
    private ArrayList<Long> carIdList;//车辆ID数组
    /**
     * Taken from the "dynamicId" extra, 0 when absent, and sent only by the 1001 forward path.
     */
    long dynamicId;
    /**
     * Header inflated once and placed above the city rows; it holds the local-circle grid, the
     * search box and the city label.
     */
    View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car_circle);
        // A missing "type" extra yields 0. A missing "userGrade" extra yields 1, which falls to
        // the default cap of 3.
        type = getIntent().getIntExtra("type", 0);
        int userGrade = getIntent().getIntExtra("userGrade", 1);
        // Used only by the 2001 share path, where it is sent as the car list.
        carIdList = (ArrayList<Long>) getIntent().getSerializableExtra("carIdList");

        requestManager = new RequestManager(this);
        application = (MyApplication) this.getApplication();
        // Integer.parseInt throws NumberFormatException if the role id is not numeric. For role 8
        // this whole block is skipped and initData later sets the cap to 9999.
        if (Integer.parseInt(application.user.getRole_id()) != 8) {
            // The request is asynchronous, so the switch below sets a provisional cap from the
            // intent grade first. For example, intent grade 7 gives 7 now, and a server grade of
            // 10 later sets 12 and refreshes the label.
            getUserGradeInfo();//获取用户等级车友圈转发数量信息
            switch (userGrade) {
                case 3:
                case 4:
                case 5:
                case 6:
                    transpondSize = 5;//增加转发到5个车友圈
                    break;
                case 7:
                case 8:
                    transpondSize = 7;//增加转发到7个车友圈
                    break;
                case 9:
                    transpondSize = 9;//增加转发个9个车友圈
                    break;
                case 10:
                    transpondSize = 12;//增加转发到12个车友圈
                    break;
                default:
                    transpondSize = 3;//默认状态不增加转发到车友圈
                    break;
            }
        }

        // initView must run before initData, because initData writes to the label, header and
        // recycler views that initView binds.
        initView();
        initData();


    }

    private void initView() {

        all_circle_selected = (ImageView) findViewById(R.id.all_circle_selected);//全部车友圈选择
        transpond_size_tv = (TextView) findViewById(R.id.transpond_size_tv);//选择车友圈数量显示
        carCircleRecyclerView = (RecyclerView) findViewById(R.id.car_circle_list);
        selectedCarCircleRecyclerView = (RecyclerView) findViewById(R.id.right_draw);

        // Inflated without a parent, so it is not attached here; initData hands it to the city
        // adapter as a header.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_car_circle, null, false);
        localCarCircleRecyclerView = (RecyclerView) headerView.findViewById(R.id.location_car_circle);

        drawerLayout = (MyDrawerLayout) findViewById(R.id.drawer_layout);
        // A scrim color of 0 is fully transparent, so the content behind the open drawer is not
        // dimmed.
        drawerLayout.setScrimColor(0);

        carCircleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll-state change of the city list, including the start of a drag, closes
                // the right-hand drawer if it is open.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawers();
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

    }

    private void initData() {
        // The value falls back to 0 when the extra is missing.
        dynamicId = Long.valueOf(getIntent().getLongExtra("dynamicId", 0));
        // HashMap.putAll copies the entries, so the two maps can diverge while their value objects
        // stay shared.
        carCircle.putAll(application.carCircle);//复制选择参加车友圈数据

        mCarCircleAdapter = new CarCircleAdapter(carCircle, ChooseCarCircleActivity.this);
        localCarCircleAdapter = new CarCircleAdapter(carCircle, ChooseCarCircleActivity.this);

        // When the application map is empty, the selection starts from the user's own circle. A
        // nonzero circle id such as 42 becomes the single key "42" and counts as selected.
        if (application.carCircle.size() < 1) {//判断车友圈状态
            long cid = application.user.getCircle_id();
            carCircle.clear();
            application.carCircle.clear();
            if (cid != 0) {//已加入车友圈，默认选中
                carCircle.put(String.valueOf(cid), new CircleSimpleDTO(cid, application.user.getCircle_name()));
            } else {
                carCircle.remove("0");//未选择车友圈
            }
        } else {
            // Otherwise the placeholder-label key is dropped from both maps, so it is neither
            // counted in the label nor sent in a request.
            application.carCircle.remove("未加入车友圈");
            carCircle.remove("未加入车友圈");
        }
        // For role 8, the select-all row and the nationwide forward button are shown, the cap
        // becomes 9999, and the label shows only the count. Other users see count over cap, for
        // example "(2/5)".
        if (Integer.parseInt(application.user.getRole_id()) == 8) {
            findViewById(R.id.all_circle_lin).setVisibility(View.VISIBLE);
            findViewById(R.id.all_transmit).setVisibility(View.VISIBLE);
            transpondSize = 9999;
            transpond_size_tv.setText("(" + carCircle.size() + ")");
        } else {
            transpond_size_tv.setText("(" + carCircle.size() + "/" + transpondSize + ")");
        }

        // The header label uses the chosen city when one is set, otherwise the application's city;
        // loadData picks the request city the same way.
        if (application.selectCity != null) {
            ((TextView) headerView.findViewById(R.id.local_city)).setText(application.selectCity.getCityname());
        } else {
            ((TextView) headerView.findViewById(R.id.local_city)).setText(application.city.getCityname());
        }


        //创建车友圈选择列表
        selectedCarCircleRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        selectedCarCircleRecyclerView.addItemDecoration(new RecyclerSpace(2, Color.parseColor("#EFEFF4")));
        selectedCarCircleRecyclerView.setAdapter(mCarCircleAdapter);

        // Local circles are laid out in a two-column grid that shares the selection map with the
        // drawer list.
        localCarCircleRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        localCarCircleRecyclerView.addItemDecoration(new RecyclerSpace(2, Color.parseColor("#EFEFF4")));
        localCarCircleRecyclerView.setAdapter(localCarCircleAdapter);

        linearLayoutManager = new LinearLayoutManager(this);
        carCircleRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new CarCircleCityAdapter();
        // The header is set before the adapter is attached, so it sits above the city rows.
        mAdapter.setHeaderView(headerView);
        carCircleRecyclerView.setAdapter(mAdapter);
        // Tapping a city opens the drawer and computes whether that city is fully selected. The
        // flag starts true and turns false on the first circle missing from carCircle, so a city
        // with no circles counts as fully selected.
        mAdapter.setOnItemClickListener(new CarCircleCityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, long id) {
                drawerLayout.openDrawer(Gravity.RIGHT);
                selected_flag = true;

                for (CircleSimpleDTO cs : mAdapter.getmDatas().get(position).getCircleInfoList()) {
                    if (carCircle.get(String.valueOf(cs.getCircleId())) == null) {
                        selected_flag = false;
                    }
                }
                all_circle_selected.setImageResource(selected_flag ? R.drawable.selected : R.drawable.unselected);
                // The list is kept for the select-all toggle and shown in the drawer through
                // mCarCircleAdapter.
                selectCircleList = mAdapter.getmDatas().get(position).getCircleInfoList();
                mCarCircleAdapter.addAllDatas(selectCircleList);
            }
        });

        // The request is issued after both adapters exist, because its reply fills mAdapter and
        // localCarCircleAdapter.
        loadData();//获取所有同城车友圈

        //左侧字母导航实现跳转
        final AbLetterView letterView = (AbLetterView) findViewById(R.id.abLetterView);
        letterView.setOnItemSelectListener(new AbOnItemSelectListener() {
            public void onSelect(int position) {
        /*
		 * 根据字母的位置取得匹配字母的名称在集合中的位置
		 */
                if (mAdapter != null && allCityList != null && allCityList.size() > 5) {
                    // The section index is shifted by one to account for the header row above the
                    // city rows, then scrolled to the top of the list.
                    int positionList = mAdapter.getPositionForSection(letterView.getLetter(position)) + 1;
                    MoveToPosition(linearLayoutManager, positionList);
                }
            }
        });
        final EditText search_etv = (EditText) headerView.findViewById(R.id.search_etv);
        // The list is refiltered on every text change; clearing the text restores the full list.
        search_etv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search(search_etv.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The search button reruns the same filter with the current text.
        headerView.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(search_etv.getText().toString());
            }
        });

        findViewById(R.id.all_circle_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a city row has been tapped and its circle list stored.
                if (selectCircleList == null) {
                    return;
                }
                // If the whole city is selected, each of its circles is removed. Otherwise each
                // circle is added, and circles already present are overwritten by id.
                if (selected_flag) {

                    for (CircleSimpleDTO cs : selectCircleList) {
                        carCircle.remove(String.valueOf(cs.getCircleId()));
                    }
                    selected_flag = false;
                } else {
                    for (CircleSimpleDTO cs : selectCircleList) {
                        carCircle.put(String.valueOf(cs.getCircleId()), cs);
                    }
                    selected_flag = true;
                }
                getAll_circle_selected().setImageResource(selected_flag ? R.drawable.selected : R.drawable.unselected);
                // The label is rewritten in the count-only form that initData uses for role 8.
                transpond_size_tv.setText("(" + carCircle.size() + ")");
                // Both adapters read the same map, so both are refreshed.
                mCarCircleAdapter.notifyDataSetChanged();
                localCarCircleAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.transmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection is rejected before any type branch runs.
                if (carCircle.size() == 0) {
                    Toast.makeText(ChooseCarCircleActivity.this, "至少选择一个车友圈", Toast.LENGTH_SHORT).show();
                    return;

                } else if (type == 1001) {
                    // Forwarding asks for confirmation, then sends the explicit circle list
                    // (isAllShare false).
                    DialogUtil.getDialog(ChooseCarCircleActivity.this, "确定转发动态", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            carCircleTransmit(dynamicId, carCircle, false);
                        }
                    });
                } else if (type == 2001) {
                    // Sharing goes out immediately, with no confirmation dialog.
                    sendSaveShare(carIdList, false);
                } else if (type == 3031) {
                    // Replaces the application map with the working selection and returns
                    // RESULT_OK. Only role 8 also receives totalCircleNum, set to the map size.
                    Intent intent = new Intent();
                    application.carCircle.clear();
                    application.carCircle.putAll(carCircle);
                    if (Integer.parseInt(application.user.getRole_id()) == 8) {
                        intent.putExtra("totalCircleNum", application.carCircle.size());
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }


            }
        });
        findViewById(R.id.all_transmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After confirmation, 1001 and 2001 send with isAllShare true, which leaves
                // circleList out of the request so that only the dynamic or car list and the token
                // are sent.
                DialogUtil.getDialog(ChooseCarCircleActivity.this, "是否确认选取并转发全国车友圈？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (type == 1001) {
                            carCircleTransmit(dynamicId, carCircle, true);
                        } else if (type == 2001) {
                            sendSaveShare(carIdList, true);
                        } else if (type == 3031) {
                            Intent intent = new Intent();
                            // For 3031, every circle of every loaded city is added to the
                            // selection and the list sizes are summed. Two cities with 3 and 4
                            // circles give 7.
                            int allCircleNum = 0;
                            // If the city list has not loaded yet, nothing happens and the screen
                            // stays open.
                            if (allCityList != null) {
                                for (CircleSimpleByCityDTO csb : allCityList) {
                                    allCircleNum += csb.getCircleInfoList().size();
                                    for (CircleSimpleDTO csd : csb.getCircleInfoList()) {
                                        carCircle.put(String.valueOf(csd.getCircleId()), csd);
                                    }
                                }
                                application.totalCircleNum = allCircleNum;
                                // The selection is added on top of the existing application map,
                                // whereas the single-selection 3031 path clears that map first.
                                application.carCircle.putAll(carCircle);
                                mCarCircleAdapter.notifyDataSetChanged();
                                localCarCircleAdapter.notifyDataSetChanged();
                                intent.putExtra("totalCircleNum", allCircleNum);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                });
            }
        });

    }


    @Override
    public void onBackPressed() {
        // back() sets the result and calls finish before the default back handling runs.
        back();
        super.onBackPressed();
    }

    //确定选择车友圈返回
    public void back() {
        // RESULT_OK is returned even when nothing was sent. For 3031 with role 8, the count comes
        // from application.carCircle, so unconfirmed changes to the working map are not counted.
        Intent intent = new Intent();
        if (type == 3031 && Integer.parseInt(application.user.getRole_id()) == 8) {
            intent.putExtra("totalCircleNum", application.carCircle.size());
        }
        setResult(RESULT_OK, intent);

        finish();
    }

    //获取用户车友圈转发数量信息
    public void getUserGradeInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", application.token);
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.FIND_USER_GRADE_INFO), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                UserGradeResult userGradeResult = RequestManager.gson.fromJson(content.toString(), UserGradeResult.class);
                // Only a positive result code updates the cap; failures and error replies leave
                // the provisional value in place.
                if (userGradeResult.getResultCode() > 0) {
                    UserGrade userGrade = userGradeResult.getUserGrade();
                    // Applies the same grade-to-cap mapping as onCreate. For example, grade 4
                    // gives 5 and grade 2 gives the default 3.
                    switch (userGrade.getUserGrade()) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            transpondSize = 5;//增加转发到5个车友圈
                            break;
                        case 7:
                        case 8:
                            transpondSize = 7;//增加转发到7个车友圈
                            break;
                        case 9:
                            transpondSize = 9;//增加转发个9个车友圈
                            break;
                        case 10:
                            transpondSize = 12;//增加转发到12个车友圈
                            break;
                        default:
                            transpondSize = 3;//默认状态不增加转发到车友圈
                            break;
                    }
                    // The label is refreshed in count-over-cap form once the server cap is known.
                    transpond_size_tv.setText("(" + carCircle.size() + "/" + transpondSize + ")");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }

            @Override
            public void onFinish() {
            }
        });
    }

    //保存分享操作
    public void sendSaveShare(List<Long> selectedCar, boolean isAllShare) {
        // Nothing is sent, and no message is shown, when CommonUtil.checkNet returns false.
        if (CommonUtil.checkNet()) {
            ArrayList<Long> circleList = new ArrayList<>();
            // The circle ids are collected from the selection values, not from the string keys.
            for (CircleSimpleDTO cs : carCircle.values()) {
                circleList.add(cs.getCircleId());
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("token", application.token);
            // Lists are sent in their toString form; for example, cars 12 and 34 become "[12,
            // 34]".
            hashMap.put("carList", selectedCar.toString());
            if (isAllShare == false) {
                hashMap.put("circleList", circleList.toString());
            }
            requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_SAVE_SHARE), 2, hashMap, new RequestManager.ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object content) {
                    AbResult result = new AbResult(content.toString());
                    if (result.getResultCode() > 0) {
                        // On success, the current city id is broadcast with the city-change action
                        // before the screen closes.
                        Intent intent = new Intent();
                        if (application.selectCity != null) {
                            intent.putExtra("change", application.selectCity.getCityid());
                        } else {
                            intent.putExtra("change", application.city.getCityid());
                        }
                        intent.setAction(Constant.SHOP_CITY_CHANGE_ACTION);
                        sendBroadcast(intent);

                        AbToastUtil.showToast(ChooseCarCircleActivity.this, result.getResultMessage());
                        finish();
                    } else {
                        AbToastUtil.showToast(ChooseCarCircleActivity.this, result.getResultMessage());
                    }
                    // The application map is cleared on every reply that reaches this callback,
                    // whatever the result code.
                    application.carCircle.clear();
                }

                @Override
                public void onReqFailed(String errorMsg) {

                }

                @Override
                public void onFinish() {
                }
            });


        }
    }

    //加载所有同城车友圈信息
    private void loadData() {

        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("token", application.token);
        if (application.selectCity != null) {
            // The city id is sent as a string, taken from the chosen city if set, otherwise from
            // the application's city.
            stringHashMap.put("Positioning", application.selectCity.getCityid() + "");
        } else {
            stringHashMap.put("Positioning", application.city.getCityid() + "");
        }


        requestManager.requestAsyn(Constant.urlFillFEC("csx_app_1.0/ShowCircleSimpleByCity.do"), 2, stringHashMap, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                AbResult result = new AbResult(content.toString());
                if (result.getResultCode() > 0) {
                    ShowCircleSimpleByCityResult cityListResult = AbJsonUtil.fromJson(content.toString(), ShowCircleSimpleByCityResult.class);
                    // The cities are normalized and sorted before being stored, so the letter
                    // bar's section lookup sees ordered initials.
                    allCityList = filledData(cityListResult.getCircleSimpleByCityList());
                    mAdapter.addDatas(allCityList);
                    // The reply's post-circle list fills the local two-column grid in the header.
                    localCarCircleAdapter.addAllDatas(cityListResult.getPostCircle().getCircleInfoList());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 将列表滚动到指定位置并置顶显示
     */
    public static void MoveToPosition(LinearLayoutManager manager, int n) {
        // An offset of 0 places item n at the top edge of the list.
        manager.scrollToPositionWithOffset(n, 0);
        manager.setStackFromEnd(false);
    }

    /**
     * Rewrites each city's initial in place to its uppercased first letter, or "#" when that
     * letter is not A to Z; for example "beijing" gives "B" and "1" gives "#". An empty initial
     * makes substring throw. The list is then sorted by the DTO's compareTo.
     */
    private ArrayList<CircleSimpleByCityDTO> filledData(List<CircleSimpleByCityDTO> array) {
        ArrayList<CircleSimpleByCityDTO> newList = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            CircleCityDTO city = array.get(i).getCircleCity();
            String sortString = city.getCityInitial().substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                city.setCityInitial(sortString.toUpperCase());
            } else {
                city.setCityInitial("#");
            }
            newList.add(array.get(i));
        }
        Collections.sort(newList);//通过compareTo()方法的定义进行排序的。
        return newList;
    }

    /**
     * 模糊查询 地级市 以及 简拼 简拼第一个字符 全拼
     * 显示查询结果
     */
    private void search(String searchStr) {
        // Empty text restores the full list, which is still null before loadData replies.
        if (StringUtils.isEmpty(searchStr)) {
            mAdapter.addAllDatas(allCityList);
        } else if (allCityList != null) {
            ArrayList<CircleSimpleByCityDTO> citys = new ArrayList<>();
            for (CircleSimpleByCityDTO city : allCityList) {
                String name = city.getCircleCity().getCityName();

                // A city matches when its name contains the text, when a comma-separated pinyin
                // token equals the uppercased text, or when an initials token contains the
                // uppercased text.
                if (name.indexOf(searchStr) != -1 || iscon(city, searchStr)
                        || isindex(city, searchStr)) {
                    citys.add(city);
                }
            }
            mAdapter.addAllDatas(citys);
        }
    }

    /**
     * 车友圈信息转发
     */
    private void carCircleTransmit(long dynmaicId, HashMap<String, CircleSimpleDTO> circleMap, boolean isAllShare) {
        // When CommonUtil.checkNet returns false, nothing is sent.
        if (CommonUtil.checkNet()) {
            ArrayList<String> dynmaicList = new ArrayList<>();
            // The single dynamic id is wrapped in a list, so id 77 is sent as "[77]".
            dynmaicList.add(dynmaicId + "");
            ArrayList<Long> circleList = new ArrayList<>();
            for (CircleSimpleDTO cs : circleMap.values()) {
                circleList.add(cs.getCircleId());
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("dynamicList", dynmaicList.toString());
            if (isAllShare == false) {
                map.put("circleList", circleList.toString());
            }
            map.put("token", application.token);
            requestManager.requestAsyn(Constant.urlFillFEC("csx_app_1.0/saveForwardDynamic.do"), 2, map, new RequestManager.ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object content) {
                    AbResult result = new AbResult(content.toString());
                    // Stays empty if the reply has no totalCircleNum key, because the
                    // JSONException is caught and only printed.
                    String totalCircleNum = "";
                    if (result.getResultCode() > 0) {
                        Intent circleBroadCastIntent = new Intent(Constant.SHOP_CITY_CHANGE_ACTION);
                        sendBroadcast(circleBroadCastIntent);

                        try {
                            totalCircleNum = new JSONObject(content.toString()).getString("totalCircleNum");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(ChooseCarCircleActivity.this, "转发成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("totalCircleNum", totalCircleNum);

                        //广播传递剩余转发车友圈数量
                        Intent collectDynamicBroadCastIntent = new Intent(Constant.SHOP_USER_OPERATION_ACTION);
                        collectDynamicBroadCastIntent.putExtra("kinds", UserOperationUtil.COLLECT_DYNAMIC + "");
                        collectDynamicBroadCastIntent.putExtra("status", "5");
                        collectDynamicBroadCastIntent.putExtra("type", "5");
                        collectDynamicBroadCastIntent.putExtra("id", "5");
                        collectDynamicBroadCastIntent.putExtra("dynamicID", dynmaicId + "");
                        collectDynamicBroadCastIntent.putExtra("totalCircleNum", totalCircleNum + "");
                        sendBroadcast(collectDynamicBroadCastIntent);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(ChooseCarCircleActivity.this, "转发失败", Toast.LENGTH_SHORT).show();
                    }
                    // Cleared after every reply that reaches this callback, whether it succeeded
                    // or failed.
                    application.carCircle.clear();
                }

                @Override
                public void onReqFailed(String errorMsg) {

                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * Accessors that expose the adapters, the cap label, the application model and the select-all
     * icon; the select-all handler reads the icon through getAll_circle_selected.
     */
    public CarCircleAdapter getCarCircleAdapter() {
        return mCarCircleAdapter;
    }

    public CarCircleAdapter getLocalCarCircleAdapter() {
        return localCarCircleAdapter;
    }

    public TextView getTranspond_size_tv() {
        return transpond_size_tv;
    }

    public MyApplication getApplicationModel() {
        return application;
    }

    public ImageView getAll_circle_selected() {
        return all_circle_selected;
    }

    /**
     * 车友圈全拼检索
     */
    public boolean iscon(CircleSimpleByCityDTO city, String filterStr) {

        // Splits the city's pinyin on commas and requires an exact match with the uppercased
        // filter. "beijing" matches a token "BEIJING", but "bei" does not.
        String[] arr = city.getCircleCity().getCityPinYin().split(",");
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(filterStr.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 车友圈简拼首字母检索
     */
    public boolean isindex(CircleSimpleByCityDTO city, String filterStr) {

        // Splits the city's initials on commas and accepts a substring match, so "b" matches a
        // token "BJ".
        String[] arr = city.getCircleCity().getFirstSpell().split(",");
        for (int i = 0; i < arr.length; i++) {
            if ((arr[i].indexOf(filterStr.toUpperCase())) != -1) {
                return true;
            }
        }
        return false;
    }


}
