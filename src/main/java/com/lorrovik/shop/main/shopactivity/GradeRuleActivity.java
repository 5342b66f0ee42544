/*
 * Opens the grade-rule web page: builds a Bundle holding the LEVEL_RULE address with the user's
 * token added through getParam, a bar flag of "1" and the title, and gives that Bundle to
 * super.onCreate instead of savedInstanceState.
 */
package com.lorrovik.shop.main.shopactivity;

import android.os.Bundle;

import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;

import java.util.HashMap;

/**
 * 等级规则（网页）
 */
public class GradeRuleActivity extends WedBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Like FourShopActivity, the page is handed to WedBaseActivity in the Bundle it reads.
        Bundle b = new Bundle();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", ((MyApplication) getApplication()).token);
        b.putString("url", Constant.urlFillFEC(Constant.LEVEL_RULE) + getParam(params));
        b.putString("barFlag", "1");
        b.putString("title", "等级规则");
        super.onCreate(b);
    }
}
