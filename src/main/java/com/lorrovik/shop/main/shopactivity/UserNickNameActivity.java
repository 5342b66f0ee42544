/*
 * Lets the user change the account nickname. The submit button validates the text and, if it is
 * valid, posts it to the account-modify endpoint. On success the nickname is also stored on
 * application.user and the screen closes. The application and requestManager fields it uses are
 * inherited from BaseActivity.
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
 * 昵称
 */

public class UserNickNameActivity extends BaseActivity {

    private EditText editText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_modify_nickname);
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
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.nickname_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input gets a prompt, and more than 10 characters, such as an 11-character
                // name, is rejected. Only 1 to 10 characters are sent.
                if (!TextUtils.isEmpty(editText.getText().toString())){
                    if (editText.getText().toString().length() > 10)
                        AbToastUtil.showToast(UserNickNameActivity.this,"昵称不能超过10个字符");
                    else
                    postHttp(editText.getText().toString());
                }else{
                    AbToastUtil.showToast(UserNickNameActivity.this,"请输入内容");
                }
            }
        });

    }
    /**
     * Sends the nickname with the session token; telephone, gender and fileResult go along as
     * empty strings.
     */
    private void postHttp(final String comment){
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("nickname",""+comment);
        map.put("token",application.token);
        map.put("telephone","");
        map.put("gender","");
        map.put("fileResult","");
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_MODIFY_ACOUNT), 2, map,new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                AbResult result = new AbResult(content.toString());
                if (result.getResultCode() > 0) {
                    // The local user object is updated only after a positive result code. Any
                    // other code shows the server's message and keeps the screen open.
                    application.user.setNickname(comment);
                    AbToastUtil.showToast(UserNickNameActivity.this,"成功");
                    finish();
                } else
                    AbToastUtil.showToast(UserNickNameActivity.this, result.getResultMessage());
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
