/*
 * Declares the custom permission string used for JPush messages.
 */
package com.lorrovik.shop;

public final class Manifest {

  public static final class permission {

    public static final String JPUSH_MESSAGE = "com.lorrovik.shop.permission.JPUSH_MESSAGE";
  }
}
