package com.taobao.avplayer.playercontrol.interactive;

import android.view.MotionEvent;
import android.view.View;

/**
 * What a NavSeekBar tells its owner: a progress change and each touch.
 */
public interface NavSeekBarCallback {
  void onProgressUpdate(View root);

  void onTouchEvent(MotionEvent event);
}
