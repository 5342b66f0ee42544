// Stand-in for the andbase library (com.andbase.library), which no registry serves: written from this app's callers.
// Sets up three wheels as a year / month / day picker; the day wheel follows the chosen year and month.
package com.andbase.library.view.wheel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AbWheelUtil {

	/**
	 * Years run from startYear to endYear, months "01".."12", days "01" to the month's last day.
	 * A default year, month or day of 0 or less means today's.
	 */
	public static void initWheelPickerYMD(final AbWheelView yearView, final AbWheelView monthView,
			final AbWheelView dayView, int defaultYear, int defaultMonth, int defaultDay,
			final int startYear, int endYear) {
		Calendar today = Calendar.getInstance();
		if (defaultYear <= 0) {
			defaultYear = today.get(Calendar.YEAR);
		}
		if (defaultMonth <= 0) {
			defaultMonth = today.get(Calendar.MONTH) + 1;
		}
		if (defaultDay <= 0) {
			defaultDay = today.get(Calendar.DAY_OF_MONTH);
		}
		List<String> years = new ArrayList<String>();
		for (int y = startYear; y <= endYear; y++) {
			years.add(String.valueOf(y));
		}
		yearView.setAdapter(new AbStringWheelAdapter(years));
		yearView.setCyclic(false);
		yearView.setLabel("年");
		yearView.setCurrentItem(defaultYear - startYear);

		monthView.setAdapter(new AbStringWheelAdapter(numbers(12)));
		monthView.setCyclic(true);
		monthView.setLabel("月");
		monthView.setCurrentItem(defaultMonth - 1);

		dayView.setCyclic(true);
		dayView.setLabel("日");
		setDays(dayView, startYear + yearView.getCurrentItem(), monthView.getCurrentItem() + 1);
		dayView.setCurrentItem(defaultDay - 1);

		AbWheelView.OnWheelChangedListener listener = new AbWheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				setDays(dayView, startYear + yearView.getCurrentItem(), monthView.getCurrentItem() + 1);
			}
		};
		yearView.changedListener = listener;
		monthView.changedListener = listener;
	}

	private static void setDays(AbWheelView dayView, int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		AbStringWheelAdapter adapter = dayView.getAdapter();
		if (adapter != null && adapter.getItemsCount() == days) {
			return;
		}
		int day = dayView.getCurrentItem();
		dayView.setAdapter(new AbStringWheelAdapter(numbers(days)));
		dayView.setCurrentItem(day);
	}

	private static List<String> numbers(int n) {
		List<String> list = new ArrayList<String>();
		for (int i = 1; i <= n; i++) {
			list.add(i < 10 ? "0" + i : String.valueOf(i));
		}
		return list;
	}
}
