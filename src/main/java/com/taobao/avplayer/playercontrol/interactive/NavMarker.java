package com.taobao.avplayer.playercontrol.interactive;

import android.graphics.drawable.Drawable;

/**
 * A thumbnail on the seek bar: where it sits as a fraction of the track and its image.
 */
public class NavMarker {
  /**
   * Meant to lie in 0..1 across the track. Nothing here clamps it.
   */
  private final float fraction;
  private final Drawable drawable;

  public NavMarker(float fraction, String source, Drawable drawable) {
    this.fraction = fraction;
    this.drawable = drawable;
  }

  public float getFraction() {
    return fraction;
  }

  public Drawable getDrawable() {
    return drawable;
  }
}
