// Stand-in for the andbase library (com.andbase.library), which no registry serves: written from this app's callers.
// Selection callback: one-level views (letter bars) call onSelect(position), two-level lists call
// onSelect(group, child) with -1 for "nothing chosen". Callers implement only the form their view calls.
package com.andbase.library.view.listener;

public interface AbOnItemSelectListener {

	default void onSelect(int position) {
	}

	default void onSelect(int position1, int position2) {
	}
}
