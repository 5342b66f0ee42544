/*
 * Offers a back button and a retry button on the failure layout. Retry opens
 * RealNameAuthenticationActivity with jump set to "1" and closes this page.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.lorrovik.shop.R;

/**
 * 实名认证失败：提示失败，可重新提交认证
 */
public class AuthenticationFailureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_failure);
    }

    @Override
    public void initView() {
        findViewById(R.id.auth_failure_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.auth_failure_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "jump"="1"：认证提交成功后回到账户管理页
                Intent intent = new Intent(AuthenticationFailureActivity.this, RealNameAuthenticationActivity.class);
                intent.putExtra("jump", "1");
                startActivity(intent);
                // Finishing here removes the failure screen from the back stack, so pressing back
                // on the new page does not return to it.
                finish();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    protected void handler(Message msg) {
    }

    @Override
    protected void clear() {
    }
}
