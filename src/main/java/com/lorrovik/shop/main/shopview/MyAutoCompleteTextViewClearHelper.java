/*
 * Declares one callback, clearDate, for implementers to supply.
 */
package com.lorrovik.shop.main.shopview;

public interface MyAutoCompleteTextViewClearHelper {
    void clearDate();
}
