/*
 * Builds pop-up menus in code. Every getInstance call makes a new manager around the given
 * context, so nothing is shared between calls.
 */
package com.belrovio.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small pop-up menus shown next to a view.
 */
public class DHCC_BasePopWindowManager {

    public interface ChatPopOnClickListener {
        void onReportClick();
    }

    private final Context context;

    private DHCC_BasePopWindowManager(Context context) {
        this.context = context;
    }

    public static DHCC_BasePopWindowManager getInstance(Context context) {
        return new DHCC_BasePopWindowManager(context);
    }

    /** The live room's "more" menu under the anchor view: one item, 举报 (report). */
    public PopupWindow showChatPop(View anchor, ChatPopOnClickListener listener) {
        TextView report = new TextView(context);
        report.setText("举报");
        report.setTextColor(Color.WHITE);
        report.setPadding(40, 24, 40, 24);
        // The last argument makes the window focusable, so it takes the back key.
        PopupWindow pop = new PopupWindow(report, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // ARGB colour: alpha CC, about 80 percent opaque, over dark grey.
        pop.setBackgroundDrawable(new ColorDrawable(0xCC333333));
        report.setOnClickListener(v -> {
            // The menu closes before the listener runs; with a null listener, a tap only closes
            // it.
            pop.dismiss();
            if (listener != null) {
                listener.onReportClick();
            }
        });
        pop.showAsDropDown(anchor);
        return pop;
    }
}
