/*
 * Holds app-wide state that screens share: the user, token, store, city and several draft objects,
 * reached through this Application instance and the static getContext. onCreate runs startup in a
 * fixed order: push setup, default preferences, restoring login data from them, theme, a default
 * city, an asynchronous location lookup, log setup and server address overrides. Login data moves
 * between preferences and fields through initLoginParams (read), updateLoginParams (write) and
 * clearLoginParams (wipe). The location callback sends the found city name to the server for a
 * city id and copies the result into city and selectCity. When no city is resolved, selectCity is
 * reset to id 1165 named 南京.
 */
package com.lorrovik.shop.global;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbFileUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbSharedUtil;
import com.andbase.library.util.AbStrUtil;
import com.baidu.location.BDLocation;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.model.Car;
import com.lorrovik.shop.main.model.CircleSimpleDTO;
import com.lorrovik.shop.main.model.City;
import com.lorrovik.shop.main.model.CityResult;
import com.lorrovik.shop.main.model.LocationProvider;
import com.lorrovik.shop.main.model.User;
import com.lorrovik.shop.main.shopmodel.CarNeed;
import com.lorrovik.shop.main.shopmodel.OrderMultiDTO;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.main.shopmodel.Store;
import com.lorrovik.shop.main.shopmodel.TradeOrderDto;
import com.lorrovik.shop.main.third.ImageUploadInfo;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.main.utiltwo.ToastUtil;
import com.lorrovik.shop.util.CrashHandler;
import com.ta.utdid2.android.utils.StringUtils;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Level;

/**
 * 全局管理变量
 */
public class MyApplication extends MultiDexApplication {
    public static final String TAG = "MyApplication";

    // 程序Application对象(Context)
    private static Context context;
    /**
     * Restored from preferences by initLoginParams, replaced by updateLoginParams and set to null
     * by clearLoginParams, so readers must handle null after logout.
     */
    public User user;
    public String companyName;
    public String phone;

    /**
     * A separate City instance from city; the location callback copies the resolved id and name
     * into it, or resets it to 1165 and 南京.
     */
    public City selectCity;
    public Activity onLicenceActivity, onInsuranceTimeActivity, onMotActivity;

    public double latitude;
    public double longitude;
    /**
     * Default preferences, assigned in onCreate; null until then, so initLoginParams and
     * initTheme, which read it, must run afterwards.
     */
    public SharedPreferences sharedPreferences = null;
    public CarNeed carNeed = new CarNeed();//卖车预约信心
    public Long userID = new Long(0L);
    public TradeOrderDto tradeOrderDto = new TradeOrderDto();//点击4s店查看估值后的添加预约信息
    /**
     * TODO 版本信息 *
     */
    public String versionName = "";// 当前版本名
    /**
     * TODO 用户信息 *
     */
    public int verififed;
    public ShowDynamic showDynamic = new ShowDynamic();//发表心情
    public ArrayList<ImageUploadInfo> carAppearanceImageUploadInfoList = new ArrayList<ImageUploadInfo>();//车子外观图片
    public OrderMultiDTO orderMultiDTO = new OrderMultiDTO();

    /**
     * Mirrors the user's token; loaded from cookieToken, and whether it is empty decides the
     * isLogin field in initLoginParams.
     */
    public String token;//用户token

    public String userName = "";
    public String password = "";
    /**
     * -1 means no theme stored yet; initTheme replaces it with AppTheme1 and saves it, and
     * clearLoginParams writes it back after wiping preferences.
     */
    public int themeId = -1;
    /**
     * Set from the token in initLoginParams and forced true in updateLoginParams; the isLogin()
     * method checks the user name instead of reading this field.
     */
    public boolean isLogin = false;
    /**
     * Set only when the server resolves a city; stays 0 otherwise.
     */
    public long cityId;//用户地理位置包括城市

    /**
     * TODO shop端的store信息
     */
    public Store storeDetail;
    /**
     * Filled from preferences in initLoginParams and replaced by updateLoginParams only when a
     * non-null store is passed; clearLoginParams leaves it in place.
     */
    public Store store;
    /**
     * TODO 全局的city信息
     */
    public City city = new City();

    public long downId;
    public Integer role = 0;
    public Car tempCar = new Car();

    public Camera.Size size = null;//照片大小
    public Boolean just_up = false;//是否告诉我进入即提醒
    public HashMap<String, CircleSimpleDTO> carCircle = new HashMap<String, CircleSimpleDTO>();//用户关注的车系
    public int totalCircleNum = 0;//用户关注车系数目
    /**
     * Ten drawable ids for default head images, indexed 0 to 9.
     */
    public int[] defaultStoreUrl = {R.drawable.head_one, R.drawable.head_two, R.drawable.head_three, R.drawable.head_four, R.drawable.head_five,
            R.drawable.head_six, R.drawable.head_seven, R.drawable.head_eight, R.drawable.head_nine, R.drawable.head_ten};
    public String index = "";

    /**
     * Returns the instance stored in onCreate; null if called before onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored first so that helpers set up below can reach the context through getContext.
        context = this;

        JPushInterface.setDebugMode(true);    // 设置开启日志
        JPushInterface.init(this);            // 初始化 JPush

        // Must come before initLoginParams and initTheme, which call methods on this field and
        // would throw NullPointerException on null.
        sharedPreferences = AbSharedUtil.getDefaultSharedPreferences(this);
        ToastUtil.getInstance(this);
        CommonUtil.setContext(this);
        initLoginParams();
        initTheme();
        //默认城市为南京
        city = new City();
        // Set before initLocation so city and selectCity are non-null while the asynchronous
        // lookup runs.
        city.setCityid(Long.parseLong("1165"));
        city.setCityname("南京");
        selectCity = new City(1165L, "南京");
        // With a null listener, a successful lookup still resets selectCity to 1165 and 南京,
        // through the callback's else branch.
        initLocation(null);
        configLog();
        //配置ip接口
        configUrl();
    }

    /**
     * Starts a location lookup. When a city name arrives it is trimmed, URL-encoded and posted
     * with the token to the city-id endpoint, and the resolved city is written into city, cityId
     * and selectCity. A non-null listener receives city after a successful resolution.
     */
    public void initLocation(final LocationProvider.MyCityListener listener) {
        final RequestManager requestManager = RequestManager.getInstance(this);
        LocationProvider loaction = new LocationProvider(this);
        loaction.setMyListener(new LocationProvider.MyListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // An empty city name skips the server call and resets only selectCity; city keeps
                // its earlier value.
                if (!AbStrUtil.isEmpty(location.getCity())) {

                    // A fresh City with the default id and name is built before the request, so if
                    // the request fails or returns no city, city holds 1165 and 南京 together with
                    // the new address.
                    MyApplication.this.city = new City();
                    MyApplication.this.city.setCityid(Long.parseLong("1165"));
                    MyApplication.this.city.setCityname("南京");
                    MyApplication.this.city.setAddress(location.getAddrStr()); // 详细地址

                    HashMap<String, String> map = new HashMap<String, String>();
                    String cityname = location.getCity();
                    // Keeps only the part before "市", e.g. "南京市" becomes "南京". A name without "市"
                    // is sent whole.
                    if (location.getCity().indexOf("市") != -1) {
                        cityname = location.getCity().split("市")[0];
                    }
                    try {
                        // On an encoding exception the trace is only printed, cityname is missing
                        // from the map, and the request is still sent.
                        map.put("cityname", URLEncoder.encode(cityname, "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (requestManager != null) {
                        // The token is null when nobody is logged in and is sent as is.
                        map.put("token", MyApplication.this.token);
                        requestManager.requestAsyn(Constant.urlFillFEC(Constant.CITY_ID_URL), 2, map, new RequestManager.ReqCallBack<Object>() {
                            @Override
                            public void onReqSuccess(Object result) {
                                AbResult abResult = new AbResult(result.toString());
                                // Only a positive result code counts as success; zero or negative
                                // codes leave city and selectCity unchanged.
                                if (abResult.getResultCode() > 0) {
                                    // The raw response is parsed twice: once by AbResult for the
                                    // code, and again here into CityResult.
                                    CityResult mCityResult = AbJsonUtil.fromJson(result.toString(), CityResult.class);
                                    if (mCityResult != null) {
                                        City cityNew = mCityResult.getCity();
                                        if (cityNew != null) {
                                            // Writes the same id into city, cityId and selectCity
                                            // so they agree after a successful lookup.
                                            MyApplication.this.city.setCityid(cityNew.getCityid());
                                            MyApplication.this.cityId = cityNew.getCityid();
                                            MyApplication.this.city.setCityname(cityNew.getCityname());

                                            selectCity.setCityid(cityNew.getCityid());
                                            selectCity.setCityname(cityNew.getCityname());
                                            if (listener != null) {
                                                listener.onReceiveCity(MyApplication.this.city);
                                            } else {
                                                selectCity.setCityid(Long.parseLong("1165"));
                                                selectCity.setCityname("南京");
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                // A failed request resets only selectCity; city keeps the default
                                // built before the request.
                                selectCity.setCityid(Long.parseLong("1165"));
                                selectCity.setCityname("南京");
                            }

                            @Override
                            public void onFinish() {

                            }
                        });

                    }
                } else {
                    selectCity.setCityid(Long.parseLong("1165"));
                    selectCity.setCityname("南京");
                }
            }
        });
        loaction.startLocation();
    }

    /**
     * 配置返回的ip
     */
    private void configUrl() {
        // Overrides apply only when all four keys are present; if any one is missing, every
        // Constant address keeps its existing value.
        SharedPreferences urlPreferences = getSharedPreferences("url", MODE_PRIVATE);
        String urlone = urlPreferences.getString("uone", null);
        String urltwo = urlPreferences.getString("utwo", null);
        String urlthree = urlPreferences.getString("uthree", null);
        String urlfour = urlPreferences.getString("ufour", null);
        // On booleans, & evaluates every operand; with these side-effect-free comparisons the
        // result matches &&.
        boolean ischange = (
                urlone != null
                        & urltwo != null
                        & urlthree != null
                        & urlfour != null);
        if (ischange) {
            // uone, utwo, uthree and ufour map in that order to the new, image, old and auction
            // server addresses.
            Constant.NEW_SERVER_ADDRESS = urlone;
            Constant.IMG_SERVER_ADDRESS = urltwo;
            Constant.OLD_SERVER_ADDRESS = urlthree;
            Constant.AUCTION_SERVER_ADDRESS = urlfour;
        }
    }

    /**
     * Missing keys give null strings, 0 ids and false gender, so on a first install user and store
     * stay empty and isLogin ends false.
     */
    public void initLoginParams() {
        // Existing objects are reused and each field is overwritten; user is null after
        // clearLoginParams, so it is rebuilt here.
        if (user == null) {
            user = new User();
        }

        if (store == null) {
            store = new Store();
        }

        String tokenTemp = sharedPreferences.getString("cookieToken", null);
        user.setUserName(sharedPreferences.getString("cookieName", null));
        user.setToken(tokenTemp);
        token = tokenTemp;
        user.setNickname(sharedPreferences.getString("cookieNickname", null));
        user.setId(sharedPreferences.getLong("cookieId", 0));
        user.setCircle_name(sharedPreferences.getString("cookieCircleName", null));
        user.setCity_name(sharedPreferences.getString("cookieCityName", null));
        user.setCity_provname(sharedPreferences.getString("cookieProvName", null));
        user.setGender(sharedPreferences.getBoolean("cookieGender", false));
        user.setGenderStr(sharedPreferences.getString("cookieGenderStr", null));
        user.setUser_imgPath(sharedPreferences.getString("cookieUserIcon", null));
        user.setCircle_id(sharedPreferences.getLong("cookieCircleId", 0L));
        user.setRole_id(sharedPreferences.getString("cookieRole", null));

        /** store信息 */
        store.setStore_name(sharedPreferences.getString("cookieStoreName", null));
        store.setIcon_path(sharedPreferences.getString("cookieStoreIcon", null));
        store.setStore_city(sharedPreferences.getString("cookieStoreCityName", null));
        store.setStore_provname(sharedPreferences.getString("cookieStoreProvName", null));
        store.setTelephone(sharedPreferences.getString("cookieStoreTelephoneName", null));
        store.setAddress(sharedPreferences.getString("cookieStoreAddressName", null));
        store.setStore_synopsis(sharedPreferences.getString("cookieStoreSynopsisName", null));


        // Only the token decides login here; a stored name without a token counts as logged out.
        if (StringUtils.isEmpty(token)) {
            isLogin = false;
        } else {
            isLogin = true;
        }

    }

    /**
     * 更新登陆后的参数信息
     *
     * @param user
     * @param token
     */
    public void updateLoginParams(User user, String token, Store store) {
        // user must be non-null because its getters are called without checks; store may be null,
        // in which case the cached store and its saved keys are kept.
        isLogin = true;
        this.user = user;
        this.token = token;
        userName = user.getUserName();

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("cookieName", user.getUserName());
        editor.putLong("cookieId", user.getId());
        editor.putString("cookieNickname", user.getNickname());
        editor.putString("cookieCityName", user.getCity_name());
        editor.putString("cookieCircleName", user.getCircle_name());
        editor.putString("cookieToken", token);
        // A null gender is saved as false, the same default initLoginParams uses when reading it
        // back.
        editor.putBoolean("cookieGender", user.getGender() == null ? false : user.getGender());
        editor.putString("cookieGenderStr", user.getGenderStr());
        editor.putString("cookieUserIcon", user.getUser_imgPath());
        editor.putLong("cookieCircleId", user.getCircle_id());
        editor.putString("cookieRole", user.getRole_id());

        /** store信息 */
        if (store != null) {
            this.store = store;
            // TextUtils.isEmpty covers both null and "", so a null name is saved as "".
            if (TextUtils.isEmpty(store.getStore_name())) {
                editor.putString("cookieStoreName", "");
            } else {
                editor.putString("cookieStoreName", store.getStore_name());
            }
            editor.putString("cookieStoreIcon", store.getIcon_path());
            editor.putString("cookieStoreCityName", store.getStore_city());
            editor.putString("cookieStoreProvName", store.getStore_provname());
            editor.putString("cookieStoreTelephoneName", store.getTelephone());
            editor.putString("cookieStoreSynopsisName", store.getStore_synopsis());
            editor.putString("cookieStoreAddressName", store.getAddress());
        }
        // commit writes synchronously, so the values are saved before the method returns.
        editor.commit();
    }

    /**
     * 清空登陆信息
     */
    public void clearLoginParams() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // In a single commit, clear is applied before the puts, so the themeId and flag written
        // below survive the wipe.
        editor.clear();

        editor.putInt("themeId", themeId); // 保存当前主题ID
        // Rewrites the flag only when it is already false; if it was true or absent, it stays
        // absent, which reads back as true with the same default.
        if (!sharedPreferences.getBoolean("channel_isFirst_issue", true)) {
            editor.putBoolean("channel_isFirst_issue", false);
        }
        editor.commit();
        // store, token and userName are not reset, but isLogin() returns false once user is null.
        user = null;
        isLogin = false;

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // during startup.
        MultiDex.install(this);
    }

    /**
     * 获取当前的主题内容
     */
    public void initTheme() {

        // -1 means nothing was saved; then AppTheme1 is applied and saved so later starts skip
        // this branch. A stored id is only loaded into themeId, not applied here.
        themeId = AbSharedUtil.getInt(this, "themeId", -1);
        if (themeId == -1) {
            themeId = com.lorrovik.shop.R.style.AppTheme1;
            this.setTheme(themeId);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("themeId", themeId);
            editor.commit();

        }

    }

    /**
     * 提供判断是否登陆的方法
     *
     * @return
     */
    public boolean isLogin() {
        if (user == null || StringUtils.isEmpty(user.getUserName())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 配置log4j日志
     */
    private void configLog() {
        // Reads a separate preferences file named log; this local variable hides the
        // sharedPreferences field.
        SharedPreferences sharedPreferences = getSharedPreferences("log", MODE_PRIVATE);
        String islog = sharedPreferences.getString("log", null);
        // Logging is on for any non-empty value other than "0"; null, empty or "0" skip the whole
        // setup, crash handler included.
        if (!StringUtils.isEmpty(islog) && !"0".equals(islog)) {// 开启日志
            final LogConfigurator logConfigurator = new LogConfigurator();
            String fileName = AbFileUtil.getDownloadRootDir(this) + File.separator + "log";
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Builds one file per calendar day, named CSX_ plus the yyyy-MM-dd date and .txt, so
            // runs on the same day share a file.
            String dateNow = dateFormat.format(date) + ".txt";
            String filePath = fileName + File.separator + "CSX_" + dateNow;
            File fileFolder = new File(fileName);
            if (!fileFolder.exists()) {
                // mkdir creates only the last directory; if that fails, for example because the
                // download root is missing, both logging and the crash handler are skipped.
                boolean ms = fileFolder.mkdir();
                if (!ms) {
                    Log.e("csx_log", "创建log目录失败");
                    return;
                }
            }
            logConfigurator.setFileName(filePath);
            logConfigurator.setRootLevel(Level.DEBUG);
            logConfigurator.setLevel("org.apache", Level.ERROR);
            logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%r%n");
            // 1024 * 1024 * 2 = 2,097,152 bytes, the size limit for each log file.
            logConfigurator.setMaxFileSize(1024 * 1024 * 2);
            logConfigurator.setImmediateFlush(true);
            logConfigurator.configure();

            // Installed only when file logging was set up successfully.
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(this);
        }
    }

}
