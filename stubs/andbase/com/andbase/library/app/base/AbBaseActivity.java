/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. The base activity: applies the saved theme, and gives its screens an
 * AbHttpUtil and an AbImageLoader.
 */
package com.andbase.library.app.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.andbase.library.http.AbHttpUtil;
import com.andbase.library.image.AbImageLoader;

public abstract class AbBaseActivity extends AppCompatActivity {

	public AbHttpUtil httpUtil;

	public AbImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		if (preferences.contains("themeId")) {
			setTheme(preferences.getInt("themeId", 0));
		}
		super.onCreate(savedInstanceState);
		httpUtil = AbHttpUtil.getInstance(this);
		imageLoader = AbImageLoader.getInstance(this);
	}
}
