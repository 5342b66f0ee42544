// Stand-in for the andbase library (com.andbase.library), which no registry serves: written from this app's callers.
// Check-state callback used by the app's selectable adapters: the position and its new state.
package com.andbase.library.view.listener;

public interface AbOnCheckedChangedListener {

	void onCheckedChanged(int position, boolean isChecked);
}
