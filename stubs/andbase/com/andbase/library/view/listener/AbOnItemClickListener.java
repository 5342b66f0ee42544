// Stand-in for the andbase library (com.andbase.library), which no registry serves: written from this app's callers.
// Item click callback of AbOneListView: the clicked row view and its position.
package com.andbase.library.view.listener;

import android.view.View;

public interface AbOnItemClickListener {

	void onItemClick(View view, int position);
}
