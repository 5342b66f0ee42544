/*
 * Callback pair for a back action and a search submission.
 */
package com.lorrovik.shop.main.shopview;

public interface ICallBack {

    void onBack();
    void onSearchAciton(String searchText);

}
