/*
 * Second step of password reset: the user types a new password twice and submits it. The
 * verification code comes from the code extra and the phone number from application.phone;
 * ForgotPasswordActivity sets both before it starts this page. modifyPassWord validates the input,
 * shows a progress dialog and posts the user name, the hashed password and the code. onFinish
 * removes the dialog, and on success the login page opens with the modify extra.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbStrUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.Sha256;
import com.lorrovik.shop.util.StatusBarUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotPasswordActivitySecond extends BaseActivity {
    private EditText phonePass;
    private EditText passwordEt;
    private Button loginBtn;
    private ImageView backIv;
    private String mCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_forgotsecond);
        StatusBarUtil.setStatusBarColor(this, R.color.transparent_bar);
    }

    @Override
    public void initView() {
        phonePass = (EditText)findViewById(R.id.quick_phone_et);
        passwordEt = (EditText)findViewById(R.id.quick_user_password);
        loginBtn = (Button) findViewById(R.id.quick_login_btn);
        backIv = (ImageView) findViewById(R.id.second_imageView);

    }

    @Override
    public void initData() {
        // Verification code from the first step, sent with the new password.
        mCode = getIntent().getStringExtra("code");
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyPassWord();
            }
        });
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void clear() {

    }
    public void modifyPassWord(){
        String newPassword = phonePass.getText().toString();
        String password = passwordEt.getText().toString();
        // isValid shows the toast and moves the focus when it fails, so nothing more is done here.
        if(isValid(newPassword,password)){
            //修改中.....
            AbDialogUtil.showProgressDialog(this, 0, "正在修改...");
            HashMap<String,String> map=new HashMap<>();
            map.put("userName",application.phone);
            // The password is not sent as typed. This field holds Sha256.sha256Encrypt applied to
            // the phone number followed by the password, for example the string 13812345678abc123
            // for phone 13812345678 and password abc123.
            map.put("newPassword", Sha256.sha256Encrypt(application.phone+password));
            map.put("code",mCode);
            requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_SURE_MODIFY),
                    2, map, new RequestManager.ReqCallBack<Object>() {
                        @Override
                        public void onReqSuccess(Object content) {
                            AbResult result = new AbResult(content.toString());
                            // On success the login page opens; this page is not finished here.
                            if(result.getResultCode()>0){
                                AbToastUtil.showToast(ForgotPasswordActivitySecond.this,result.getResultMessage());
                                Intent intent=new Intent(ForgotPasswordActivitySecond.this,ShopLoginActivity.class);
                                intent.putExtra("modify","1");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);//登录页不保留在历史栈中
                                startActivity(intent);
                            }else{
                                AbToastUtil.showToast(ForgotPasswordActivitySecond.this,result.getResultMessage());
                            }
                        }

                        @Override
                        public void onReqFailed(String errorMsg) {
                            AbToastUtil.showToast(ForgotPasswordActivitySecond.this, errorMsg);
                        }

                        @Override
                        public void onFinish() {
                            // Removes the progress dialog that was opened before the request.
                            AbDialogUtil.removeDialog(ForgotPasswordActivitySecond.this);

                        }
                    });
        }
    }

    /**
     * 校验两次输入的密码：非空、一致、长度6-18位且不含中文
     * @param newPassword
     * @param password
     * @return
     */
    public boolean isValid(String newPassword,String password){
boolean isValid=false;
      // The checks run in order and stop at the first failure, which shows one toast and, in most
      // branches, focuses the field to correct.
      if(AbStrUtil.isEmpty(newPassword)){
          AbToastUtil.showToast(this,"请输入密码!");
          phonePass.requestFocus();
      }else if(AbStrUtil.isEmpty(password)){
          AbToastUtil.showToast(this,"请再次输入密码!");
          passwordEt.requestFocus();
      }else if(!newPassword.equals(password)){
          AbToastUtil.showToast(this,"两次输入的密码不一致!");
          passwordEt.requestFocus();
      }else if(password.length()<6||password.length()>18){
          AbToastUtil.showToast(this,"为保证安全密码长度为6-18位!");
          phonePass.requestFocus();
      }else{
          // Matches any character in the common CJK ideograph range; for example, abc中文12 is
          // rejected.
          Pattern p= Pattern.compile("[\u4e00-\u9fa5]");
          Matcher m=p.matcher(newPassword);
          if(m.find()){
              AbToastUtil.showToast(this,"密码中不能包含中文!");
          }else{
              Matcher n=p.matcher(password);
              if(n.find()){
                  AbToastUtil.showToast(this,"密码中不能包含中文!");
              }else{
                  isValid=true;
              }
          }
      }
        return isValid;
    }

}
