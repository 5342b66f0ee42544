/*
 * Plays one audio file at a time through a single shared MediaPlayer. play first stops whatever is
 * playing, then prepares asynchronously; the callback gets onPrepared before playback starts and
 * onComplete at the end, after which the player is released. A stop while a player exists releases
 * it and reports onStop. The speaker and headset methods act on the system AudioManager rather
 * than on the player.
 */
package com.lorrovik.shop.main.utiltwo;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.lorrovik.shop.global.MyApplication;

/**
 * 语音文件播放（单例），可在扬声器与耳机之间切换
 */
public class PlayerManager {
    private static PlayerManager playerManager;
    private MediaPlayer mediaPlayer;
    private PlayCallback callback;
    private AudioManager audioManager;

    /**
     * 播放状态回调
     */
    public interface PlayCallback {
        void onPrepared();

        void onComplete();

        void onStop();
    }

    private PlayerManager() {
        // Uses the application context, so the singleton holds no activity.
        audioManager = (AudioManager) MyApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized PlayerManager getManager() {
        if (playerManager == null) {
            playerManager = new PlayerManager();
        }
        return playerManager;
    }

    /**
     * 播放 path 指向的语音文件；播放完成时先调 onComplete 再调 completionListener
     */
    public void play(String path, final PlayCallback callback, final MediaPlayer.OnCompletionListener completionListener) {
        // Runs before the field is replaced, so onStop goes to the previous play's callback.
        stop();
        this.callback = callback;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (callback != null) {
                        callback.onPrepared();
                    }
                    // Playback starts only after onPrepared has been delivered.
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (callback != null) {
                        callback.onComplete();
                    }
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    }
                    // Released after both listeners run. The callback field stays set, but a later
                    // stop finds no player and sends no onStop.
                    releasePlayer();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad path or data source releases the player, and none of the callbacks is invoked.
            releasePlayer();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            releasePlayer();
            if (callback != null) {
                callback.onStop();
            }
        }
    }

    /** 切换到耳机 */
    public void changeToHeadset() {
        // Only turns the speakerphone off; the audio mode is left as it is.
        audioManager.setSpeakerphoneOn(false);
    }

    /** 切换到扬声器 */
    public void changeToSpeaker() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
