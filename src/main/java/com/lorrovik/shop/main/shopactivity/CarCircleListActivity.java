/*
 * Lists the circles linked to one dynamic, taken from the intent's dynamicId extra, and opens a
 * circle's page when an item is tapped. initView builds a vertical RecyclerView whose adapter
 * shares the CircleSimpleByCityList object. initData posts the dynamic id and token to the server,
 * and on success refills that same list in place and notifies the adapter. The adapter field must
 * be set by initView before a success reply arrives.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.shopadapter.CarCircleRecyclerAdapter;
import com.lorrovik.shop.main.shopmodel.CircleSimpleDTO;
import com.lorrovik.shop.main.shopmodel.ShowCirclesListByDynamicIdResult;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarCircleListActivity extends BaseActivity implements View.OnClickListener {


    private ImageView back;
    private CarCircleRecyclerAdapter carCircleRecyclerAdapter;
    private RecyclerView recyclerView;
    private String dynamicId;
    /**
     * The adapter holds this same object, so the list is only changed through clear and addAll,
     * never by assigning a new list, or the adapter would stop seeing updates.
     */
    private List<CircleSimpleDTO> CircleSimpleByCityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_circle_list);
        //设置状态栏的颜色
        StatusBarUtil.setStatusBarColor(this, R.color.transparent_bar);

    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void clear() {
        // Only a non-empty list is cleared and set to null; an empty list stays assigned.
        if(CircleSimpleByCityList != null && CircleSimpleByCityList.size() > 0){
            CircleSimpleByCityList.clear();
            CircleSimpleByCityList = null;
        }
    }

    @Override
    public void initData() {

        dynamicId = getIntent().getStringExtra("dynamicId");

        /**
         * 第一步获取相关圈子数据
         */
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("dynamicId", dynamicId);
        map.put("token", application.token);
        // Failure and finish are ignored, so after an error the list keeps whatever it already
        // held.
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_SELECT_DYNAMIC_CIRCLER), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {

                // The reply is parsed twice: AbResult reads the result code, and the full
                // ShowCirclesListByDynamicIdResult is built only when that code is above zero.
                AbResult result = new AbResult(content.toString());
                if(result.getResultCode() > 0){
                    ShowCirclesListByDynamicIdResult dynamicImageResult = AbJsonUtil.fromJson(content.toString(), ShowCirclesListByDynamicIdResult.class);
                    // A missing or empty list in the reply leaves the items already shown in place
                    // instead of clearing them.
                    if (dynamicImageResult.getCircleSimpleByCityList() != null && dynamicImageResult.getCircleSimpleByCityList().size() > 0) {
                        CircleSimpleByCityList.clear();
                        CircleSimpleByCityList.addAll(dynamicImageResult.getCircleSimpleByCityList());
                        carCircleRecyclerAdapter.notifyDataSetChanged();
                    }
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

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        back.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        carCircleRecyclerAdapter = new CarCircleRecyclerAdapter(this, CircleSimpleByCityList);
        carCircleRecyclerAdapter.setOnItemClickListener(new CarCircleRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Intent intent = new Intent(CarCircleListActivity.this, SpecifyCircleActivity.class);
                // position indexes the shared list directly, and the numeric circle id is sent as
                // a string extra through concatenation.
                intent.putExtra("circle_id", CircleSimpleByCityList.get(position).getCircleId()+"");
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(carCircleRecyclerAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other id does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
