/*
 * Adds nothing to DHCC_BaseEmptyView; it inherits its loading, empty and error states.
 */
package com.belrovio.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pages' loading/empty/error view.
 */
public class DHCC_EmptyView extends DHCC_BaseEmptyView {

    public DHCC_EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
