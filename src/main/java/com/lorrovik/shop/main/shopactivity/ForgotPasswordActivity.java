/*
 * First step of password reset: the user enters a phone number, requests a verification code, and
 * submits that code to move on to the second step. Requesting a code takes two chained calls.
 * getAppSign posts the App_Sign property to get a temporary voucher, then sendMessage posts the
 * phone number with that voucher. When sendMessage succeeds, the request button is swapped for a
 * 60-second countdown driven by a Timer. login checks the phone and code with the server, stores
 * the phone on the application object and starts ForgotPasswordActivitySecond with the code as an
 * extra. clear cancels the countdown and drops the application reference.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.shopmodel.SignatureResult;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.PropertiesUtil;
import com.lorrovik.shop.util.StatusBarUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ForgotPasswordActivity extends BaseActivity {
    private Context mContext;
    private MyApplication application;
    /**
     * Read from the app properties in initData; empty until then.
     */
    private String App_Sign="";
    private ImageView backImageView;
    private TextView obtainCodeTv;
    private Button loginBtn;
    private EditText phoneEt;
    private EditText passwordEt;
    private TextView timeView;
    /**
     * Seconds left in the countdown; set back to 60 before each run.
     */
    private int recLen = 60;
    /**
     * A cancelled Timer cannot take new tasks, so sendMessage builds a new Timer and task for
     * every countdown; the pair made in onCreate is not scheduled.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Voucher returned by the signature call; sendMessage runs only when it is non-null and sends
     * it along with the phone number.
     */
    private String mTempVoucher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_forgotpassword);
        StatusBarUtil.setStatusBarColor(this, R.color.transparent_bar);
        mContext = this;
        application= (MyApplication) this.getApplication();
        timer=new Timer();
        task=timertask();
    }
    @Override
    public void initView() {
        phoneEt= (EditText) findViewById(R.id.quick_phone_et);
        passwordEt= (EditText) findViewById(R.id.quick_user_password);
        obtainCodeTv= (TextView) findViewById(R.id.obtain_verifyBtn);
        loginBtn= (Button) findViewById(R.id.quick_login_btn);
        backImageView = (ImageView) findViewById(R.id.second_imageView);
        timeView= (TextView) findViewById(R.id.obtain_verifyBtn_time);
    }

    @Override
    public void initData(){
        App_Sign = PropertiesUtil.getProperties(this,  "App_Sign");
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes to the login page explicitly and finishes this page.
                Intent intent = new Intent(ForgotPasswordActivity.this, ShopLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        obtainCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAppSign();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The system back key takes the same route as the back icon.
        Intent intent=new Intent(this,ShopLoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 获取签名
     */
    private void getAppSign(){
        final String userName = phoneEt.getText().toString();
        if(AbStrUtil.isEmpty(userName)){
            AbToastUtil.showToast(this,"手机号码不能为空!");
        }else{
            // The phone must be 11 digits: a 1, then 3, 4, 5, 7 or 8, then nine more digits.
            // Example: 13812345678 passes, while 16812345678 and 1381234567 fail.
            if(userName.length()==11&&userName.matches("^[1][34578][0-9]{9}$")){
                HashMap<String, String> map = new HashMap<>();
                // Only the signature goes in this request; the phone number is sent afterwards by
                // sendMessage.
                map.put("Signature", App_Sign);

                requestManager.requestAsyn(Constant.urlFillFEC(Constant.QUICK_SIGN),
                        2, map, new RequestManager.ReqCallBack<Object>() {
                            @Override
                            public void onReqSuccess(Object result) {
                                SignatureResult vResult = RequestManager.gson.fromJson(result.toString(), SignatureResult.class);
                                // A positive code that comes with a voucher leads straight into
                                // sendMessage; a positive code without one shows nothing.
                                if(vResult.getResultCode() > 0){
                                    mTempVoucher=vResult.getTempVoucher();
                                    if(mTempVoucher!=null){
                                        sendMessage();
                                    }

                                }else{
                                    AbToastUtil.showToast(mContext,vResult.getResultMessage());
                                }
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                AbToastUtil.showToast(mContext, errorMsg);
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            }else{
                AbToastUtil.showToast(mContext,"号码格式不对!");
            }
        }

    }

    /**
     * 倒计时
     * @return
     */
    private TimerTask timertask(){
        // The task runs on the timer's own thread, so every view change is posted to the UI
        // thread.
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops ticking once the page is finishing, so the countdown no longer
                        // touches its views.
                        if (isFinishing()) {
                            recLen = 60;
                            timer.cancel();
                        } else {

                            // Ticks once a second from 60: the first tick shows 59, and the
                            // sixtieth shows 0, stops the timer and brings back the request
                            // button.
                            recLen--;
                            timeView.setText(""+recLen);
                            if (recLen <= 0) {
                                timer.cancel();//停止计时
                                timer.purge();//在计时器的任务队列中删除所有已取消的任务
                                timeView.setVisibility(View.GONE);
                                obtainCodeTv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        };
        return task;
    }
    /***
     *  获取验证码
     */
    private void sendMessage(){
        final String phone = phoneEt.getText().toString();
        // The phone is checked again here with AbStrUtil.isMobileNo, separately from the regex in
        // getAppSign.
        if(AbStrUtil.isEmpty(phone)){
            //请输入手机号码
            AbToastUtil.showToast(this,"手机号码不能为空");
        }else if(!AbStrUtil.isMobileNo(phone)){
            //请输入正确的手机号码
            AbToastUtil.showToast(this, "请输入正确的手机号码");
        }else {
            HashMap<String, String> map = new HashMap<>();
            map.put("userName", phone);
            map.put("tempVoucher", mTempVoucher);
            requestManager.requestAsyn(Constant.urlFillFEC(Constant.QUICK_lOGIN),
                    2, map, new RequestManager.ReqCallBack<Object>() {
                        @Override
                        public void onReqSuccess(Object content) {
                             AbResult result = new AbResult(content.toString());
                            try {
                                if (result.getResultCode()>0) {
                                    // The request button stays hidden and the countdown label
                                    // stays shown until the count reaches 0.
                                    obtainCodeTv.setVisibility(View.GONE);
                                    timeView.setVisibility(View.VISIBLE);
                                    recLen=60;
                                    try {
                                        // Any earlier countdown is cancelled first so that two
                                        // timers never decrement recLen at once; a cancelled Timer
                                        // cannot be reused, hence the new one.
                                        if (timer != null) {
                                            timer.cancel();
                                        }
                                        timer=new Timer();
                                        task=timertask();
                                        // No initial delay and a period of 1000 ms, so the label
                                        // changes to 59 at once.
                                        timer.schedule(task, 0, 1000);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                        // The server's message is shown whether or not the code
                                        // was sent.
                                        AbToastUtil.showToast(mContext, result.getResultMessage());
                                } else {
                                    AbToastUtil.showToast(mContext, result.getResultMessage());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onReqFailed(String errorMsg) {
                            AbToastUtil.showToast(mContext, errorMsg);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }

    }
    /***
     *   校验手机号与验证码，通过后进入设置新密码页面
     */
  private void login(){

      final String userName = phoneEt.getText().toString();
      final String password = passwordEt.getText().toString();
      // isValid shows its own toast when it fails, so nothing more is done here.
      if(isValid(userName,password)){
          HashMap<String,String> map=new HashMap<>();
          map.put("userName",userName);
          // On this page passwordEt holds the verification code, which is sent as code.
          map.put("code",""+password);
          requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_MODIFY_NEXT),
                  2, map, new RequestManager.ReqCallBack<Object>() {
              @Override
              public void onReqSuccess(Object content) {
                  AbResult result = new AbResult(content.toString());
                  if(result.getResultCode()>0){
                      // ForgotPasswordActivitySecond reads application.phone as the user name, so
                      // it is stored before that page starts; this page is not finished, so going
                      // back returns here.
                      application.phone=userName;
                      Intent intent=new Intent(mContext,ForgotPasswordActivitySecond.class);
                      // The same code is sent again by the second page along with the new
                      // password.
                      intent.putExtra("code",""+password);
                      startActivity(intent);
                  }else{
                      AbToastUtil.showToast(mContext,result.getResultMessage());
                  }
              }

              @Override
              public void onReqFailed(String errorMsg) {
                  AbToastUtil.showToast(mContext, errorMsg);
              }

              @Override
              public void onFinish() {

              }
          });
      }

  }
    /**
     * Empty fields are checked first, then the same 11-digit pattern as getAppSign; each failure
     * shows one toast and returns false.
     */
    public boolean isValid(String userName, String password) {
        boolean isValid = false;
        if(AbStrUtil.isEmpty(userName)||AbStrUtil.isEmpty(password)){

          AbToastUtil.showToast(this,"手机号或验证码不能为空!");
      }else if(userName.length()==11&&userName.matches("^[1][34578][0-9]{9}$")){
          isValid=true;
      }else{
          AbToastUtil.showToast(mContext,"号码格式不对!");
      }

        return isValid;
    }


    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void clear() {
        if(task!=null&&timer!=null){
            // Cancelling the task and the timer stops the countdown when the page is torn down.
            task.cancel();
            timer.cancel();
            task=null;
            timer=null;
        }
        if(application!=null){
            application=null;
        }
    }
}
