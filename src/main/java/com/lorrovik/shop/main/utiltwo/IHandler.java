/*
 * Declares one callback that receives an Android Message to handle.
 */
package com.lorrovik.shop.main.utiltwo;

import android.os.Message;

public interface IHandler {
  public void handleMessage(Message msg);
}
