/*
 * Shows the car auction page in a WebView and offers a confirmed phone call from the "rule" text
 * view. onCreate loads the page with the session token in the query string, and wires the back and
 * call buttons. callTelephone asks for confirmation before calling the hotline.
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
import com.lorrovik.shop.util.DialogUtil;

public class Auction_buy extends AbBaseActivity {
	private MyApplication application;
	private ImageView back;
	private WebView webView;
	private TextView textView_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_auction_buy);
		back=(ImageView)findViewById(R.id.back);
		webView=(WebView)findViewById(R.id.webview);
		textView_phone=(TextView)findViewById(R.id.rule);
		application=(MyApplication)getApplication();
		// The token is appended to the page path before urlFillFEC turns it into a full URL, so
		// the page opens for the current user.
		webView.loadUrl(Constant.urlFillFEC("csx_auction/gotoJsp.do?mavStr=car_auction&&token="+application.token));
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
	
	/**
	 * Shows a confirm/cancel dialog. Only the confirm button starts a call; cancel has an empty
	 * handler.
	 */
	private void callTelephone(){
		DialogUtil.getDialog(Auction_buy.this, "确定要拨打：000-00000000", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
					Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000"));
					// ACTION_CALL dials straight away but needs the call permission. Without it a
					// SecurityException is thrown, and the code falls back to ACTION_DIAL, which
					// only opens the dialer with the number filled in.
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
