/*
 * Opens a web page for 4S maintenance booking. onCreate builds a Bundle holding the page url, with
 * the application token as a query parameter, plus a bar flag and the title, and passes it to
 * WedBaseActivity.onCreate.
 */
package com.lorrovik.shop.main.shopactivity;

import android.os.Bundle;

import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.util.StatusBarUtil;

import java.util.HashMap;

/*
 * 保养预约
 */
public class FourShopActivity extends WedBaseActivity {
    private MyApplication application;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Bundle b = new Bundle();
        application = (MyApplication) this.getApplication();
        StatusBarUtil.setStatusBarColor(this, R.color.transparent_bar);
        final HashMap<String, String> getParma = new HashMap<String, String>();
        getParma.put("token", application.token);
        b.putString("url", Constant.urlFillFEC("dimView.html") + getParam(getParma));
        b.putString("barFlag", "1");
        b.putString("title", "4S保养");
        // The built Bundle is passed in place of savedInstanceState.
        super.onCreate(b);
    }
}
