/*
 * Returns the device's ANDROID_ID string from the secure system settings.
 */
package com.lorrovik.shop.main.utiltwo;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtil {

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
