/*
 * Checks the traffic-violation screen: its page URL ends with the session token, and the page
 * served there lists the store's cars with and without violations. Back is routed through the
 * page: the button only runs goback(), whose body calls android.back(). The test then calls back()
 * itself as the page would, and only that finishes the activity.
 */
package com.lorrovik.shop.main.shopactivity;

import android.widget.TextView;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BreakRuleInquiryActivityTest extends AppTest {

	@Test
	public void showsTheViolationsOfTheStoresCarsAndBackClosesThroughThePage() throws IOException {
		loginAs(CHANNEL);
		BreakRuleInquiryActivity a = Robolectric.buildActivity(BreakRuleInquiryActivity.class).setup().get();
		assertEquals("违章查询", ((TextView) a.findViewById(R.id.bar_title)).getText().toString());
		assertTrue(shadowOf(a.webView).getLastLoadedUrl().endsWith("Query-traffic-violations.do?&token=" + app().token));
		String html = fetch(shadowOf(a.webView).getLastLoadedUrl());
		assertTrue(html.contains("苏A·2Q8L5") && html.contains("闯红灯") && html.contains("罚款200元"));
		assertTrue(html.contains("苏A·7T3E9") && html.contains("暂无违章记录"));
		a.findViewById(R.id.back).performClick();
		assertEquals("javascript:goback()", shadowOf(a.webView).getLastLoadedUrl());
		assertTrue(html.contains("function goback(){android.back();}"));
		a.back();
		assertTrue(a.isFinishing());
	}
}
