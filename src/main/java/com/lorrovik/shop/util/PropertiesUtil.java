/*
 * Loads config.properties from assets as UTF-8 on every call and returns the value of one key.
 */
package com.lorrovik.shop.util;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取 assets/config.properties 中的配置
 */
public class PropertiesUtil {

    public static String getProperties(Context context, String key) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open("config.properties");
            try {
                properties.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when the key is absent or the file could not be read, since any error is
        // only printed.
        return properties.getProperty(key);
    }
}
