/*
 * Tracks and manages this object's hold on Android audio focus for the music stream. The
 * constructor fetches the system AudioManager. requestAudioFocus asks for transient focus and
 * abandonAudioFocus releases it, and both are guarded by the mAudioFocus flag. The listener
 * updates that flag as the system reports gains and losses. The same listener instance is passed
 * to both calls so the system can match the release to the request.
 */
package com.lorrovik.shop.main.utiltwo;

import android.content.Context;
import android.util.Log;

public class AudioUtil {
  private static final String TAG = "AudioUtil";

  android.media.AudioManager mAudioManager ;
  /**
   * True while focus is believed held. requestAudioFocus acts only when it is false and
   * abandonAudioFocus only when it is true, so a second call of either in a row does nothing.
   */
  private boolean mAudioFocus;

  /**
   * Loss callbacks (transient, duckable or permanent) clear the flag, gain callbacks set it, and
   * any other code is only logged.
   */
  android.media.AudioManager.OnAudioFocusChangeListener afChangeListener = new android.media.AudioManager.OnAudioFocusChangeListener() {
    public void onAudioFocusChange(int focusChange) {
      switch (focusChange) {
        case (android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK):
          Log.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
          mAudioFocus = false;
          abandonAudioFocus();
          break;
        case (android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT):
          Log.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
          mAudioFocus = false;
          abandonAudioFocus();
          break;
        case (android.media.AudioManager.AUDIOFOCUS_LOSS):
          Log.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS");
          mAudioFocus = false;
          abandonAudioFocus();
          break;
        case (android.media.AudioManager.AUDIOFOCUS_GAIN):
          Log.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN");
          mAudioFocus = true;
          requestAudioFocus();
          break;
        case (android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT):
          Log.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT");
          mAudioFocus = true;
          requestAudioFocus();
          break;
        case (android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK):
          Log.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
          mAudioFocus = true;
          requestAudioFocus();
          break;
        default:
          Log.i(TAG, "AudioFocusChange focus = "+focusChange);
          break;
      }
    }
  };

  public AudioUtil(Context context) {
    if(mAudioManager == null) {
      mAudioManager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
  }
  public void requestAudioFocus(){
    Log.v(TAG, "requestAudioFocus mAudioFocus = "+mAudioFocus);
    // Only a GRANTED result sets the flag; any other result is logged and leaves it false, so the
    // next call asks again.
    if (mAudioFocus == false) {
      int result = mAudioManager.requestAudioFocus(afChangeListener,
          android.media.AudioManager.STREAM_MUSIC,
          android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      if (result == android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        mAudioFocus = true;
      } else {
        Log.e(TAG,"AudioManager request Audio Focus result = "+result);
      }
    }
  }
  public void abandonAudioFocus(){
    Log.v(TAG,"abandonAudioFocus mAudioFocus = "+mAudioFocus);
    if (mAudioFocus) {
      mAudioManager.abandonAudioFocus(afChangeListener);
      mAudioFocus = false;
    }
  }
}
