// Stand-in for the andbase library (com.andbase.library), which no registry serves: written from this app's callers.
// The list of strings an AbWheelView shows.
package com.andbase.library.view.wheel;

import java.util.List;

public class AbStringWheelAdapter {

	private final List<String> items;

	public AbStringWheelAdapter(List<String> items) {
		this.items = items;
	}

	public String getItem(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public int getItemsCount() {
		return items.size();
	}
}
