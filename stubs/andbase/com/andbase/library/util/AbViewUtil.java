/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. Finds and fills views under a root view.
 */
package com.andbase.library.util;

import android.view.View;
import android.widget.TextView;

public class AbViewUtil {

	public static View findViewById(View root, int id) {
		return root.findViewById(id);
	}

	public static void setText(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}
}
