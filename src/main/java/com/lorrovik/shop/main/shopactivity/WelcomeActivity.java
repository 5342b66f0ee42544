/*
 * Shows a three-page intro pager with navigation dots. The start button on the last page opens the
 * login screen and closes this one.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.andbase.library.view.sample.AbPlayView;
import com.lorrovik.shop.R;

public class WelcomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome);
	}
 
	@Override
	protected void handler(Message msg) {
	}

	@Override
	public void initView() {
		// The indicator icons and their centering are set on the pager before the three pages are
		// added in order.
		AbPlayView playView=(AbPlayView) this.findViewById(R.id.play_view);
		//自定义引导图标
		playView.setNavPageResources(R.drawable.ic_nav_select, R.drawable.ic_nav_no_select);
		//加入自定义的页面。
		View view1= View.inflate(this, R.layout.welcome_view_item1, null);
		View view2= View.inflate(this, R.layout.welcome_view_item2, null);
		View view3= View.inflate(this, R.layout.welcome_view_item3, null);
		//小圆点居中
		playView.setNavHorizontalGravity(Gravity.CENTER);
		playView.addView(view1);
		playView.addView(view2);
		playView.addView(view3);
		
		// The start button lives only in the third page's layout, so it is looked up there.
		Button startBtn =(Button) view3.findViewById(R.id.start_btn);
		startBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, ShopLoginActivity.class);
				startActivity(intent);
				// Finishing removes the welcome screen, so back from login does not return to it.
				finish();
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	protected void clear() {
	}



}
