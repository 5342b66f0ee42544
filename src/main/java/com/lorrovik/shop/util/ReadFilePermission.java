/*
 * Checks whether external-storage write permission is granted and, if not, asks the user for it
 * through the passed context, which must be an Activity. It returns true only when the permission
 * is already held. When a request is raised it returns false at once, and the answer arrives in
 * the Activity's onRequestPermissionsResult with request code EXTERNAL_STORAGE_REQ_CODE.
 */
package com.lorrovik.shop.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Android 6.0以上读取权限
 */

public class ReadFilePermission {
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;

    /**
     * 检查权限
     *
     * @param context Context
     * @return 是否已有权限
     */

    public static boolean requestPermission(Context context){
        boolean flag = false;

        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 如果在清单文件中声明的需要权限用户已经拒绝了，将执行这里
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Reached when the user has denied the permission before: a toast explains the
                // need, then the same request is raised again.
                Toast.makeText(context, "加载图片需要权限访问SD卡", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_CODE);
            } else {
                //系统会弹出权限许可对话框
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_CODE);
            }
        } else {
            flag = true;
        }

        return flag;
    }

}
