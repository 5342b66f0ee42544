/*
 * Reads the car, store and deposit details from the launching Intent, shows them, and lets the
 * user call the store or submit the order. Submitting posts the car id, seller id, deposit and
 * token through RequestManager. A positive result code opens OrderManagerActivity and closes this
 * page. The submitting flag blocks repeat submissions while a request is in flight and after a
 * success.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.DialogUtil;
import com.lorrovik.shop.util.PicassoUtil;
import com.lorrovik.shop.util.StatusBarUtil;

import java.util.HashMap;

/**
 * 生成订单：确认车辆、店铺和定金后提交订车，成功后进入订单管理
 */
public class GenerateOrderActivity extends BaseActivity implements View.OnClickListener {

    private String telephone;//店铺电话
    private String sellerId;//卖家（店主）的用户id
    private String orderPrice;//定金
    /**
     * Car being ordered, sent as car_id.
     */
    private String carId;
    /**
     * Set before each request. It is cleared on a failed request or a result code of 0 or less,
     * and stays true after a success until the page finishes.
     */
    private boolean submitting;//订单提交中

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // BaseActivity runs initView and initData from here, so the Intent extras are read and the
        // views filled inside onCreate.
        setContentView( R.layout.activity_generate_order );
        StatusBarUtil.setStatusBarColor( this, R.color.transparent_bar );
    }

    @Override
    public void initView() {
        findViewById( R.id.generate_order_back ).setOnClickListener( this );
        findViewById( R.id.generate_order_telephone ).setOnClickListener( this );
        findViewById( R.id.generate_order_submit ).setOnClickListener( this );
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        telephone = intent.getStringExtra( "telephone" );
        sellerId = intent.getStringExtra( "sellerId" );
        orderPrice = intent.getStringExtra( "orderPrice" );
        // Each of these is null when the launching Intent did not supply it.
        carId = intent.getStringExtra( "carid" );
        // Callers build the telephone as "" + value, so a missing number arrives as "null".
        if ("null".equals( telephone )) {
            // From here on telephone is a real number, null or empty, and both the label and
            // callPhone treat null and empty as no number.
            telephone = null;
        }

        PicassoUtil.loadUrlImg( this, intent.getStringExtra( "storephoto" ), R.drawable.shop_default, 100, (ImageView) findViewById( R.id.generate_order_store_photo ) );
        ((TextView) findViewById( R.id.generate_order_store_name )).setText( intent.getStringExtra( "storename" ) );
        ((TextView) findViewById( R.id.generate_order_telephone )).setText( TextUtils.isEmpty( telephone ) ? "暂无电话" : telephone );
        PicassoUtil.loadUrlImg( this, intent.getStringExtra( "carimg" ), R.drawable.picture_default_2, 200, (ImageView) findViewById( R.id.generate_order_car_img ) );
        ((TextView) findViewById( R.id.generate_order_car_name )).setText( intent.getStringExtra( "carname" ) );
        ((TextView) findViewById( R.id.generate_order_car_detail )).setText( intent.getStringExtra( "cardetail" ) );
        ((TextView) findViewById( R.id.generate_order_total_price )).setText( "报价：" + intent.getStringExtra( "totalprice" ) + "万" );
        ((TextView) findViewById( R.id.generate_order_price )).setText( orderPrice + "元" );
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // A second tap while a request is running, or after a success, does nothing.
        if (submitting) {
            return;
        }
        submitting = true;
        HashMap<String, String> map = new HashMap<>();
        map.put( "car_id", carId );
        map.put( "sid", sellerId );
        map.put( "price", orderPrice );
        map.put( "token", application.token );
        requestManager.requestAsyn( Constant.urlFillFEC( Constant.SHOP_GENERATE_ORDER ), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                // The reply body is parsed by AbResult from its string form. A code of 0 or less
                // counts as a refusal.
                AbResult result = new AbResult( content.toString() );
                // Example: code 1 keeps submitting true, and the page moves on to the order list.
                // Code 0 or -1 sets it false, so the user can read the message and tap submit
                // again.
                submitting = result.getResultCode() > 0;
                AbToastUtil.showToast( GenerateOrderActivity.this, result.getResultMessage() );
                if (result.getResultCode() > 0) {
                    // The order list is opened first and this page then finishes, so pressing back
                    // does not return to a form that was already submitted.
                    startActivity( new Intent( GenerateOrderActivity.this, OrderManagerActivity.class ) );
                    finish();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // The flag is cleared so the button works again, and a fixed message is shown
                // because there is no server reply to read.
                submitting = false;
                AbToastUtil.showToast( GenerateOrderActivity.this, "提交订单失败" );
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
        // TextUtils.isEmpty covers null, including a "null" string turned into null in initData,
        // and the empty string.
        if (TextUtils.isEmpty( telephone )) {
            AbToastUtil.showToast( GenerateOrderActivity.this, "暂无对方的号码" );
        } else {
            // The call starts only after the user confirms the dialog that shows the number.
            DialogUtil.getDialog( GenerateOrderActivity.this, "确定要拨打：" + telephone, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_CALL dials at once but needs the CALL_PHONE permission; without it,
                    // startActivity throws SecurityException.
                    Intent intent = new Intent( Intent.ACTION_CALL, Uri.parse( "tel:" + telephone ) );
                    try {
                        startActivity( intent );
                    } catch (SecurityException e) {
                        // The fallback opens the dialer with the number filled in. It needs no
                        // permission and leaves placing the call to the user.
                        startActivity( new Intent( Intent.ACTION_DIAL, Uri.parse( "tel:" + telephone ) ) );
                    }
                }
            } );
        }
    }

    @Override
    public void onClick(View view) {
        // Any other id is ignored. The telephone text view itself serves as the call button.
        switch (view.getId()) {
            case R.id.generate_order_back:
                finish();
                break;
            case R.id.generate_order_telephone:
                callPhone();
                break;
            case R.id.generate_order_submit:
                submitOrder();
                break;
        }
    }

    @Override
    protected void handler(Message msg) {
    }

    @Override
    protected void clear() {
    }
}
