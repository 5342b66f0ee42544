/*
 * Wraps a Baidu LocationClient to get repeated location fixes and pass them to one MyListener
 * callback. startLocation builds and configures the client, registers the inner listener and
 * starts it. Fixes without a city trigger another request, while fixes with a city are logged and
 * forwarded. stopListener stops and drops the client, after which requestLocation does nothing
 * until startLocation runs again.
 */
package com.lorrovik.shop.main.model;

import android.content.Context;

import com.andbase.library.util.AbLogUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 带位置提供者
 * 
 */
public class LocationProvider {

    private Context context;

    public LocationProvider(Context context) {
        this.context = context;
    }


    private LocationClient mLocationClient = null;
    /**
     * One listener instance per provider; each startLocation registers this same object on its new
     * client.
     */
    private MyBDListener listener = new MyBDListener();

    /**
     * startLocation:(初始化). <br/>
     */
    public void startLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度LocationMode.Hight_Accuracy：高精度；LocationMode. Battery_Saving：低功耗；LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setScanSpan(5000);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要

        mLocationClient = new LocationClient(context);

        mLocationClient.setLocOption(option);

        mLocationClient.registerLocationListener(listener);

        mLocationClient.start();

    }

        /**
         * stopListener:(close). <br/>
         */
    public void stopListener() {

        // Only a started client is stopped and cleared. A client that exists but is not started is
        // left in place.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    /**
     * 位置提供回调.
     */
    public interface MyListener {

        /**
         * 收到定位信息.
         *
         * @param location the location
         */
        void onReceiveLocation(BDLocation location);

    }

    /**
     * 百度监听位置.
     */
    private class MyBDListener implements BDLocationListener {

        /**
         * 收到定位信息.
         *
         * @param location the location
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix without a city name is not forwarded; another request is made instead, and it
            // only takes effect while the client is started.
            if (location.getCity() == null) {
                requestLocation();
            } else {
                // With no MyListener set, a fix that has a city is dropped without logging, so set
                // the callback before fixes arrive.
                if (myListener != null) {
                    AbLogUtil.e(context, "定位成功Client：" + location.getLongitude() + "," + location.getLatitude());
                    myListener.onReceiveLocation(location);
                }
            }
        }
    }

    /**
     * 标记.
     */
    private MyListener myListener;


    public MyListener getMyListener() {
        return myListener;
    }

    public void setMyListener(MyListener myListener) {
        this.myListener = myListener;
    }

    public interface MyCityListener {
        void onReceiveCity(City city);
    }

    /**
     * requestLocation:(请求). <br/>
     */
    public void requestLocation() {
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        }
    }
}
