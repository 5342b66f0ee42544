/*
 * Background service that polls the server every 30 seconds for order messages of type "10" and
 * shows the first one's title in a system alert dialog. Each poll replaces the list with the
 * server's order of messages and adds them to the map by id. getMessagePromptTitle then picks the
 * head of the list and records its id, and the handler builds the dialog on the main thread. The
 * dialog's buttons call ReadMessage: viewing orders marks everything read and clears both
 * collections, while cancelling marks only the current message read and drops it. The collections
 * are guarded by locking the service instance.
 */
package com.lorrovik.shop.main.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;

import com.andbase.library.http.AbHttpUtil;
import com.andbase.library.http.listener.AbStringHttpResponseListener;
import com.andbase.library.http.model.AbRequestParams;
import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbDialogUtil;
import com.andbase.library.util.AbJsonUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.MessagePrompt;
import com.lorrovik.shop.main.model.MessageResult;
import com.lorrovik.shop.main.shopactivity.OrderManagerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class DialogService extends Service   {
	private Dialog dialog;
	/**
	 * Keyed by message id. Entries are added by each poll and removed only by ReadMessage, so it
	 * can keep ids that a later poll no longer returns.
	 */
	private TreeMap<Long, MessagePrompt> messagePromptMap = new TreeMap<Long, MessagePrompt>();
	/**
	 * Message order from the latest poll; index 0 is the message currently being prompted.
	 */
	private List<MessagePrompt> messagePromptList = new ArrayList<MessagePrompt>();
	MyApplication application;
	AbHttpUtil httpUtil;
	private Timer timer;
	private static final int SHOW_DIALOG = 1001;
	private String currentTitle;
	/**
	 * Id of the head message as a string, set by getMessagePromptTitle and parsed back to a long
	 * in ReadMessage; it stays "-1" until a title is first taken.
	 */
	private String currentMessageId = "-1";
	/**
	 * True while a handler-built dialog is on screen; the poll and read callbacks queue a new
	 * dialog only when it is false.
	 */
	public boolean isShow = false;
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Marks messages read on the server. On success, allReadType "1" clears both collections. "0"
	 * removes the current head from the map and list, then queues the next title if no dialog is
	 * showing.
	 */
	public void ReadMessage(final String allReadType,String id,String type) {
		AbRequestParams params = new AbRequestParams();
		params.put("allRead",allReadType);
		params.put("id",id);
		params.put("type",type);
		params.put("token",application.token);
		httpUtil.get(Constant.urlFillFEC(Constant.SHOP_DYNAMIC_READ), params,new AbStringHttpResponseListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onSuccess(int arg0, String content) {
						// Same monitor as getMessagePromptTitle and the poll callback, so list and
						// map change together.
						synchronized (DialogService.this) {
						if(TextUtils.equals(allReadType,"1")) {
							messagePromptMap.clear();
							messagePromptList.clear();
						}else if(TextUtils.equals(allReadType,"0")) {
							// Removes the id held when the response arrives, which is the head
							// recorded by the last getMessagePromptTitle call.
							messagePromptMap.remove(Long.parseLong(currentMessageId));
							messagePromptList.remove(0);
							String title = getMessagePromptTitle();
							if (title != null && !isShow) {
								Message msg = mHandler.obtainMessage();
								msg.what = SHOW_DIALOG;
								msg.obj = title;
								mHandler.sendMessage(msg);
							}
						}
						}
					}

					@Override
					public void onFailure(int arg0, String arg1, Throwable arg2) {

					}
				});
	}
	@Override
	public void onCreate() {
		application = (MyApplication) getApplication();
		httpUtil = AbHttpUtil.getInstance(this);
		timer = new Timer();
		// First poll after 30 s, then every 30 s on the timer's own thread.
		timer.schedule(timerTask,30 * 1000,30 * 1000);
		super.onCreate();
	}
	
	
	/**
	 * Created with the service, so handleMessage and all dialog work run on the main thread.
	 */
	Handler mHandler=new Handler()
	{
		public void handleMessage(Message msg) {
			AlertDialog.Builder builder;
			switch (msg.what) {
				case SHOW_DIALOG:
					builder = new AlertDialog.Builder(getApplicationContext(),AlertDialog.THEME_HOLO_LIGHT);
					builder.setTitle("提示");
					builder.setIcon(R.drawable.logo11);
					currentTitle = (String)msg.obj;
					// An empty or null title is dropped only if a dialog is already showing;
					// otherwise the dialog is built with no message.
					if(TextUtils.isEmpty(currentTitle)){
						if(dialog!=null&&dialog.isShowing()){
							return;
						}
					}
					builder.setMessage(currentTitle);
					builder.setPositiveButton("查看订单", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							isShow = false;
							dialog.dismiss();
							dialog.cancel();
							AbDialogUtil.removeDialog(DialogService.this.getApplicationContext());
							Intent it=new Intent(DialogService.this.getBaseContext(), OrderManagerActivity.class);
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				            DialogService.this.getApplication().startActivity(it);
				            // Marks all messages read with id "0" and type "10".
				            ReadMessage("1","0","10");
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							isShow = false;
							dialog.dismiss();
							dialog.cancel();
							AbDialogUtil.removeDialog(DialogService.this.getApplicationContext());
							// The head is removed only when the server answers. Unless a poll
							// changed the list, the title below still equals currentTitle, so the
							// next dialog comes from ReadMessage's success callback.
							ReadMessage("0",currentMessageId,"10");
							String title = getMessagePromptTitle();
							if (!TextUtils.equals(currentTitle, title)) {
								Message msg = mHandler.obtainMessage();
								msg.what = SHOW_DIALOG;
								msg.obj = title;
								mHandler.sendMessage(msg);
							}
						}
					});
					dialog=builder.create();
					dialog.setCancelable(false);//点击非自定义按钮无法关闭
					// TYPE_SYSTEM_ALERT lets a dialog built from the application context appear
					// outside any activity.
					dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					if(dialog!=null&&!dialog.isShowing()) {
						dialog.show();
						isShow = true;
					}
					break;
			}
		};
	};
	TimerTask timerTask=new TimerTask() {
		
		@Override
		public void run() {
			AbRequestParams param = new AbRequestParams();
			param.put("token", application.token);
			param.put("pageNum", "1");
			param.put("type", "10");
			httpUtil.getWithoutThread(Constant.urlFillFEC(Constant.GET_ORDER_MESSAGE), param,
					new AbStringHttpResponseListener() {
				
						@Override
						public void onSuccess(int arg0, String content) {
							AbResult result = new AbResult(content);
							// Only a positive result code with a non-empty list replaces the
							// cached state; failures and empty pages leave it untouched.
							if (result.getResultCode() > 0) {
								MessageResult mr = AbJsonUtil.fromJson(content, MessageResult.class);
								if (mr.getMessageList().size() > 0) {


									synchronized (DialogService.this) {
									messagePromptList.clear();
									// The list is replaced while the map only grows. For example,
									// polling ids 5 and 7 and then 7 alone leaves list [7] and map
									// {5, 7}.
									messagePromptList = mr.getMessageList();
										for (MessagePrompt messagePrompt : messagePromptList) {
										messagePromptMap.put(messagePrompt.getId(),messagePrompt);
									}
									String title = getMessagePromptTitle();
									if (!isShow) {
										Message msg = mHandler.obtainMessage();
										msg.what = SHOW_DIALOG;
										msg.obj = title;
										mHandler.sendMessage(msg);
									}
									}
								}
							}
						}
						
						@Override
						public void onStart() {
							
						}
						
						@Override
						public void onFinish() {
							
						}
						
						@Override
						public void onFailure(int arg0, String arg1, Throwable arg2) {
							
						}
					});
		}
	};
  	
 
	/**
	 * Returns the head message's title and stores its id, or null when either collection is empty.
	 * Being synchronized on the service, it can be called from inside the callers' locked blocks.
	 */
	public synchronized String getMessagePromptTitle(){
		String title = null;
		if (messagePromptList != null && messagePromptList.size() > 0) {
			if (messagePromptMap != null && messagePromptMap.size() > 0) {
				currentMessageId = ""+messagePromptList.get(0).getId();
				title = messagePromptMap.get(messagePromptList.get(0).getId()).getTitle();
			}
		}
		return title;
	}


	@Override
	public void onDestroy() {
		// Stops further polls; the null check tolerates a repeated destroy.
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		super.onDestroy();
	}



}
