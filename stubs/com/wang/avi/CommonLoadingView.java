/*
 * Stand-in for the loading indicator view com.wang.avi.CommonLoadingView (not served): a plain
 * view that is shown while loading and hidden after.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CommonLoadingView extends View {
    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
