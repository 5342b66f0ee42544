/*
 * Shows the app's version on the about layout and closes on the back button. BaseActivity's
 * setContentView runs initView and then initData, so both happen inside onCreate.
 */
package com.lorrovik.shop.main.shopactivity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.global.AppManager;

/**
 * 关于我们：应用名称和版本
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until this line nothing is wired up. After it, the back button has its listener and the
        // version text is filled.
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void initView() {
        findViewById(R.id.about_us_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.about_us_version)).setText("版本 " + AppManager.getCurrentVersionName(this));
    }

    @Override
    protected void handler(Message msg) {
    }

    @Override
    protected void clear() {
    }
}
