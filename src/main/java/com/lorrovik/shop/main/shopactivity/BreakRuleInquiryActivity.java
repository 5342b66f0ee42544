/*
 * Opens the traffic-violation query web page through WedBaseActivity. It hands a built Bundle with
 * the token-bearing URL, barFlag "1" and a title to the parent's onCreate in place of the saved
 * state.
 */
package com.lorrovik.shop.main.shopactivity;

import android.os.Bundle;

import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.util.StatusBarUtil;

import java.util.HashMap;

/*
 * 违章查询（网页）
 */
public class BreakRuleInquiryActivity extends WedBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final Bundle b = new Bundle();
		MyApplication application = (MyApplication) this.getApplication();
		StatusBarUtil.setStatusBarColor(this, R.color.transparent_bar);
		final HashMap<String, String> getParma = new HashMap<String, String>();
		getParma.put("token", application.token);
		b.putString("url", Constant.urlFillFEC(Constant.SHOP_BREAK_RULE) + getParam(getParma));
		b.putString("barFlag", "1");
		b.putString("title", "违章查询");
		// savedInstanceState is not passed on, so the parent sees only the keys set above.
		super.onCreate(b);
	}
}
