/*
 * A press-and-hold voice recording button. A touch down checks the recording permission and any
 * pending remark, then asks the AudioManager from getInstance to prepare a recording under the
 * external storage recorder directory. Once the manager calls wellPrepared, a background timer
 * thread counts time in tenths of a second and posts messages to mHandler. The handler shows the
 * seconds left out of 60 and finishes the recording at the limit. Releasing the finger calls stop,
 * which releases the recorder and hands the time and file path to the AudioFinishRecorderListener;
 * reset then restores the idle look and re-enables input.
 */
package com.lorrovik.shop.main.shopview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrovik.shop.R;
import com.lorrovik.shop.main.utiltwo.AudioManager;
import com.lorrovik.shop.main.utiltwo.AudioUtil;
import com.lorrovik.shop.main.utiltwo.ToastUtil;
import com.lorrovik.shop.util.DialogUtil;

public class RecorderButton extends FrameLayout implements AudioManager.AudioStateListener {
    private static final int STATE_NORMAL = 1;//默认的状态
    private static final int STATE_RECORDING = 2;//正在录音
    private static final int STATE_WANT_TO_CANCEL = 3;//取消录音
    /**
     * Measured in pixels, because wantToCancle compares it with MotionEvent coordinates.
     */
    private static final int DISTANCE_Y_CANCEL = 50;//上下滑动距离
    private static final int MSG_TIME_CHANGED = 0x110;
    private int mCurrentState = STATE_NORMAL;
    private RelativeLayout mRecorderBg;
    private ImageView mMic;
    private TextView mContent;
    private TextView mRecorderTime;
    private TextView mRecorderTip;
    private AudioManager mAudioManager;
    private AudioUtil mAudioUtil;
    /**
     * isRecording keeps the timer loop alive and only reset clears it. The separate recording flag
     * guards the 60 second auto-finish so that it reports only once.
     */
    public volatile boolean isRecording = false;
    /**
     * Seconds elapsed, in 0.1 steps. The timer thread writes it under the instance lock, and reset
     * sets it back to zero.
     */
    private volatile float mTime = 0;
    private volatile Thread mTimerThread;

    private boolean recording = false;//录音是否正在进行，初始进入时是未进入
    /**
     * A non-empty remark makes the next press show a confirm dialog instead of starting a
     * recording.
     */
    private String remark;


    public RecorderButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecorderButton(@NonNull Context context) {
        this(context, null);
    }

    private void init() {
        // Without mounted external storage nothing is inflated and mAudioManager stays null.
        // Touches are then consumed without recording, and setText does nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dir = Environment.getExternalStorageDirectory() + "/recorder/com.lorrovik.shop/";
            mAudioUtil = new AudioUtil(getContext());
            // This view registers itself to receive the manager's state callbacks, such as
            // wellPrepared.
            mAudioManager = AudioManager.getInstance(dir);
            mAudioManager.setOnAudioStateListener(this);

            LayoutInflater.from(getContext()).inflate(R.layout.recorder_weight, this, true);
            mMic = (ImageView) findViewById(R.id.mic);
            mContent = (TextView) findViewById(R.id.content);
            mRecorderTime = (TextView) findViewById(R.id.recorder_time);
            mRecorderTip = (TextView) findViewById(R.id.recorder_tip);
            mRecorderBg = (RelativeLayout) findViewById(R.id.recorder_button);
        } else {
            Toast.makeText(getContext(), "没有SD卡", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void wellPrepared() {
        // The manager calls this once the recorder is ready. Input editing stays disabled through
        // the listener until reset turns it back on.
        isRecording = true;
        recording = true;
        audioFinishRecorderListener.setEditInput(false);
        // The new thread is stored in mTimerThread before it starts, so any earlier timer loop
        // exits at its next identity check.
        Thread timer = new Thread(mUpdateTimeRunnable);
        mTimerThread = timer;
        timer.start();
    }

    @Override
    public void requestAudioFocus() {
        mAudioUtil.requestAudioFocus();
    }

    @Override
    public void abandonAudioFocus() {
        mAudioUtil.abandonAudioFocus();
    }


    /**
     * Built without an explicit Looper, so it uses the constructing thread's Looper, normally the
     * UI thread. The timer's messages therefore arrive where views may be updated.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIME_CHANGED:
                    // Nothing is shown during the first second. For example, mTime 12.3 shows 60 -
                    // 12 = 48s. Once mTime is at least 60, the else branch runs.
                    if (mTime > 1) {
                        if (60 - mTime > 0)
                            mRecorderTime.setText((60 - (int) mTime) + "s");
                        else if (recording) {
                            mAudioManager.release();
                            changeState(STATE_NORMAL);
                            if (audioFinishRecorderListener != null) {
                                audioFinishRecorderListener.onFinish(mTime, mAudioManager.getCurrentFilePath());
                            }
                            recording = false;
                        }
                    }
                    break;
            }
        }
    };

    private Runnable mUpdateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass adds 0.1 after a 100 ms sleep, so mTime is an approximate elapsed time.
            // The loop ends when reset clears isRecording or a newer timer replaces this one.
            while (isRecording && Thread.currentThread() == mTimerThread) {
                try {
                    Thread.sleep(100);
                    // This is the same lock reset uses. A pass that wakes after reset sees the
                    // cleared flags and quits rather than adding to the zeroed time.
                    synchronized (RecorderButton.this) {
                        if (!isRecording || Thread.currentThread() != mTimerThread)
                            break;
                        mTime += 0.1;
                    }
                    // The message carries no value; the handler reads mTime when it runs.
                    mHandler.sendEmptyMessage(MSG_TIME_CHANGED);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private AudioFinishRecorderListener audioFinishRecorderListener;

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        audioFinishRecorderListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // If storage was missing at init there is no recorder, but the gesture is still
                // consumed.
                if (mAudioManager == null)
                    return true;

                // The listener is used here without a null check, so it must be set before the
                // first touch. When permission is refused, returning true ends the press without
                // recording.
                if (!audioFinishRecorderListener.checkPermission()) {
                    ToastUtil.showToast("抱歉暂时没有录音权限");
                    Log.e("chen", "没有权限");
                    return true;
                }
                // When a remark is present, the press only offers to clear it. Confirming empties
                // it both here and through the listener, and the user must press again to record.
                if (!TextUtils.isEmpty(remark)) {
                    DialogUtil.getDialog(getContext(), "若继续下列操作,则原发布内容(图片除外)将被清空,是否继续?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            audioFinishRecorderListener.clearRemark();
                            remark = "";
                        }
                    });
                    return true;
                }
                //初始化录音文件
                changeState(STATE_RECORDING);
                // The recording look is shown before preparation, but timing starts only when
                // wellPrepared is called back.
                mAudioManager.prepareAudio();
                break;
            case MotionEvent.ACTION_UP:
                //结束录音
                if (isRecording) {
                    if (mCurrentState == STATE_RECORDING) {
                        stop();
                    } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    }
                }
                // This runs on every release, even when no recording started: it stops the timer
                // loop and restores input.
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.e("chen", "事件取消");
                // A cancelled gesture still goes through stop, so the listener receives onFinish
                // with the current time and path.
                stop();
                break;
        }
        return true;
    }

    public void stop() {
        if (mAudioManager == null)
            return;
        mAudioManager.release();
        changeState(STATE_NORMAL);
        if (audioFinishRecorderListener != null) {
            // mTime is read before reset sets it to zero, so the listener gets the elapsed
            // seconds.
            audioFinishRecorderListener.onFinish(mTime, mAudioManager.getCurrentFilePath());
        }
        reset();
    }

    private void reset() {
        // The timer's lock is held so that the flags, the time and the thread reference change
        // together.
        synchronized (this) {
            isRecording = false;
            recording = false;
            mTime = 0;
            mTimerThread = null;
        }
        audioFinishRecorderListener.setEditInput(true);
        changeState(STATE_NORMAL);
    }

    //判断是否需要取消录音
    private boolean wantToCancle(int x, int y) {
        // Example with width 200 and height 100: y -60 or 151 counts as outside, while y -50 or
        // 150 does not. Any x below 0 or above 200 counts as outside.
        return x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
    }

    private void changeState(int state) {
        // Setting the same state again does nothing. Only normal and recording change the visuals;
        // any other value just updates mCurrentState.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (state) {

                case STATE_NORMAL:
                    mRecorderBg.setBackgroundResource(R.drawable.btn_round_bg_nomorl);
                    mContent.setTextColor(Color.rgb(51, 51, 51));
                    mRecorderTime.setTextColor(Color.rgb(51, 51, 51));
                    mMic.setImageResource(R.drawable.mic_gray);
                    mContent.setText(R.string.recorder_normal);
                    mRecorderTip.setText(R.string.recorder_normal_tip);
                    break;
                case STATE_RECORDING:
                    mRecorderBg.setBackgroundResource(R.drawable.btn_round_bg);
                    mContent.setTextColor(Color.rgb(255, 255, 255));
                    mRecorderTime.setTextColor(Color.rgb(255, 255, 255));
                    mMic.setImageResource(R.drawable.mic);
                    mContent.setText(R.string.recorder_recording);
                    mRecorderTip.setText(R.string.recorder_recording_tip);
                    break;
            }
        }
    }

    public interface AudioFinishRecorderListener {
        void onFinish(float mTime, String currentFilePath);

        boolean checkPermission();

        void setEditInput(boolean flag);

        void clearRemark();
    }


    public void setText(String content) {
        if (mContent != null)
            if (!TextUtils.isEmpty(content)) {
                mContent.setText(content);
                // A custom label replaces the countdown, so the time text is emptied.
                mRecorderTime.setText("");
            }
    }

    public void setText(int i) {
        if (mContent != null)
            if (i != -1) {
                mContent.setText(i);
            }
    }

    public void setRemark(String remarkStr) {
        this.remark = remarkStr;
    }
}
