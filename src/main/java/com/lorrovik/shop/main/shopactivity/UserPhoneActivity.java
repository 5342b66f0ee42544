/*
 * Edits the store's sales telephone number. The submit button checks the input length and posts
 * the number to the store-modify endpoint. A positive result updates application.store and closes
 * the screen, after which UserInformationActivity reloads the store in onResume. The application,
 * requestManager and mToastUtil fields come from BaseActivity.
 */
package com.lorrovik.shop.main.shopactivity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.utiltwo.RequestManager;

import java.util.HashMap;

/**
 * 销售电话
 */

public class UserPhoneActivity extends BaseActivity {

    private EditText editText;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_modify_phone);
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void clear() {

    }

    @Override
    public void initView(){
        editText = (EditText) findViewById(R.id.input_nickname);
    }
    @Override
    public void initData(){
        // Holds the "userinfo" extra sent by UserInformationActivity; it is null if the intent
        // carries no such extra.
        userid = getIntent().getStringExtra("userinfo");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.nickname_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepts 1 to 12 characters, so a 12-digit number passes and a 13-character one
                // is rejected. The content is not checked to be digits.
                if (!TextUtils.isEmpty(editText.getText().toString())){
                    if (editText.getText().toString().length() <=12) {
                        if (TextUtils.isEmpty(userid))
                            postHttp(editText.getText().toString());
                        else
                            postHttp(editText.getText().toString());
                    } else
                        AbToastUtil.showToast(UserPhoneActivity.this,"长度不能超过12位");
                }else{
                    AbToastUtil.showToast(UserPhoneActivity.this,"请输入销售电话");
                }
            }
        });

    }
    /**
     * Sends only the telephone and the session token to the store-modify endpoint, the same
     * endpoint UserInformationActivity uses to set the store icon.
     */
    private void postHttp(final String comment){
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("telephone",""+comment);
        map.put("token",application.token);
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_MODIFY_STORE), 2, map,new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                AbResult result = new AbResult(content.toString());
                if (result.getResultCode() > 0) {
                    // The cached store is updated only after a positive result code. Any other
                    // code shows the server's message and keeps the screen open.
                    application.store.setTelephone(comment);
                    mToastUtil.showToast("成功");
                    finish();
                } else
                    mToastUtil.showToast(result.getResultMessage());
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
