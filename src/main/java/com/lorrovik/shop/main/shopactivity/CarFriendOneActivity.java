/*
 * Shows one user's profile header and a paged list of the dynamics that user posted, with
 * pull-down refresh, load-more at the footer and a title bar that swaps once the header scrolls
 * away. loadMessage fills the header and sets the store ids that the two store buttons need.
 * loadMyDynamicList pages items into myshowDynamicsList, the same list object that the adapter and
 * the UserOperationReceiver hold. The isLoading flag keeps list requests from overlapping, and
 * each finished list request fetches the profile again. initData uses the views that initView
 * looks up, so initView must run first.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.model.User;
import com.lorrovik.shop.main.model.UserResult;
import com.lorrovik.shop.main.receiver.UserOperationReceiver;
import com.lorrovik.shop.main.shopadapter.DynamicCarFriendAdapter;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;
import com.lorrovik.shop.main.shopmodel.ShowDynamicListResult;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.PicassoUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 汽车好友
 */

public class CarFriendOneActivity
		extends
			BaseActivity
		implements
			AbPullToRefreshView.OnHeaderRefreshListener,
			AbPullToRefreshView.OnFooterLoadListener{
	
	private ImageView userImage;
	private TextView oneCirclename;
	private TextView enterStore;
	private ImageView backImageOne;
	private ImageView backImageTwo;
	private ImageView userImageTwo;
	private RelativeLayout specify_title;//指定车友界面 title one
	private RelativeLayout specify_title_two;// 指定车友界面
	private View viewHeader;
	private TextView circleAddress;
	private TextView enter_store_two;
	private ListView listView;
	private ImageView backgoundView;
	/**
	 * Offset past which the scroll listener swaps the title bars. It is the bottom of the header's
	 * background image, read in onWindowFocusChanged, and stays 0 until then, so before that any
	 * positive offset shows the second bar.
	 */
	private int searchLayoutTop;
	private UserOperationReceiver userOperationReceiver;
	private ImageView level_entrance;
    private SwipeRefreshLayout refreshLayout;
    
	/**
	 * This list object is shared with the adapter and the operation receiver, so it is only
	 * cleared and appended in place and never reassigned while they hold it.
	 */
	private ArrayList<ShowDynamic> myshowDynamicsList;
	private DynamicCarFriendAdapter specifydynamicAdapter;
	private AbPullToRefreshView pullToRefreshView = null;
	/**
	 * Store owner id from the profile response. It stays null until loadMessage succeeds, and both
	 * store buttons do nothing while it is null.
	 */
	private Long sid;
	/**
	 * Last page that was appended. Load-more asks for currentPage + 1, and the value only changes
	 * when a page returns items, so a page that comes back empty is requested again on the next
	 * footer load.
	 */
	private int currentPage = 1;
	/**
	 * Set at the start of loadMyDynamicList and cleared in its onFinish; refresh and load-more
	 * requests that arrive in between are dropped and their spinners stopped.
	 */
	private boolean isLoading = false;// 是否正在加载中
	/**
	 * Set together with sid from the same profile response and passed as the store_id extra.
	 */
	private String storeId;
	
	/**
	 * Read from the user_id intent extra in initData and sent with both the profile and the list
	 * requests.
	 */
	String userId;
	
	
	
	/**
	 * The profile and the first page of dynamics load as soon as the activity is created.
	 * isLoading starts out false, so this guard always passes here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_friend_backup_two);		
		if(!isLoading){
			// The profile and page 1 go out as two separate requests, and page 1's onFinish
			// requests the profile once more.
			loadMessage();		
			loadMyDynamicList(1);	
		}
	}
	
	/**
     * 初始化动画
     */
	public void initAnimation() {
		// Swipe-to-refresh waits 500 ms before acting; if a list request is still running by then,
		// the spinner is just stopped instead of starting a second request.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isLoading){
                        	loadMessage();		
                			loadMyDynamicList(1);	
                        }else{
                        	refreshLayout.setRefreshing(false);
                        }                         
                    }
                }, 500);
            }
        });
		
		 // 设置进度View样式
        refreshLayout.setProgressBackgroundColor(com.lorrovik.shop.R.color.white);//设置背景
        refreshLayout.setColorSchemeResources(com.lorrovik.shop.R.color.blue);//设置进度条颜色
        
	}

	/**
     * 初始化数据区.
     */
	@Override
	public void initData() {

		userId = getIntent().getStringExtra("user_id");		
		
        // The second, solid title bar starts hidden; the scroll listener shows it once the offset
        // passes searchLayoutTop.
        specify_title_two.setVisibility(View.GONE);
        // initView leaves swipe-refresh disabled; from here on the scroll listener keeps it
        // enabled only while the computed offset is 0, so a pull mid-list scrolls instead of
        // refreshing.
        refreshLayout.setEnabled(true);
		//添加头部视图
		listView.addHeaderView(viewHeader);
		//查看小店
		enter_store_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(sid!=null)
				{	
					Intent intent = new Intent(CarFriendOneActivity.this,
							ShopDetailActivity.class);
					// Both shop id extras carry sid; only store_id carries storeId.
					intent.putExtra("shopId", "" + String.valueOf(sid));
					intent.putExtra("shopSId", "" + String.valueOf(sid));
					intent.putExtra("store_id", "" + storeId);
					startActivity(intent);
				}
			}
		});
		//查看小店
		enterStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sid!=null)
				{					
					Intent intent = new Intent(CarFriendOneActivity.this,
							ShopDetailActivity.class);
					intent.putExtra("shopId", "" + String.valueOf(sid));
					intent.putExtra("shopSId", "" + String.valueOf(sid));
					intent.putExtra("store_id", "" + storeId);
					startActivity(intent);
				}
			}
		});
		//返回
		backImageOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				finish();
			}
		});
		//返回
		backImageTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				finish();
			}
		});
		myshowDynamicsList = new ArrayList<ShowDynamic>();
		specifydynamicAdapter = new DynamicCarFriendAdapter(this,
			 			myshowDynamicsList, application, requestManager);
		listView.setAdapter(specifydynamicAdapter);		

		// The receiver gets the same list and adapter so that SHOP_USER_OPERATION_ACTION
		// broadcasts can change items in place; clear() unregisters it.
		userOperationReceiver = new UserOperationReceiver(myshowDynamicsList, specifydynamicAdapter, 1);				
		
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constant.SHOP_USER_OPERATION_ACTION);
		registerReceiver(userOperationReceiver, intentFilter);
		
		// The listener estimates how far the list has scrolled from row heights cached as rows
		// pass the top, and uses that estimate both to gate swipe-refresh and to pick the title
		// bar.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			 /** 最新滑动到的position */
            private int mCurrentfirstVisibleItem = 0;
			/** listview滑动变化记录 */
            private SparseArray recordSp = new SparseArray(0);
			/**
			 * SCROLL_STATE_IDLE: 静止
			 * SCROLL_STATE_TOUCH_SCROLL: 手指滚动
			 * SCROLL_STATE_FLING: 手指抛动
			 */
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			mCurrentfirstVisibleItem = firstVisibleItem;

            // Child 0 is the topmost visible row; its current height and top are stored under its
            // position on every scroll event, overwriting older values.
            View firstView = view.getChildAt(0);
            if (null != firstView) {
                ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                if (null == itemRecord) {
                    itemRecord = new ItemRecod();
                    Log.w("itemrecod--visibleitem",""+mCurrentfirstVisibleItem+"--"+"||itemrecod--"+itemRecord);
                }
                itemRecord.height = firstView.getHeight();
                itemRecord.top = firstView.getTop();
                recordSp.append(firstVisibleItem, itemRecord);
            }
            
			if (refreshLayout != null) {
				refreshLayout.setEnabled(getScrollY() == 0);
	        }
		   
				// Example: with searchLayoutTop 400 and an offset of 460, the plain title hides
				// and the white second bar shows; scrolling back to an offset of 300 restores the
				// first bar.
				if (getScrollY() > searchLayoutTop) {
					specify_title.setVisibility(View.GONE);
					specify_title_two.setVisibility(View.VISIBLE);
					specify_title_two.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
				} else {
					specify_title.setVisibility(View.VISIBLE);
					specify_title_two.setVisibility(View.GONE);
				}
				
				Log.d("scrollY",""+getScrollY());

			}

			// The offset is the sum of the cached heights of the rows above the first visible one,
			// counting only rows 0 to 2, minus the top of the first visible row. Example: first
			// visible row 2, header height 300, row 1 height 120 and row 2 top -40 give 300 + 120
			// - (-40) = 460. Rows from 3 on add nothing, and a row with no record counts as 0.
			private int getScrollY() {
				int itemHeight = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    if (i < 3) {//只累加前三条的高度
                        ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                        Log.e("itemrecod-item-scrollY", "" + mCurrentfirstVisibleItem + "--" + "||itemrecod--" + itemRecod);

                        if (null != itemRecod) {
                            itemHeight += itemRecod.height;
                        }
                    }
                }


                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                // A row with no record yet counts with top 0.
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return itemHeight - itemRecod.top;
			}

			class ItemRecod {
                int height = 0;
                int top = 0;
			}

		}) ;
		
         pullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
         pullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
         pullToRefreshView.getDefaultHeaderView().setArrowImage(com.lorrovik.shop.R.drawable.ic_pull_refresh_down);
         pullToRefreshView.setOnHeaderRefreshListener(this);
         pullToRefreshView.setOnFooterLoadListener(this);
         
         View emptyView = View.inflate(this, R.layout.view_empty_car, null);
         ((TextView)emptyView.findViewById(R.id.empty_message)).setText("暂未发布动态");
         pullToRefreshView.setEmptyView(emptyView);
         // Pull-down on this view is switched off because the SwipeRefreshLayout handles
         // pull-down; this view only drives load-more and shows the empty view.
         pullToRefreshView.setPullRefreshEnable(false);
         pullToRefreshView.setLoadMoreEnable(true);
		//动画加载
		initAnimation();
	}
	
	/**
     * 初始化视图
     */
	@Override
	public void initView() {
		
		// The header is inflated first so that its child views below can be looked up from it;
		// initData attaches it to the list.
		viewHeader = View.inflate(this, R.layout.activity_car_friend_header, null);		
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.car_one_refresh);
        // Stays disabled until initData enables it.
        refreshLayout.setEnabled(false);
		enter_store_two = (TextView) findViewById(R.id.enter_store_two);
		backImageOne = (ImageView) findViewById(R.id.one_back_btn);
		enterStore = (TextView) findViewById(R.id.enter_store);
		listView = (ListView) findViewById(R.id.friend_dynamic_list);
		userImage = (ImageView) viewHeader.findViewById(R.id.car_user_photo);
		oneCirclename = (TextView) viewHeader.findViewById(R.id.car_specify_number);
		backImageTwo = (ImageView) findViewById(R.id.back_btn_two);;
		userImageTwo = (ImageView) findViewById(R.id.specify_user_photo_two);
		specify_title = (RelativeLayout) findViewById(R.id.specify_title);
		specify_title_two = (RelativeLayout) findViewById(R.id.specify_title_two);
		circleAddress = (TextView) viewHeader.findViewById(R.id.specify_friend_address);
		backgoundView = (ImageView) viewHeader.findViewById(R.id.background_view);
		level_entrance = (ImageView) viewHeader.findViewById(R.id.level_entrance);
		pullToRefreshView = (AbPullToRefreshView) this.findViewById(R.id.friend_index_refresh_view);	
		
		enterStore = (TextView) findViewById(R.id.enter_store);
	}


	@Override
	protected void handler(Message message) {
		
	}

	/**
     * 释放资源
     */
	@Override
	protected void clear() {
		// The receiver registered in initData is unregistered here. The list is emptied and
		// dropped only when it holds items.
		if(userOperationReceiver != null){
			unregisterReceiver(userOperationReceiver);
		}
		
		if(specifydynamicAdapter != null){
			specifydynamicAdapter.clear();
			specifydynamicAdapter = null;
		}
		if(myshowDynamicsList != null && myshowDynamicsList.size() > 0){
			myshowDynamicsList.clear();
			myshowDynamicsList = null;
		}
		
		if(pullToRefreshView != null){
			pullToRefreshView.removeAllViews();
			pullToRefreshView = null;
		}		
		
		application = null;		
	}

	/**
	 * 加载该车友的动态列表
	 * @param pageNum
	 */
	public void loadMyDynamicList(final int pageNum) {	
		// Set before the request goes out and cleared only in onFinish.
		isLoading = true;
		String url = Constant.urlFillFEC(Constant.SHOP_CITY_DYNAMIC);
		HashMap<String, String> paras = new HashMap<String, String>();
		paras.put("token", application.token);
		// Pages are 1-based; otherUserId selects whose dynamics are listed.
		paras.put("currentPage", "" + pageNum);
		paras.put("otherUserId", userId);
		requestManager.requestAsyn(url,2,paras,
				new RequestManager.ReqCallBack<Object>() {					
					@Override
					public void onReqSuccess(Object result) {
						
						AbResult abResult = new AbResult(result.toString());
						// The response is ignored once the activity is finishing, because clear()
						// may already have released the list and adapter.
						if(!isFinishing()) {
							if (abResult.getResultCode()>0) {
								ShowDynamicListResult response = AbJsonUtil.fromJson(result.toString(), ShowDynamicListResult.class);							
								// Only a non-empty page changes the list: page 1 replaces all
								// items and later pages append. An empty response, even for page
								// 1, leaves the current items and currentPage as they are and
								// shows a toast.
								if(response != null && response.getItems() != null && response.getItems().size() != 0){
								
									// 判断当前页
									if (pageNum > 1) {
										currentPage = pageNum;
									} else {
										currentPage = 1;
										myshowDynamicsList.clear();
									}
									// 刷新数据列表
									myshowDynamicsList.addAll(response.getItems());
									specifydynamicAdapter.notifyDataSetChanged();
			
									if(pageNum > 1){
										//滚动
										listView.smoothScrollBy(10 * 12, 0);
									}
								
								} else {
									AbToastUtil.showToast(CarFriendOneActivity.this, "当前暂无更多动态");
								}
							} else {
								AbToastUtil.showToast(CarFriendOneActivity.this,abResult.getResultMessage());
							}	
						}
					}

					@Override
					public void onReqFailed(String errorMsg) {
						if(!isFinishing()) {
							AbToastUtil.showToast(CarFriendOneActivity.this, errorMsg);
						}
					}

					@Override
                    public void onFinish() {
                        // Page 1 comes from onCreate or a refresh, so it stops the
                        // SwipeRefreshLayout spinner; later pages come from load-more and stop the
                        // footer spinner.
                        if(pageNum > 1){
                            pullToRefreshView.onFooterLoadFinish();
                        }else{
                        	refreshLayout.setRefreshing(false);
                        }
                        isLoading = false;
                        // The profile is fetched again after every list request unless the
                        // activity is finishing.
                        if(!isFinishing()){
                        	loadMessage();		
                        }                       

                        // An empty list swaps in an EmptyAdapter and stops the footer; a later
                        // non-empty page 1 puts specifydynamicAdapter back.
                        if(myshowDynamicsList != null && myshowDynamicsList.size() < 1) {
                            listView.setAdapter(new EmptyAdapter(getApplicationContext()));
                            pullToRefreshView.onFooterLoadFinish();
                        }else if(myshowDynamicsList != null && myshowDynamicsList.size() > 0 && pageNum == 1) {
                            listView.setAdapter(specifydynamicAdapter);
                        }
                    }
				});		
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Load-more asks for the page after currentPage; while a request is running, the footer
		// spinner is stopped at once.
		if(!isLoading){
			loadMyDynamicList(currentPage + 1);
		} else {
			pullToRefreshView.onFooterLoadFinish();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Measured once the window has focus, after layout, as the bottom edge of the header
			// background.
			searchLayoutTop = backgoundView.getBottom();

		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Same as swipe-refresh: profile plus page 1, or stop the header spinner if a list request
		// is running.
		if(!isLoading){
			
			loadMessage();							
			loadMyDynamicList(1);
		} else {
			pullToRefreshView.onHeaderRefreshFinish();
		}
	}
	
	/**
	 * 加载个人信息
	 */
	public void loadMessage() {		
		String url = Constant.urlFillFEC(Constant.SHOP_ONE_MESSAGE);
		HashMap<String, String> paras = new HashMap<String, String>();
		paras.put("token", application.token);
		paras.put("user_id",userId);
		// The request sends token and user_id; the success callback fills the header, both avatars
		// and the store ids.
		requestManager.requestAsyn(url,2,paras,
				new RequestManager.ReqCallBack<Object>() {					
					@Override
					public void onReqSuccess(Object result) {
						
						AbResult abResult = new AbResult(result.toString());
						if (abResult.getResultCode()>0) {
							UserResult userInfo = AbJsonUtil.fromJson(result.toString(), UserResult.class);							
							if (userInfo != null && userInfo.getUser()!=null) {
						
							User user  = userInfo.getUser();		
							// sid and storeId both come from the store block of the response, not
							// from the user.
							sid = userInfo.getStore().getUser_id();
							storeId = "" + userInfo.getStore().getId();
							oneCirclename.setText(user.getNickname());							
							// The grade is used as a 1-based index into Constant.levelEntrances:
							// grade 1 picks element 0.
							level_entrance.setImageResource(Constant.levelEntrances[userInfo.getUser().getUserGrade().getUserGrade()-1]);
							String circlename;
							// A null or empty circle name shows 未加入车友圈, and a null city shows 暂无.
							// An empty city string is shown as is, and the three parts are joined
							// by single spaces.
							if (user.getCircle_name() == null || "".equals(user.getCircle_name())) {
								circlename = "未加入车友圈";
							} else {
								circlename = user.getCircle_name();
								
							} 
							String gender = user.getGenderStr();
							String cname;
							if(user.getCity_name() == null){
								cname = "暂无";
							}else{
								cname = user.getCity_name();
							}							
							circleAddress.setText(gender + " " + cname +" "+ circlename);
							// The same avatar URL is loaded twice, into the header photo and the
							// second title bar's photo, each cropped to a 200x200 circle with
							// photo_default as placeholder and error image.
							Picasso.with(CarFriendOneActivity.this).load(Constant.urlFillFEC(user.getUser_imgPath())).transform(new PicassoUtil().new CircleTransform()).resize(200, 200)
							.centerCrop().placeholder(R.drawable.photo_default).error(R.drawable.photo_default)
							.into(userImage);
							Picasso.with(CarFriendOneActivity.this).load(Constant.urlFillFEC(user.getUser_imgPath())).transform(new PicassoUtil().new CircleTransform()).resize(200, 200)
							.centerCrop().placeholder(R.drawable.photo_default).error(R.drawable.photo_default)
							.into(userImageTwo);
							} else {
								AbToastUtil.showToast(CarFriendOneActivity.this, "获取个人信息失败");
							}
						} else {
							AbToastUtil.showToast(CarFriendOneActivity.this,abResult.getResultMessage());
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
	
	@SuppressWarnings("unchecked")
	@Override()
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 12013: 
			// Result for request code 12013 removes one dynamic. The position extra is a 1-based
			// string, so "3" removes index 2, and then the adapter redraws.
			if(data != null && data.getStringExtra("position") != null)
			{
				myshowDynamicsList.remove(Integer.parseInt(data.getStringExtra("position")) - 1);
				specifydynamicAdapter.notifyDataSetChanged(); // 通知刷新
			}

			break;
		}
	}
	
}
