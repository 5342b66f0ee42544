/*
 * Subclass of JPushMessageReceiver that overrides nothing, keeping inherited behavior.
 */
package com.lorrovik.shop.main.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

public class TempReceiver extends JPushMessageReceiver {

}
