/*
 * Shows one store's details and the cars it has on sale. initData reads the owner's user id from
 * the Intent and attaches CarAdapter and the empty view to the list. It then starts two
 * independent asynchronous requests: loadStore fills the header views and sets store, while
 * loadCars refills carList and redraws the list. The replies can arrive in either order, so
 * callPhone checks store before dialling. Tapping a car opens CarDetailActivity with that Car.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.model.CarListResult;
import com.lorrovik.shop.main.model.UserResult;
import com.lorrovik.shop.main.shopmodel.Car;
import com.lorrovik.shop.main.shopmodel.Store;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.DialogUtil;
import com.lorrovik.shop.util.PicassoUtil;
import com.lorrovik.shop.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 店铺详情：店铺信息和店铺在售车辆
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView shopIcon;
    private TextView shopName;
    private TextView shopCity;
    private TextView shopAddress;
    private TextView shopPhone;
    private TextView shopSynopsis;
    private ListView carListView;
    private View emptyView;

    private String shopSId;//店主的用户id
    /**
     * Null until loadStore gets a store in its reply, and set back to null by clear(). callPhone
     * uses this to tell whether the header has loaded.
     */
    private Store store;
    /**
     * Read directly by CarAdapter and the item-click listener. loadCars empties and refills this
     * same instance, so the adapter never needs a new list.
     */
    private List<Car> carList = new ArrayList<>();
    private CarAdapter carAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_shop_detail );
        StatusBarUtil.setStatusBarColor( this, R.color.transparent_bar );
    }

    /**
     * Looks up the header and list views. initData uses carListView and the empty view, so this
     * has to run before initData.
     */
    @Override
    public void initView() {
        findViewById( R.id.shop_detail_back ).setOnClickListener( this );
        findViewById( R.id.shop_detail_call ).setOnClickListener( this );
        shopIcon = (ImageView) findViewById( R.id.shop_detail_icon );
        shopName = (TextView) findViewById( R.id.shop_detail_name );
        shopCity = (TextView) findViewById( R.id.shop_detail_city );
        shopAddress = (TextView) findViewById( R.id.shop_detail_address );
        shopPhone = (TextView) findViewById( R.id.shop_detail_phone );
        shopSynopsis = (TextView) findViewById( R.id.shop_detail_synopsis );
        carListView = (ListView) findViewById( R.id.shop_detail_car_list );
        emptyView = findViewById( R.id.shop_detail_empty );
    }

    @Override
    public void initData() {
        // Callers differ on shopId (store id or owner id); shopSId is always the owner's user id.
        shopSId = getIntent().getStringExtra( "shopSId" );
        // With the empty view attached, the ListView shows it whenever carList has no items. That
        // includes the time before loadCars replies and a store with no cars.
        carAdapter = new CarAdapter();
        carListView.setAdapter( carAdapter );
        carListView.setEmptyView( emptyView );
        carListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so the click position is the carList index.
                Car car = carList.get( position );
                Intent intent = new Intent( ShopDetailActivity.this, CarDetailActivity.class );
                intent.putExtra( "car", car );
                // The id is also sent as a string, made by appending it to an empty string.
                intent.putExtra( "carId", car.getId() + "" );
                startActivity( intent );
            }
        } );
        // Both requests are sent at once with no ordering between them, and each callback updates
        // only its own part of the screen.
        loadStore();
        loadCars();
    }

    /**
     * 查询店铺信息
     */
    private void loadStore() {
        HashMap<String, String> map = new HashMap<>();
        // The store is looked up by the owner's user id, not by a store id.
        map.put( "user_id", shopSId );
        map.put( "token", application.token );
        requestManager.requestAsyn( Constant.urlFillFEC( Constant.SHOP_CAR_TO_ORDER ), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                AbResult result = new AbResult( content.toString() );
                // A positive result code counts as success. Any other code shows the server's own
                // message and leaves the header unchanged.
                if (result.getResultCode() > 0) {
                    UserResult userResult = AbJsonUtil.fromJson( content.toString(), UserResult.class );
                    store = userResult.getStore();
                    // A successful reply without a store leaves store null, so the header stays
                    // blank and calls stay blocked.
                    if (store == null) {
                        AbToastUtil.showToast( ShopDetailActivity.this, "抱歉,获取商户信息失败" );
                        return;
                    }
                    // The fallback icon is picked from application.defaultStoreUrl by store id
                    // modulo the array length, so a store always gets the same default. For
                    // example, id 7 with three defaults picks index 1.
                    PicassoUtil.loadUrlImg( ShopDetailActivity.this, store.getIcon_path(), application.defaultStoreUrl[(int) (store.getId() % application.defaultStoreUrl.length)], 100, shopIcon );
                    shopName.setText( store.getStore_name() );
                    // Province and city are each skipped when null, and the space follows only a
                    // province. With province 广东 and no city, the text is "广东 ".
                    shopCity.setText( (store.getStore_provname() == null ? "" : store.getStore_provname() + " ") + (store.getStore_city() == null ? "" : store.getStore_city()) );
                    shopAddress.setText( "地址：" + (store.getAddress() == null ? "暂无" : store.getAddress()) );
                    // The phone uses isEmpty, so an empty string also shows 暂无. The address line
                    // checks only for null, so an empty address shows as blank.
                    shopPhone.setText( "电话：" + (TextUtils.isEmpty( store.getTelephone() ) ? "暂无" : store.getTelephone()) );
                    shopSynopsis.setText( store.getStore_synopsis() );
                } else {
                    AbToastUtil.showToast( ShopDetailActivity.this, result.getResultMessage() );
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                AbToastUtil.showToast( ShopDetailActivity.this, "抱歉,获取商户信息失败" );
            }

            @Override
            public void onFinish() {
            }
        } );
    }

    /**
     * 查询店铺在售车辆
     */
    private void loadCars() {
        HashMap<String, String> map = new HashMap<>();
        // Cars are filtered by the owner's id under sid, and only page 1 is requested, so just the
        // first page of cars is listed.
        map.put( "sid", shopSId );
        map.put( "pageNum", "1" );
        map.put( "token", application.token );
        requestManager.requestAsyn( Constant.urlFillFEC( Constant.CAR_SEARCH_URL ), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                AbResult result = new AbResult( content.toString() );
                if (result.getResultCode() > 0) {
                    CarListResult carListResult = AbJsonUtil.fromJson( content.toString(), CarListResult.class );
                    // Clearing first makes a repeated load replace the list instead of appending
                    // to it. A null car list in the reply leaves the list empty.
                    carList.clear();
                    if (carListResult.getCarList() != null) {
                        carList.addAll( carListResult.getCarList() );
                    }
                    // Without this call the ListView keeps its old row count and the empty view
                    // does not switch.
                    carAdapter.notifyDataSetChanged();
                } else {
                    AbToastUtil.showToast( ShopDetailActivity.this, result.getResultMessage() );
                }
            }

            // A failed request shows nothing and keeps whatever cars were already listed.
            @Override
            public void onReqFailed(String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        } );
    }

    /**
     * 拨打店铺电话
     */
    private void callPhone() {
        // There are three cases: the store has not loaded yet, the store has no phone number, or
        // there is a number, which the user confirms in a dialog before calling.
        if (store == null) {
            AbToastUtil.showToast( ShopDetailActivity.this, "商户信息正在加载请稍后" );
        } else if (TextUtils.isEmpty( store.getTelephone() )) {
            AbToastUtil.showToast( ShopDetailActivity.this, "暂无对方的号码" );
        } else {
            DialogUtil.getDialog( ShopDetailActivity.this, "确定要拨打：" + store.getTelephone(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_CALL needs the CALL_PHONE permission. If starting it throws
                    // SecurityException, the code falls back to ACTION_DIAL, which opens the
                    // dialer with the number filled in but does not place the call.
                    Intent intent = new Intent( Intent.ACTION_CALL, Uri.parse( "tel:" + store.getTelephone() ) );
                    try {
                        startActivity( intent );
                    } catch (SecurityException e) {
                        startActivity( new Intent( Intent.ACTION_DIAL, Uri.parse( "tel:" + store.getTelephone() ) ) );
                    }
                }
            } );
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_detail_back:
                finish();
                break;
            case R.id.shop_detail_call:
                callPhone();
                break;
        }
    }

    @Override
    protected void handler(Message msg) {
    }

    /**
     * Drops the store and the cars. After this, callPhone again reports the store as still
     * loading.
     */
    @Override
    protected void clear() {
        store = null;
        carList.clear();
    }

    /**
     * Reads the activity's carList directly, so it shows whatever loadCars stored once
     * notifyDataSetChanged runs. Item ids are just positions.
     */
    class CarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return carList.size();
        }

        @Override
        public Object getItem(int position) {
            return carList.get( position );
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered. Its child views are found
            // once and kept in a ViewHolder tag, so recycled rows skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate( ShopDetailActivity.this, R.layout.item_shop_detail_car, null );
                holder.carImg = (ImageView) convertView.findViewById( R.id.item_car_img );
                holder.carName = (TextView) convertView.findViewById( R.id.item_car_name );
                holder.carDetail = (TextView) convertView.findViewById( R.id.item_car_detail );
                holder.carPrice = (TextView) convertView.findViewById( R.id.item_car_price );
                convertView.setTag( holder );
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Car car = carList.get( position );
            PicassoUtil.loadUrlImg( ShopDetailActivity.this, car.getCarImg(), R.drawable.picture_default_2, 200, holder.carImg );
            holder.carName.setText( car.getCarName() );
            // Builds the summary from registration year and mileage in units of 万公里; for example,
            // 2015 and 3.5 give "2015年上牌/3.5万公里".
            holder.carDetail.setText( car.getOnboardTime() + "年上牌/" + car.getDistance() + "万公里" );
            // Price is shown in units of 万 with no formatting applied.
            holder.carPrice.setText( car.getNowPrice() + "万" );
            return convertView;
        }
    }

    static class ViewHolder {
        ImageView carImg;
        TextView carName;
        TextView carDetail;
        TextView carPrice;
    }
}
