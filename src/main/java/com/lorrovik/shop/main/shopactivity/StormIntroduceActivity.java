/*
 * Lets the user edit the shop's introduction. The current text arrives as the "introduce" intent
 * extra and is shown in an editable field. On confirm, the text is checked and posted to the
 * store-modify endpoint. A positive result code updates the synopsis on the application's cached
 * store and closes the screen.
 */
package com.lorrovik.shop.main.shopactivity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.main.utiltwo.ToastUtil;

import java.util.HashMap;

/**
 * 修改商铺简介
 */
public class StormIntroduceActivity extends BaseActivity {
	private EditText editText;
	private String introduce;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_storm_introduce);
	}

	@Override
	protected void handler(Message msg) {
	}

	@Override
	public void initView() {
		editText = (EditText) findViewById(R.id.input_nickname);
	}

	@Override
	public void initData() {
		introduce = getIntent().getStringExtra("introduce");
		editText.setText(""+introduce);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.nickname_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Empty input is rejected with a prompt before the length limit is
						// checked. Otherwise a 50-character text is posted and a 51-character one
						// is refused.
						if (!TextUtils.isEmpty(editText.getText().toString())) {
							if (editText.getText().toString().length() > 50) {
								AbToastUtil.showToast(StormIntroduceActivity.this, "只能输入50个字符");
							} else {
								postHttp(editText.getText().toString());
							}
						} else {
							AbToastUtil.showToast(StormIntroduceActivity.this, "请输入内容");
						}
					}
				});
		// Puts the cursor after the loaded text, so the field opens ready for appending rather
		// than overwriting.
		editText.setSelection(introduce.length());
	}

	private void postHttp(final String comment) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("store_synopsis", comment + "");
		params.put("token", application.token);
		requestManager.requestAsyn(
				Constant.urlFillFEC(Constant.SHOP_MODIFY_STORE),
				2, params,
				new RequestManager.ReqCallBack<Object>() {

					@Override
					public void onReqSuccess(Object result) {
						AbResult mAbResult = new AbResult(result.toString());
						// Only a positive result code counts as success. The in-memory store then
						// gets the text that was sent, so it matches what was saved, and the
						// screen closes. Otherwise the server's own message is shown and the edit
						// stays open.
						if (mAbResult.getResultCode() > 0) {
							application.store.setStore_synopsis(comment);
							ToastUtil.showToast("成功");
							finish();
						} else {
							ToastUtil.showToast(mAbResult.getResultMessage());
						}
					}

					// Network failures give no feedback. The screen stays open with the typed text
					// intact, so the user can tap confirm again.
					@Override
					public void onReqFailed(String errorMsg) {
					}

					@Override
					public void onFinish() {

					}
				});

	}

	@Override
	protected void clear() {

	}
}
