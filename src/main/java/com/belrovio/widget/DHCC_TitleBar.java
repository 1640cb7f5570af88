/*
 * Title bar built in code, with a back label at the left edge and a single-line title centred on
 * the bar. The two style setters share setTextStyle, which colours both labels and the bar
 * together. The back label does nothing until setFinishActivity gives it an activity to finish.
 */
package com.belrovio.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Page title bar: a back button on the left and a centred title.
 */
public class DHCC_TitleBar extends FrameLayout {

    private final TextView tvBack;
    private final TextView tvTitle;

    public DHCC_TitleBar(Context context) {
        // Calls the two-argument constructor with no attributes, so both paths build the same
        // views.
        this(context, null);
    }

    public DHCC_TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp in pixels, used as side padding on the back label.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tvBack = new TextView(context);
        tvBack.setText("返回");
        tvBack.setGravity(Gravity.CENTER);
        tvBack.setPadding(pad, 0, pad, 0);
        // Spans the bar's full height at the start edge, so the whole left strip can be tapped.
        addView(tvBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setSingleLine();
        // The title is centred on the full bar width, whatever the back label's width.
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts with black text on white.
        setTitleBlackTextStyle(false, Color.WHITE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /** The back button finishes this activity. */
    public void setFinishActivity(final Activity activity) {
        // Replaces any earlier click listener.
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                activity.finish();
            }
        });
    }

    /** White title and back button; transparent shows what lies under the bar. */
    public void setTitleWhiteTextStyle(boolean transparent) {
        // When not transparent, white text sits on a black bar.
        setTextStyle(Color.WHITE, transparent ? Color.TRANSPARENT : Color.BLACK);
    }

    /** Black title and back button on bgColor, or on nothing when transparent. */
    public void setTitleBlackTextStyle(boolean transparent, int bgColor) {
        setTextStyle(Color.BLACK, transparent ? Color.TRANSPARENT : bgColor);
    }

    /**
     * Both labels always share one text colour.
     */
    private void setTextStyle(int textColor, int bgColor) {
        tvBack.setTextColor(textColor);
        tvTitle.setTextColor(textColor);
        setBackgroundColor(bgColor);
    }
}
