/*
 * Opens the auction hall web page in the base class. The URL is the intent's url extra when one is
 * given; otherwise it is the auction server's activity list with the user's token appended.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.os.Bundle;

import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;

import java.util.HashMap;

public class AuctionHallActivity extends WedBaseActivity {

    private MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        application = (MyApplication) getApplication();
        Intent intent = this.getIntent();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", application.token);
        // A passed url replaces the default entirely, so no token is added to it.
        bundle.putString("url", intent.getStringExtra("url")==null ?Constant.urlFillFECTwoUrl(Constant.AUCTION_SERVER_ADDRESS, "showAllactivity.do") + getParam(param):intent.getStringExtra("url"));
        bundle.putString("barFlag", "1");
        bundle.putString("title", "竞拍中心");
        super.onCreate(bundle);
    }
}
