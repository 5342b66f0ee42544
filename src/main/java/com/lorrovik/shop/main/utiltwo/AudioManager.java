/*
 * Records microphone audio into a new, randomly named .amr file under a directory, through one
 * shared instance. prepareAudio starts the recorder and reports through AudioStateListener,
 * release stops it and keeps the file, and cancel releases and then deletes that file. Audio focus
 * is requested at the start of each prepareAudio and abandoned on every release, including the
 * release after a failed start.
 */
package com.lorrovik.shop.main.utiltwo;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音管理：在指定目录里录一个新的 amr 文件
 */
public class AudioManager {
    private static AudioManager mInstance;
    private MediaRecorder mMediaRecorder;
    private String mDir;
    private String mCurrentFilePath;
    private boolean isPrepared;
    private AudioStateListener mListener;

    /**
     * 录音准备好以及音频焦点的回调
     */
    public interface AudioStateListener {
        void wellPrepared();

        void requestAudioFocus();

        void abandonAudioFocus();
    }

    private AudioManager(String dir) {
        mDir = dir;
    }

    /**
     * Later calls create no new instance; they only change the directory used by the next
     * prepareAudio.
     */
    public static synchronized AudioManager getInstance(String dir) {
        if (mInstance == null) {
            mInstance = new AudioManager(dir);
        } else {
            mInstance.mDir = dir;
        }
        return mInstance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    /**
     * 开始录音，成功后回调 wellPrepared
     */
    public void prepareAudio() {
        try {
            // Cleared first so that, if setup throws, release below skips MediaRecorder.stop on a
            // recorder that never started.
            isPrepared = false;
            if (mListener != null) {
                mListener.requestAudioFocus();
            }
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A random UUID name keeps each recording from overwriting an earlier one in the same
            // directory.
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepared = true;
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the recorder is released, focus is abandoned and wellPrepared is
            // never called; the path of the unrecorded file stays in mCurrentFilePath.
            release();
        }
    }

    /**
     * 停止录音并释放，文件保留
     */
    public void release() {
        if (mMediaRecorder != null) {
            try {
                // Only a started recorder is stopped; a stop error is printed and the release
                // still runs.
                if (isPrepared) {
                    mMediaRecorder.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        isPrepared = false;
        if (mListener != null) {
            mListener.abandonAudioFocus();
        }
    }

    /**
     * 取消录音：释放并删除文件
     */
    public void cancel() {
        // Release comes first so the recorder has closed the file before it is deleted.
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
