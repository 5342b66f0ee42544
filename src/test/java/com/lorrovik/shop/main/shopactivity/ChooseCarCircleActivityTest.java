/*
 * Tests the circle chooser that the post screen opens: the city list with letter headers, search
 * by Chinese name or pinyin, the drawer of a city's circles, and the limit on chosen circles.
 * chooser opens it the way the app does, after clearing the shared app().carCircle map, and waits
 * for the city list to load. The label reads "(chosen/limit)". The second test raises the grade in
 * the Store to lift the limit, then sets role 8, which shows the count alone. For role 8 it logs
 * in again before reopening.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.model.CircleSimpleByCityDTO;
import com.lorrovik.shop.main.shopadapter.CarCircleCityAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeSet;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChooseCarCircleActivityTest extends CircleTest {

	/** The chooser as the post screen opens it (the user's own circle already chosen). */
	private static ChooseCarCircleActivity chooser() {
		// app().carCircle holds the chosen circles across screens. Without clearing it, an earlier
		// test's picks would change the count.
		app().carCircle.clear();
		IssueDynamicActivity issue = open(IssueDynamicActivity.class, new Intent());
		issue.findViewById(R.id.lin_add).performClick();
		ChooseCarCircleActivity choose = open(ChooseCarCircleActivity.class, shadowOf(issue).getNextStartedActivity());
		RecyclerView cities = choose.findViewById(R.id.car_circle_list);
		waitFor(() -> cities.getAdapter().getItemCount() > 1);
		return choose;
	}

	private static String cities(ChooseCarCircleActivity choose) {
		StringBuilder s = new StringBuilder();
		// Names are joined in adapter order, so the search checks also test the order of the list.
		for (CircleSimpleByCityDTO city : ((CarCircleCityAdapter) ((RecyclerView) choose.findViewById(R.id.car_circle_list)).getAdapter()).getmDatas()) {
			s.append(city.getCircleCity().getCityName());
		}
		return s.toString();
	}

	private static String label(ChooseCarCircleActivity choose) {
		return ((TextView) choose.findViewById(R.id.transpond_size_tv)).getText().toString();
	}

	@Test
	public void listsCitiesByLetterSearchesByNameOrPinyinAndOpensACitysCircles() {
		loginAs(DEALER);
		ChooseCarCircleActivity choose = chooser();
		RecyclerView list = choose.findViewById(R.id.car_circle_list);
		assertEquals("北京南京苏州上海", cities(choose));
		// Row 3 starts the S group and shows its letter. Row 4 has the same letter, so its letter
		// is hidden.
		assertEquals("S", ((TextView) item(list, 3).findViewById(R.id.car_circle_city_letter)).getText().toString());
		assertEquals(View.GONE, item(list, 4).findViewById(R.id.car_circle_city_letter).getVisibility());

		EditText search = list.getRootView().findViewById(R.id.search_etv);
		search.setText("上");
		assertEquals("上海", cities(choose));
		search.setText("suzhou");
		assertEquals("苏州", cities(choose));
		// A single "s" matches both cities whose pinyin starts with s.
		search.setText("s");
		assertEquals("苏州上海", cities(choose));
		search.setText("");
		assertEquals("北京南京苏州上海", cities(choose));

		// 苏州's circles in the drawer; one of them joins the dealer's own
		tapRow(list, 3, R.id.car_circle_city_content);
		RecyclerView drawer = choose.findViewById(R.id.right_draw);
		waitFor(() -> drawer.getAdapter().getItemCount() == 2);
		tapRow(drawer, 0, 0);
		assertEquals("苏州奥迪车友圈", ((TextView) item(drawer, 0).findViewById(R.id.car_circle_adapter_name)).getText().toString());
		// One circle is already chosen and the drawer adds one, out of a limit of 5.
		assertEquals("(2/5)", label(choose));
		choose.findViewById(R.id.transmit).performClick();
		// Sorting the keys through a TreeSet makes the check independent of the map's order.
		assertEquals("[1, 4]", new TreeSet<>(app().carCircle.keySet()).toString());
	}

	@Test
	public void limitsTheCirclesByGradeAndLiftsTheLimitForRole8() {
		loginAs(DEALER);
		ChooseCarCircleActivity choose = chooser();
		waitFor(() -> "(1/5)".equals(label(choose)));
		RecyclerView local = choose.findViewById(R.id.car_circle_list).getRootView().findViewById(R.id.location_car_circle);
		tapRow(local, 1, 0);
		tapRow(local, 2, 0);
		RecyclerView list = choose.findViewById(R.id.car_circle_list);
		tapRow(list, 3, R.id.car_circle_city_content);
		RecyclerView drawer = choose.findViewById(R.id.right_draw);
		waitFor(() -> drawer.getAdapter().getItemCount() == 2);
		tapRow(drawer, 0, 0);
		tapRow(drawer, 1, 0);
		// Two local picks and two drawer picks join the one preset circle to reach 5. A sixth pick
		// is refused with a toast and leaves the count unchanged.
		assertEquals("(5/5)", label(choose));
		tapRow(list, 4, R.id.car_circle_city_content);
		tapRow(drawer, 0, 0);
		assertEquals("最多只能选择5个车友圈", ShadowToast.getTextOfLatestToast());
		assertEquals("(5/5)", label(choose));

		// grade 10 allows 12 circles
		Store.find("grades", "userId", 1).addProperty("userGrade", 10);
		ChooseCarCircleActivity top = chooser();
		waitFor(() -> "(1/12)".equals(label(top)));

		// role 8: no limit, the count alone, and the choose-all controls
		Store.find("users", "id", 1).addProperty("role_id", "8");
		loginAs(DEALER);
		ChooseCarCircleActivity all = chooser();
		assertEquals("(1)", label(all));
		assertEquals(View.VISIBLE, all.findViewById(R.id.all_transmit).getVisibility());
		// transpondSize is static, so the 9999 set here stays in place for any chooser opened
		// later in the same process.
		assertEquals(9999, ChooseCarCircleActivity.transpondSize);
	}
}
