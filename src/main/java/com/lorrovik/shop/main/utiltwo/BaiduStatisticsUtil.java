/*
 * Sends page visits and clicks to both the Baidu Mobile Statistics SDK and the app's own server
 * through the passed RequestManager; logins go only to the server. stat configures the SDK. Each
 * public record method picks one of four private type codes. sendUserRecord maps that code to a
 * record endpoint and posts the caller's infoStr as the only parameter, ignoring the reply.
 */
package com.lorrovik.shop.main.utiltwo;

import android.content.Context;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.lorrovik.shop.global.Constant;

import java.util.HashMap;

/**
 * 百度移动统计和点击事件记录
 */
public class BaiduStatisticsUtil {

  private static final String TAG = "BaiduStatisticsUtil";
  /**
   * Type codes understood only by sendUserRecord; each one selects one record endpoint.
   */
  private static final int USER_LOGING = 0;
  private static final int USER_CLICK = 1;
  private static final int USER_JUMP = 2;
  private static final int USER_CLICK1 = 3;


  /**
   * 百度统计的一些初始化
   */
  public static void stat(Context context) {
    StatService.setDebugOn(false);
    StatService.setAppKey("YOUR_BAIDU_APP_KEY");
    StatService.setAppChannel(context, "Baidu Market", true);
    StatService.setOn(context, 1);//开启错误日志上传
    // Uploads collected logs under the APP_START send strategy.
    StatService.setSendLogStrategy(context, SendStrategyEnum.APP_START, 1, false);
  }

  /**
   * 记录页面访问
   *
   * @param context    上下文
   * @param pageName   页面名称
   * @param isEnter    true为进入，false为离开
   * @param infoStr    各种参数
   */
  public static void recordActivity(Context context , String pageName, boolean isEnter, RequestManager requestManager , String infoStr) {
    if (isEnter) {
      StatService.onPageStart(context, pageName);
    } else {
      StatService.onPageEnd(context, pageName);
    }
    // Entering and leaving both send a USER_JUMP server record, so one visit produces two records,
    // each carrying whatever infoStr its call passes.
    sendUserRecord(requestManager ,infoStr, USER_JUMP);
  }

  /**
   * 记录具体某个点击事件
   *
   * @param context 上下文
   * @param eventId 事件ID
   * @param label   字段描述
   * @param infoStr 各种参数
   */
  public static void recordEvent(Context context , String eventId, String label, RequestManager requestManager , String infoStr) {
    StatService.onEvent(context, eventId, label);
    sendUserRecord(requestManager , infoStr, USER_CLICK);

  }

  /**
   * 记录具体某个点击事件
   *
   * @param context 上下文
   * @param eventId 事件ID
   * @param label   字段描述
   * @param infoStr 各种参数
   */
  public static void recordEvent2(Context context , String eventId, String label, RequestManager requestManager , String infoStr) {
    StatService.onEvent(context, eventId, label);
    // Same as recordEvent, except that the server record goes to the click-details endpoint.
    sendUserRecord(requestManager , infoStr, USER_CLICK1);
  }
  /**
   * 记录登录
   *
   * @param infoStr 各种参数
   */
  public static void recordLogin( RequestManager requestManager , String infoStr) {
    sendUserRecord(requestManager ,infoStr, USER_LOGING);
  }

  private static void sendUserRecord(RequestManager requestManager , String infoStr, int type) {
    // Every caller passes one of the four constants, so one case always sets the url.
    String url = "";
    switch (type) {
      case USER_CLICK:
        url = Constant.urlFillFEC(Constant.RECORD_USER_CLICK);
        break;
      case USER_LOGING:
        url = Constant.urlFillFEC(Constant.RECORD_USER_LOGIN);
        break;
      case USER_JUMP:
        url = Constant.urlFillFEC(Constant.RECORD_USER_JUMP);
        break;
      case USER_CLICK1:
        url = Constant.urlFillFEC(Constant.RECORD_USER_CLICK_details);
        break;
    }
    HashMap<String, String> map = new HashMap<>();
    map.put("infoStr", infoStr);
    // The callbacks are empty: the record is fire-and-forget, and a failed request is neither
    // retried nor reported.
    requestManager.requestAsyn(url , 1, map, new RequestManager.ReqCallBack<Object>() {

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
}
