/*
 * Hosts a web page in a WebView and links it to native screens. onCreate reads url, barFlag and
 * title from its Bundle, sets up the title bar, registers a connectivity receiver, configures the
 * WebView and loads the url. The WebViewClient catches links containing "app:", split on "@", and
 * turns them into native activities, dialogs or phone calls; other links load in place. Page
 * titles are cached per URL so the bar updates as soon as a known page starts. errorFlag is set by
 * a load error and cleared by the page's reload() call; while it is set, back closes the screen.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andbase.library.util.AbJsonUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.activity.SellerCarManagerActivity;
import com.lorrovik.shop.main.auction.auction_rule_ok;
import com.lorrovik.shop.main.model.BuriedRecordDTO;
import com.lorrovik.shop.main.utiltwo.BaiduStatisticsUtil;
import com.lorrovik.shop.util.DialogUtil;
import com.lorrovik.shop.util.StatusBarUtil;

import java.util.HashMap;

public class WedBaseActivity extends BaseActivity {

	public WebView webView;
	private String url;
	public RelativeLayout bar_re;
	public ImageView back_btn;
	public TextView right_tv,right_tv2, bar_title;

	/**
	 * Page title per URL, filled in onReceivedTitle and read in onPageStarted, so a page seen
	 * before gets its title at once when it is loaded again or reached by going back.
	 */
	public HashMap<String,String> titleMap;
	/**
	 * Values saved from the last "join" link; the next "join" link picks its action from this
	 * saved step, not from its own.
	 */
	private String step;
	private String theme;
	private String themeName;

	/**
	 * Set when a load fails and the error page is shown; read by both back paths so they finish
	 * the activity instead of walking WebView history.
	 */
	private boolean errorFlag = false;

	ConnectionChange3Receiver myReceiver;

	/**
	 * Receives connectivity broadcasts while the activity lives: registered in onCreate and
	 * unregistered in onDestroy.
	 */
	class ConnectionChange3Receiver extends BroadcastReceiver {
		WedBaseActivity activity;

		public ConnectionChange3Receiver(WedBaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// 设备可能没有移动或wifi网络，此时对应的NetworkInfo为null
			if ((mobNetInfo == null || !mobNetInfo.isConnected())
					&& (wifiNetInfo == null || !wifiNetInfo.isConnected())) {

			} else {
				webView.post(new Runnable() {
					@Override
					public void run() {
					}
				});

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both values are read before super.onCreate, from the Bundle handed to this method.
		this.url = (String) savedInstanceState.get("url");
		String barFlag=(String) savedInstanceState.get("barFlag");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wed_base);
		StatusBarUtil.setStatusBarColor(this,R.color.transparent_bar);
		webView = (WebView) findViewById(R.id.webview);
		bar_re = (RelativeLayout) findViewById(R.id.web_bar);
		back_btn = (ImageView) findViewById(R.id.back);
		right_tv = (TextView) findViewById(R.id.issue);
		right_tv2 = (TextView) findViewById(R.id.rule);
		bar_title = (TextView) findViewById(R.id.bar_title);
		// 是否显示标题栏
		if("1".equals(barFlag)){
			bar_title.setVisibility(View.VISIBLE);
			//标题
			String title = (String) savedInstanceState.get("title");
			bar_title.setText(title);
		}else{
			bar_title.setVisibility(View.GONE);
		}
		titleMap = new HashMap<String,String>();

		// 返回键
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// History was cleared on error, so the activity is closed instead.
				if(errorFlag) {
					//没网时点击返回键的处理
					finish();
				} else {
					if (webView.canGoBack()) {
						webView.goBack();
					}else{
						// At the first page there is no WebView history, so the page's own
						// goback() script decides what back means.
						webView.loadUrl("javascript:goback()");
					}
				}
			}
		});

		// 活动规则
		right_tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                String infoStr= AbJsonUtil.toJson(new BuriedRecordDTO(WedBaseActivity.this, "click00017"));
                BaiduStatisticsUtil.recordEvent(WedBaseActivity.this,"click00017","竞拍中心-活动规则",requestManager,infoStr);
				webView.loadUrl("javascript:activityRule()");
			}
		});

		IntentFilter filter2= new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		myReceiver = new ConnectionChange3Receiver(this);
		registerReceiver(myReceiver, filter2);

		//添加js接口
		webView.addJavascriptInterface(this, "android");

		WebSettings settings = webView.getSettings();
		// 设置webView支持缩放
		settings.setAllowFileAccess(true);
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setBuiltInZoomControls(false);
		// 设置webview默认字体大小
		settings.setDefaultFontSize(20);
		// 设置webview缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 支持viewport宽度设置
		settings.setUseWideViewPort(true);
		// 设置本地WebView可支持多分辨率（针对手机分辨率问题）
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 缩小内容以适应屏幕
		settings.setLoadWithOverviewMode(true);
		// 设置javascript可用
		settings.setJavaScriptEnabled(true);

		// Runs on every layout pass and gives the WebView a bottom margin equal to the screen area
		// hidden below the visible frame, usually the soft keyboard. Example: root height 1920 and
		// visible bottom 1200 give a margin of 720; with the keyboard closed h is 0 and the margin
		// resets to 0.
		webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				//根据软键盘遮挡的高度调整webView的底部边距
				Rect r = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				int screenHeight = getWindow().getDecorView().getRootView().getHeight();
				int h = screenHeight - r.bottom;
				// New params are built on each pass, so any margins set elsewhere are replaced.
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				if (h > 0) {
					p.bottomMargin = h;
				} else {
					p.bottomMargin = 0;
				}
				webView.setLayoutParams(p);
			}
		});

		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// Link format is fields joined by "@": index 1 is the flag and index 2 its value.
				// Example: "app:@join@0@x@T1@x@Name" gives flag "join", step "0", theme "T1",
				// themeName "Name".
				if (url.indexOf("app:") != -1) {
					String[] urlStrArray = url.split("@");
					String flag = urlStrArray[1];
					String step = urlStrArray[2];

					// The "-1" and other branches run the same actions. Each one compares
					// WedBaseActivity.this.step, the step saved by the previous join link. On the
					// first join link that field is still null, so nothing opens; the new values
					// are saved only after the dispatch.
					if("join".equals(flag)) {
						if("-1".equals(step)){
							right_tv.setVisibility(View.GONE);
							// Saved step 0 or 2 opens AuctionProcessActivity with rule "1" or "2".
							// Step 3 asks about re-certification, then opens it with rule "1".
							// Step 4 shows a wait message with no follow-up. Steps 5 and 6 open
							// auction_rule_ok with rule "5" or "6".
							if("0".equals(WedBaseActivity.this.step)) {
								Intent intent = new Intent(WedBaseActivity.this,AuctionProcessActivity.class);
								intent.putExtra("rule","1");
								intent.putExtra("theme",WedBaseActivity.this.theme);
								intent.putExtra("themeName",WedBaseActivity.this.themeName);
								startActivity(intent);
							} else if("2".equals(WedBaseActivity.this.step)) {
								Intent intent = new Intent(WedBaseActivity.this,AuctionProcessActivity.class);
								intent.putExtra("rule","2");
								intent.putExtra("theme",WedBaseActivity.this.theme);
								intent.putExtra("themeName",WedBaseActivity.this.themeName);
								startActivity(intent);
							} else if("3".equals(WedBaseActivity.this.step)) {
								DialogUtil.getDialog(WedBaseActivity.this, "审核失败，是否需要重新认证？", new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										Intent intent = new Intent(WedBaseActivity.this,AuctionProcessActivity.class);
										intent.putExtra("rule","1");
										intent.putExtra("theme",WedBaseActivity.this.theme);
										intent.putExtra("themeName",WedBaseActivity.this.themeName);
										startActivity(intent);
									}
								});
							} else if("4".equals(WedBaseActivity.this.step)) {
								DialogUtil.getDialog(WedBaseActivity.this, "用户审核中，请耐心等待！", new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
									}
								});
							} else if("5".equals(WedBaseActivity.this.step)) {
								Intent intent = new Intent(WedBaseActivity.this,auction_rule_ok.class);
								intent.putExtra("rule","5");
								intent.putExtra("theme",WedBaseActivity.this.theme);
								intent.putExtra("themeName",WedBaseActivity.this.themeName);
								startActivity(intent);
							} else if("6".equals(WedBaseActivity.this.step)) {
								Intent intent = new Intent(WedBaseActivity.this,auction_rule_ok.class);
								intent.putExtra("rule","6");
								intent.putExtra("theme",WedBaseActivity.this.theme);
								intent.putExtra("themeName",WedBaseActivity.this.themeName);
								startActivity(intent);
							}
						} else {
							right_tv.setVisibility(View.GONE);
							if("0".equals(WedBaseActivity.this.step)) {
								Intent intent = new Intent(WedBaseActivity.this,AuctionProcessActivity.class);
								intent.putExtra("rule","1");
								intent.putExtra("theme",WedBaseActivity.this.theme);
								intent.putExtra("themeName",WedBaseActivity.this.themeName);
								startActivity(intent);
							} else if("2".equals(WedBaseActivity.this.step)) {
								Intent intent = new Intent(WedBaseActivity.this,AuctionProcessActivity.class);
								intent.putExtra("rule","2");
								intent.putExtra("theme",WedBaseActivity.this.theme);
								intent.putExtra("themeName",WedBaseActivity.this.themeName);
								startActivity(intent);
							} else if("3".equals(WedBaseActivity.this.step)) {
								DialogUtil.getDialog(WedBaseActivity.this, "审核失败，是否需要重新认证？", new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										Intent intent = new Intent(WedBaseActivity.this,AuctionProcessActivity.class);
										intent.putExtra("rule","1");
										intent.putExtra("theme",WedBaseActivity.this.theme);
										intent.putExtra("themeName",WedBaseActivity.this.themeName);
										startActivity(intent);
									}
								});
							} else if("4".equals(WedBaseActivity.this.step)) {
								DialogUtil.getDialog(WedBaseActivity.this, "用户审核中，请耐心等待！", new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
									}
								});
							} else if("5".equals(WedBaseActivity.this.step)) {
								Intent intent = new Intent(WedBaseActivity.this,auction_rule_ok.class);
								intent.putExtra("rule","5");
								intent.putExtra("theme",WedBaseActivity.this.theme);
								intent.putExtra("themeName",WedBaseActivity.this.themeName);
								startActivity(intent);
							} else if("6".equals(WedBaseActivity.this.step)) {
								Intent intent = new Intent(WedBaseActivity.this,auction_rule_ok.class);
								intent.putExtra("rule","6");
								intent.putExtra("theme",WedBaseActivity.this.theme);
								intent.putExtra("themeName",WedBaseActivity.this.themeName);
								startActivity(intent);
							}
						}
						// Fields 4 and 6 must be present for join links; these become the theme
						// values passed on by the next join link.
						String theme = urlStrArray[4];
						String themeName = urlStrArray[6];
						WedBaseActivity.this.step = step;
						WedBaseActivity.this.theme = theme;
						WedBaseActivity.this.themeName = themeName;
						right_tv.setEnabled(true);
					}  else if("carjoin".equals(flag)) {
                        String infoStr= AbJsonUtil.toJson(new BuriedRecordDTO(WedBaseActivity.this, "click00025"));
                        BaiduStatisticsUtil.recordEvent(WedBaseActivity.this,"click00025","(车辆拍卖)车辆参拍",requestManager,infoStr);
						Intent intent = new Intent(WedBaseActivity.this,SellerCarManagerActivity.class);
                        startActivity(intent);
					} else if("vehicle_id".equals(flag)) {
						// Here index 2 carries the vehicle id and index 4 the auction id.
						String auctionId = urlStrArray[4];
						Intent intent = new Intent(WedBaseActivity.this,AuctionDetailActivity.class);
						intent.putExtra("vehicle_id",step);
						intent.putExtra("auctionId",auctionId);
						startActivity(intent);
					} else if("telephone".equals(flag)){
						// Index 2 is the phone number; a confirmation dialog comes before dialing.
						final String tel = step;
						DialogUtil.getDialog(WedBaseActivity.this, "确定要拨打:"+step, new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// The event code depends on which page is open, read from the bar
								// title.
								if(bar_title.getText().toString().trim().equals("竞买流程")){
                                    String infoStr= AbJsonUtil.toJson(new BuriedRecordDTO(WedBaseActivity.this, "click00022"));
                                    BaiduStatisticsUtil.recordEvent(WedBaseActivity.this,"click00022","（竞拍流程）联系电话",requestManager,infoStr);
								}else {
                                    String infoStr= AbJsonUtil.toJson(new BuriedRecordDTO(WedBaseActivity.this, "click00026"));
                                    BaiduStatisticsUtil.recordEvent(WedBaseActivity.this,"click00026","(车辆拍卖)联系啊电话",requestManager,infoStr);
								}
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
								// ACTION_CALL throws SecurityException without the call
								// permission; the fallback opens the dialer with the number filled
								// in instead.
								try {
									startActivity(intent);
								} catch (SecurityException e) {
									startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
								}
							}
						});
					}
				} else {
                    // Ordinary links load in this WebView; a link containing "gotoJsp.do" is also
                    // recorded as a statistics event first.
                    if(url.indexOf("gotoJsp.do")!=-1){
                        String infoStr= AbJsonUtil.toJson(new BuriedRecordDTO(WedBaseActivity.this, "click00018"));
                        BaiduStatisticsUtil.recordEvent(WedBaseActivity.this,"click00018","竞拍中心（benner）-活动规则",requestManager,infoStr);
                    }
					webView.loadUrl(url);
				}
				// Returning true in every case means the WebView never loads a link by itself;
				// every load goes through the code above.
				return true;
			}

			@Override
			public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
				// A title cached for this URL is applied before the page sends its own. "竞拍中心"
				// shows the rule button and hides the issue button; the error page title "找不到网页"
				// is never put in the bar.
				String title = titleMap.get(s);
				if(title!=null){
                    if("竞买流程".equals(title)){
                        String buyInfoStr= AbJsonUtil.toJson(new BuriedRecordDTO(WedBaseActivity.this, "click00019"));
                        BaiduStatisticsUtil.recordEvent(WedBaseActivity.this,"click00019","活动规则-竞拍流程",requestManager,buyInfoStr);
                    }
					if ("车辆详情".equals(title) || "竞拍中心".equals(title)) {
						right_tv.setVisibility(View.GONE);
					}
					if ("竞拍中心".equals(title)) {
						right_tv2.setVisibility(View.VISIBLE);
					} else {
						right_tv2.setVisibility(View.GONE);
					}
					if(!TextUtils.equals("找不到网页", title)) {
						bar_title.setText(title);
					}
				}
				super.onPageStarted(webView, s, bitmap);
			}

			@Override
			public void onPageFinished(WebView webView, String s) {
				super.onPageFinished(webView, s);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Loads the bundled error page and clears history, so back cannot return to the
				// failed URL; errorFlag stays set until reload() runs.
				errorFlag = true;
				webView.loadUrl("file:///android_asset/error.html");
				//清除页面访问历史
				webView.clearHistory();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url,
					String message, String defaultValue,
					final JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}

			@Override
			public void onProgressChanged(WebView webView, int i) {
				super.onProgressChanged(webView, i);
			}

			@Override
			public void onReceivedTitle(WebView webView, String s) {
				super.onReceivedTitle(webView, s);
				// Same bar rules as onPageStarted. The title is then cached under the WebView's
				// current URL for later loads of that page.
				if ("竞拍中心".equals(s)) {
					right_tv2.setVisibility(View.VISIBLE);
				} else {
					right_tv2.setVisibility(View.GONE);
				}
				if(!TextUtils.equals("找不到网页", s)) {
					bar_title.setText(s);
				}
				titleMap.put(WedBaseActivity.this.webView.getUrl(), s);
			}
		});
	}

	// 供js调用：关闭页面
	@JavascriptInterface
	public void back(){
		finish();
	}

	/**
	 * Called by page script, such as the error page. The work is posted to the WebView's thread
	 * because interface methods are not called on the UI thread. It clears errorFlag and loads the
	 * start url again.
	 */
	@JavascriptInterface
	public void reload() {
		webView.post(new Runnable() {
			@Override
			public void run() {
				errorFlag = false;
				webView.loadUrl(url);
			}
		});
	}

	@Override
	public void onBackPressed(){
		// Same logic as the title bar back button, so both paths behave alike.
		if(errorFlag) {
			//没网时点击返回键的处理
			finish();
		} else {
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				webView.loadUrl("javascript:goback()");
			}
		}
	}

	/**
	 * Joins the entries into a query string, in HashMap order and with no encoding. Example: {a=1,
	 * b=2} may give "?&a=1&b=2"; an empty map gives "?".
	 */
	public static String getParam(HashMap<String, String> hp){
		StringBuilder sb=new StringBuilder("?");
		for(String s:hp.keySet()){
			sb.append("&"+s+"="+hp.get(s));
		}
		return sb.toString();
	}

	@Override
	protected void onDestroy() {
		// The receiver is registered in onCreate and must be released here, or it outlives the
		// activity.
		if (null != myReceiver)
			unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	/**
	 * Left empty; this screen does all its setup in onCreate.
	 */
	@Override
	protected void handler(Message msg) {
	}

	@Override
	protected void clear() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

}
