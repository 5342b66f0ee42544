/*
 * Opens the grade screen for the dealer and checks the level, points, progress bar and privilege
 * list the backend returns. It then opens the level-rules web page and checks its URL, its HTML
 * and its back handling through the page's JavaScript bridge.
 */
package com.lorrovik.shop.main.shopactivity;

import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorrovik.shop.AppTest;
import com.lorrovik.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

import static com.lorrovik.shop.main.shopactivity.Screens.next;
import static com.lorrovik.shop.main.shopactivity.Screens.text;
import static com.lorrovik.shop.main.shopactivity.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyGradeActivityTest extends AppTest {

	@Test
	public void myGradeShowsLevelPointsAndPrivilegesAndOpensTheRules() throws Exception {
		loginAs(DEALER);
		MyGradeActivity grade = Robolectric.buildActivity(MyGradeActivity.class).setup().get();
		// The grade data loads asynchronously, so the test waits for "LV3" before reading the
		// other fields.
		waitFor(() -> text(grade, R.id.tv_current_level).equals("LV3"));
		assertEquals("320", text(grade, R.id.tv_current_empirical));
		assertEquals("180", text(grade, R.id.tv_lack_empirical));
		assertEquals("LV4", text(grade, R.id.tv_next_level));
		ProgressBar progress = (ProgressBar) grade.findViewById(R.id.empirical_progress);
		// The bar spans the current level's range. The rules page puts LV3 at 200-500, so max =
		// 500 - 200 = 300 and progress = 320 - 200 = 120. The 180 points still needed is 500 -
		// 320.
		assertEquals(300, progress.getMax());
		assertEquals(120, progress.getProgress());
		waitFor(() -> texts(grade.findViewById(R.id.recyclerView)).contains("保养查询"));
		// texts() joins every text of the recycler view with " | ". Each privilege shows up as a
		// count, a unit and a name, in the order 5 circles, 3 violation queries and 1 maintenance
		// query.
		assertEquals("5 | 个 | 动态车友圈选择 | 3 | 次 | 违章查询 | 1 | 次 | 保养查询 | ", texts(grade.findViewById(R.id.recyclerView)));

		grade.findViewById(R.id.tv_see_level_rule).performClick();
		GradeRuleActivity rules = next(grade, GradeRuleActivity.class).get();
		WebView page = (WebView) rules.findViewById(R.id.webview);
		String url = shadowOf(page).getLastLoadedUrl();
		// The rules URL is the backend base plus "csx_app_1.0/gotoUserGrade.do?&token=" plus the
		// session token.
		assertEquals(Backend.start().base() + "csx_app_1.0/gotoUserGrade.do?&token=" + app().token, url);
		String html = fetch(url);
		assertTrue(html.contains("<tr class=\"current\"><td>LV3</td><td>铜牌车商</td><td>200-500</td>"));
		assertTrue(html.contains("<td>LV10</td><td>传奇车商</td>"));
		assertTrue(html.contains("function goback(){android.back();}"));
		// back runs the page's goback(), which calls the "android" bridge's back()
		rules.onBackPressed();
		assertEquals("javascript:goback()", shadowOf(page).getLastLoadedUrl());
		// Back only loads javascript:goback(). back() is then called directly, as the page's
		// android.back() would, and it finishes the screen.
		rules.back();
		assertTrue(rules.isFinishing());
	}
}
