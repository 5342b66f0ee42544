/*
 * Reacts to DownloadManager completion broadcasts and ignores every download except the one whose
 * id the application stored in downId. It opens that finished file with the package installer in a
 * new task.
 */
package com.lorrovik.shop.main.shopactivity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorrovik.shop.global.MyApplication;

/**
 * 新版本下载完成：安装 id 为 MyApplication.downId 的 apk
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			return;
		}
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		MyApplication application = (MyApplication) context.getApplicationContext();
		// -1 is the default when the broadcast carries no id. Any other download the system
		// finishes is skipped here too.
		if (id == -1 || application.downId != id) {
			return;
		}
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// 下载未成功时为 null
		Uri apk = manager.getUriForDownloadedFile(id);
		if (apk == null) {
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(apk, "application/vnd.android.package-archive");
		// NEW_TASK is needed because a receiver's context is not an activity. The read grant lets
		// the installer open the content URI.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(install);
	}
}
