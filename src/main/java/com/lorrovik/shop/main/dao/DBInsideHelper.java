/*
 * Opens the app's version 1 SQLite database through one shared helper tied to the application
 * context. getInstance builds a new helper only when none exists or the application context
 * differs. onCreate and onUpgrade do nothing.
 */
package com.lorrovik.shop.main.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用私有存储中的数据库（搜索记录等）。没有自己的表结构：表由 AbDBDaoImpl 按实体注解创建。
 */
public class DBInsideHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "shop_inside.db";

	private static DBInsideHelper instance;

	private final Context appContext;

	private DBInsideHelper(Context appContext) {
		// Version 1 with no cursor factory. Raising the version would call onUpgrade, which
		// changes nothing.
		super(appContext, DB_NAME, null, 1);
		this.appContext = appContext;
	}

	public static synchronized DBInsideHelper getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// The check compares contexts by identity, so any later caller from the same application
		// gets the helper built first.
		if (instance == null || instance.appContext != appContext) {
			instance = new DBInsideHelper(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
