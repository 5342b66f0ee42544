/*
 * Reads one server address list from the properties, choosing the key from type and splitting its
 * value on "-".
 */
package com.lorrovik.shop.util;

import android.content.Context;

/**
 * 初始化服务器地址辅助类
 */
public class UrlConfigUtil {
    /**
     * 获取服务器地址数组
     * @param cx
     * @param type
     */
    public static String[] updateService(Context cx, int type) {
        String key = null;
        // Types 1, 2 and 3 map to ourl, burl and curl, and any other value, 0 included, uses durl;
        // a stored value of "a-b" returns {"a", "b"}.
        if (type == 1) {
            key = "ourl";
        } else if(type == 2)  {
            key = "burl";
        }else if(type == 3)  {
            key = "curl";
        }else {
            key = "durl";
        }
        String[] urlist = PropertiesUtil.getProperties(cx, key).split("-");
        return urlist;
    }
}
