/*
 * Holds a single auctionResult string with a plain getter and setter.
 */
package com.lorrovik.shop.main.rbmodel;

public class indexauction_show {
    private String auctionResult;

    public String getAuctionResult() {
        return auctionResult;
    }

    public void setAuctionResult(String auctionResult) {
        this.auctionResult = auctionResult;
    }
}
