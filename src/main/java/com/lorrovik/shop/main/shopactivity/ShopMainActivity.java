package com.lorrovik.shop.main.shopactivity;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andbase.library.app.adapter.AbFragmentPagerAdapter;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.view.sample.AbViewPager;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.model.BuriedRecordDTO;
import com.lorrovik.shop.main.service.DialogService;
import com.lorrovik.shop.main.shopfragment.BuyCarFragmentBackUp;
import com.lorrovik.shop.main.shopfragment.CarResourceActivityBackUp;
import com.lorrovik.shop.main.shopfragment.IndexFragment;
import com.lorrovik.shop.main.shopfragment.UserFragment;
import com.lorrovik.shop.main.utiltwo.BaiduStatisticsUtil;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopMainActivity extends BaseActivity {

	// viewpager对象
	private AbViewPager viewPager = null;
	// 定义tab标题
	private String[] titleList = null;
	/* 底部tab图标 */
	private int[] icons = { R.mipmap.home,
			R.drawable.quan, R.drawable.cheyuan, R.drawable.my };

	private int[] icons_press = { R.mipmap.home_filll, R.drawable.quan_fill,
			R.drawable.cheyuan_fill, R.drawable.my_fill };

	private ArrayList<Fragment> fragmentList = null;

	private List<ImageView> imageViewsList = null;
	private List<TextView> textViewList =null;

	private LinearLayout homeLinearlayout;
	private LinearLayout friendLinearlayout;
	private LinearLayout issueLinearlayout;
	private LinearLayout messageLinearlayout;
	private RelativeLayout mineLinearlayout;

	private ImageView homeImageview;
	private ImageView friendImageview;
	private ImageView messageImageview;
	private ImageView mineImageview;
	private TextView homeTextView;
	private TextView friendTextView;
	private TextView messageTextView;
	private TextView mineTextView;

	public Intent OrderMessageService;

	private Long firstTime;

	public BuyCarFragmentBackUp buyCarFragment;

	private CarResourceActivityBackUp sellCarFragment;

	private UserFragment userFragment;
	private IndexFragment indexFragment;

	public static Handler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_main);
		StatusBarUtil.StatusBarLightMode(this);
		/*修改状态栏颜色*/
		StatusBarUtil.setStatusBarColor(this,R.color.transparent_bar);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// pageIn00001 here pairs with pageOut00001 in onPause, so each visit is recorded as an
		// entry and an exit.
		BuriedRecordDTO buriedRecordDTO = new BuriedRecordDTO(this, "pageIn00001");
		String infoStr = AbJsonUtil.toJson(buriedRecordDTO);
		BaiduStatisticsUtil.recordActivity(this, "ShopMainActivity", true, requestManager, infoStr);
		// The "index" flag is cleared after use, so it forces the home page only once. viewPager
		// may still be null here if the pager has not been built yet.
		if(viewPager!=null && "index".equals(application.index)){
			viewPager.setCurrentItem(0);
			application.index = "";
		}
		// This runs on every resume, so the tip dot is refreshed each time the page comes back.
		checkMessage();
	}

	@Override
	protected void onPause() {
		super.onPause();
		BuriedRecordDTO buriedRecordDTO = new BuriedRecordDTO(this, "pageOut00001");
		String infoStr = AbJsonUtil.toJson(buriedRecordDTO);
		BaiduStatisticsUtil.recordActivity(this, "ShopMainActivity", false, requestManager, infoStr);
	}

	@Override
	public void initView() {
		// finish() does not end this method, so the views below are still looked up even when
		// there is no user.
		if (application.user == null) {
			Intent intent = new Intent(ShopMainActivity.this, ShopLoginActivity.class);
			startActivity(intent);
			finish();
		}
		imageViewsList = new ArrayList<ImageView>();

		homeLinearlayout = (LinearLayout) findViewById(R.id.shop_home);
		friendLinearlayout = (LinearLayout) findViewById(R.id.shop_friend_circle);
		issueLinearlayout = (LinearLayout) findViewById(R.id.shop_issue);
		messageLinearlayout = (LinearLayout) findViewById(R.id.shop_message);
		mineLinearlayout = (RelativeLayout) findViewById(R.id.shop_mine);

		homeImageview = (ImageView) findViewById(R.id.home);
		friendImageview = (ImageView) findViewById(R.id.friend);
		messageImageview = (ImageView) findViewById(R.id.message);
		mineImageview = (ImageView) findViewById(R.id.mine);

		imageViewsList.add(homeImageview);
		imageViewsList.add(friendImageview);
		imageViewsList.add(messageImageview);
		imageViewsList.add(mineImageview);

		textViewList = new ArrayList<TextView>();
		homeTextView = (TextView) findViewById(R.id.home_textview);
		friendTextView = (TextView) findViewById(R.id.home_friend);
		messageTextView = (TextView) findViewById(R.id.home_message);
		mineTextView = (TextView) findViewById(R.id.home_mine);

		textViewList.add(homeTextView);
		textViewList.add(friendTextView);
		textViewList.add(messageTextView);
		textViewList.add(mineTextView);

	}

	DownloadCompleteReceiver downloadCompleteReceiver;

	@Override
	public void initData() {

		// 开启后台service
		OrderMessageService = new Intent(ShopMainActivity.this, DialogService.class);
		startService(OrderMessageService);

		downloadCompleteReceiver = new DownloadCompleteReceiver();
		IntentFilter downloadCompleteIntentFilter = new IntentFilter();
		downloadCompleteIntentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// This receiver is unregistered in clear(). The null check there covers the case where
		// initData never ran.
		registerReceiver(downloadCompleteReceiver, downloadCompleteIntentFilter);

		homeLinearlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPager(0);
			}
		});

		friendLinearlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPager(1);

			}
		});

		// The issue tab has no page. It opens IssueDynamicActivity only when the user has a circle
		// name; otherwise it shows a toast.
		issueLinearlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(application.user.getCircle_name())){
					Intent intent = new Intent(ShopMainActivity.this, IssueDynamicActivity.class);
					startActivity(intent);
				}else{
					AbToastUtil.showToast(ShopMainActivity.this, "您当前无所属车友圈，无法发布动态");
				}
			}
		});

		messageLinearlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPager(2);

			}
		});

		mineLinearlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				selectPager(3);

			}
		});

		// This handler is static so that it can be reached without this activity. Its message data
		// must carry the text under the key "msg" for the toast.
		myHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				AbToastUtil.showToast(ShopMainActivity.this, msg.getData().getString("msg"));
				super.handleMessage(msg);
			}

		};

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					CommonUtil.loginRecord(application.cityId, application.token, ShopMainActivity.this);
					SharedPreferences preferences = getSharedPreferences("version", MODE_PRIVATE);
					// The default is true, so a missing key still runs the version check. The 2
					// second sleep runs on this background thread, not the UI thread.
					boolean isUpdate = preferences.getBoolean("isUpdate", true);
					if (isUpdate) {
						Thread.sleep(2000);
						CommonUtil.versionCheck(ShopMainActivity.this, 1);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

		initFragment();
	}

	private void checkMessage(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", application.token);
		requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_CHECK_MESSAGE), 2,
				params, new RequestManager.ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {
						AbResult abResult = new AbResult(result.toString());
						// A result code above zero shows the tip dot; zero or below hides it.
						if(abResult.getResultCode() > 0) {
							findViewById(R.id.shop_tip).setVisibility(View.VISIBLE);
						}else{
							findViewById(R.id.shop_tip).setVisibility(View.GONE);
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
	 * 返回键监听，首页1.5秒内连按两次退出程序，其他页面返回首页
	 * */
	@Override
	public void onBackPressed() {
		// The first back press on the home page, or one 1.5 seconds or more after the last,
		// records the time and shows the hint. A second press within 1500 ms exits the app. For
		// example, presses 1200 ms apart exit, and presses 1600 ms apart show the hint again.
		if (viewPager.getCurrentItem() == 0) {
			if (firstTime == null) {
				firstTime = System.currentTimeMillis();
				CommonUtil.logoutRecord(application.token);
				AbToastUtil.showToast(this, "再点击一次退出");
				return;
			}
			if (System.currentTimeMillis() - firstTime < 1500) {
					appManager.exit();
					return;
			} else {
				firstTime = System.currentTimeMillis();
				CommonUtil.logoutRecord(application.token);
				AbToastUtil.showToast(this, "再点击一次退出");
				return;
			}
		} else {
			 viewPager.setCurrentItem(0);
		}
	}

	public void initFragment() {
		viewPager = (AbViewPager) this.findViewById(R.id.view_paper);
		// With four pages, any limit of 3 or more keeps every fragment loaded, so switching tabs
		// does not rebuild them.
		viewPager.setOffscreenPageLimit(4);
		fragmentList = new ArrayList<Fragment>();

		indexFragment = new IndexFragment();
		buyCarFragment = new BuyCarFragmentBackUp();
		sellCarFragment = new CarResourceActivityBackUp();
		userFragment = new UserFragment();
		// The order here fixes the page indexes used by selectPager: 0 home, 1 friend, 2 message,
		// 3 mine.
		fragmentList.add(indexFragment);
		fragmentList.add(buyCarFragment);
		fragmentList.add(sellCarFragment);
		fragmentList.add(userFragment);
		// viewPager设置数据
		titleList = new String[5];
		AbFragmentPagerAdapter mAdapter = new AbFragmentPagerAdapter(getSupportFragmentManager(),
				titleList, fragmentList);
		viewPager.setAdapter(mAdapter);
		// With paging off, pages change only through setCurrentItem from the tab clicks and the
		// back key.
		viewPager.setPagingEnabled(false);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				// titleList has 5 slots, so this loop covers indexes 0 to 3, the four pages.
				// Resizing titleList changes how many tabs get restyled.
				for (int i = 0; i < titleList.length - 1; i++) {
					if (position == i) {
						// Index i must match across icons, icons_press, imageViewsList,
						// textViewList and fragmentList.
						imageViewsList.get(i).setImageResource(icons_press[i]);
						textViewList.get(i).setTextColor(Color.parseColor("#0999e3"));
					} else {
						imageViewsList.get(i).setImageResource(icons[i]);
						textViewList.get(i).setTextColor(Color.parseColor("#909090"));
					}
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}

		});
		viewPager.setCurrentItem(0);
	}

	/**
	 * 底部tab点击事件通过下标来去切换界面
	 * */
	public void selectPager(int index) {
		viewPager.setCurrentItem(index);

	}

	/**
	 * 通过下标切换界面，position和secondItem未使用
	 * 
	 * @param index
	 *            界面下标
	 */
	public void selectPager(int index, int position, String secondItem) {

		viewPager.setCurrentItem(index);

	}

	@Override
	protected void handler(Message msg) {

	}

	/** 清理操作 */
	@Override
	protected void clear() {
		/** service关闭 */
		if(OrderMessageService!=null){
			stopService(OrderMessageService);
		}
		if(downloadCompleteReceiver!=null){
			unregisterReceiver(downloadCompleteReceiver);
		}
		if(application!=null){
			application=null;
		}
		if(viewPager!=null){
			viewPager.removeAllViews();
			viewPager=null;
		}
		if(titleList!=null){
			titleList=null;
		}
		if(icons!=null){
			icons=null;
		}
		if(icons_press!=null){
			icons_press=null;
		}
		if(fragmentList!=null&&fragmentList.size()>0){
			fragmentList.clear();
			fragmentList=null;
		}
		if(appManager!=null){
			appManager=null;
		}
		if(imageViewsList!=null&&imageViewsList.size()>0){
			imageViewsList.clear();
			imageViewsList=null;
		}
		if(textViewList!=null&&textViewList.size()>0){
			textViewList.clear();
			textViewList=null;
		}
		// Clearing the static handler stops it from keeping this activity reachable after cleanup.
		if(myHandler!=null){
			myHandler=null;
		}
	}
}
