/*
 * Collects app-wide helpers: network checks, login and logout records sent to the server, an
 * update check that can download a new APK, and a gate before opening a car's detail page. Server
 * calls go either through a passed or Activity-held RequestManager, or through a fresh
 * OkHttpClient per call. OkHttp replies arrive on a worker thread, so versionCheck moves its UI
 * work to the main thread. checkNet depends on a Context stored earlier by setContext.
 * versionCheck leads to updateApp when the user accepts, and enterCar opens CarDetailActivity only
 * after the server allows it.
 */
package com.lorrovik.shop.main.utiltwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbAppUtil;
import com.andbase.library.util.AbFileUtil;
import com.andbase.library.util.AbJsonUtil;
import com.andbase.library.util.AbToastUtil;
import com.andbase.library.util.AbViewUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.BuriedRecordDTO;
import com.lorrovik.shop.main.model.VersionAppInfo;
import com.lorrovik.shop.main.model.VersionAppInfoResult;
import com.lorrovik.shop.main.shopactivity.BaseActivity;
import com.lorrovik.shop.main.shopactivity.CarDetailActivity;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CommonUtil {
  /**
   * Static context read only by checkNet; it stays null until setContext is called.
   */
  private static Context mContext;
  public static void setContext(Context context) {
    mContext = context;
  }

  /**
   * Returns false for a null context or when there is no active network; otherwise reports whether
   * the active network is available.
   */
  public static boolean isNetworkConnected(Context context) {
    if (context != null) {
      ConnectivityManager mConnectivityManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
      if (mNetworkInfo != null) {
        return mNetworkInfo.isAvailable();
      }
    }
    return false;
  }
  public static void loginRecord(long cityId, String token  , Context context) {
    // context must be a BaseActivity, whose requestManager sends the record.
    RequestManager requestManager = ((BaseActivity)context).requestManager;
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("type", "1");
    // A city id of 0 is sent as the fixed id 1165 instead.
    if(cityId == 0){
      map.put("cityid", "1165");
    }else{
      map.put("cityid", String.valueOf(cityId));
    }
    map.put("deviceName", Build.MODEL);
    map.put("OSVersion", Build.VERSION.RELEASE);
    map.put("deviceID", DeviceUtil.getDeviceID(context));
    map.put("appVersion", AbAppUtil.getPackageInfo(context).versionName);
    map.put("token", token);

    // The reply is ignored; all three callbacks are empty.
    requestManager.requestAsyn(Constant.urlFillFEC("csx_app_1.0/recordLogin.do") , 2 , map , new RequestManager.ReqCallBack<Object>() {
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

  /**
   * 检查网络
   */
  public static boolean checkNet() {
    // Relies on setContext having been called first. While mContext is still null,
    // isNetworkConnected returns false and the toast branch is taken.
    if (!isNetworkConnected(mContext)) {
      ToastUtil.getInstance(mContext);
      ToastUtil.showToast("网络连接已断开");
      return false;
    } else {
      return true;
    }
  }

  /**
   * 注销记录
   */
  public static void logoutRecord(String token) {
    //创建okHttpClient对象
    OkHttpClient okHttpClient = new OkHttpClient();
    // Each call builds its own OkHttpClient and posts asynchronously; both failures and replies
    // are ignored.
    FormBody formBody = new FormBody.Builder().add("type", "1").add("token", token).build();
    Request request = new Request.Builder()
        .url(Constant.urlFillFEC("csx_app_1.0/recordLogout.do"))
        .post(formBody)
        .build();
    okHttpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {


      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
      }
    });
  }

  public static void logoutRecords(String token) {
    //创建okHttpClient对象
    OkHttpClient okHttpClient = new OkHttpClient();
    // Same request as logoutRecord, plus an out=2 field.
    FormBody formBody = new FormBody.Builder().add("type", "1").add("token", token).add("out","2").build();
    Request request = new Request.Builder()
        .url(Constant.urlFillFEC("csx_app_1.0/recordLogout.do"))
        .post(formBody)
        .build();
    okHttpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {


      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
      }
    });
  }

  /**
   * 更新版本监测
   *
   * @param context
   * @param type    1为自动更新，2为检测更新
   */
  public static void versionCheck(Context context, int type) {
    //获取本地软件版本号
    String versionName = "";
    int versionCode = 0;
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
      versionName = pi.versionName;
      versionCode = pi.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // An empty name, as left behind by NameNotFoundException, stops the check with a toast.
    if (StringUtils.isEmpty(versionName)) {
      Toast.makeText(context, "版本号获取失败，无法继续更新！", Toast.LENGTH_SHORT).show();
    } else {
      OkHttpClient okHttpClient = new OkHttpClient();
      FormBody formBody = new FormBody.Builder().add("version", versionName).add("type", "android").build();
      Request request = new Request.Builder()
          .url(Constant.urlFillFEC("csx_app_1.0/checkAppVersion.do"))
          .post(formBody)
          .build();
      okHttpClient.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {


        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          String versionStr = response.body().string();
          final VersionAppInfoResult versionResult = AbJsonUtil.fromJson(versionStr, VersionAppInfoResult.class);
          // 界面在主线程上显示，网络回调线程随即结束
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              if (versionResult == null) {
                Toast.makeText(context, "接口数据为空", Toast.LENGTH_SHORT).show();
                return;
              }
              // Codes 1 and 2 both lead to the update dialog. Code 1 shows the two-button row
              // (later / update now) in a cancelable dialog. Code 2 shows only the single update
              // button, in a dialog that cannot be cancelled.
              if (versionResult.getResultCode() == 1 || versionResult.getResultCode() == 2) {
                final VersionAppInfo appInfo = versionResult.getVersionApp();
                View dialogView = View.inflate(context, R.layout.dialog_check_version, null);
                AbViewUtil.setText(dialogView, R.id.dialog_title, "更新提示:" + appInfo.getVersionNum());
                AbViewUtil.setText(dialogView, R.id.dialog_message, appInfo.getDescription());

                Button dialog_button1 = (Button) AbViewUtil.findViewById(dialogView, R.id.dialog_button1);
                Button dialog_button2 = (Button) AbViewUtil.findViewById(dialogView, R.id.dialog_button2);
                Button dialog_button = (Button) AbViewUtil.findViewById(dialogView, R.id.dialog_button);
                View v1 = (View) AbViewUtil.findViewById(dialogView, R.id.btn_layout_1);
                View v2 = (View) AbViewUtil.findViewById(dialogView, R.id.btn_layout_2);
                if (versionResult.getResultCode() == 1) {
                  v1.setVisibility(View.GONE);
                  v2.setVisibility(View.VISIBLE);
                  dialog_button1.setText("先不更新");
                  dialog_button2.setText("立刻更新");
                } else {
                  v1.setVisibility(View.VISIBLE);
                  v2.setVisibility(View.GONE);
                }

                final Dialog dialog;
                if (versionResult.getResultCode() == 1) {
                  dialog = new AlertDialog.Builder(context).setView(dialogView).show();

                } else {
                  dialog = new AlertDialog.Builder(context).setView(dialogView).setCancelable(false).show();
                }

                dialog_button1.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {
                    // Declining stores isUpdate=false in the private "version" preferences; commit
                    // writes synchronously before the dialog closes.
                    SharedPreferences sp = context.getSharedPreferences("version", 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("isUpdate", false);
                    editor.commit();
                    dialog.dismiss();
                  }
                });

                dialog_button2.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {
                    dialog.dismiss();
                    updateApp(appInfo.getUrl(), context);
                  }
                });

                // This single button does not dismiss the dialog, so with code 2 the dialog stays
                // up after the download is queued.
                dialog_button.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public void onClick(View view) {
                    updateApp(appInfo.getUrl(), context);
                  }
                });
              } else if (versionResult.getResultCode() == 0 && type == 2) {
                Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
              } else if (versionResult.getResultCode() == 3 && type == 2) {
                Toast.makeText(context, "无此版本信息，请安装最新版", Toast.LENGTH_SHORT).show();

              }
            }
          });
        }
      });
    }
  }

  /**
   * App更新下载，调用系统的下载程序
   */
  private static void updateApp(String url, Context context) {
    // Queues the APK at url with the system DownloadManager, saving it as csx.apk in AbFileUtil's
    // download directory. context must be an Activity whose Application is MyApplication, because
    // the download id is stored there.
    DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    Uri nurl;
    // A null url throws inside trim and is caught here, ending with a toast instead of a queued
    // download.
    try {
      nurl = Uri.parse(url.trim());
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(context, "未知地址apk", Toast.LENGTH_SHORT).show();
      return;
    }
    DownloadManager.Request down = new DownloadManager.Request(nurl);
    // 设置允许使用的网络类型，这里是移动网络和wifi都可以
    down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
    // Shows progress in a notification and lists the download in the system Downloads app.
    down.setShowRunningNotification(true);
    down.setVisibleInDownloadsUi(true);
    AbFileUtil.getFileDownloadDir(context);
    String apkName = "csx.apk";
    // A fixed file name means every update targets the same path.
    down.setDestinationUri(Uri.fromFile(new File(AbFileUtil.getFileDownloadDir(context), apkName)));
    // 加入下载队列
    ((MyApplication) ((Activity) context).getApplication()).downId = manager.enqueue(down);
  }

  /**
   * 检查车辆是否可查看，可查看时进入车辆详情
   */
  public static void enterCar(final Context context, final String carId  , final RequestManager requestManager, String token) {
    // Asks the server whether carId may be viewed. A positive result code records click00001 with
    // Baidu and the server, then starts CarDetailActivity with carId as the extra. Any other code
    // shows a delisted-or-sold toast, and a failed request does nothing.
    final HashMap<String, String> params = new HashMap<String, String>();
    params.put("carId", carId);
    params.put("token", token);
    requestManager.requestAsyn(Constant.urlFillFEC("csx_app_1.0/checkCanDetail.do") , 2, params, new RequestManager.ReqCallBack<Object>() {
      @Override
      public void onReqSuccess(Object content) {
        // content is turned back into text and parsed as an AbResult to read the result code.
        AbResult abResult = new AbResult(content.toString());
        if (abResult.getResultCode() > 0) {
          // infoStr is the JSON form of a BuriedRecordDTO built for the same event id.
          String infoStr = AbJsonUtil.toJson(new BuriedRecordDTO(context, "click00001"));
          BaiduStatisticsUtil.recordEvent(context, "click00001", "动态详情-车辆详情", requestManager, infoStr);
          Intent in = new Intent(context, CarDetailActivity.class);
          in.putExtra("carId", carId);
          context.startActivity(in);
        } else {
          AbToastUtil.showToast(context, "该车下架或已售");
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
