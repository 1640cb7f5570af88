package com.taobao.taobaoavsdk.widget.extra;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The views of a player control bar and the icons its buttons switch between.
 */
public class ControllerViews {
    public View controllerLayout;
    public View playLayout;
    public ImageView playButton;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public SeekBar seekBar;
    public ImageView fullscreenButton;
    public TextView playRateView;
    /**
     * Drawable resource ids. The play button switches between pause and start, and the fullscreen
     * button between the other two.
     */
    public int pauseIconRes;
    public int startIconRes;
    public int fullscreenIconRes;
    public int exitFullscreenIconRes;
}
