/*
 * Shows the personal auction page in a WebView and offers a confirmed phone call from the "rule"
 * text view. onCreate gets the shared RequestManager, loads the page with the session token, and
 * wires the back and call buttons. When the call button is pressed, the token is first posted to
 * the auction server's check endpoint, then the call dialog appears.
 */
package com.lorrovik.shop.main.auction;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.andbase.library.app.base.AbBaseActivity;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.DialogUtil;

import java.util.HashMap;

public class Auction_process extends AbBaseActivity {
	private MyApplication application;
    /**
     * Set in onCreate, so callTelephone relies on onCreate having run first.
     */
    public RequestManager requestManager;
	private ImageView back;
	private WebView webView;
	private TextView textView_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_auction_process);
		requestManager = RequestManager.getInstance(Auction_process.this);
		back=(ImageView)findViewById(R.id.back);
		webView=(WebView)findViewById(R.id.webview);
		textView_phone=(TextView)findViewById(R.id.rule);
		application=(MyApplication)getApplication();
		// Same page loader as the car auction screen, but with mavStr=person_auction selecting the
		// page.
		webView.loadUrl(Constant.urlFillFEC("csx_auction/gotoJsp.do?mavStr=person_auction&&token="+application.token));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		textView_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			callTelephone();
			}
		});
	}
	private void callTelephone(){
		// The request is sent asynchronously and its callbacks do nothing, so the dialog below
		// opens at once without waiting for a reply.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", application.token);
		requestManager.requestAsyn(Constant.urlFillFECTwoUrl(
				Constant.AUCTION_SERVER_ADDRESS, Constant.auctionchecks),
				2, params,
				new RequestManager.ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {
					}
					@Override
					public void onReqFailed(String errorMsg) {
					}
					@Override
					public void onFinish() {
					}
				});
		
		DialogUtil.getDialog(Auction_process.this, "确定要拨打：000-00000000", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
					// If the call permission is missing, ACTION_CALL throws SecurityException, and
					// the dialer is opened with the number filled in instead.
					Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000"));
					try {
						startActivity(intent);
					} catch (SecurityException e) {
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000")));
					}
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		
	}
}
