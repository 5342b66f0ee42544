/*
 * Wraps a list of strings for one selection level, replaced as a whole and read by index.
 */
package com.lorrovik.shop.main.shopview;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放一组字符串数据，可以是汽车品牌，可以是年份，型号。。。。
 */

public class DataSet {

    //对应选中的品牌的型号,年份等集合
    private ArrayList<String> mDataSet = null;

    public DataSet(){
        mDataSet = new ArrayList<>();
    }


    public void addData(List<String> mData){
        // Replaces the contents instead of appending, so each call leaves exactly the given list.
        mDataSet.clear();
        mDataSet.addAll(mData);
    }

    public String getIndexData(int index){
        // An index at or past the end returns null; a negative index still throws from
        // ArrayList.get.
        return index< mDataSet.size()? mDataSet.get(index): null;
    }

    public int size(){
        return mDataSet.size();
    }

    public void clear(){
        mDataSet.clear();
    }

}
