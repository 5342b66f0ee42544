/*
 * Settings screen with logout, about us, and cache clearing. onCreate finds the views and calls
 * initData to attach every click handler. onResume shows the current cache size, and clearCache
 * empties the cache and resets that label. Logout clears the stored login and restarts at the
 * login screen in a fresh task.
 */
package com.lorrovik.shop.main.auction;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.andbase.library.app.base.AbBaseActivity;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.shopactivity.AboutUsActivity;
import com.lorrovik.shop.main.shopactivity.ShopLoginActivity;
import com.lorrovik.shop.main.shopview.IndexUserItem;
import com.lorrovik.shop.main.utiltwo.ClearDataCache;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.util.DialogUtil;

public class set_up extends AbBaseActivity {
	private Button button;
	private ImageView back;
	private IndexUserItem aboutUs, clearCache;
	/**
	 * Self reference set in onCreate and used as the Context for the cache helpers.
	 */
	private set_up activity = null;
	private MyApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_set_up);
		application=(MyApplication)getApplication();
		activity = this;
		clearCache=(IndexUserItem)findViewById(R.id.clear_cache);
		aboutUs=(IndexUserItem)findViewById(R.id.about_us);
		back=(ImageView)findViewById(R.id.back);
		button=(Button)findViewById(R.id.acount_quite);
		
		// Must come after the findViewById calls, since the listeners are attached to those
		// fields.
		initData();
	}

	private void initData() {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogUtil.getDialog(set_up.this, "是否退出登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The token is read for logoutRecords before clearLoginParams runs;
						// reversing the order would pass the cleared value.
						CommonUtil.logoutRecords(application.token);
						application.clearLoginParams();
						Intent intent = new Intent(set_up.this, ShopLoginActivity.class);
						// NEW_TASK with CLEAR_TASK empties the back stack, so pressing back from
						// the login screen cannot return to logged-in pages.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
				});
			}
		});
		aboutUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			Intent intent=new Intent(set_up.this,AboutUsActivity.class);
				startActivity(intent);
			}
		});
		//设置返回按钮
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		clearCache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearCache();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
			String preCacheSize = ClearDataCache.getTotalCacheSize(activity);
			clearCache.setRightText(preCacheSize);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * After clearing, the label is set to a fixed "0.00 KB" rather than measured again. If
	 * clearing throws, neither the label nor the toast changes.
	 */
	public void clearCache() {
		try{
			ClearDataCache.clearAllCache(activity);
			clearCache.setRightText("0.00 KB");
			AbToastUtil.showToast(activity, "清理缓存成功");
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
