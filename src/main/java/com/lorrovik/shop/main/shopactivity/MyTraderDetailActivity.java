/*
 * Shows the details of one trade order, first from the order object already held on the shared
 * application and then from the server. initView looks up the views and wires the back button.
 * initData writes into those views, so initView must have run first. initData fills the store
 * name, signed amount, payment method, shortened car description and pay time, then calls
 * postHttp. postHttp fetches the order by id, then overwrites the store name and payment method,
 * loads the round header image and sets the pay-state text.
 */
package com.lorrovik.shop.main.shopactivity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.image.AbImageLoader;
import com.andbase.library.util.AbImageUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.shopmodel.TradeOrderDetailResult;
import com.lorrovik.shop.main.shopmodel.TradeOrderDto;
import com.lorrovik.shop.main.shopview.CircleImageView;

public class MyTraderDetailActivity extends BaseActivity{

    private ImageView backImg;
    private TradeOrderDto tradeOrderDto;

    private CircleImageView headerView;
    private TextView detailMoney;
    private TextView shopName;
    private TextView payState;
    private TextView payAway;
    private TextView carDetail;
    private TextView detailTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);
    }

    @Override
    public void initData() {
        // The order comes from the application object, not from the intent. If it is null, the
        // first getter below throws.
        tradeOrderDto=application.tradeOrderDto;
        shopName.setText(tradeOrderDto.getStore_name());
        // The sign shows the direction of the money: with a price of 100, a store_user_state of 1
        // shows "+100" and any other state shows "-100". The same flag later chooses between the
        // two success labels for pay state 3.
        if (tradeOrderDto.getStore_user_state()==1){
            detailMoney.setText("+"+tradeOrderDto.getPrice());
        }else{
            detailMoney.setText("-"+tradeOrderDto.getPrice());
        }
        // Pay types 1 to 4 map to fixed labels and any other value gets the fallback label.
        // onSuccess repeats this mapping, so the two must be changed together.
        switch (tradeOrderDto.getPay_type()){
            case 1:
                payAway.setText("支付宝");
                break;

            case 2:
                payAway.setText("微信");
                break;

            case 3:
                payAway.setText("转账对公");
                break;

            case 4:
                payAway.setText("现金");
                break;

            default:
                payAway.setText("其他");
        }
        // Descriptions longer than 20 characters are cut to their first 20 plus "...", so a
        // 25-character text shows 20 characters and an ellipsis. A text of exactly 20 characters
        // is shown whole.
        if (tradeOrderDto.getCar_description().length()>20){
            carDetail.setText(tradeOrderDto.getCar_description().substring(0,20)+"...");
        }else{
            carDetail.setText(tradeOrderDto.getCar_description());
        }
        detailTime.setText(tradeOrderDto.getPayTimeDate());
        // The request runs after the local fill, so the screen shows the stored values at once and
        // the server values replace them when the response arrives. Money, description and time
        // are never refreshed from the server.
        postHttp();
    }

    @Override
    public void initView() {
        backImg= (ImageView) findViewById(R.id.my_order_back);
        headerView= (CircleImageView) findViewById(R.id.head_img);
        detailMoney= (TextView) findViewById(R.id.detail_money);
        shopName= (TextView) findViewById(R.id.shop_name);
        payState= (TextView) findViewById(R.id.pay_state);
        payAway= (TextView) findViewById(R.id.pay_way);
        carDetail= (TextView) findViewById(R.id.car_detail);
        detailTime= (TextView) findViewById(R.id.create_time);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               MyTraderDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void clear() {

    }

    /**
     * Sends the token and order id as query parameters. A positive result code counts as success
     * and updates the views. Otherwise the server message is shown as a toast, and a transport
     * failure shows its failure text instead.
     */
    public  void postHttp(){
        AbRequestParams params=new AbRequestParams();
        params.put("token",application.token);
        params.put("order_id",""+tradeOrderDto.getOrder_id());
        httpUtil.get(Constant.urlFillFEC(Constant.SHOP_DETAIL_ORDER), params,new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                AbToastUtil.showToast(MyTraderDetailActivity.this,s);

            }

            @Override
            public void onSuccess(int i, String s) {
                AbResult result=new AbResult(s);
                Log.e("content",s);
                if (result.getResultCode()>0){
                    // This local shadows the field, so the field keeps the copy taken from the
                    // application.
                    TradeOrderDetailResult tradeOrderDto=AbJsonUtil.fromJson(s,TradeOrderDetailResult.class);
                    shopName.setText(tradeOrderDto.getTradeOrder().getStore_name());
                    // A downloaded bitmap is cut to a circle, and an empty result falls back to
                    // the default photo. An error leaves whatever image the view already had.
                    imageLoader.download(Constant.urlFillFEC(tradeOrderDto.getTradeOrder().getImgPath()),new AbImageLoader.OnImageDownloadListener() {
                        @Override
                        public void onLoading() {

                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            headerView.setImageBitmap(AbImageUtil.toRoundBitmap(bitmap));
                        }

                        @Override
                        public void onEmpty() {
                            headerView.setImageResource(R.drawable.photo_default);
                        }

                        @Override
                        public void onError() {

                        }
                    });

                    switch (tradeOrderDto.getTradeOrder().getPay_type()){
                        case 1:
                            payAway.setText("支付宝");
                            break;

                        case 2:
                            payAway.setText("微信");
                            break;

                        case 3:
                            payAway.setText("转账对公");
                            break;

                        case 4:
                            payAway.setText("现金");
                            break;

                        default:
                            payAway.setText("其他");
                    }

                    // Pay states 1 to 5 each get a label, and state 3 splits on store_user_state
                    // into a received or a paid success. Unknown states leave payState unchanged,
                    // and it is set nowhere else, so it keeps its layout text until this runs.
                    switch (tradeOrderDto.getTradeOrder().getPay_state()){
                        case 1:
                            payState.setText("未支付");
                            break;
                        case 2:
                            payState.setText("支付中");
                            break;
                        case 3:
                            if (tradeOrderDto.getTradeOrder().getStore_user_state()== 1){
                                payState.setText("收款成功");
                            }else{
                                payState.setText("支付成功");
                            }
                            break;
                        case 4:
                            payState.setText("支付取消");
                            break;
                        case 5:
                            payState.setText("退款成功");
                            break;
                        default:
                            break;
                    }


                }else{
                    AbToastUtil.showToast(MyTraderDetailActivity.this,result.getResultMessage());
                }
            }
        });
    }
}
