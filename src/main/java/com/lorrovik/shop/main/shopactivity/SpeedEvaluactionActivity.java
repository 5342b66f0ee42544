/*
 * Opens the quick-evaluation web page. It sets the status bar colour to R.color.transparent_bar,
 * then gives super.onCreate a Bundle in place of savedInstanceState. The Bundle holds the
 * SHOP_SPEED_EVALUACTION address with the token added through getParam, a bar flag of "1" and the
 * title.
 */
package com.lorrovik.shop.main.shopactivity;

import android.os.Bundle;

import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.util.StatusBarUtil;

import java.util.HashMap;

/*
 * 快速评估
 */
public class SpeedEvaluactionActivity extends WedBaseActivity {
    private MyApplication application;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Bundle b = new Bundle();
        application = (MyApplication) this.getApplication();
        StatusBarUtil.setStatusBarColor(this, R.color.transparent_bar);
        final HashMap<String, String> getParma = new HashMap<String, String>();
        getParma.put("token", application.token);
        b.putString("url", Constant.urlFillFEC(Constant.SHOP_SPEED_EVALUACTION) + getParam(getParma));
        b.putString("barFlag", "1");
        b.putString("title", "快速评估");
        super.onCreate(b);
    }
}
