/*
 * Lets a user sign in with a phone number and an SMS verification code. Requesting a code is a
 * two-step chain: getAppSign validates the number and trades the app signature for a temporary
 * voucher. sendMessage then posts the number with that voucher and, on success, swaps the
 * obtain-code button for a 60-second countdown driven by a Timer. login posts the number and code,
 * stores them in the "remember_password" preferences, saves the session in the application object
 * and opens a screen chosen by the user's role. clear cancels the countdown timer.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.chonnelStore.ChannelStoreActivity;
import com.lorrovik.shop.main.model.User;
import com.lorrovik.shop.main.model.UserResult;
import com.lorrovik.shop.main.shopmodel.SignatureResult;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.PropertiesUtil;
import com.lorrovik.shop.util.StatusBarUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通过验证码快速登录
 */
public class QuickLoginActivity extends BaseActivity {
    private EditText phoneEt; //手机号
    /**
     * Holds the verification code; it is sent to the server and saved under the "password"
     * preference key.
     */
    private EditText passwordEt;    //密码
    private TextView obtainCodeTv; //获取验证码
    private Button loginBtn; //登录按钮
    /**
     * Read from the app properties in initData and sent as the Signature parameter when a voucher
     * is requested.
     */
    private String App_Sign = "";
    /**
     * Temporary voucher returned by the signature request; sendMessage posts it, so sendMessage is
     * only called once this is non-null.
     */
    private String mTempVoucher;
    private TextView timeView;
    /**
     * Seconds left in the countdown; reset to 60 whenever a code is sent successfully.
     */
    private int recLen = 60;
    private Timer timer;
    private TimerTask task;
    private ImageView backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_quicklogin);
        StatusBarUtil.setStatusBarColor(this, R.color.transparent_bar);
        // Initial timer and task. sendMessage cancels this timer and schedules a fresh pair before
        // the countdown starts, and clear cancels whichever pair is current.
        timer = new Timer();
        task = timertask();
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        phoneEt = (EditText) findViewById(R.id.quick_phone_et);
        passwordEt = (EditText) findViewById(R.id.quick_user_password);
        obtainCodeTv = (TextView) findViewById(R.id.obtain_verifyBtn);
        loginBtn = (Button) findViewById(R.id.quick_login_btn);
        timeView = (TextView) findViewById(R.id.obtain_verifyBtn_time);
        backView = (ImageView) findViewById(R.id.back_quick);
    }

    /**
     * Back leads to the password login screen, the same as the back arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, ShopLoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void initData() {
        App_Sign = PropertiesUtil.getProperties(this, "App_Sign");

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        obtainCodeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getAppSign();//直接获取验证码
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuickLoginActivity.this, ShopLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 获取tempVoucher
     */
    private void getAppSign() {
        String userName = phoneEt.getText().toString();
        if (AbStrUtil.isEmpty(userName)) {
            AbToastUtil.showToast(this, "手机号码不能为空!");
            return;
        }
        // Accepts exactly 11 digits that begin with 1 followed by 3, 4, 5, 7 or 8, so a number
        // starting with 16 is refused; the length test repeats what the pattern already requires.
        if (userName.length() != 11
                || (!userName.matches("^[1][34578][0-9]{9}$"))) {
            AbToastUtil.showToast(this, "号码格式不对!");
            return;
        }
        HashMap<String, String> map = new HashMap<>();//网络请求参数
        map.put("Signature", App_Sign);
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.QUICK_SIGN), 2,
                map, new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        SignatureResult signatureResult = RequestManager.gson.fromJson(result.toString(), SignatureResult.class);
                        // Any result code above 0 counts as success. A null voucher with a success
                        // code ends the chain with no code sent and no toast.
                        if (signatureResult.getResultCode() > 0) {
                            mTempVoucher = signatureResult.getTempVoucher();
                            if (null != mTempVoucher) {
                                sendMessage();
                            }
                        } else {
                            AbToastUtil.showToast(QuickLoginActivity.this, signatureResult.getResultMessage());
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        AbToastUtil.showToast(QuickLoginActivity.this, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }


    /**
     * Each tick is posted to the UI thread because TimerTask.run executes on the Timer's own
     * background thread, and views may only be changed on the UI thread.
     */
    private TimerTask timertask() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {      // UI thread
                    @Override
                    public void run() {
                        // When the screen is closing, the countdown stops itself so that ticks no
                        // longer update the views of a finished activity.
                        if (isFinishing()) {
                            recLen = 60;
                            timer.cancel();
                            return;
                        }
                        // Trace: recLen starts at 60 and the first tick fires at once, showing 59.
                        // After 59 more one-second ticks it shows 0, the timer is cancelled and
                        // the obtain button returns, about 59 seconds after sending.
                        recLen--;
                        timeView.setText("" + recLen);
                        if (recLen <= 0) {
                            timer.cancel();
                            timer.purge();
                            timeView.setVisibility(View.GONE);
                            obtainCodeTv.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
        return task;
    }


    private void sendMessage() {
        String phone = phoneEt.getText().toString();
        if (AbStrUtil.isEmpty(phone)) {
            AbToastUtil.showToast(this, "手机号码不能为空");
            return;
        }
        // This second check uses the library's mobile-number test rather than the pattern used in
        // getAppSign and login.
        if (!AbStrUtil.isMobileNo(phone)) {
            AbToastUtil.showToast(this, "请输入正确的手机号码");
            return;
        }
        HashMap<String, String> map = new HashMap<>(); //网络请求参数
        map.put("userName", phone);
        map.put("tempVoucher", mTempVoucher);
        // The progress dialog stays up until onFinish removes it, whether the request succeeds or
        // fails.
        AbDialogUtil.showProgressDialog(this, 0, "发送验证码...");
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.QUICK_lOGIN),
                2, map,
                new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object content) {
                        AbResult result = new AbResult(content.toString());
                        try {
                            if (result.getResultCode() > 0) {
                                obtainCodeTv.setVisibility(View.GONE);
                                timeView.setVisibility(View.VISIBLE);
                                recLen = 60;
                                try {
                                    // A java.util.Timer cannot take new tasks once cancelled, and
                                    // a TimerTask can be scheduled only once, so a new pair is
                                    // built each time. Cancelling the old timer first stops any
                                    // countdown still running from an earlier send.
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    timer = new Timer();
                                    task = timertask();
                                    timer.schedule(task, 0, 1000);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AbToastUtil.showToast(QuickLoginActivity.this, result.getResultMessage());
                            } else AbToastUtil.showToast(QuickLoginActivity.this, result.getResultMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        AbToastUtil.showToast(QuickLoginActivity.this, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        AbDialogUtil.removeDialog(QuickLoginActivity.this);
                    }
                });

    }

    /**
     * 快速登陆
     */
    private void login() {
        String userName = phoneEt.getText().toString();
        String password = passwordEt.getText().toString();
        // Both fields must be filled and the number must pass the same pattern as in getAppSign
        // before any request is sent.
        if (AbStrUtil.isEmpty(userName) || (AbStrUtil.isEmpty(password))) {
            AbToastUtil.showToast(this, "手机号或验证码不能为空!");
            return;
        }
        if (userName.length() != 11
                || (!userName.matches("^[1][34578][0-9]{9}$"))) {
            AbToastUtil.showToast(this, "号码格式不对!");
            return;
        }
        AbDialogUtil.showProgressDialog(this, 0, "正在登录...");
        HashMap<String, String> map = new HashMap();//网络请求参数
        map.put("userName", userName);
        map.put("password", "" + password);
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_LOGIN_URL),
                2, map,
                new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object content) {
                        AbResult result = new AbResult(content.toString());
                        // On success the same JSON is parsed a second time into UserResult to get
                        // the user, token and store. The push alias is built from a fixed prefix
                        // plus the user name.
                        if (result.getResultCode() > 0) {//登录成功
                            UserResult userResult = AbJsonUtil.fromJson(content.toString(), UserResult.class);
                            User u = userResult.getUser();
                            JPushInterface.setAlias(getApplicationContext(), 1001, "com.csx365.csxstore" + u.getUserName());

                            // Role "6" is the only role that also sets application.role and the
                            // "first" flag, opens the channel-store screen and finishes this
                            // activity. Every other role opens the main shop screen instead.
                            if (u.getRole_id().equals("6")) {
                                //渠道 记住密码
                                SharedPreferences sp = getSharedPreferences("remember_password",
                                        MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("username", userName);
                                editor.putString("password", password);
                                editor.putBoolean("first", false);
                                editor.commit();
                                application.role = Integer.parseInt(u.getRole_id());//保存角色 id
                                application.updateLoginParams(u, userResult.getToken(), userResult.getStore());//保存登录信息
                                application.initLoginParams();
                                AbToastUtil.showToast(QuickLoginActivity.this, result.getResultMessage());
                                Intent intent = new Intent(QuickLoginActivity.this, ChannelStoreActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                //店长
                                SharedPreferences sp = getSharedPreferences("remember_password",
                                        MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("username", userName);
                                editor.putString("password", password);
                                editor.commit();
                                application.updateLoginParams(u, userResult.getToken(), userResult.getStore());//保存登录信息
                                application.initLoginParams();
                                AbToastUtil.showToast(QuickLoginActivity.this, result.getResultMessage());
                                Intent intent = new Intent(QuickLoginActivity.this, ShopMainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        } else {
                            AbToastUtil.showToast(QuickLoginActivity.this, result.getResultMessage());
                        }
                        // Closes the progress dialog for both success and error result codes; on a
                        // failed request, onReqFailed closes it instead.
                        AbDialogUtil.removeDialog(QuickLoginActivity.this);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {//请求失败, 清除记住的账号
                        // A failed request removes the stored user name and code; the "first" flag
                        // is left as it was.
                        SharedPreferences sp = getSharedPreferences("remember_password",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.remove("username");
                        editor.remove("password");
                        editor.commit();
                        AbDialogUtil.removeDialog(QuickLoginActivity.this);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void clear() {
        // Cancels both the timer and the task and drops the references; the null check makes a
        // second call do nothing.
        if (timer != null && task != null) {
            timer.cancel();
            task.cancel();
            timer = null;
            task = null;
        }
    }
}
