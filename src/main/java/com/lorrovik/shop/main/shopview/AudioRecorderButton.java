/*
 * A push-to-talk button that records audio while pressed, shows elapsed seconds on its label, and
 * reports the duration and file path when released. ACTION_DOWN asks the AudioManager to prepare,
 * and the manager calls back wellPrepared(), which sets isRecording and starts a background timer
 * thread. That thread adds 0.1 to mTime every 100 ms and posts a message to mHandler, which
 * rewrites the label on the UI thread. ACTION_UP either cancels (if preparation never finished) or
 * releases and notifies the listener, then reset() clears the shared state under the same lock the
 * timer uses.
 */
package com.lorrovik.shop.main.shopview;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.utiltwo.AudioManager;
import com.lorrovik.shop.main.utiltwo.AudioUtil;

/**
 * 自定义按钮录音控件
 * 1.分三个状态、长按的时候录音，正常的时候，离开并在按钮的区域内录音，离开并在按钮的区域意外录音
 *
 */
public class AudioRecorderButton extends Button implements AudioManager.AudioStateListener {

    /**
     * Message code the timer thread sends to mHandler on each tick; the value only needs to match
     * the case in handleMessage.
     */
    private static final int MSG_TIME_CHANGED = 0X110;
    private static final int DISTANCE_Y_CANCEL = 50;


    /**
     * 三种状态
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;

    /**
     * 默认的状态
     */
    private int mCurrentState = STATE_NORMAL;
    /**
     * 是否在录音的状态标记
     */
    private volatile boolean isRecording = false;//已经开始录音

    /**
     * Seconds recorded so far. The timer thread writes it inside synchronized(this), while the UI
     * thread reads it for the label and for onFinish.
     */
    private volatile float mTime = 0;
    /**
     * Identifies the one timer thread allowed to keep ticking; a thread whose identity no longer
     * matches leaves its loop, so a stale timer cannot keep adding to mTime.
     */
    private volatile Thread mTimerThread;

    private AudioFinishRecorderListener audioFinishRecorderListener;

    private AudioUtil mAudioUtil;

    /**
     * 录音计时的Runnable，每100毫秒累加一次时间
     */
    private Runnable mUpdateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on its own thread until isRecording turns false, which reset() does on
            // ACTION_UP, or a newer timer replaces this one. Each pass adds 0.1, so about 25
            // passes give roughly 2.5, shown as "2S".
            while (isRecording && Thread.currentThread() == mTimerThread) {
                try {
                    Thread.sleep(100);
                    // The check is repeated under the lock because reset() may run during the
                    // sleep; without it a sleeping thread could add 0.1 back onto a freshly zeroed
                    // mTime.
                    synchronized (AudioRecorderButton.this) {
                        if (!isRecording || Thread.currentThread() != mTimerThread)
                            break;
                        mTime += 0.1;
                    }
                    // Label updates are posted to the handler, not done here, because setText must
                    // run on the UI thread.
                    mHandler.sendEmptyMessage(MSG_TIME_CHANGED);
                } catch (InterruptedException e) {
                    // An interrupt only skips one tick; the loop condition decides whether the
                    // thread stops.
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * 在主线程更新录音时长的显示
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIME_CHANGED:
                    // The cast truncates, so 2.9 seconds shows as "2S".
                    setText("录音中......      " + (int) mTime + "S");
                    break;
            }

        }
    };


    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both helpers are created only when external storage is mounted; otherwise they stay null
        // and onTouchEvent behaves like a plain Button.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dir = Environment.getExternalStorageDirectory() + "/recorder/com.lorrovik.shop/";
            mAudioUtil = new AudioUtil(getContext());
            mAudioManager = AudioManager.getInstance(dir);
            // Registers this view so the manager can call wellPrepared and the audio focus
            // methods.
            mAudioManager.setOnAudioStateListener(this);
        } else {
            Toast.makeText(getContext(), "没有SD卡", Toast.LENGTH_SHORT).show();
        }

    }

    private AudioManager mAudioManager;


    /**
     * 准备录音完成，在线程中开始计时
     */
    @Override
    public void wellPrepared() {
        // isRecording must be true before the thread starts, or its loop condition fails at once.
        isRecording = true;
        Thread timer = new Thread(mUpdateTimeRunnable);
        // Set before start() so the new thread's identity check already passes on its first pass.
        mTimerThread = timer;
        timer.start();
    }

    /**
     * 申请音频焦点
     */
    @Override
    public void requestAudioFocus() {
        mAudioUtil.requestAudioFocus();
    }

    /**
     * 失去焦点
     */
    @Override
    public void abandonAudioFocus() {
        mAudioUtil.abandonAudioFocus();
    }

    /**
     * 录音完成的监听
     *
     */
    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePlath);
    }

    /**
     * 录音完成的监听
     *
     * @param listener
     */
    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        audioFinishRecorderListener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Null when storage was unavailable at construction.
        if (mAudioManager == null) {
            return super.onTouchEvent(event);
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN://手指按下,开始准备想录音。
                // The label switches at once, but isRecording stays false until the manager calls
                // wellPrepared.
                changeState(STATE_RECORDING);
                mAudioManager.prepareAudio();//准备录音
                break;
            case MotionEvent.ACTION_UP://松开手指

                // A release before preparation finished is cancelled instead of saved.
                if(!isRecording){
                    //还没录音就松开手指了，解决捣乱问题。
                    mAudioManager.cancel();
                }else {

                    if(mCurrentState == STATE_RECORDING){
                        //正常录制结束
                        mAudioManager.release();
                        //同时保存了文件，回调个监听
                        changeState(STATE_NORMAL);
                        //回调告诉Activity，准备录制完成了。
                        if(audioFinishRecorderListener != null){
                            // mTime is read here, before reset() zeroes it, so the listener gets
                            // the real duration.
                            audioFinishRecorderListener.onFinish(mTime, mAudioManager.getCurrentFilePath());
                        }
                    } else if(mCurrentState == STATE_WANT_TO_CANCEL){
                    }
                }
                //恢复初始状态
                reset();
                break;
        }
        // Every path, including ACTION_MOVE, which has no case, ends in Button's own handling, so
        // click behaviour is kept.
        return super.onTouchEvent(event);
    }

    //还原刚进入的样式
    private void reset() {
        // Takes the lock the timer uses, so zeroing cannot interleave with an increment.
        synchronized (this) {
            isRecording = false;
            mTime = 0;
            // Clearing the reference makes any running timer exit on its next check.
            mTimerThread = null;
        }
        changeState(STATE_NORMAL);
    }

    //判断是否是想要取消录音(因为手指移动距离优惠取消)
    private boolean wantToCancle(int x, int y) {
        if (x < 0 || x > getWidth()) {
            return true;
        }
        if (y < 0 - DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }


    private void changeState(int state) {
        // Repeated requests for the current state do nothing, so background and text are not reset
        // needlessly.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (state) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.btn_round_bg);
                    setText(R.string.recorder_normal);
                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.btn_round_bg);
                    setText(R.string.recorder_recording);
                    if (isRecording) {
                    }
                    break;
              //按住的不用处理。

            }
        }
    }

}
