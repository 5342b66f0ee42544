/*
 * Tints the given activity's status bar with one fixed translucent black through StatusBarUtil;
 * the colour is parsed once when the class loads.
 */
package com.lorrovik.shop.main.shopview;

import android.app.Activity;
import android.graphics.Color;

import com.lorrovik.shop.util.StatusBarUtil;

/**
 * 状态栏着色（API 21 起）
 */
public class StatusBarCompat {
    private static final int DEFAULT_COLOR = Color.parseColor("#20000000");

    public static void compat(Activity activity) {
        StatusBarUtil.setStatusBarColorValue(activity, DEFAULT_COLOR);
    }
}
