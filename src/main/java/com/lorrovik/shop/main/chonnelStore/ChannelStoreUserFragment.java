/*
 * Shows the store's user page: the store icon, name and address from the server, the cache size,
 * the app version and an unread-message dot, with rows that open account, car, demand, message and
 * about screens, clear the cache or check for updates. It must be hosted by ChannelStoreActivity,
 * whose application object and shared RequestManager it borrows in onCreateView. Every onResume
 * refreshes the cache size, reloads the store info and rechecks messages. initView registers a
 * receiver for the "updateapp" broadcast on the application context, and onDestroy unregisters it.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbAppUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.shopactivity.AboutUsActivity;
import com.lorrovik.shop.main.shopactivity.MessageListActivity;
import com.lorrovik.shop.main.shopview.CircleImageView;
import com.lorrovik.shop.main.utiltwo.ClearDataCache;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;
import com.lorrovik.shop.util.PicassoUtil;

import java.util.HashMap;

/**门店我的*/
public class ChannelStoreUserFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the Application, not the activity; it is used for toasts, receivers, package info and
     * intents.
     */
    private Context mContext;

    private MyApplication application;

    /**
     * Kept so the registration can be undone in initView and in onDestroy.
     */
    private UpdateAppReceiver receiver;
    private CircleImageView messageTip;
    TextView version,cacheSize;

    TextView tv_store_name, tv_store_address;
    CircleImageView user_photo;
    RequestManager requestManager;
    ChannelInfo channelInfo;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View userView = inflater.inflate(R.layout.fragment_channel_store_user, container, false);
        // The cast fails for any other host activity.
        ChannelStoreActivity mActivity = (ChannelStoreActivity) getActivity();
        mContext = mActivity.getApplication();
        application = mActivity.application;
        requestManager = mActivity.requestManager;
        initView(userView);
        return userView;
    }

    public void loadData(){
        HashMap<String,String> map = new HashMap<>();
        map.put("token",application.token);
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.GETCHANNELINFO), 2, map, new RequestManager.ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                // The raw response is parsed with the RequestManager's Gson into
                // ChannelInfoResult. A positive code with non-null info fills the header, a
                // positive code with null info changes nothing, a non-positive code shows a
                // failure toast, and a network failure is silent.
                ChannelInfoResult channelInfoResule = requestManager.gson.fromJson(result.toString(), ChannelInfoResult.class);
                if (channelInfoResule.getResultCode() > 0){
                    channelInfo = channelInfoResule.getChannelInfo();
                    if (channelInfo!=null){
                        PicassoUtil.loadUrlImg(mContext,channelInfo.getStoreIconPath(),R.drawable.channel_default,200,user_photo);
                        tv_store_name.setText(channelInfo.getStore_name());
                        tv_store_address.setText(channelInfo.getAddress());
                    }
                }else {
                    AbToastUtil.showToast(mContext,"加载用户信息失败");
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

    @Override
    public void onResume() {
        super.onResume();

        // An exception while sizing the cache leaves the previous label in place and does not stop
        // the two requests below.
        try {
            String preCacheSize= ClearDataCache.getTotalCacheSize(mContext);
            cacheSize.setText(preCacheSize);
        }catch (Exception e){
            e.printStackTrace();
        }
        loadData();
        checkNewMessage();
    }

    /**
     * 检查消息
     */
    public void checkNewMessage() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", application.token);
        // Same request and rule as the activity's checkNewMessage, but it toggles this fragment's
        // own dot.
        requestManager.requestAsyn(Constant.urlFillFEC(Constant.CHECK_CHANNEL_NEW_MESSAGE), 2, map, new RequestManager.ReqCallBack<Object>() {
            @Override public void onReqSuccess(Object content) {
                AbResult result = new AbResult(content.toString());
                if (result.getResultCode() > 0) {
                    messageTip.setVisibility(View.VISIBLE);
                } else {
                    messageTip.setVisibility(View.GONE);
                }
            }

            @Override public void onReqFailed(String errorMsg) {
            }

            @Override public void onFinish() {
            }
        });
    }

    private void initView(View view) {
        user_photo = (CircleImageView)view.findViewById(R.id.user_photo);
        tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);
        tv_store_address = (TextView) view.findViewById(R.id.tv_store_address);
        cacheSize = (TextView) view.findViewById(R.id.tv_cache_size);
        version=(TextView) view.findViewById(R.id.tv_version);
        messageTip = (CircleImageView) view.findViewById(R.id.message_tips);

        user_photo.setOnClickListener(this);
        view.findViewById(R.id.rl_account_manager).setOnClickListener(this);
        view.findViewById(R.id.rl_car_manager).setOnClickListener(this);
        view.findViewById(R.id.rl_about).setOnClickListener(this);
        view.findViewById(R.id.rl_car_demand).setOnClickListener(this);
        view.findViewById(R.id.clear_cache).setOnClickListener(this);
        view.findViewById(R.id.user_message).setOnClickListener(this);
        view.findViewById(R.id.check_version).setOnClickListener(this);

        PackageInfo packageInfo = AbAppUtil.getPackageInfo(mContext);
        // Stored in a field because UpdateAppReceiver writes it back to the label later.
        versionName = packageInfo.versionName;
        version.setText(versionName);

        //注册广播
        if(receiver!=null){
            // Drops any earlier registration first, so a recreated view does not leave two
            // receivers registered for "updateapp".
            mContext.unregisterReceiver(receiver);
        }
        receiver=new UpdateAppReceiver();
        IntentFilter intentFilter=new IntentFilter("updateapp");
        // Registered on the application context, so it stays active until onDestroy unregisters
        // it, even while this view is gone.
        mContext.registerReceiver(receiver,intentFilter);
    }

    public void clearCache(){
        try {
            // The toast appears after clearing. The label is set to "0 KB" only if clearAllCache
            // does not throw.
            ClearDataCache.clearAllCache(mContext);
            cacheSize.setText("0 KB");
            AbToastUtil.showToast(mContext,"清除缓存成功");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    String versionName;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the photo falls through to the account manager case, so both open the same
            // screen.
            case R.id.user_photo:
            case R.id.rl_account_manager:
                Intent intent = new Intent(mContext, ChannelStoreAccountManagerActivity.class);
            
                startActivity(intent);
                break;
            case R.id.rl_car_manager:
                startActivity(new Intent(mContext,ChannelStoreCarManagerActivity.class));
                break;
            case R.id.rl_about:
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            case R.id.rl_car_demand:
                startActivity(new Intent(mContext, DemandManagerActivity.class));
                break;
            case R.id.clear_cache:
                clearCache();
                break;
            case R.id.user_message:
                Intent user_message = new Intent(mContext, MessageListActivity.class);
                startActivity(user_message);
                break;
            case R.id.check_version:
                // The check runs only when a network is connected; it passes 2, where
                // ChannelStoreActivity's startup check passes 1.
                if (CommonUtil.isNetworkConnected(mContext)) {
                    CommonUtil.versionCheck(mContext, 2);
                } else {
                    Toast.makeText(mContext, "网络异常,请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView on the application context.
        if(receiver!=null){
            mContext.unregisterReceiver(receiver);
        }
    }

    /**
     * Turns the version label red when the "updateapp" broadcast arrives, resetting its text to
     * the versionName read in initView.
     */
    private class UpdateAppReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            version.setText(versionName);
            version.setTextColor(mContext.getResources().getColor(R.color.red));
        }
    }

}
