/*
 * Lets a logged-in merchant change the password. The submit button reads three fields, checks them
 * with isValid, and only if they pass calls modifyPassWord. modifyPassWord sends the old and new
 * passwords, each hashed with the user name, along with the token. A positive server result leaves
 * only the new hash in the remembered-login preferences and opens ShopLoginActivity; the server's
 * message is shown as a toast either way.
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

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbStrUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.main.utiltwo.ToastUtil;
import com.lorrovik.shop.util.Sha256;

import java.util.HashMap;

/**
 * 商户版修改密码
 */
public class ModifyPasswordActivitySecond extends BaseActivity {
    /**
     * First entry of the new password, passed to isValid as newPassword.
     */
    private EditText phonePass;
    /**
     * Repeat entry of the new password; this is the value sent to the server.
     */
    private EditText passwordEt;
    private Button loginBtn;
    private ImageView backIv;
    private EditText oldEditText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_modify_password);
    }

    @Override
    public void initView() {
        phonePass=(EditText) findViewById(R.id.quick_phone_et);
        passwordEt=(EditText) findViewById(R.id.quick_user_password);
        loginBtn=(Button) findViewById(R.id.quick_login_btn);
        backIv=(ImageView) findViewById(R.id.second_imageView);
        oldEditText=(EditText) findViewById(R.id.old_password);

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //提交修改按钮
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String quick_phone=phonePass.getText().toString();
                String password = passwordEt.getText().toString();
                String oldString=oldEditText.getText().toString();
                // The first field is the new password and the second its confirmation. The
                // confirmation is the one hashed and sent, and it equals the first once isValid
                // passes.
                if (isValid(quick_phone,password,oldString)) {
                    modifyPassWord(password,application.user.getUserName(),oldString);
                }

            }
        });
    }

    @Override
    public void initData() {

    }
    /**
     * Checks in a fixed order and stops at the first failure, showing one toast: old password,
     * first entry, repeat entry, repeat length 6 to 18, then equality. The length check covers
     * both entries because they must match. For example, "abc12" (5 characters) fails on length
     * before the match is tested.
     */
    public boolean isValid(String newPassword,String password,String oldPassword){
        boolean isValid = false;
        if (AbStrUtil.isEmpty(oldPassword)) {
            ToastUtil.showToast("请输入原始密码");
        } else if (AbStrUtil.isEmpty(newPassword)) {
            ToastUtil.showToast("请输入密码");
            phonePass.requestFocus();
        } else if (AbStrUtil.isEmpty(password)) {
            ToastUtil.showToast("请再次输入密码!");
            passwordEt.requestFocus();
        } else if (password.length()<6||password.length()>18) {
            ToastUtil.showToast("为保证安全密码长度为6-18位!");
            phonePass.requestFocus();
        }else if(!newPassword.equals(password)){
            ToastUtil.showToast("两次输入的密码不一致!");
            passwordEt.requestFocus();

        }else {
            isValid=true;
        }
        return isValid;
    }


    public void modifyPassWord(final String password, String lastMobile, String oldpassword) {
        HashMap<String, String> map = new HashMap<>();
        // Each password is hashed with the user name put in front of it, so the same password
        // gives different hashes for different users.
        map.put("oldPassword", Sha256.sha256Encrypt(lastMobile+oldpassword));
        map.put("userName", lastMobile);
        map.put("newPassword", Sha256.sha256Encrypt(lastMobile+password));
        map.put("token",application.token);
        requestManager.requestAsyn(
               Constant.urlFillFEC(Constant.SHOP_USER_MODIFY),2,map,new RequestManager.ReqCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Object result) {
                        AbResult abResult = new AbResult(result.toString());
                        if (abResult.getResultCode() > 0) {
                            SharedPreferences sp = getSharedPreferences("remember_password", 0);
                            SharedPreferences.Editor editor = sp.edit();
                            // SharedPreferences applies clear() before the puts at commit time,
                            // whatever the call order. The file therefore keeps only the new
                            // "password" hash, and every other remembered value is removed.
                            editor.putString("password", Sha256.sha256Encrypt(lastMobile+password));
                            editor.clear();
                            editor.commit();
                            Intent intent = new Intent(ModifyPasswordActivitySecond.this, ShopLoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        // Runs for every parsed result, so both success and refusal show the
                        // server's message.
                        ToastUtil.showToast(abResult.getResultMessage());
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {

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

    }
}
