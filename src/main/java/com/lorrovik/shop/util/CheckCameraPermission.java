/*
 * Tries to open the default camera and reports whether that worked, releasing it at once so other
 * code can open it; any exception while opening, such as a refused permission, yields false.
 */
package com.lorrovik.shop.util;

import android.hardware.Camera;

/**
 * 检查相机是否可用（权限被禁止时打开相机会失败）
 */
public class CheckCameraPermission {

    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
