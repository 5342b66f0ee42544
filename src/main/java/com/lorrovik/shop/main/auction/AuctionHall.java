/*
 * Shows the auction hall as a web page inside a WebView, with a native back button that steps
 * through the page history. onCreate does all the work: it builds the start URL, loads it with
 * JavaScript enabled, and wires the back button. The lifecycle hooks required by BaseActivity are
 * left empty.
 */
package com.lorrovik.shop.main.auction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.shopactivity.BaseActivity;
import com.lorrovik.shop.main.shopactivity.WedBaseActivity;

import java.util.HashMap;

/***
 * 出价中心WEB页面
 */
public class AuctionHall extends BaseActivity{
	private ImageView img_back;
	private WebView webView;
	private TextView tv_title;
	private MyApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auction_hall);
		application=(MyApplication)getApplication();
		Intent i=getIntent();
		HashMap<String, String> param=new HashMap<String, String>();
		// The session token is the only query parameter sent, so the page is opened for the
		// logged-in user.
		param.put("token",application.token);

		img_back=(ImageView)findViewById(R.id.back);

		tv_title=(TextView)findViewById(R.id.bar_title);
		webView=(WebView)findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
	    // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
	    // an external browser.
	    webView.setWebViewClient(new WebViewClient());
	    // A caller-supplied "url" extra wins; otherwise the start URL is the auction server's
	    // showAllactivity.do endpoint plus the token parameters formatted by
	    // WedBaseActivity.getParam.
	    String s = i.getStringExtra("url")==null ? 
				Constant.urlFillFECTwoUrl(Constant.AUCTION_SERVER_ADDRESS, "showAllactivity.do")+WedBaseActivity.getParam(param): i.getStringExtra("url");
		webView.loadUrl(s);

		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back goes to the previous web page while there is history, and closes the
				// activity only when there is none.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	protected void clear() {

	}

	@Override
	protected void handler(Message msg) {

	}



}
