/*
 * Shows one vehicle's detail page, which is a server web page in a WebView, with native buttons
 * for back, share, favourite, entering the seller's store, calling the seller and ordering the
 * car. initData picks up the car or its id from the launching Intent and starts requests: findCar
 * fills car and mobileCarListInfo and then chains to findStoreBySid, which fills carResult and
 * sellerId. The button handlers read those fields and show a "still loading" toast while they are
 * null. The page talks back through "app:@method@param" URLs and through the JavaScript object
 * "android". errorFlag decides whether back is sent to the page script or closes the activity.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.model.BuriedRecordDTO;
import com.lorrovik.shop.main.model.UserResult;
import com.lorrovik.shop.main.shopmodel.Car;
import com.lorrovik.shop.main.shopmodel.CarInfoResult;
import com.lorrovik.shop.main.shopmodel.CarResult;
import com.lorrovik.shop.main.shopmodel.FavResult;
import com.lorrovik.shop.main.shopmodel.MobileCarListInfo;
import com.lorrovik.shop.main.utiltwo.BaiduStatisticsUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.DialogUtil;
import com.lorrovik.shop.util.ShareUtil;
import com.lorrovik.shop.util.StatusBarUtil;

import java.util.HashMap;

/**
 * 车辆详情
 */
public class CarDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView = null; //用于显示车辆详情
    private TextView textView;//导航条上的文字
    private ImageView mImg_like;//收藏图片
    private TextView mTv_like;//收藏文字
    /**
     * Mirrors the server's favourite state as set by isFav or fav; onClick reads it to choose
     * between adding and removing.
     */
    private boolean currentFav = false; //当前收藏状态
    /**
     * Full page address built in initWebView, with carId and token in the query string; handler
     * reloads it and share sends it as the link.
     */
    private String url;
    private String ShareImgPath;

    /**
     * Parsed response of findStoreBySid; its store part supplies the phone number, icon, name and
     * ids used by callPhone, enterShop and enterOrderCar.
     */
    private UserResult carResult;// 车辆所在商家信息
    private Car car;//车辆信息
    /**
     * Filled only by findCar, from the same response that fills car; enterOrderCar needs it for
     * the order price.
     */
    private MobileCarListInfo mobileCarListInfo;//车辆信息（二）
    /**
     * The store owner's user id as a string, taken from carResult.getUser().
     */
    private String sellerId;
    /**
     * Replaced in initData by the "carId" Intent extra, which is null when that extra is missing.
     */
    private String carId = "";
    /**
     * Set once the load error page replaces the detail page; from then on back closes the activity
     * instead of calling the page's goback().
     */
    private boolean errorFlag = false;//是否错误

    private RelativeLayout title; //标题栏

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_car_detail );
        StatusBarUtil.setStatusBarColor( this, R.color.transparent_bar );
    }

    @Override
    public void initView() {
        findViewById( R.id.back_btn ).setOnClickListener( this );
        findViewById( R.id.dial_telephone ).setOnClickListener( this );
        findViewById( R.id.enter_shop ).setOnClickListener( this );
        findViewById( R.id.car_share_img ).setOnClickListener( this );
        findViewById( R.id.fav_button ).setOnClickListener( this );
        findViewById( R.id.order_button ).setOnClickListener( this );
        title = (RelativeLayout) findViewById( R.id.toolbar_layout );
        textView = (TextView) findViewById( R.id.title_text );
        webView = (WebView) findViewById( R.id.webView );
        mImg_like = (ImageView) findViewById( R.id.img_like );
        mTv_like = (TextView) findViewById( R.id.tv_like );

        // A long press on the title clears the WebView cache, including disk files. Returning true
        // consumes the event, so no normal click follows.
        textView.setOnLongClickListener( new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (webView != null) {
                    webView.clearCache( true );
                }
                AbToastUtil.showToast( CarDetailActivity.this, "清理缓存成功！" );
                return true;
            }
        } );


    }

    @Override
    public void initData() {

        // The caller may pass the whole Car object or only its id. With the object, the store
        // lookup can start at once from its sid; otherwise findCar must load the car first and
        // chain to findStoreBySid itself.
        car = (Car) getIntent().getSerializableExtra( "car" );

        carId = getIntent().getStringExtra( "carId" );

        if (car != null) {
            findStoreBySid( car.getSid() );
        } else {
            findCar( carId );
        }
        // mobileCarListInfo is only set by findCar, so the car record is requested here even when
        // car came with the Intent. Without it the order button has no order price.
        if (mobileCarListInfo == null) {
            findCar( carId );
        }

        ShareImgPath = "img\\logo1.png";
        textView.setText( "车辆详情" );
        // Runs after carId is read, because the page URL built in initWebView includes carId.
        initWebView();
        isShow();
    }

    /**
     * 角色为6时隐藏进门、分享按钮和底部栏
     */
    public void isShow() {
        // Compares the user's role id string with "6"; a null role id simply fails the test and
        // leaves every button shown.
        if (TextUtils.equals( "6", application.user.getRole_id() )) {
            findViewById( R.id.enter_shop ).setVisibility( View.GONE );
            findViewById( R.id.car_share_img ).setVisibility( View.GONE );
            findViewById( R.id.bottom_layout ).setVisibility( View.GONE );
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the detail page is shown, the hardware back key is handed to the page's goback()
        // script, which can step back inside the page or call back() to finish. After a load error
        // it falls through to the default, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && !errorFlag) {
            webView.loadUrl( "javascript:goback()" );
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }

    /**
     * fav is 1 to add and 0 to remove. The UI and currentFav change only when the server answers
     * with a result code above 0. Example: currentFav false, so onClick calls fav(1); on success
     * the label becomes "已收藏" with the filled icon and currentFav turns true.
     */
    private void fav(final int fav) {
        HashMap<String, String> map = new HashMap<>();
        map.put( "type_id", "3" );
        map.put( "available", fav + "" );
        map.put( "cid", carId );
        map.put( "token", application.token );
        requestManager.requestAsyn( Constant.urlFillFEC( Constant.SHOP_CLICK_COLLECT ), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                AbResult result = new AbResult( content.toString() );
                if (result.getResultCode() > 0) {
                    if (fav == 1) {
                        AbToastUtil.showToast( CarDetailActivity.this, "收藏成功" );
                        currentFav = true;
                        // Only on adding, the shared application.carNeed, if present, is also
                        // marked as favourited (state 1).
                        if (application.carNeed != null) {
                            application.carNeed.setFavouriteState( 1 );
                        }
                        mTv_like.setText( "已收藏" );
                        mTv_like.setTextColor( getResources().getColor( R.color.blue_style ) );
                        mImg_like.setImageResource( R.drawable.like_fill );
                    } else {
                        currentFav = false;
                        AbToastUtil.showToast( CarDetailActivity.this, "取消收藏成功" );
                        mTv_like.setText( "未收藏" );
                        mTv_like.setTextColor( getResources().getColor( R.color.black ) );
                        mImg_like.setImageResource( R.drawable.like );
                    }
                } else {
                    // A code of 0 or below shows the server's message and leaves the current state
                    // untouched.
                    AbToastUtil.showToast( CarDetailActivity.this, result.getResultMessage() );
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        } );


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Asking in onStart refreshes the favourite icon each time the screen becomes visible
        // again, for example after returning from a car opened through "similar" links.
        isFav();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-enter and page-leave records for this screen use the codes pageIn00002 and
        // pageOut00002, sent together with requestManager.
        String infoStr = AbJsonUtil.toJson( new BuriedRecordDTO( this, "pageIn00002" ) );
        BaiduStatisticsUtil.recordActivity( this, "CarDetailActivity", true, requestManager, infoStr );
    }

    @Override
    protected void onPause() {
        super.onPause();
        String infoStr = AbJsonUtil.toJson( new BuriedRecordDTO( this, "pageOut00002" ) );
        BaiduStatisticsUtil.recordActivity( this, "CarDetailActivity", false, requestManager, infoStr );
    }

    private void isFav() {
        HashMap<String, String> map = new HashMap<>();
        map.put( "type", "3" );
        map.put( "type_id", carId );
        map.put( "token", application.token );
        requestManager.requestAsyn( Constant.urlFillFEC( Constant.SHOP_CHECK_COLLECT ), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                AbResult result = new AbResult( content.toString() );
                if (result.getResultCode() > 0) {
                    FavResult favResult = AbJsonUtil.fromJson( content.toString(), FavResult.class );
                    // getBool() true means the car is already a favourite; both branches set the
                    // label, colour, icon and currentFav together so they never disagree.
                    if (favResult.getBool()) {
                        mTv_like.setText( "已收藏" );
                        mTv_like.setTextColor( getResources().getColor( R.color.blue_style ) );
                        currentFav = true;
                        mImg_like.setImageResource( R.drawable.like_fill );
                    } else {
                        currentFav = false;
                        mTv_like.setText( "未收藏" );
                        mTv_like.setTextColor( getResources().getColor( R.color.black ) );
                        mImg_like.setImageResource( R.drawable.like );
                    }
                } else {
                    AbToastUtil.showToast( CarDetailActivity.this, result.getResultMessage() );
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        } );

    }

    /**
     * 初始化车辆详情
     */
    public void initWebView() {
        // Exposes this activity's @JavascriptInterface methods, reload() and back(), to page
        // scripts as window.android.
        webView.addJavascriptInterface( this, "android" );
        webView.getSettings().setJavaScriptEnabled( true );
        webView.getSettings().setSupportZoom( true );
        // LOAD_NO_CACHE always fetches fresh content, so price or status changes show on every
        // load.
        webView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE );
        webView.getSettings().setUseWideViewPort( true );
        webView.getSettings().setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
        webView.getSettings().setLoadWithOverviewMode( true );
        url = Constant.urlFillFEC( Constant.CAR_INFO_URL ) + "?vehicle_id=" + carId + "&token=" + application.token;
        webView.loadUrl( url );
        webView.setWebViewClient( new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Page links carrying "app:" are commands split on "@". For example,
                // "app:@carDetail@0123" gives the method "carDetail" and the parameter "0123".
                if (url.indexOf( "app:" ) != -1) {
                    String[] parts = url.split( "@" );
                    String method = parts[1];
                    String param1 = parts[2];
                    if (method.equals( "carDetail" )) {
                        String infoStr = AbJsonUtil.toJson( new BuriedRecordDTO( CarDetailActivity.this, "click00002" ) );
                        BaiduStatisticsUtil.recordEvent( CarDetailActivity.this, "click00002", "相似推荐-车辆详情", requestManager, infoStr );
                        Intent intent = new Intent( CarDetailActivity.this, CarDetailActivity.class );
                        // Long.parseLong normalises the id, so "0123" becomes "123". A non-numeric
                        // id throws NumberFormatException here.
                        intent.putExtra( "carId", "" + Long.parseLong( param1 ) );
                        startActivity( intent );
                    }

                    // The page reports its scroll section as "1", "2" or "3", and the toolbar
                    // turns white, fully transparent (alpha 00) or black to match.
                    if (method.equals( "page" )) {
                        if (param1 != null && param1.equals( "1" )) {
                            title.setBackgroundResource( R.color.white );
                            textView.setText( "车辆详情" );
                        }
                        if (param1 != null && param1.equals( "2" )) {
                            title.setBackgroundColor( Color.parseColor( "#00FFFFFF" ) );
                            textView.setText( "车辆详情" );
                        }
                        if (param1 != null && param1.equals( "3" )) {
                            title.setBackgroundColor( Color.parseColor( "#000000" ) );
                            textView.setText( "车辆详情" );
                        }
                    }
                }
                // Returning true for every URL stops the WebView from navigating to any link
                // itself, so in-page links only work as app: commands.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted( view, url, favicon );
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished( view, url );
            }


            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource( view, url );
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The flag is set before the local error page loads so that back handling switches
                // to finish(). Clearing the history keeps the failed page out of the back stack.
                errorFlag = true;
                view.loadUrl( "file:///android_asset/error.html" );
                view.clearHistory();
                super.onReceivedError( view, errorCode, description, failingUrl );
            }
        } );
        webView.setWebChromeClient( new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert( view, url, message, result );
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm( view, url, message, result );
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt( view, url, message, defaultValue, result );
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged( view, newProgress );
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle( view, title );
            }
        } );
    }

    /**
     * 查询车辆的信息
     */
    public void findCar(String carId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put( "car_id", String.valueOf( carId ) );
        hashMap.put( "token", application.token );
        // One POST returns the car record, which is parsed twice: as CarInfoResult for
        // mobileCarListInfo and as CarResult for car. The store lookup then uses the new car's
        // sid.
        requestManager.requestAsyn( Constant.urlFillFEC( Constant.CAR_DETAIL_URL ), 2, hashMap, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                if (!AbStrUtil.isEmpty( content.toString() )) {
                    AbResult abResult = new AbResult( content.toString() );
                    if (abResult.getResultCode() > 0) {
                        CarInfoResult result = AbJsonUtil.fromJson( content.toString(), CarInfoResult.class );
                        mobileCarListInfo = result.getMobileCarListInfo();
                        CarResult carInfoResult = AbJsonUtil.fromJson( content.toString(), CarResult.class );
                        car = carInfoResult.getMobileCarListInfo();
                        findStoreBySid( car.getSid() );
                    } else {
                        AbToastUtil.showToast( CarDetailActivity.this, abResult.getResultMessage() );
                    }
                } else {
                    // An empty reply is reported as an interface error, and car stays as it was.
                    AbToastUtil.showToast( CarDetailActivity.this, "返回内容为空，接口错误" );
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }

            @Override
            public void onFinish() {
            }
        } );

    }

    /**
     * 定车
     */
    public void enterOrderCar() {
        // Does nothing, not even a toast, until both the store reply and the car record have
        // arrived.
        if (carResult != null && mobileCarListInfo != null) {
            String infoStr = AbJsonUtil.toJson( new BuriedRecordDTO( this, "click00009" ) );
            BaiduStatisticsUtil.recordEvent( this, "click00009", "车辆详情-定车", requestManager, infoStr );
            Intent intent = new Intent( CarDetailActivity.this, GenerateOrderActivity.class );
            intent.putExtra( "orderPrice", mobileCarListInfo.getOrderPrice() );
            intent.putExtra( "telephone", "" + carResult.getStore().getTelephone() );
            intent.putExtra( "sellerId", "" + sellerId );
            intent.putExtra( "storephoto", carResult.getStore().getIcon_path() );
            intent.putExtra( "storename", carResult.getStore().getStore_name() );
            intent.putExtra( "carimg", car.getCarImg() );
            intent.putExtra( "carname", car.getCarName() );
            // The summary line joins the fields; for example, onboard time 2018 and distance 3.5
            // give "2018年上牌/3.5万公里".
            intent.putExtra( "cardetail", car.getOnboardTime() + "年上牌/" + car.getDistance() + "万公里" );
            intent.putExtra( "totalprice", car.getNowPrice() + "" );
            intent.putExtra( "carid", carId + "" );
            startActivity( intent );
        }
    }


    /**
     * sid is the seller's user id from the car record. A successful reply sets carResult and
     * sellerId, which the order, store and phone actions check before they run.
     */
    public void findStoreBySid(long sid) {
        HashMap<String, String> map = new HashMap<>();
        map.put( "user_id", String.valueOf( sid ) );
        map.put( "token", application.token );
        requestManager.requestAsyn( Constant.urlFillFEC( Constant.SHOP_CAR_TO_ORDER ), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                if (!AbStrUtil.isEmpty( content.toString() )) {
                    AbResult abResult = new AbResult( content.toString() );
                    if (abResult.getResultCode() > 0) {
                        carResult = AbJsonUtil.fromJson( content.toString(), UserResult.class );
                        sellerId = carResult.getUser().getId() + "";
                    } else {
                        AbToastUtil.showToast( CarDetailActivity.this, abResult.getResultMessage() );
                    }
                } else {
                    AbToastUtil.showToast( CarDetailActivity.this, "返回内容为空，接口错误" );
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        } );
    }


    public void enterShop() {
        // There are three outcomes: no car data at all, store data ready so the store screen
        // opens, or car known but store reply still pending. The first and last show the same
        // loading toast.
        if (car == null && mobileCarListInfo == null) {
            AbToastUtil.showToast( CarDetailActivity.this, "车辆信息正在加载中..." );
        } else if (carResult != null && !"".equals( carResult )) {
            String infoStr = AbJsonUtil.toJson( new BuriedRecordDTO( this, "click00005" ) );
            BaiduStatisticsUtil.recordEvent( this, "click00005", "车辆详情-商户首页", requestManager, infoStr );
            Intent intent = new Intent( CarDetailActivity.this, ShopDetailActivity.class );
            // The store id is passed as both "shopId" and "store_id", and the owner's user id as
            // "shopSId".
            intent.putExtra( "shopId", "" + carResult.getStore().getId() );
            intent.putExtra( "shopSId", "" + carResult.getStore().getUser_id() );
            intent.putExtra( "store_id", "" + carResult.getStore().getId() );
            startActivity( intent );
        } else {
            AbToastUtil.showToast( CarDetailActivity.this, "车辆信息正在加载中..." );
        }
    }

    private void share() {
        if (car != null) {
            // All four fields must be present, because they are joined into the share text. For
            // example, name "A", onboard time 2018, distance 3 and price 10 give "【…】
            // A2018/3万公里/10万" after the title prefix. If car itself is still null, the button does
            // nothing.
            if (car.getOnboardTime() != null && car.getDistance() != null &&
                    car.getNowPrice() != null && car.getCarImg() != null) {
                String title = "【车师兄】 " + car.getCarName();
                String text = title + car.getOnboardTime() + "/" + car.getDistance() + "万公里/" + car.getNowPrice() + "万";
                String imgPath = Constant.urlFillFEC( car.getCarImg() );
                // The page url serves as both link arguments, so a shared link opens the same
                // detail page, token included.
                ShareUtil share = new ShareUtil( CarDetailActivity.this, title, url, text, imgPath, url );
                share.showShare();
            } else {
                AbToastUtil.showToast( CarDetailActivity.this, "车辆信息不全无法进行分享！" );
            }
        }
    }

    /**
     * Posts only the token to the share-points endpoint and shows the server's message when the
     * result code is above 0.
     */
    public void carShareAddIntegral() {
        HashMap<String, String> map = new HashMap<>();
        map.put( "token", application.token );
        requestManager.requestAsyn( Constant.urlFillFEC( "csx_app_1.0/shareCarAddPoint.do" ), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                AbResult result = RequestManager.gson.fromJson( content.toString(), AbResult.class );
                if (result.getResultCode() > 0) {
                    AbToastUtil.showToast( CarDetailActivity.this, result.getResultMessage() );
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        } );
    }

    /**
     * Called from page script on a WebView background thread, so it posts message 0 to mHandler
     * instead of touching webView; handler then reloads url.
     */
    @JavascriptInterface
    public void reload() {
        mHandler.sendEmptyMessage( 0 );
    }

    @JavascriptInterface
    public void back() {
        finish();
    }

    /**
     * Checks that the store reply has arrived and that it has a phone number, then asks for
     * confirmation before calling.
     */
    public void callPhone() {
        if (carResult == null) {
            AbToastUtil.showToast( CarDetailActivity.this, "商户信息正在加载请稍后" );
        } else if (TextUtils.isEmpty( carResult.getStore().getTelephone() )) {
            AbToastUtil.showToast( CarDetailActivity.this, "暂无对方的号码" );
        } else {
            DialogUtil.getDialog( CarDetailActivity.this, "确定要拨打：" + carResult.getStore().getTelephone(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent( Intent.ACTION_CALL, Uri.parse( "tel:" + carResult.getStore().getTelephone() ) );
                    try {
                        startActivity( intent );
                    } catch (SecurityException e) {
                        startActivity( new Intent( Intent.ACTION_DIAL, Uri.parse( "tel:" + carResult.getStore().getTelephone() ) ) );
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            } );
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // This matches onKeyDown: the toolbar back button finishes only after a load
                // error, otherwise the page's goback() handles it.
                if (errorFlag) {
                    finish();
                } else {
                    webView.loadUrl( "javascript:goback()" );
                }
                break;
            case R.id.car_share_img: //分享
                share();
                break;
            case R.id.enter_shop: //进门
                enterShop();
                break;
            case R.id.dial_telephone:
                callPhone();
                break;
            case R.id.fav_button: //收藏
                // The request asks for the opposite of the current state; the toggle happens only
                // once the server confirms.
                fav( currentFav ? 0 : 1 );
                break;
            case R.id.order_button://定车
                enterOrderCar();
                break;
        }
    }

    @Override
    protected void handler(Message message) {

        // Any message reloads the stored url, which holds the page address, not the local error
        // page. This is how a reload() from page script gets back to the detail page.
        webView.loadUrl( url );
    }

    @Override
    protected void clear() {
        // removeAllViews comes before destroy to detach the WebView's child views. Nulling the
        // field makes the long-click cache clear skip the WebView afterwards.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // Dropping the loaded records lets the order, store and phone actions fall back to their
        // null checks.
        car = null;
        mobileCarListInfo = null;
        carResult = null;
    }
}
