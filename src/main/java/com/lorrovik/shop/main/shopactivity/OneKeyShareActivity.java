/*
 * Lists cars page by page from the server so the user can pick some and share them into a car
 * circle. One loader fetches the unfiltered list and the other runs a keyword search. Both fill
 * the same carNeedList behind the adapter and share currentPage, isLoading and lastContent. A
 * footer load asks for the next page in the mode of the last load. The swipe refresh is enabled
 * only while the list sits at its top, and it reloads page 1. Selected ids live in the adapter's
 * carIdList, and shareCar checks them before opening the circle chooser.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.model.CircleSimpleDTO;
import com.lorrovik.shop.main.shopadapter.ShareAdapter;
import com.lorrovik.shop.main.shopmodel.CarNeed;
import com.lorrovik.shop.main.shopmodel.CarNeedListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OneKeyShareActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener , View.OnClickListener{

    /**
     * Both loaders clear and append to this one list in place, so the adapter built on it sees
     * every change. clear() sets it to null.
     */
    private List<CarNeed> carNeedList;
    /**
     * Has the same value as the "type" extra that shareCar sends to the chooser.
     */
    public static final int ONE_KEY_SHARE=2001;
    private EditText editText;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShareAdapter shareAdapter;
    private ListView listView;
    /**
     * The last page number counted as loaded. The constructor sets it to 1, and each loader's
     * onFinish resets it.
     */
    private  int currentPage;
    private AbPullToRefreshView pullToRefreshView;
    /**
     * Set at the start of each loader and cleared in onFinish. Refresh and footer load check it so
     * they do not start a request while one is in flight.
     */
    private  boolean isLoading=false;
    /**
     * The last submitted keyword, or null once the unfiltered list is loaded. Footer load reuses
     * it, so later pages match the search that filled the list, not unsubmitted text in the box.
     */
    private String lastContent;
    public OneKeyShareActivity(){
        currentPage=1;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_share);
    }

    @Override
    public void initView() {
        swipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.refresh);
        // Starts disabled. The scroll listener turns it on only when the first row is at the top.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1 after a 500 ms delay. If a load is still running, it only stops
                // the spinner and fetches nothing.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoading==false) {
                            // Non-empty box text reloads the search from page 1, and empty text
                            // reloads the unfiltered list. Selections are cleared either way
                            // because the rows are replaced. This uses the current box text, not
                            // lastContent.
                            if (!"".equals(editText.getText().toString()) && editText.getText().toString() != null){
                                shareAdapter.carIdList.clear();
                                loadCarList(1, editText.getText().toString());
                            }else{
                                shareAdapter.carIdList.clear();
                                loadCarList(1);
                            }
                        }else{
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 500);
            }
        });
        swipeRefreshLayout.setProgressBackgroundColor(R.color.white);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue);
        editText= (EditText) findViewById(R.id.search_edit);
        listView= (ListView) findViewById(R.id.share_content);
        findViewById(R.id.sure).setOnClickListener(this);
        findViewById(R.id.back_iamge).setOnClickListener(this);
        findViewById(R.id.search_image).setOnClickListener(this);
        pullToRefreshView= (AbPullToRefreshView) this.findViewById(R.id.one_key_share_refresh);
        pullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        pullToRefreshView.getDefaultHeaderView().setArrowImage(R.drawable.ic_pull_refresh_down);
        pullToRefreshView.setOnFooterLoadListener(this);
        // Pull-down on this view is off because the SwipeRefreshLayout handles refresh. This view
        // supplies only the load-more footer.
        pullToRefreshView.setPullRefreshEnable(false);
        pullToRefreshView.setLoadMoreEnable(true);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
               // Clearing the box reloads the unfiltered page 1 and drops the selections. Unlike
               // refresh, it does not check isLoading first.
               if (editable.toString().length()==0){
                loadCarList(1);
                    shareAdapter.carIdList.clear();
                }
            }
        });

      listView.setOnScrollListener(new AbsListView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(AbsListView absListView, int i) {
          	 // Swipe is enabled only when row 0 is visible and its top is at or below the list
          	 // padding. An empty list keeps it disabled. This is checked only when the scroll
          	 // state changes.
          	 if(listView.getChildCount() > 0) {
          		if(listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop()) {
            		  //滚动条到达顶部或者在顶部上面
            		  swipeRefreshLayout.setEnabled(true);
          		  }
          		  else {
          		  	swipeRefreshLayout.setEnabled(false);
          		  }
          		  }
          	 else {
          	 	swipeRefreshLayout.setEnabled(false);
          	 }
              }

          @Override
          public void onScroll(AbsListView absListView, int i, int i2, int i3) {

          }
      });
    }

    @Override
    public void initData() {
    	carNeedList=new ArrayList<CarNeed>();
        shareAdapter=new ShareAdapter(this,carNeedList);
        listView.setAdapter(shareAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // currentPage is still 1 from the constructor, so the first load is the unfiltered page 1.
        loadCarList(currentPage);
    }

    /**
     * Needs between 1 and 5 selected cars and a user who has a circle name. With 6 selected, it
     * shows the limit toast and starts nothing. The user's own circle is put into
     * application.carCircle, keyed by its id string, and only when that id is non-zero.
     */
    public void shareCar(){
        if (shareAdapter.carIdList.size()>0){
            if (TextUtils.isEmpty(application.user.getCircle_name())){
                AbToastUtil.showToast(this,"您当前无所属车友圈，无法分享动态");
            }else{
                if (shareAdapter.carIdList.size()>5){
                    AbToastUtil.showToast(this,"一次最多只能分享5条动态");
                }else{
                    Intent intent=new Intent(OneKeyShareActivity.this,ChooseCarCircleActivity.class);
                    HashMap<String,CircleSimpleDTO> carCircleMap =new HashMap<>();
                    long cid=application.user.getCircle_id();
                    if (cid!=0){
                        carCircleMap.put(String.valueOf(cid),new CircleSimpleDTO(cid,application.user.getCircle_name()));
                    }
                    application.carCircle=carCircleMap;
                    intent.putExtra("type",2001);
                    // The cast picks the Serializable putExtra overload, and it requires the list
                    // to be an ArrayList at runtime.
                    intent.putExtra("carIdList",(ArrayList)shareAdapter.carIdList);
                    startActivity(intent);
                }
            }
        }else {
            AbToastUtil.showToast(this,"请选择分享的车辆");
        }
    }

    /**
     * Blank text only shows a toast. Otherwise the search starts from page 1 without clearing the
     * current selections.
     */
    public void searchCar(){
         String searchContent=editText.getText().toString();
        if (TextUtils.isEmpty(searchContent)){
            AbToastUtil.showToast(this,"内容不能为空");
        }else{
            loadCarList(1,searchContent);
        }
    }

    /**
     * Continues in the mode of the last load. For example, after page 2 of the search "abc" this
     * requests page 3 of "abc", and with lastContent null it requests the next unfiltered page.
     * While busy, it only closes the footer spinner.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        if (isLoading==false) {
            if (lastContent != null){
                loadCarList(currentPage + 1, lastContent);
            }else{
                loadCarList(currentPage + 1);
            }
        }else{
        	pullToRefreshView.onFooterLoadFinish();
        }
    }

    /**
     * The unfiltered loader sends the page as "times" with type "time". Resetting lastContent
     * makes footer loads continue unfiltered.
     */
    public void loadCarList(final int pageNum){
        isLoading=true;
        lastContent=null;
        AbRequestParams params=new AbRequestParams();
        params.put("store_id",""+application.user.getId());
        params.put("times",""+pageNum);
        params.put("type","time");
        params.put("token",application.token);
        httpUtil.get(Constant.urlFillFEC(Constant.SHOP_ONE_SHARE),params,new AbStringHttpResponseListener(){
            private boolean failed;

            @Override
            public void onStart() {
                if (!OneKeyShareActivity.this.isFinishing()){
                    AbDialogUtil.showProgressDialog(OneKeyShareActivity.this,0,"正在查询...");
                }
            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(OneKeyShareActivity.this);
                // For footer pages, a failed request rolls currentPage back: if page 3 fails, it
                // becomes 2 and the next footer load asks for 3 again. failed is set only in
                // onFailure, so a response with a non-positive code or no items still advances the
                // page. Page 1 ends the swipe spinner and resets to 1.
                if (pageNum>1){
                    currentPage=failed ? pageNum-1 : pageNum;
                    pullToRefreshView.onFooterLoadFinish();
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                    currentPage=1;
                }
                isLoading=false;
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                failed=true;
                AbToastUtil.showToast(OneKeyShareActivity.this, s);
            }

            @Override
            public void onSuccess(int i, String s) {
            	 AbResult result=new AbResult(s);
                 if (result.getResultCode()>0){
                     CarNeedListResult dynamicListResult= AbJsonUtil.fromJson(s,CarNeedListResult.class);
                     // A null or empty item list only shows a toast and leaves the rows as they
                     // were, even on page 1. Page 1 or below replaces the list, and later pages
                     // append to it.
                     if (dynamicListResult!=null&&dynamicListResult.getItems()!=null&&(dynamicListResult.getItems().size()!=0)) {
                       if (pageNum<=1){
                    	   carNeedList.clear();
                       }
                       carNeedList.addAll(dynamicListResult.getItems());//把当前分页取得的车辆加入到集合中
                       if (shareAdapter!=null){//刷新列表
                       shareAdapter.notifyDataSetChanged();
                    }
                  }else{
                       AbToastUtil.showToast(OneKeyShareActivity.this,"暂无数据");
                  }
                }
            }
        });
    }

    /**
     * The search loader sends pageNum, searchString and the user id as sid. It stores the keyword
     * so footer loads repeat the same search.
     */
    public void loadCarList(final int pageNum,String content){
        isLoading=true;
        lastContent=content;
        AbRequestParams params=new AbRequestParams();
        params.put("pageNum",""+pageNum);
        params.put("searchString",content);
        params.put("sid",""+application.user.getId());
        params.put("token",application.token);
        httpUtil.get(Constant.urlFillFEC(Constant.SHOP_SHARE_SEARCH),params,new AbStringHttpResponseListener(){
            private boolean failed;

            @Override
            public void onStart() {
                if (!OneKeyShareActivity.this.isFinishing()){
                    AbDialogUtil.showProgressDialog(OneKeyShareActivity.this,0,"正在查询...");
                    // onFinish sets currentPage again after the request, so this value only holds
                    // while the request runs.
                    currentPage=1;
                }
            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(OneKeyShareActivity.this);
                if (pageNum>1){
                    currentPage=failed ? pageNum-1 : pageNum;
                    pullToRefreshView.onFooterLoadFinish();
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                    currentPage=1;
                }
                isLoading=false;
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                failed=true;
                AbToastUtil.showToast(OneKeyShareActivity.this, s);
            }

            @Override
            public void onSuccess(int i, String s) {
                AbResult result=new AbResult(s);
                if (result.getResultCode()>0){
                    CarNeedListResult dynamicListResult= AbJsonUtil.fromJson(s,CarNeedListResult.class);
                    // An empty result on page 1 clears the list and shows a toast, so no rows from
                    // an earlier load stay behind. An empty later page leaves the list as it is.
                    // The adapter is notified on every positive response.
                    if (dynamicListResult!=null&&dynamicListResult.getItems()!=null&&(dynamicListResult.getItems().size()!=0)) {
                        if (pageNum==1){
                            carNeedList.clear();
                        }
                        carNeedList.addAll(dynamicListResult.getItems());
                    }else{
                        if (pageNum==1) {
                            AbToastUtil.showToast(OneKeyShareActivity.this, "没有搜索到更多相关车辆");
                            carNeedList.clear();
                        }
                    }
                    shareAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Routes the confirm, back and search buttons.
        switch (view.getId()){
            case R.id.sure:
                shareCar();
                break;
            case R.id.back_iamge:
                this.finish();
                break;
            case R.id.search_image:
                searchCar();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void clear() {
        // Frees the rows when the screen is cleared. After this, carNeedList is null.
        if (carNeedList!=null){
            carNeedList.clear();
            carNeedList=null;
        }
    }
}
