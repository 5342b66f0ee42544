/*
 * Hands out one SQLiteOpenHelper per application context for a version-1 database file kept in a
 * db folder under AbFileUtil's download root. getInstance creates the folder and the helper lazily
 * under a lock. onCreate and onUpgrade do nothing.
 */
package com.lorrovik.shop.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.andbase.library.util.AbFileUtil;

import java.io.File;

/**
 * 存储卡（下载目录）上的数据库，保存车辆草稿；没有存储卡时落在应用私有存储的下载目录中。
 * 没有自己的表结构：表由 AbDBDaoImpl 按实体注解创建。
 */
public class DBSDHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "shop_sd.db";

	private static DBSDHelper instance;

	private final Context appContext;

	private DBSDHelper(Context appContext, String path) {
		// An absolute path as the name makes SQLiteOpenHelper open that file instead of one in the
		// app's databases folder.
		super(appContext, path, null, 1);
		this.appContext = appContext;
	}

	public static synchronized DBSDHelper getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// A new helper is built when none exists or when a different application context is passed
		// in.
		if (instance == null || instance.appContext != appContext) {
			File dir = new File(AbFileUtil.getDownloadRootDir(appContext), "db");
			// Creates the db folder if it is absent, since SQLite does not create parent folders
			// for an absolute path.
			dir.mkdirs();
			instance = new DBSDHelper(appContext, new File(dir, DB_NAME).getAbsolutePath());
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
