/*
 * Shows the auction rules screen with a refund request button. Two views hold the refund state:
 * submit (request a refund) and submit_over (the finished state); exactly one of them is shown at
 * a time. The state comes from the "rule" intent extra on creation, and is re-checked against the
 * server on every onResume. Confirming a refund posts the token and, on success, swaps to the
 * finished state.
 */
package com.lorrovik.shop.main.auction;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andbase.library.app.base.AbBaseActivity;
import com.andbase.library.util.AbJsonUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.auction_newnew;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.DialogUtil;

import java.util.HashMap;

public class auction_rule_ok extends AbBaseActivity{
	private ImageView back;
	private TextView submit,submit_over;
	private LinearLayout linearLayout;
	private RequestManager requestManager;
	private MyApplication application;
	private int rulee;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auction_rule_ok);
		submit=(TextView)findViewById(R.id.submit);
		submit_over=(TextView)findViewById(R.id.submit_over);
		application=(MyApplication)getApplication();
		requestManager = RequestManager.getInstance(this);
		// The "rule" extra must be an integer string, because Integer.parseInt throws on null or
		// non-numeric text. A value of 6 means the button starts out in the finished state.
		String rules=getIntent().getStringExtra("rule");
		if(Integer.parseInt(rules)==6){
			submit.setVisibility(View.GONE);
			submit_over.setVisibility(View.VISIBLE);
		}
	submit.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Dialog();
		}
	});
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// "Learn more" opens the auction process page.
		linearLayout=(LinearLayout)findViewById(R.id.learn_more);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(auction_rule_ok.this,Auction_process.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Asks for confirmation with the refund warning. On confirm it posts the token to the refund
	 * endpoint. Only a successful reply swaps submit for submit_over, so a failed request leaves
	 * the button available.
	 */
	private void Dialog(){
		DialogUtil.getDialogs(auction_rule_ok.this, "申请退款后，将无法参与拍卖活动，客服将于三个工作日内将款项退还至缴纳时的账户，确定退款吗？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("token", application.token);
				requestManager.requestAsyn(Constant.urlFillFEC(Constant.auction_backmoney),
						2, params,
						new RequestManager.ReqCallBack<Object>() {
							@Override
							public void onReqSuccess(Object result) {
								submit.setVisibility(View.GONE);
								submit_over.setVisibility(View.VISIBLE);
							}
							@Override
							public void onReqFailed(String errorMsg) {
							}
							@Override
							public void onFinish() {
							}
						});

			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
	}

	/**
	 * Runs on every return to the foreground, so the button reflects the server state even after
	 * the refund screen or other pages change it.
	 */
	@Override
	public void onResume(){
		super.onResume();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", application.token);
		requestManager.requestAsyn(Constant.urlFillFEC(Constant.auction_backpan),
				2, params,
				new RequestManager.ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {
						// The response text is parsed into auction_newnew, and its result code
						// must be an integer string.
						auction_newnew rule_newss=AbJsonUtil.fromJson(result.toString(), auction_newnew.class);
					int	rulesss=Integer.parseInt(rule_newss.getResultCode().toString());
						String ruless=rule_newss.getResultCode().toString();
						//获取拍卖状态
						String rules=getIntent().getStringExtra("rule");
					 int rule=Integer.parseInt(rules);
						// A result code of 1 leaves the decision to the rule extra. For example,
						// code 1 with rule "3" shows submit, while code 1 with rule "6" shows
						// submit_over. Any other code always shows submit_over.
						if(rulesss==1){
							if(rule==6){
								submit.setVisibility(View.GONE);
								submit_over.setVisibility(View.VISIBLE);
							}else {
								submit.setVisibility(View.VISIBLE);
								submit_over.setVisibility(View.GONE);
							}
						}else
						{
								submit.setVisibility(View.GONE);
								submit_over.setVisibility(View.VISIBLE);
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



}
