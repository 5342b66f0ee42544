/*
 * Searches dynamic posts by keyword and shows them in a pull-to-refresh list. Every new search
 * (from the search view callback, a "label" extra, the search button or a header pull) stores its
 * text in lastContent and loads page 1 through searchDynamicList. A footer pull loads currentPage
 * + 1 for that same text. The request callback replaces or extends myshowDynamicsList, which the
 * adapter and the UserOperationReceiver share by reference. onFinish ends the refresh animation,
 * removes the progress dialog and clears isLoading. Tapping a row stores it in
 * application.showDynamic and opens CommentActivity, and clear() unregisters the receiver and
 * empties the lists.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.model.BuriedRecordDTO;
import com.lorrovik.shop.main.receiver.UserOperationReceiver;
import com.lorrovik.shop.main.shopadaptertwo.SearchDynamicAdapter;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.main.shopmodel.ShowDynamicListResult;
import com.lorrovik.shop.main.shopview.DataSet;
import com.lorrovik.shop.main.shopview.ICallBack;
import com.lorrovik.shop.main.shopview.SearchView;
import com.lorrovik.shop.main.utiltwo.BaiduStatisticsUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 *活动_搜索_动态
 *
 */
public class SearchActivity extends BaseActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener {

    private SearchView searchView;// 查询框
    private ListView dynamicListview;// 动态列表
    private SearchDynamicAdapter dynamicAdapter = null;// 动态适配器
    private AbPullToRefreshView pullToRefreshView;

    /**
     * The adapter and the receiver hold this same list object, so it is only ever changed in place
     * with clear and addAll; assigning a new list would leave both of them showing stale data.
     */
    private ArrayList<ShowDynamic> myshowDynamicsList;
    private UserOperationReceiver userOperationReceiver;
    /**
     * Set in onSaveInstanceState so that the next searchDynamicList call skips the progress dialog
     * once; that call then resets it to false.
     */
    private boolean screenisBlack = false;
    /**
     * The last page that actually returned items; a footer load asks for this plus one.
     */
    private int currentPage = 1;
    /**
     * True from the start of a request until onFinish, so header and footer pulls that arrive
     * meanwhile are ended at once without a second request.
     */
    private boolean isLoading = false;

    /**
     * Read from the "specifycircleactivity" extra; it may be null. When it is non-empty, searches
     * send circleId instead of cityId.
     */
    private String specify = "";// 指定的圈子id
    /**
     * Text of the latest new search; footer paging only continues this query.
     */
    private String lastContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initView() {

        dynamicListview = (ListView) findViewById(R.id.search_friend_dynamic);
        pullToRefreshView = (AbPullToRefreshView) findViewById(R.id.search_refresh_view);

        pullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(
                        R.drawable.progress_circular));
        pullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(
                        R.drawable.progress_circular));
        pullToRefreshView.getDefaultHeaderView().setArrowImage(R.drawable.ic_pull_refresh_down);

        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterLoadListener(this);
        pullToRefreshView.setPullRefreshEnable(true);
        pullToRefreshView.setLoadMoreEnable(true);

        searchView = (SearchView) findViewById(R.id.search_view);
        // On a search action the text becomes lastContent, page 1 is requested and the soft
        // keyboard is toggled with HIDE_NOT_ALWAYS if the input method is active; the back action
        // closes the screen.
        searchView.setOnClickSearch(new ICallBack() {
            @Override
            public void onSearchAciton(String str) {
                lastContent = str;
                searchDynamicList(1, str);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onBack() {
                SearchActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {

        myshowDynamicsList = new ArrayList<ShowDynamic>();
        dynamicAdapter = new SearchDynamicAdapter(SearchActivity.this, myshowDynamicsList, application, requestManager, "SearchActivity");
        dynamicListview.setAdapter(dynamicAdapter);
        dynamicListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                BuriedRecordDTO mbd = new BuriedRecordDTO(SearchActivity.this, "click00013");
                String infoStr = AbJsonUtil.toJson(mbd);
                BaiduStatisticsUtil.recordEvent(SearchActivity.this, "click00013", "搜索列表-动态详情", requestManager, infoStr);

                // The tapped item is handed over through application state rather than the intent,
                // so the detail screen works on the same object that the list shows.
                application.showDynamic = myshowDynamicsList.get(position);

                Intent intent;
                if (TextUtils.equals(String.valueOf(6), application.user.getRole_id())) {
                    intent = new Intent(SearchActivity.this, CommentActivity.class);
                } else {
                    intent = new Intent(SearchActivity.this, CommentActivity.class);
                }
                // Request code 0x202 is the one onActivityResult checks to redraw the list on
                // return.
                SearchActivity.this.startActivityForResult(intent, 0x202);
            }
        });

        // Registered for SHOP_USER_OPERATION_ACTION here and unregistered in clear(), which keeps
        // the two calls paired.
        userOperationReceiver = new UserOperationReceiver(myshowDynamicsList, dynamicAdapter, 1);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.SHOP_USER_OPERATION_ACTION);
        registerReceiver(userOperationReceiver, filter);

        Intent intent = getIntent();
        specify = intent.getStringExtra("specifycircleactivity");
        String label = intent.getStringExtra("label");
        // A non-empty "label" extra fills the search box and runs its first-page search straight
        // away, with no user input.
        if (label != null && !"".equals(label)) {
            lastContent = label;
            searchView.setSearchText(label, true);
            searchDynamicList(1, label);
        }
    }

    /**
     * 查询
     *
     */
    public void search() {
        // Same steps as the search view callback, but the text is read from the box; it is reached
        // through the search_btn case in onClick.
        String contentString = searchView.getSearchText();
        lastContent = contentString;
        searchDynamicList(1, contentString);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 执行查询
     *
     * @param currentPage
     * @param searchContent
     */
    public void searchDynamicList(final int currentPage, String searchContent) {

        // The progress dialog is shown unless a state save happened just before; the flag is then
        // cleared so later calls show it again.
        if (!screenisBlack) {
            AbDialogUtil.showProgressDialog(this, 0, "正在查询...");
        }
        screenisBlack = false;
        isLoading = true;

        String url = "";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", application.token);
        params.put("searchString", searchContent);

        // The scope is either the given circle or, when none is given, the selected city, never
        // both.
        if (specify != null && !"".equals(specify)) {
            params.put("circleId", specify);
        } else {
            params.put("cityId", String.valueOf(application.selectCity.getCityid()));
        }

        // A role id of 6 switches to the CHECK_SEARCH_DYNAMIC endpoint with the page sent as
        // pageNum; any other role uses SHOP_CITY_DYNAMIC with currentPage.
        if (TextUtils.equals(String.valueOf(6), application.user.getRole_id())) {
            url = Constant.urlFillFEC(Constant.CHECK_SEARCH_DYNAMIC);
            params.put("pageNum", String.valueOf(currentPage));
        } else {
            url = Constant.urlFillFEC(Constant.SHOP_CITY_DYNAMIC);
            params.put("currentPage", String.valueOf(currentPage));
        }

        requestManager.requestAsyn(url, 2,
                params, new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {

                        // Inside this callback currentPage means the requested page parameter,
                        // which shadows the field; the field is written only through
                        // SearchActivity.this. A result code of 0 or less skips the list update
                        // and only shows the server message.
                        AbResult resultOb = new AbResult(result.toString());
                        if (resultOb.getResultCode() > 0) {
                            ShowDynamicListResult sdlr = AbJsonUtil.fromJson(
                                    result.toString(), ShowDynamicListResult.class);
                            // An empty later page returns early, so the list and currentPage keep
                            // their previous values. An empty first page clears the list.
                            if (sdlr == null || sdlr.getItems() == null || sdlr.getItems().size() == 0) {
                                if (currentPage == 1) {
                                    SearchActivity.this.currentPage = 1;
                                    myshowDynamicsList.clear();
                                    dynamicAdapter.notifyDataSetChanged();
                                }
                                AbToastUtil.showToast(SearchActivity.this, "当前暂无更多动态");
                                return;
                            }
                            // The field is advanced only after a page has returned items. For
                            // example, if page 2 is loaded and the footer requests page 3, the
                            // field becomes 3 and the new items are appended; if page 3 comes back
                            // empty, the field stays 2.
                            SearchActivity.this.currentPage = currentPage;
                            if (currentPage == 1) {
                                myshowDynamicsList.clear();
                            }
                            dynamicListview.setVisibility(View.VISIBLE);
                            myshowDynamicsList.addAll(sdlr.getItems());
                            dynamicAdapter.notifyDataSetChanged();
                            if (currentPage > 1) {
                                // Later pages scroll the list by 120 pixels with zero duration, so
                                // the newly appended rows come into view.
                                dynamicListview.smoothScrollBy(120, 0);
                            }
                        }
                        // Shown for every response that reaches this line, including non-positive
                        // codes, but not after the early return for an empty page.
                        mToastUtil.showToast(resultOb.getResultMessage());
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                    }

                    @Override
                    public void onFinish() {
                        // The animation that gets closed matches the kind of request: a footer
                        // load for pages above 1, otherwise a header refresh.
                        if(currentPage>1){
                            pullToRefreshView.onFooterLoadFinish();
                        }else{
                            pullToRefreshView.onHeaderRefreshFinish();
                        }
                        AbDialogUtil.removeDialog(SearchActivity.this);//统一收起等待框
                        isLoading = false;
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        screenisBlack = true;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {

        // Paging is refused while a request is running or while the box is empty; the footer
        // animation is still ended so it does not stay spinning.
        if (isLoading || TextUtils.isEmpty(searchView.getSearchText())) {
            pullToRefreshView.onFooterLoadFinish();
            return;
        }

        // The next page is loaded only if the box still holds the last searched text. For example,
        // after searching "car" and typing "bike" without searching, a pull gives a toast and
        // sends no request.
        if(lastContent.equals(searchView.getSearchText())){
            searchDynamicList(currentPage + 1, lastContent);
        }else{
            AbToastUtil.showToast(this, "搜索内容与上次不一致");
            pullToRefreshView.onFooterLoadFinish();
        }

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A header pull counts as a new search: it takes the current text as lastContent and
        // restarts from page 1.
        if (isLoading) {
            pullToRefreshView.onHeaderRefreshFinish();
        } else {
            if (TextUtils.isEmpty(searchView.getSearchText())){
                AbToastUtil.showToast(this, "搜索内容不应为空");
                pullToRefreshView.onHeaderRefreshFinish();
            }else{
                lastContent = searchView.getSearchText();
                searchDynamicList(1, lastContent);
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                SearchActivity.this.finish();
                break;
            case R.id.search_btn:
                search();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x202:
                // Returning from the detail screen only redraws the rows; the list is not fetched
                // again.
                dynamicAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handler(Message msg) {
        // Shows the "msg" string carried in the message's data bundle.
        mToastUtil.showToast(msg.getData().getString("msg"));
    }

    @Override
    protected void clear() {

        if (userOperationReceiver != null) {
            this.unregisterReceiver(userOperationReceiver);
            userOperationReceiver = null;
        }

        if (queryList != null) {
            queryList.clear();
            queryList = null;
        }

        if (myshowDynamicsList != null) {
            myshowDynamicsList.clear();
            myshowDynamicsList = null;
        }

        if (mDataSet != null) {
            mDataSet.clear();
            mDataSet = null;
        }

        if (mMyAutoCompleteTextViewDataSet != null) {
            mMyAutoCompleteTextViewDataSet.clear();
            mMyAutoCompleteTextViewDataSet = null;
        }
    }

    private List<String> queryList = null;
    private DataSet mDataSet = null;
    private DataSet mMyAutoCompleteTextViewDataSet = null;

}
