/*
 * Fills a caller's two-level brand and series lists for choosing a car type, preferring copies
 * saved in ACache and downloading them otherwise. On a cache hit, both overloads append the saved
 * lists and refresh the view at once. On a miss, they request the brand endpoint with OkHttp and
 * build a group list of brands plus a matching list of series lists on the worker thread. They
 * then save both to the cache and post a UI-thread task that replaces the caller's list contents
 * and refreshes the view. The overloads differ in the view they refresh and in whether the saved
 * copy expires.
 */
package com.lorrovik.shop.main.utiltwo;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.lorrovik.shop.andbase.AbLetterFilterTwoListView;
import com.lorrovik.shop.andbase.AbSampleItem;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.adapter.CityListAdapterForCarType;
import com.lorrovik.shop.main.model.BrandListResult;
import com.lorrovik.shop.main.model.CarBrand;
import com.lorrovik.shop.main.model.CarSeries;
import com.lorrovik.shop.util.ACache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CacheUtil {

  /**
   * Refreshes a plain ListView through its adapter, and caches the downloaded copy with no expiry.
   * context must be an Activity, because the download path casts it to post work to the UI thread.
   */
  public static void getBrandAndSeries(final Context context, final ArrayList<AbSampleItem> groups,
      final ArrayList<ArrayList<AbSampleItem>> childrens, final CityListAdapterForCarType mCityListAdapter, final ListView mListView, MyApplication application) {
    ACache mACache = ACache.get(context);
    ArrayList<AbSampleItem> brandlist = (ArrayList<AbSampleItem>) mACache.getAsObject(Constant.CAR_BRAND);
    ArrayList<ArrayList<AbSampleItem>> serieslist = (ArrayList<ArrayList<AbSampleItem>>) mACache.getAsObject(Constant.CAR_SERIES);
    // Both keys are needed; if either is missing, the whole set is downloaded again. The hit path
    // appends without clearing, so items already in groups or childrens stay in front.
    if (brandlist != null && serieslist != null) {
       groups.addAll(brandlist);
       childrens.addAll(serieslist);
      mCityListAdapter.notifyDataSetChanged();
      mListView.setSelected(true);
      mListView.setSelection(0);
    } else {

      OkHttpClient okHttpClient = new OkHttpClient();
      Request request = new Request.Builder().url(Constant.urlFillFEC(Constant.BRAND_URL)).build();
      okHttpClient.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {

        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          // onResponse runs on an OkHttp worker thread, so the lists shown by the view are not
          // touched here; only fresh local lists are built.
          String brandListStr = response.body().string();
          AbResult brandListAbResult = new AbResult(brandListStr);
          if (brandListAbResult.getResultCode() > 0) {
            final ArrayList<AbSampleItem> newGroups = new ArrayList<>();
            final ArrayList<ArrayList<AbSampleItem>> newChildrens = new ArrayList<>();
            BrandListResult brandListResult = AbJsonUtil.fromJson(brandListStr, BrandListResult.class);
            if (brandListResult != null) {
              List<CarBrand> brandList = brandListResult.getBrandList();
              Map<Integer, List<CarSeries>> seriesMap = brandListResult.getSeriesMap();
              if (brandList != null) {
                // 只保留有车系的品牌
                for (CarBrand brand : brandList) {
                  ArrayList<AbSampleItem> child1 = new ArrayList<>();
                  List<CarSeries> carSeries = seriesMap.get(brand.getId());
                  // Brands with no entry or an empty series list are skipped, which keeps
                  // newGroups.get(i) and newChildrens.get(i) describing the same brand. Example:
                  // brand A with 3 series and brand B with 0 give one group A and one child list
                  // of 3 items.
                  if (carSeries != null && carSeries.size() != 0) {
                    AbSampleItem item = new AbSampleItem(String.valueOf(brand.getId()), brand.getBrandName(), brand.getInitail());
                    newGroups.add(item);
                    for (CarSeries series : carSeries) {
                      AbSampleItem item2 = new AbSampleItem(String.valueOf(series.getId()), series.getSeriesName());
                      child1.add(item2);
                    }
                    newChildrens.add(child1);
                  }
                }
                // Saved before the UI update and with no expiry time, so later calls read this
                // copy for as long as the cache holds it.
                mACache.put(Constant.CAR_BRAND, newGroups);
                mACache.put(Constant.CAR_SERIES, newChildrens);
                ((Activity) context).runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    // Clears and refills in place rather than reassigning, so the caller's own
                    // list objects are the ones updated.
                    groups.clear();
                    groups.addAll(newGroups);
                    childrens.clear();
                    childrens.addAll(newChildrens);
                    mCityListAdapter.notifyDataSetChanged();
                    mListView.setSelected(true);
                    mListView.setSelection(0);
                  }
                });
              }
            }
          }
        }
      });
    }
  }

  /**
   * Same flow for an AbLetterFilterTwoListView, which receives the lists through addGroups and
   * addChildrens and then selects its first group and child. The downloaded copy expires after one
   * day.
   */
  public static void getBrandAndSeries(final Context context, final ArrayList<AbSampleItem> groups,
      final ArrayList<ArrayList<AbSampleItem>> childrens, final AbLetterFilterTwoListView tabViewBrand,MyApplication application) {
    ACache mACache = ACache.get(context);
    ArrayList<AbSampleItem> brandlist = (ArrayList<AbSampleItem>) mACache.getAsObject(Constant.CAR_BRAND);
    ArrayList<ArrayList<AbSampleItem>> serieslist = (ArrayList<ArrayList<AbSampleItem>>) mACache.getAsObject(Constant.CAR_SERIES);
    if (brandlist != null && serieslist != null) {
      groups.addAll(brandlist);
      childrens.addAll(serieslist);
      tabViewBrand.addGroups(groups);
      tabViewBrand.addChildrens(childrens);
      tabViewBrand.notifyDataSetChanged();
      tabViewBrand.setDefaultSelect(0, 0);
    } else {

      OkHttpClient okHttpClient = new OkHttpClient();
      Request request = new Request.Builder().url(Constant.urlFillFEC(Constant.BRAND_URL)).build();
      okHttpClient.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {

        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          String brandListStr = response.body().string();
          AbResult brandListAbResult = new AbResult(brandListStr);
          if (brandListAbResult.getResultCode() > 0) {
            final ArrayList<AbSampleItem> newGroups = new ArrayList<>();
            final ArrayList<ArrayList<AbSampleItem>> newChildrens = new ArrayList<>();
            BrandListResult brandListResult = AbJsonUtil.fromJson(brandListStr, BrandListResult.class);
            if (brandListResult != null) {
              List<CarBrand> brandList = brandListResult.getBrandList();
              Map<Integer, List<CarSeries>> seriesMap = brandListResult.getSeriesMap();
              // With no brand list, the method returns before caching or posting, so the view
              // keeps its old contents.
              if (brandList == null) {
                return;
              }
              // 只保留有车系的品牌
              for (CarBrand brand : brandList) {
                ArrayList<AbSampleItem> child1 = new ArrayList<>();
                List<CarSeries> carSeries = seriesMap.get(brand.getId());
                if (carSeries != null && carSeries.size() != 0) {
                  AbSampleItem item = new AbSampleItem(String.valueOf(brand.getId()), brand.getBrandName(), brand.getInitail());
                  newGroups.add(item);
                  for (CarSeries series : carSeries) {
                    AbSampleItem item2 = new AbSampleItem(String.valueOf(series.getId()), series.getSeriesName());
                    child1.add(item2);
                  }
                  newChildrens.add(child1);
                }
              }
              // 设置可过期的缓存，过期时间单位：秒
              mACache.put(Constant.CAR_BRAND, newGroups ,  86400);
              mACache.put(Constant.CAR_SERIES, newChildrens ,  86400);
            }
            ((Activity) context).runOnUiThread(new Runnable() {
              @Override
              public void run() {
                groups.clear();
                groups.addAll(newGroups);
                childrens.clear();
                childrens.addAll(newChildrens);
                tabViewBrand.addGroups(groups);
                tabViewBrand.addChildrens(childrens);
                tabViewBrand.notifyDataSetChanged();
                tabViewBrand.setDefaultSelect(0, 0);
              }
            });
          }
        }
      });
    }
  }
}
