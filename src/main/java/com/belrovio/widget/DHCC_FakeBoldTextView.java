package com.belrovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text drawn with a fake-bold stroke, lighter than a bold typeface.
 */
public class DHCC_FakeBoldTextView extends TextView {

    public DHCC_FakeBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paint keeps this flag across text changes, so setting it once is enough.
        getPaint().setFakeBoldText(true);
    }
}
