/*
 * Decides where the app goes at launch and runs two background jobs on the way. initData first
 * reports a login record for a user with an id and uploads any cached error log files. It then
 * uses isFirst to send a first launch to WelcomeActivity and every other launch through
 * checkRememberPassword to the channel store, main or login screen. Each route calls finish(), so
 * this screen does not stay on the back stack.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lorrovik.shop.R;
import com.lorrovik.shop.global.AppManager;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.chonnelStore.ChannelStoreActivity;
import com.lorrovik.shop.main.utiltwo.BaiduStatisticsUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.LogCsx;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 启动页面
 */
public class LauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The record is sent only when both the user object and its id are present. The JSON-like
        // text is built by concatenation, so onlineTime is the unquoted Date.toString() of the
        // current moment.
        if(application.user!=null){
            if(application.user.getId()!=null){
                String userId=String.valueOf(application.user.getId());
                String json="{user:"+userId+",appVersion:"+AppManager.getCurrentVersionName(this)+",mobileType:android,onlineTime:"+new Date()+"}";
                //百度统计
                BaiduStatisticsUtil.recordLogin(requestManager,json);
            }
        }
        // The upload is skipped when the log list is null or empty, so a start with no cached logs
        // makes no request.
        ArrayList<String> logFiles = LogCsx.getLogFiles(this);
        if(logFiles!=null&&logFiles.size()>0){
            sendErrorLogs(logFiles);
        }

        if (isFirst()) {
            // 进入第一个启动页面
            gotoWelcome();
        } else {
            //进入首页或登录页
            checkRememberPassword();
        }
        // finish() does not end this method, so the flag is still written after the navigation
        // above; commit() writes it synchronously.
        SharedPreferences sp=getSharedPreferences("remember_password", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("first", false);
        editor.commit();
    }

    /**
     * 根据登录状态进入首页或登录页
     */
    public void checkRememberPassword() {
        if(application.isLogin()){
            Intent intent;
            // The push alias is the user name after a fixed prefix, registered with sequence
            // number 1002.
            JPushInterface.setAlias(getApplicationContext(), 1002,
                    "com.csx365.csxstore" + application.user.getUserName());
            // Role id "6" sends a logged-in user to ChannelStoreActivity; any other role,
            // including null, goes to ShopMainActivity.
            if(android.text.TextUtils.equals(application.user.getRole_id(),"6")){
                intent=new Intent(LauncherActivity.this, ChannelStoreActivity.class);
            }else {
                intent=new Intent(LauncherActivity.this, ShopMainActivity.class);
            }
            startActivity(intent);
            finish();
        }else{
            Intent intent = new Intent(LauncherActivity.this,
                    ShopLoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public void sendErrorLogs(ArrayList<String> filesList){
        /**发送所有缓存到本地的错误日志到服务器*/
        HashMap<String, String> params = new HashMap<>();
        params.put("token", application.token);
        // On success every cached log file is removed; on failure nothing is cleared, so the same
        // files are sent again on the next launch.
        requestManager.requestFiles(
                Constant.urlFillFEC(Constant.UP_ERROR_LOG),
                3,"userLog",filesList,params,new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                       LogCsx.clearLogFiles(LauncherActivity.this);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }
    /**
     * 判断是否为第一次进入并给相应的标识
     *
     * @return true:第一次进入 false:非第一次进入
     */
    public boolean isFirst() {
        boolean isFirst;
        try {
            PackageManager pm = this.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(this.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Reads the "version_number" meta-data as a float and truncates it, e.g. 3.7 is stored
            // as "3". Only whether a stored value exists decides the result; the stored number is
            // not compared with the current one. Any exception, such as absent meta-data, returns
            // true and stores nothing.
            float oldversion = (float) info.metaData.get("version_number");

            int oldVersionNum = (int) oldversion;
            SharedPreferences perferences = getSharedPreferences("version",
                    MODE_PRIVATE);
            String old_ver_num = perferences.getString("v_num", "");
            if (StringUtils.isEmpty(old_ver_num)) {
                isFirst = true;
                perferences.edit().putString("v_num", oldVersionNum + "")
                        .commit();
            } else {
                isFirst = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isFirst = true;
        }
        return isFirst;
    }

    /**
     * 进入欢迎页面
     */
    public void gotoWelcome() {
        Intent intent = new Intent();
        intent.setClass(LauncherActivity.this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void clear() {

    }
}
