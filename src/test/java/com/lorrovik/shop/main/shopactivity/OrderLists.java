package com.lorrovik.shop.main.shopactivity;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopfragment.SellOrderFragment;
import com.lorrovik.shop.main.shopmodel.OrderMultiDTO;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** The order manager's two lists as the user sees them (test helper). */
final class OrderLists {

	private OrderLists() {
	}

	/** OrderManagerActivity with the buy tab, or the sell tab after a tap on it. */
	static OrderManagerActivity open(boolean sell) {
		OrderManagerActivity a = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
		if (sell) {
			a.findViewById(R.id.order_sell).performClick();
		}
		return a;
	}

	static ListView list(OrderManagerActivity a, boolean sell) {
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (f.getView() != null && f instanceof SellOrderFragment == sell) {
				return (ListView) f.getView().findViewById(R.id.order_buy);
			}
		}
		return null;
	}

	/** The row on screen that shows the order (by its order number); else null, after scrolling to it if the list holds it. */
	static View row(OrderManagerActivity a, boolean sell, String orderId) {
		ListView list = list(a, sell);
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			if (((OrderMultiDTO) list.getAdapter().getItem(i)).getOrder_id().equals(orderId)) {
				View row = list.getChildAt(i - list.getFirstVisiblePosition());
				if (row != null && text(row, R.id.order_number).equals(orderId)) {
					return row;
				}
				list.setSelection(i);
			}
		}
		return null;
	}

	/** The state text of the order's row, or null while the list doesn't show it. */
	static String state(OrderManagerActivity a, boolean sell, String orderId) {
		View row = row(a, sell, orderId);
		return row == null ? null : text(row, R.id.order_state);
	}

	/** Taps the order's row; answers the intent it starts (for result). */
	static Intent tap(OrderManagerActivity a, boolean sell, String orderId) {
		ListView list = list(a, sell);
		View row = row(a, sell, orderId);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, position);
		return shadowOf(a).getNextStartedActivity();
	}

	/** The entry names of those views that are shown, e.g. "sure_btn_pay seller_cancel". */
	static String shown(View root, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			if (root.findViewById(id).isShown()) {
				s.append(root.getResources().getResourceEntryName(id)).append(' ');
			}
		}
		return s.toString().trim();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
