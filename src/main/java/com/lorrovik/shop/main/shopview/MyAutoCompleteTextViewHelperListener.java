/*
 * Declares two callbacks: refreshPostData turns a string into a DataSet, and resetMarkNum takes no
 * input.
 */
package com.lorrovik.shop.main.shopview;

public interface MyAutoCompleteTextViewHelperListener {
    DataSet refreshPostData(String s);

    void resetMarkNum();
}
