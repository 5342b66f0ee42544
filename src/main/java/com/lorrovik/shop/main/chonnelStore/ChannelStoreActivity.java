/*
 * Hosts the store's home screen: a two-page pager with home and user fragments, a custom bottom
 * bar that drives it, and a middle issue button that opens either a welcome screen or a popup for
 * listing standard or non-standard cars. initView binds the views, measures the bottom bar after
 * its first layout and sets up the pager. initData registers a download-complete receiver, starts
 * a background login record and an optional version check, and builds the popup that onClick later
 * shows. Each resume asks the server for unread messages to toggle the message dot, and clear
 * unregisters the receiver.
 */
package com.lorrovik.shop.main.chonnelStore;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andbase.library.http.model.AbResult;
import com.andbase.library.util.AbSharedUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.activity.CarNoActivity;
import com.lorrovik.shop.main.shopactivity.BaseActivity;
import com.lorrovik.shop.main.shopview.CircleImageView;
import com.lorrovik.shop.main.utiltwo.CommonUtil;
import com.lorrovik.shop.main.utiltwo.RequestManager;

import java.io.File;
import java.util.HashMap;

/**门店首页*/
public class ChannelStoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The bottom bar tabs move this pager with setCurrentItem and restyle themselves by hand, so
     * the page index and the tab colours must be kept in step wherever either changes.
     */
    private NoScrollViewPager mViewPager;

    RelativeLayout rl_channel_store_index;
    TextView tv_index_text;
    ImageView iv_index_image;

    RelativeLayout rl_channel_store_issue;

    RelativeLayout rl_channel_store_user;
    TextView tv_user_text;

    ImageView iv_user_image;

    LinearLayout ll_bottom;

    /**
     * Height in pixels of the bottom bar, filled after the first layout pass; it stays 0 until
     * then, so a popup shown before layout sits directly on the screen bottom.
     */
    int line_height;

    private PopupWindow mPopWindow;

    private CircleImageView messageTip;

    /**
     * Time in ms of the last back press on page 0 that showed the exit hint; null until the first
     * such press.
     */
    private Long firstTime;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_store);

    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the message dot reflects messages read in other
        // screens.
        checkNewMessage();
    }

    @Override public void initView() {
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        rl_channel_store_index = (RelativeLayout) findViewById(R.id.rl_channel_store_index);
        tv_index_text = (TextView) findViewById(R.id.tv_index_text);
        iv_index_image = (ImageView) findViewById(R.id.iv_index_image);
        rl_channel_store_issue = (RelativeLayout) findViewById(R.id.rl_channel_store_issue);
        rl_channel_store_user = (RelativeLayout) findViewById(R.id.rl_channel_store_user);
        tv_user_text = (TextView) findViewById(R.id.tv_user_text);
        iv_user_image = (ImageView) findViewById(R.id.iv_user_image);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        messageTip = (CircleImageView) findViewById(R.id.message_tips);
        ViewTreeObserver vto = ll_bottom.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // The listener removes itself on its first call, so the bar is measured once;
                // getHeight is only non-zero after layout, which is why it is read here and not
                // directly in initView.
                ll_bottom.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                line_height = ll_bottom.getHeight();
                int width = ll_bottom.getWidth();
            }
        });
        rl_channel_store_index.setOnClickListener(this);
        rl_channel_store_issue.setOnClickListener(this);
        rl_channel_store_user.setOnClickListener(this);

        // getCount returns the title array length, 2, so getItem is only asked for positions 0 and
        // 1 and its null branch is not reached; adding a page means extending both the titles and
        // the getItem chain.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            private String[] mTitles = new String[] { "首页", "我的" };

            @Override public Fragment getItem(int position) {
                return ((position == 0) ?
                    new ChannelStoreIndexFragment() :
                    ((position == 1) ?
                        new ChannelStoreUserFragment() : null));
            }

            @Override public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
    }

    @Override public void initData() {
        // Kept in a field so clear can unregister it; the registration lasts as long as the
        // activity.
        downloadCompleteReceiver = new DownloadCompleteReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadCompleteReceiver, filter);
        // The login record and version check are called synchronously here, so they run off the
        // main thread; an interrupt during the sleep skips the version check.
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    CommonUtil.loginRecord(application.cityId, application.token, ChannelStoreActivity.this);
                    SharedPreferences sp = getSharedPreferences("version", 0);
                    // A missing preference counts as true, so the check runs unless false has been
                    // stored; it starts 2000 ms after the login record.
                    boolean isUpdate = sp.getBoolean("isUpdate", true);
                    if (isUpdate) {
                        Thread.sleep(2000);
                        CommonUtil.versionCheck(ChannelStoreActivity.this, 1);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // onClick uses mPopWindow directly, so the popup must be built before the issue button can
        // be tapped.
        initPopupWindow();
    }

    @Override public void onBackPressed() {
        // Two presses within 1500 ms on the home page exit the app: presses at 10000 and 11200 ms
        // differ by 1200 and exit, while a second press at 12000 ms (2000 ms later) restarts the
        // window and shows the hint again. Every hint press also sends a logout record. On any
        // other page, back returns to home instead of exiting.
        if (mViewPager.getCurrentItem() == 0) {
            if (firstTime == null) {
                firstTime = System.currentTimeMillis();
                CommonUtil.logoutRecord(application.token);
                AbToastUtil.showToast(this, "再点击一次退出");
            } else {
                if (System.currentTimeMillis() - firstTime < 1500) {
                    appManager.exit();
                } else {
                    firstTime = System.currentTimeMillis();
                    CommonUtil.logoutRecord(application.token);
                    AbToastUtil.showToast(this, "再点击一次退出");
                }
            }
        } else {
            // Same restyling as the home tab click in onClick: home text in the selected blue,
            // user text and icon greyed out.
            mViewPager.setCurrentItem(0);
            tv_index_text.setTextColor(Color.rgb(9, 153, 227));
            iv_index_image.setImageResource(R.drawable.home_filll);
            tv_user_text.setTextColor(Color.rgb(153, 153, 153));
            iv_user_image.setImageResource(R.drawable.my);
        }
    }

    @Override protected void handler(Message msg) {

    }

    @Override protected void clear() {
        // The null check covers the case where initData never ran and nothing was registered.
        if (downloadCompleteReceiver != null) {
            unregisterReceiver(downloadCompleteReceiver);
        }
    }

    /**
     * Handles both the bottom bar and the popup's children, since initPopupWindow registers this
     * activity as their click listener too.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_channel_store_index:
                mViewPager.setCurrentItem(0);
                tv_index_text.setTextColor(Color.rgb(9, 153, 227));
                iv_index_image.setImageResource(R.drawable.home_filll);
                tv_user_text.setTextColor(Color.rgb(153, 153, 153));
                iv_user_image.setImageResource(R.drawable.my);
                break;
            case R.id.rl_channel_store_issue:
                // Defaults to true, so the welcome screen opens instead of the popup until false
                // is stored under this key in the default preferences.
                boolean channel_isFirst_issue = AbSharedUtil.getDefaultSharedPreferences(this)
                        .getBoolean("channel_isFirst_issue", true);
                if (channel_isFirst_issue) {
                    startActivity(new Intent(this, ChannelWelcomeActivity.class));
                } else {
                    // Anchored to the window bottom with a y offset of line_height + 2, lifting it
                    // above the bottom bar; a 120 px bar puts the popup's bottom edge 122 px up.
                    mPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, line_height + 2);
                }
                break;
            case R.id.rl_channel_store_user:
                mViewPager.setCurrentItem(1);
                tv_index_text.setTextColor(Color.rgb(153, 153, 153));
                iv_index_image.setImageResource(R.drawable.home);
                tv_user_text.setTextColor(Color.rgb(9, 153, 227));
                iv_user_image.setImageResource(R.drawable.my_fill);
                break;

            // Tapping the popup's root layout closes it.
            case R.id.ll_root:
                if (mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.rl_standard_car_resource:
                Intent standardCarResourceIntent = new Intent(this, CarNoActivity.class);
                startActivity(standardCarResourceIntent);
                // The popup is dismissed after the new activity starts, so it is gone when the
                // user comes back.
                if (mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.rl_nonstandard_car_resource:
                Intent nonStandardCarResourceIntent = new Intent(this, IssueNonStandardCarResourceActivity.class);
                startActivity(nonStandardCarResourceIntent);
                if (mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 检查消息
     */
    public void checkNewMessage() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", application.token);
        // Sends only the token; a positive result code shows the dot, zero or negative hides it,
        // and a failed request leaves the dot as it was.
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

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_channel_store_issue_car, null);
        // Full width, content height and focusable; the empty BitmapDrawable background together
        // with outside-touchable lets a touch outside the popup dismiss it.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        RelativeLayout standard = (RelativeLayout) contentView.findViewById(R.id.rl_standard_car_resource);
        RelativeLayout nonStandard = (RelativeLayout) contentView.findViewById(R.id.rl_nonstandard_car_resource);
        LinearLayout ll_root = (LinearLayout) contentView.findViewById(R.id.ll_root);
        standard.setOnClickListener(this);
        nonStandard.setOnClickListener(this);
        ll_root.setOnClickListener(this);
    }

    private DownloadCompleteReceiver downloadCompleteReceiver;

    /**
     * Listens for system download completions and, when the finished id matches
     * MyApplication.downId, launches the package installer on the downloaded file.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // get complete download id
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // -1 marks a missing id, and queryDownloadedApk returns null for it.
                long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                MyApplication myApplication = (MyApplication) context.getApplicationContext();
                // A downId of 0 counts as no pending download, so nothing is launched while it is
                // 0.
                if (myApplication.downId != 0 && completeDownloadId == myApplication.downId) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setDataAndType(Uri.fromFile(queryDownloadedApk(context, completeDownloadId)), "application/vnd.android.package-archive");
                        // Needed because the activity is started from a receiver's context rather
                        // than from an activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Returns the local file of a successfully finished download, or null when the id is -1,
         * the query finds no successful row, or the stored local URI is empty; the cursor is
         * closed whenever the query returns one.
         */
        public File queryDownloadedApk(Context context, Long downId) {
            File targetApkFile = null;
            DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downId != -1) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downId);
                query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
                Cursor cur = downloader.query(query);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (!TextUtils.isEmpty(uriString)) {
                            targetApkFile = new File(Uri.parse(uriString).getPath());
                        }
                    }
                    cur.close();
                }
            }
            return targetApkFile;
        }
    }

}
