/*
 * Shows a letter-indexed city list with a header that holds the located current city and a grid of
 * hot cities, and returns the chosen city to the caller. initData builds the header, lists and
 * adapters, then calls loadCityList. loadCityList fetches cities from the server, normalises and
 * sorts them with filledData, and copies them into list (shown by the adapter) and listCity (the
 * full set that filterData searches). Typing in the search box filters listCity locally, and
 * clearing the box reloads from the server. A choice is returned as CITY_ID and CITY_NAME on the
 * starting intent; when the "index" extra is set, the city also becomes the application's selected
 * city and is broadcast.
 */
package com.lorrovik.shop.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.view.letterlist.AbLetterFilterListView;
import com.andbase.library.view.sample.AbSampleGridView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.adapter.CityGridAdapter;
import com.lorrovik.shop.main.adapter.CityListAdapter;
import com.lorrovik.shop.main.model.City;
import com.lorrovik.shop.main.model.CityListResult;
import com.lorrovik.shop.main.model.LocationProvider;
import com.lorrovik.shop.main.shopactivity.BaseActivity;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CityListActivity extends BaseActivity {
    private AbLetterFilterListView letterView;
    /**
     * Backing list of the city adapter. It is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private List<City> list = null;
    /**
     * Full copy of the last loaded cities. Search filtering reads from this list, so filtering
     * never removes entries from the source.
     */
    private List<City> listCity = null;
    private List<City> listHot = null;
    private CityListAdapter mCityListAdapter;
    private ListView mListView = null;
    private EditText mSearchEditText = null;
    private AbSampleGridView hotCityGirdView = null;
    private CityGridAdapter cityGridAdapter = null;
    /**
     * Value of the "index" extra. When it is non-empty, a selection also updates
     * application.selectCity and sends the city-change broadcast.
     */
    private String index;
    /**
     * Chooses between the full city list URL (true) and the index city list URL (false). It is
     * read from the "ALL" extra and defaults to true.
     */
    private boolean isAll = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
    }

    public void loadCityList(boolean all) {
        String url;
        if (!all) {
            url = Constant.urlFillFEC(Constant.INDEX_CITY_LIST_URL);
        } else {
            url = Constant.urlFillFEC(Constant.ALL_CITY_LIST_URL);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // The only request parameter is the session token from the application.
        map.put("token", application.token);

        requestManager.requestAsyn(Constant.urlFillFEC(url), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object content) {
                AbResult abResult = new AbResult(content.toString());
                // Only a positive result code counts as success; any other code leaves the current
                // lists as they are.
                if (abResult.getResultCode() > 0) {
                    CityListResult cityResult = AbJsonUtil.fromJson(content.toString(), CityListResult.class);
                    List<City> cityListTemp = CityListActivity.this.filledData(cityResult.getCityList());
                    list.clear();
                    list.addAll(cityListTemp);
                    listCity.clear();
                    listCity.addAll(cityListTemp);

                    mCityListAdapter.notifyDataSetChanged();

                    // Hot cities are replaced only when the response contains that list, so a
                    // response without it keeps the previous hot cities.
                    if (cityResult.getHotcityList() != null) {
                        listHot.clear();
                        listHot.addAll(cityResult.getHotcityList());
                        cityGridAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * 为ListView填充数据
     */
    private List<City> filledData(List<City> array) {
        List<City> mSortList = new ArrayList<City>();
        for (int i = 0; i < array.size(); i++) {
            City temp = array.get(i);
            // Only the first character of the initial is kept and upper-cased. Letters A to Z stay
            // as the section key and anything else becomes "#"; for example, an initial "sh"
            // becomes "S", while "2x" becomes "#".
            String pinyin = temp.getInitial().substring(0, 1);

            String sortString = pinyin.toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                temp.setInitial(sortString.toUpperCase());
            } else {
                temp.setInitial("#");
            }
            mSortList.add(temp);
        }


        // Sorting uses City's natural ordering, so the list order and letter sections follow
        // City's compareTo.
        Collections.sort(mSortList);

        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<City> filterDateList = new ArrayList<City>();
        // A single capital letter is lower-cased before matching.
        if (filterStr.matches("[A-Z]")) {
            filterStr = filterStr.toLowerCase();
        }
        // An empty filter leaves the result empty, so the adapter is given an empty list.
        if (!TextUtils.isEmpty(filterStr)) {
            for (City c : listCity) {
                String name = c.getCityname();
                // A city matches if its name contains the text, if one of its comma-separated full
                // pinyin entries equals the upper-cased text, or if one of its comma-separated
                // shorthand entries contains the upper-cased text. For example, "bj" matches a
                // city whose shorthand list contains "BJ".
                if (name.indexOf(filterStr) != -1 || iscon(c, filterStr) || isindex(c, filterStr)) {
                    filterDateList.add(c);
                }
            }
        }

        Collections.sort(filterDateList);
        mCityListAdapter.updateListView(filterDateList);
    }

    /**
     * 将城市改伟当前城市
     */
    public void sendCityChangeBroadCast(Context context, String cityId) {
        Intent intent = new Intent();
        intent.putExtra("change", cityId);
        intent.setAction(Constant.SHOP_CITY_CHANGE_ACTION);
        context.sendBroadcast(intent);
    }

    /**
     * 是否与某个全拼相同
     */
    public boolean iscon(City c, String str) {

        String[] shor = c.getFullPy().split(",");
        for (int i = 0; i < shor.length; i++) {
            // A whole entry must match exactly here, whereas isindex also accepts a substring.
            if (shor[i].equals(str.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有这个首拼
     */
    public boolean isindex(City c, String str) {
        String[] shor = c.getShorthand().split(",");
        for (int i = 0; i < shor.length; i++) {
            // This is a substring match, so a partial shorthand such as "B" finds every city whose
            // shorthand entries contain B.
            if (shor[i].indexOf(str.toUpperCase()) != -1) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void clear() {

        mListView = null;
        letterView = null;
        hotCityGirdView = null;
    }

    @Override
    public void initView() {
        //返回按钮
        ImageView imageBack = (ImageView) findViewById(R.id.back_btn);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText("城市选择");

        letterView = (AbLetterFilterListView) findViewById(R.id.letter_list_view);
        mSearchEditText = (EditText) findViewById(R.id.letter_text);
    }

    @Override
    public void initData() {
        final View view = LayoutInflater.from(this).inflate(R.layout.city_header, null);
        mListView = letterView.getListView();
        // The header takes list position 0, which is why the item click handler subtracts one.
        mListView.addHeaderView(view);
        index = getIntent().getStringExtra("index");
        list = new ArrayList<City>();
        listHot = new ArrayList<City>();
        listCity = new ArrayList<City>();
        mCityListAdapter = new CityListAdapter(this, list);
        mListView.setAdapter(mCityListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view and is ignored; every other position maps to
                // adapter index position - 1.
                if (position != 0) {
                    City city;
                    city = (City) mCityListAdapter.getItem(position - 1);
                    Intent intent = getIntent();
                    intent.putExtra("CITY_ID", String.valueOf(city.getCityid()));
                    intent.putExtra("CITY_NAME", city.getCityname());
                    Log.e("tag", city.getCityname());
                    setResult(RESULT_OK, intent);
                    finish();
                    // finish is called first, but the application update and broadcast still run
                    // afterwards in the same callback.
                    if (!StringUtils.isEmpty(index)) {
                        application.selectCity = city;
                        sendCityChangeBroadCast(CityListActivity.this, String.valueOf(city.getCityid()));
                    }
                }
            }
        });
        //文字监听
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = mSearchEditText.getText().toString().trim();
                int leng = str.length();
                // A string made only of capital letters, or an empty one, is lower-cased before it
                // reaches filterData.
                if (str.matches("^[A-Z]*$")) {
                    str = str.toLowerCase();
                }
                if (leng > 0) {
                    filterData(str);
                } else {
                    // An empty search box reloads the whole list from the server, using the same
                    // isAll choice as the first load.
                    loadCityList(isAll);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //loading
        final LinearLayout city_text_loading = (LinearLayout) view.findViewById(R.id.city_text_loading);
        final LinearLayout city_text_error = (LinearLayout) view.findViewById(R.id.city_text_error);
        final LinearLayout city_text_ok = (LinearLayout) view.findViewById(R.id.city_text_ok);
        final TextView city_text = (TextView) view.findViewById(R.id.city_text);
        // A current city that is already known is shown at once. Otherwise the loading row stays
        // visible until the location callback delivers a non-null city; a null city leaves the
        // loading row in place. The error row is hidden in both branches.
        if (null != application.city) {
            city_text_loading.setVisibility(View.GONE);
            city_text_error.setVisibility(View.GONE);
            city_text_ok.setVisibility(View.VISIBLE);
            city_text.setText(application.city.getCityname());
        } else {
            city_text_loading.setVisibility(View.VISIBLE);
            city_text_error.setVisibility(View.GONE);
            city_text_ok.setVisibility(View.GONE);
            application.initLocation(new LocationProvider.MyCityListener() {
                @Override
                public void onReceiveCity(City c) {
                    if (null != c) {
                        city_text.setText(c.getCityname());
                        city_text_loading.setVisibility(View.GONE);
                        city_text_error.setVisibility(View.GONE);
                        city_text_ok.setVisibility(View.VISIBLE);
                    }
                }
            });
        }


        city_text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns application.city as it is at click time, in the same way as a selection
                // from the list.
                City city = application.city;
                Intent intent = getIntent();
                intent.putExtra("CITY_ID", String.valueOf(city.getCityid()));
                intent.putExtra("CITY_NAME", city.getCityname());
                Log.e("tag", city.getCityname());
                setResult(RESULT_OK, intent);
                finish();
                if (!StringUtils.isEmpty(index)) {
                    application.selectCity = city;
                    sendCityChangeBroadCast(CityListActivity.this, String.valueOf(city.getCityid()));
                }
            }
        });

        //热门城市列表
        hotCityGirdView = (AbSampleGridView) view.findViewById(R.id.hot_city_list);
        hotCityGirdView.setPadding(10, 10);
        // The hot city grid uses four columns, and its adapter also receives index.
        hotCityGirdView.setColumn(4);
        cityGridAdapter = new CityGridAdapter(this, listHot, index);
        hotCityGirdView.setAdapter(cityGridAdapter);
        // isAll must be set before the first load, because the text watcher reuses it whenever the
        // search box is cleared.
        isAll = getIntent().getBooleanExtra("ALL", true);
        loadCityList(isAll);
    }

}
