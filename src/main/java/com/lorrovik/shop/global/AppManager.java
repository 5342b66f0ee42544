/*
 * Tracks open activities in one static list so they can be finished selectively or all at once.
 * finishActivity removes an entry before calling finish. The bulk operations iterate over a
 * snapshot, because finishing edits the list while they run.
 */
package com.lorrovik.shop.global;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.andbase.library.util.AbAppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理
 */
public class AppManager {

	/**
	 * Static, so every caller shares one list no matter how many references to the singleton
	 * exist.
	 */
	private static final List<Activity> activityStack = new ArrayList<Activity>();

	private static AppManager instance;

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** 添加 Activity 到栈 */
	public void addActivity(Activity activity) {
		// Adding the same activity twice has no effect.
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/** 从栈中移除（Activity 销毁时） */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** 结束指定的 Activity */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/** 结束除指定类之外的所有 Activity */
	public static void clearOtherActivity(Class<?> cls) {
		// Iterates over a copy, since finishActivity removes entries from activityStack during the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Compares exact classes, so subclasses of cls are finished too.
			if (!activity.getClass().equals(cls)) {
				getInstance().finishActivity(activity);
			}
		}
	}

	/** 退出应用：结束所有 Activity */
	public void exit() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
	}

	/** 当前版本名，取不到时为空串 */
	public static String getCurrentVersionName(Context context) {
		PackageInfo info = AbAppUtil.getPackageInfo(context);
		// Returns "" rather than null when package info cannot be read.
		return info == null ? "" : info.versionName;
	}
}
