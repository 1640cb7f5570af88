package com.taobao.avplayer.playercontrol.interactive;

/**
 * The markers a seek bar draws, in order.
 */
public interface MarkerAdapter {
  int getCount();

  /**
   * position runs from 0 to getCount() - 1, in drawing order.
   */
  NavMarker getMarker(int position);
}
