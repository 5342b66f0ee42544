/*
 * Shows the shop's system messages in a list with pull-to-refresh and load-more paging. Both
 * gestures go through loadDate, which requests one page and then either replaces or extends the
 * shared messageList that backs the adapter. currentPage and isLoading are shared between the
 * request callbacks and the gesture handlers, so a gesture arriving while a request is in flight
 * is declined. On opening, page 1 is requested, and a separate request marks all messages read.
 */
package com.lorrovik.shop.main.shopactivity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.view.refresh.AbPullToRefreshView;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.main.shopadapter.SystemMessageListAdapter;
import com.lorrovik.shop.main.shopmodel.MessagePrompt;
import com.lorrovik.shop.main.shopmodel.MessageResult;
import com.lorrovik.shop.main.utiltwo.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemMessageActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{

	private SystemMessageListAdapter messageAdapter;
	private List<MessagePrompt>messageList;
	private ListView listview;
	private AbPullToRefreshView pullToRefreshView;
	private int currentPage;
	private boolean isLoading;

	@Override
	protected void handler(Message msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message);

	}

	@Override
	public void initView() {
		findViewById(R.id.back_message).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Tapping the empty placeholder starts a header refresh, which reloads page 1.
		View emptyView = View.inflate(this, R.layout.view_empty_car, null);
		TextView text = (TextView) emptyView.findViewById(R.id.empty_message);
		text.setText("暂无消息");
		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pullToRefreshView.headerRefreshing();
			}
		});

		listview = (ListView) findViewById(R.id.system_message_list);


		pullToRefreshView = (AbPullToRefreshView) findViewById(R.id.message_list_refresh);
		pullToRefreshView.setEmptyView(emptyView);
		pullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		pullToRefreshView.getDefaultHeaderView().setArrowImage(
				R.drawable.ic_pull_refresh_down);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);
		pullToRefreshView.setPullRefreshEnable(true);
		pullToRefreshView.setLoadMoreEnable(true);
	}

	@Override
	public void initData() {
		// The list and adapter are created before the first load, so the success callback always
		// has a list to fill.
		messageList = new ArrayList<MessagePrompt>();
		messageAdapter = new SystemMessageListAdapter(this, messageList);
		listview.setAdapter(messageAdapter);
		loadDate(1);
		// Both requests are asynchronous and sent back to back. Either one may finish first.
		haveRead();
	}

	/**
	 * Loads the given page of messages; page 1 replaces the current list.
	 */
	private void loadDate(final int loadType) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageNum", String.valueOf(loadType));
		params.put("token", application.token);
		params.put("type", "7");

		// currentPage is advanced before the reply arrives, so later gestures compute the next
		// page from it. previousPage lets a rejected or failed request roll it back. For example,
		// at page 2 a load-more asks for page 3; if that fails, currentPage returns to 2 and the
		// next load-more asks for page 3 again.
		final int previousPage = this.currentPage;
		this.isLoading = true;
		this.currentPage = loadType;

		requestManager.requestAsyn(
				Constant.urlFillFEC(Constant.SHOP_MESSAGE_URL),
				2, params,
				new RequestManager.ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {
						AbResult mAbResult = new AbResult(result.toString());
						if(!(mAbResult.getResultCode() > 0)){
							currentPage = previousPage;
							return;
						}
						MessageResult carmeResult = AbJsonUtil.fromJson(
								result.toString(), MessageResult.class);
						// A page-1 reply replaces the whole list, so a refresh drops messages that
						// were loaded from later pages.
						if (currentPage == 1) {
							messageList.clear();
						}
						messageList.addAll(carmeResult.getMessageList());
						messageAdapter.notifyDataSetChanged();
					}

					@Override
					public void onReqFailed(String errorMsg) {
						currentPage = previousPage;
					}

					@Override
					public void onFinish() {
						// Page 1 comes from the initial load or a header refresh, and later pages
						// come from the footer, so the matching spinner is stopped. isLoading is
						// cleared only here, which covers both success and failure.
						if (loadType > 1) {
							pullToRefreshView.onFooterLoadFinish();
						} else {
							pullToRefreshView.onHeaderRefreshFinish();
						}
						isLoading = false;
					}
				});

	}
	
	/**
	 * 一键已读
	 */
	public void haveRead(){
		 HashMap<String, String> params = new HashMap<String, String>();
		 // Asks the server to mark every message read in one call. The reply is ignored either
		 // way.
		 params.put("allRead", "1");
		 params.put("token", application.token);
		 params.put("type", "3");

		 requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_ALL_READ), 
				 2, params, new RequestManager.ReqCallBack<Object>() {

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
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// While a request is running, the gesture is declined and its spinner stopped at once, so
		// two gesture-driven page loads do not overlap.
		if(!isLoading){
			loadDate(currentPage + 1);
		}else{
			pullToRefreshView.onFooterLoadFinish();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		if(!isLoading){
			loadDate(1);
		}else{
			pullToRefreshView.onHeaderRefreshFinish();
		}
	}

	@Override
	protected void clear() {
		// Empties the list and removes the refresh view's children, then nulls both fields so
		// their contents can be released.
		if (listview != null) {
			listview.clearAnimation();
		}

		if (messageList != null) {
			messageList.clear();
			messageList = null;
		}
		if (pullToRefreshView != null) {
			pullToRefreshView.removeAllViews();
			pullToRefreshView = null;
		}
	}
}
