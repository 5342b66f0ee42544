/*
 * Sends praise, collect and delete requests for the signed-in user and announces each
 * server-accepted change to the rest of the app as a broadcast. Each request method stores the
 * Activity's application in the shared static field and builds a parameter map that includes its
 * token. It then calls RequestManager.requestAsyn with 2 as the second argument and an anonymous
 * callback. On an accepted result the callback calls sendUserOperationBroadCast with an operation
 * type (1 praise, 2 collect, 3 delete); on any failure it hands a text to sendMsg. Every broadcast
 * uses the SHOP_USER_OPERATION_ACTION action and carries only string extras.
 */
package com.lorrovik.shop.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbStrUtil;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.utiltwo.RequestManager;

import java.util.HashMap;

public class UserOperationUtil {
	// 三种关于用户的操作
	public static int COLLECT_CAR = 3;
	public static int COLLECT_SHOP = 4;
	/**
	 * doPraise sends this value as the kinds extra, so receivers see kinds "5" for a praise
	 * change.
	 */
	public static int COLLECT_DYNAMIC = 5;
	
	/**
	 * Overwritten by each request method from the caller's Activity; dodelete's success callback
	 * reads it again to clear carCircle.
	 */
	private static MyApplication application;
	/**
	 * doPraise compares available only with flag_true, so any value other than 1, not just
	 * flag_flase, takes the cancel URL.
	 */
	public static int flag_true = 1;
	public static int flag_flase = 0;
	
	/**
	 * context must be an Activity, because it is cast to reach the application; any other Context
	 * type throws ClassCastException.
	 */
	public static void doPraise(final Context context, final long dynamic_id, final long uid, final int available, RequestManager requestManager,final Handler handler) {
		application = (MyApplication) ((Activity) context).getApplication();
		HashMap<String, String> map = new HashMap<String, String>();
		String url;
		if (available == flag_true) {
			url = Constant.SHOP_CLICK_PRAISE;
		}else {
			url = Constant.SHOP_CANCEL_PRAISE;
		}
		map.put("dynamic_id", String.valueOf(dynamic_id));
		map.put("uid", String.valueOf(uid));
		map.put("token", application.token);
		map.put("available", ""+available);
		requestManager.requestAsyn(Constant.urlFillFEC(url), 2, map, new RequestManager.ReqCallBack<Object>()
		{
			@Override
			public void onReqSuccess(Object content) {
				AbResult result = new AbResult(content.toString());
				// Only a negative code is a failure here, so a code of 0 still counts as success
				// and broadcasts.
				if (result.getResultCode()<0) {
					sendMsg("操作失败："+result.getResultMessage(), handler);
				}else {
					// For example, un-praising dynamic 12 broadcasts kinds "5", type "1", id "12",
					// status "0".
					sendUserOperationBroadCast(COLLECT_DYNAMIC, 1, dynamic_id,available,context);
			}
			}

			// A network failure sends a handler message but no broadcast.
			@Override
			public void onReqFailed(String errorMsg) {
				sendMsg("操作失败："+errorMsg, handler);
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * 处理关注 收藏操作。
	 * @param typeId 车辆：3 商户 ：4 动态 5
	 * @param available 关注收藏:1    取消收藏:0
	 */
	public static void doCollect(final Context context, final int typeId, final long id, final int available,RequestManager requestManager,final Handler handler) {
		application = (MyApplication) ((Activity) context).getApplication();
		HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("type_id", ""+typeId);
		map.put("cid", String.valueOf(id));
		map.put("token", application.token);
		map.put("available", ""+available);
		// Collect and un-collect both post to SHOP_CLICK_COLLECT; the server tells them apart by
		// available, and the id travels as cid.
		requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHOP_CLICK_COLLECT), 2, map, new RequestManager.ReqCallBack<Object>()
		{
			@Override
			public void onReqSuccess(Object content) {
				AbResult result = new AbResult(content.toString());
				if (result.getResultCode()<0) {
					sendMsg("操作失败："+result.getResultMessage(), handler);
				}else {
						// typeId becomes the kinds extra and available the status; for example,
						// collecting shop 7 sends kinds "4", type "2", id "7", status "1".
						sendUserOperationBroadCast(typeId, 2, id,available,context);
					}
			}

			@Override
			public void onReqFailed(String errorMsg) {
				sendMsg("操作失败："+errorMsg, handler);
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * Only dynamic_id and token reach the server; typeId and available are used only in the
	 * success broadcast.
	 */
	public static void dodelete(final Context context, final int typeId, final long id, final int available,RequestManager requestManager,final Handler handler) {
		application = (MyApplication) ((Activity) context).getApplication();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("dynamic_id", String.valueOf(id));
		map.put("token", application.token);
		requestManager.requestAsyn(Constant.urlFillFEC(Constant.SHO_DELETE_DYNAMIC), 2, map, new RequestManager.ReqCallBack<Object>()
				{
			@Override
			public void onReqSuccess(Object content) {
				if (!AbStrUtil.isEmpty(content.toString())) {
					AbResult result = new AbResult(content.toString());
					// Unlike doPraise and doCollect, success here needs a code above zero, so a
					// code of 0 takes the failure branch.
					if (result.getResultCode()>0) {
						// Empties the application's carCircle before broadcasting, and then closes
						// the Activity passed as context.
						application.carCircle.clear();
						sendUserOperationBroadCast(typeId, 3, id,available,context);
						((Activity)context).finish();
					}else {
						sendMsg("操作失败："+result.getResultMessage(), handler);
					}
				}else {
					sendMsg("操作失败：返回内容为空，接口错误",handler);
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
				sendMsg("操作失败："+errorMsg, handler);
			}

			@Override
			public void onFinish() {

			}
		});
	}


	/**
	 * 发送用户操作广播(status 固定为 1)
	 * @param OperationType 1点赞 2关注收藏 3删除
	 */
	public static void sendUserOperationBroadCast(int kinds, int OperationType, long id,Context context,int commentSize){		
		// status is fixed at "1" and commentSize is added as a string; this overload differs from
		// the next one only in the order of its last two parameters.
		Intent intent = new Intent();
		intent.putExtra("kinds", String.valueOf(kinds));
		intent.putExtra("type", String.valueOf(OperationType));
		intent.putExtra("id", String.valueOf(id));
		intent.putExtra("status", "1");
		intent.putExtra("commentSize", String.valueOf(commentSize));
		intent.setAction(Constant.SHOP_USER_OPERATION_ACTION);
		context.sendBroadcast(intent);
	}

	/**
	 * 发送用户操作广播
	 * @param status 1关注收藏    0取消收藏
	 * @param OperationType 1点赞 2关注收藏 3删除
	 */
	public static void sendUserOperationBroadCast(int kinds, int OperationType, long id,int status,Context context){
		Intent intent = new Intent();
		intent.putExtra("kinds", String.valueOf(kinds));
		intent.putExtra("type", String.valueOf(OperationType));
		intent.putExtra("id", String.valueOf(id));
		// Here status comes from the caller, for example 0 after un-collecting, and no commentSize
		// extra is set.
		intent.putExtra("status", String.valueOf(status));
		intent.setAction(Constant.SHOP_USER_OPERATION_ACTION);
		context.sendBroadcast(intent);
	}
	/**
	 * 发送用户操作广播刷新列表
	 */
	public static void sendRefrenshListData(int kinds, int refrenshStatusonType,Context context){
		// No id or status is set, so a receiver that reads them with getStringExtra gets null for
		// these broadcasts.
		Intent intent = new Intent();
		intent.putExtra("kinds", String.valueOf(kinds));
		intent.putExtra("type", String.valueOf(refrenshStatusonType));
		intent.setAction(Constant.SHOP_USER_OPERATION_ACTION);
		context.sendBroadcast(intent);
	}
	
	private static void sendMsg(String str, Handler handler){
		// A null handler drops the text silently, so callers can pass null to ignore failures.
		if (handler == null)
			return;
		// The text goes in the Bundle under "msg"; what stays 0 for every operation.
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("msg", str);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
