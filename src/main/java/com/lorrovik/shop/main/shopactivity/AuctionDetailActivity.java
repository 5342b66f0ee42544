/*
 * Shows an auction vehicle's detail web page and records one page-stay event after ten seconds in
 * the foreground in total. onResume starts a counting thread, and onStop halts it through the
 * shared isSend flag. The thread calls sendStatistics when the count reaches ten, then sets both
 * flags so counting never starts again.
 */
package com.lorrovik.shop.main.shopactivity;

import android.content.Intent;
import android.os.Bundle;

import com.andbase.library.util.AbJsonUtil;
import com.lorrovik.shop.global.Constant;
import com.lorrovik.shop.global.MyApplication;
import com.lorrovik.shop.main.model.BuriedRecordDTO;
import com.lorrovik.shop.main.utiltwo.BaiduStatisticsUtil;

import java.util.HashMap;

public class AuctionDetailActivity extends WedBaseActivity {

    private MyApplication application;
    private String vehicle_id;
    //添加线程，计算页面停留时间
    private int time;
    /**
     * Each pass adds one second and then sleeps, and the stay is sent only when time reaches 10
     * while isSend is still false. Time is never reset, so seconds add up across stops: 6 seconds
     * before onStop plus 4 after the next onResume triggers the send.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            //如果页面没发送，就一直计时停留时间
            while(!isSend && time<=10){
                time++;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(!isSend && time>9){
                    //超过10s埋点，发送请求，改变状态
                    sendStatistics();
                    recorded = true;
                    isSend = true;
                }
            }
        }
    };
    /**
     * Written on the UI thread and read by the counting thread, hence volatile.
     */
    private volatile boolean isSend = false;
    /** Set once the stay is sent; until then onResume starts the count again after a stop. */
    private volatile boolean recorded = false;
    private Thread timeThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class receives this new bundle of url, bar flag and title in place of the saved
        // state.
        Bundle bundle = new Bundle();
        Intent intent = this.getIntent();
        String auctionId = intent.getStringExtra("auctionId");
        vehicle_id = intent.getStringExtra("vehicle_id");
        application = (MyApplication) getApplication();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", application.token);
        param.put("auctionId", auctionId);
        param.put("vehicle_id", vehicle_id);
        bundle.putString("url", Constant.urlFillFEC("/mobile/auctionActivityVehicleDetails.html") + getParam(param));
        bundle.putString("barFlag", "3");
        bundle.putString("title", "竞拍中心");
        super.onCreate(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing isSend also lets a thread still sleeping from before onStop keep counting, and
        // in that case no second thread is started.
        isSend = false;
        //活动埋点信息添加内容
        if (!recorded && (timeThread == null || !timeThread.isAlive())) {
            timeThread = new Thread(timeRunnable);
            timeThread.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The thread sees this after its current one-second sleep and exits without sending.
        isSend = true;
    }

    /**
     * Runs on the counting thread, not the UI thread.
     */
    public void sendStatistics() {
        //把当前大页面的活动统计信息添加到有导流页面的统计中
        String infoStr = AbJsonUtil.toJson(new BuriedRecordDTO(this, "pageStay00001", "{carId:" + vehicle_id + "}"));
        BaiduStatisticsUtil.recordEvent2(this, "pageStay00001", "竞拍车辆详情页面停留超过10秒", requestManager, infoStr);
    }
}
