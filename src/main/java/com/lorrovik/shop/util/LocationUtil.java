/*
 * Starts a location lookup and, once a fix arrives, turns the located city name into the server's
 * city id through an asynchronous request. The result is written into the shared application's
 * city and selectCity. The context must be a BaseActivity, since the application and its
 * requestManager are read from it. The fallback paths set selectCity to the fixed default id 1165
 * and its name. A listener passed in is told only when the server returns a city.
 */
package com.lorrovik.shop.util;

import android.content.Context;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbStrUtil;
import com.baidu.location.BDLocation;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.City;
import com.lorrovik.shop.main.model.CityResult;
import com.lorrovik.shop.main.model.LocationProvider;
import com.lorrovik.shop.main.shopactivity.BaseActivity;
import com.lorrovik.shop.main.utiltwo.RequestManager;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 初始化定位
 */
public class LocationUtil {

    /**
     * 初始化百度定位
     * @param citylistener
     * @param cx
     */
    public static void initLocation(final LocationProvider.MyCityListener citylistener, final Context cx) {
        // Both values are read once here and captured by the callbacks; a cx that is not a
        // BaseActivity throws ClassCastException.
        final MyApplication application = ((BaseActivity) cx).application;
        final RequestManager requestManager = ((BaseActivity) cx).requestManager;
        LocationProvider loaction = new LocationProvider(cx);
        loaction.setMyListener(new LocationProvider.MyListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (!AbStrUtil.isEmpty(location.getCity())) { //判断城市是否为空
                    // application.city is filled first with the default id and name and the
                    // located address, so it holds a usable value even if the request below fails
                    // or returns nothing.
                    application.city = new City();
                    application.city.setCityid(Long.parseLong("1165"));   //给个默认城市
                    application.city.setCityname("南京");
                    application.city.setAddress(location.getAddrStr());
                    HashMap<String, String> cityParams = new HashMap<>();
                    String cityname = location.getCity();
                    // Keeps the text before the first "市", so "南京市" becomes "南京". Without "市",
                    // the whole city name is sent as cityname.
                    if (location.getCity().indexOf("市") != -1) {
                        cityname = location.getCity().split("市")[0];
                    }
                    try {
                        // If encoding throws, the exception is only printed and the request goes
                        // out without a cityname parameter.
                        cityParams.put("cityname", URLEncoder.encode(cityname, "UTF-8"));  //编码Url 防止中文乱码
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With no requestManager no request is sent, and application.city keeps the
                    // defaults set above.
                    if (requestManager != null) {
                        cityParams.put("token", application.token);
                        requestManager.requestAsyn(Constant.urlFillFEC(Constant.CITY_ID_URL), 2, cityParams, new RequestManager.ReqCallBack<Object>() {
                            @Override
                            public void onReqSuccess(Object result) {  //拿到城市信息
                                AbResult res = new AbResult(result.toString());
                                // A result code of 0 or less, or JSON that yields no city, leaves
                                // application.city and selectCity as they were.
                                if (res.getResultCode() > 0) {
                                    CityResult mCityResult = AbJsonUtil.fromJson(result.toString(), CityResult.class);
                                    if (mCityResult != null) {
                                        City city = mCityResult.getCity();
                                        if (city != null) {
                                            // On success application.city and selectCity both take
                                            // the server's id and name, and cityId mirrors the id.
                                            application.city.setCityid(city.getCityid());
                                            application.cityId = city.getCityid();
                                            application.city.setCityname(city.getCityname());
                                            application.selectCity.setCityid(city.getCityid());
                                            application.selectCity.setCityname(city.getCityname());
                                            if (citylistener != null) {
                                                citylistener.onReceiveCity(application.city);
                                            } else {
                                                application.selectCity.setCityid(Long.parseLong("1165"));   //给个默认城市
                                                application.selectCity.setCityname("南京");
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                application.selectCity.setCityid(Long.parseLong("1165"));   //给个默认城市
                                application.selectCity.setCityname("南京");
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }
                } else {
                    // An empty city from the location fix skips the request; application.city is
                    // left untouched and only selectCity gets the default.
                    application.selectCity.setCityid(Long.parseLong("1165"));   //给个默认城市
                    application.selectCity.setCityname("南京");
                }
            }
        });
        loaction.startLocation();
    }
}
