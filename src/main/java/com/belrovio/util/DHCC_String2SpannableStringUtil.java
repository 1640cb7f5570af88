package com.belrovio.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * Text with spans for the goods lists.
 */
public class DHCC_String2SpannableStringUtil {

    /** "￥" and the price, the sign at 70% size; a null price shows the sign alone. */
    public static SpannableString getPriceSpannable(String price) {
        SpannableString s = new SpannableString("￥" + (price == null ? "" : price));
        // The span covers index 0 to 1, the sign only. A longer prefix needs these bounds changed.
        s.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
