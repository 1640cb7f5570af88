/*
 * Overlay that shows a page's loading, empty or error state as a message and an optional reload
 * button. setErrorCode chooses the state from the code. A reload click switches back to loading
 * and then calls the listener.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page's state over its content: loading, empty (code 5007) or an error with a reload button.
 * The page hides it once its data is in.
 */
public class DHCC_BaseEmptyView extends FrameLayout {
    /**
     * The one code treated as "no data"; every other code counts as a failure.
     */
    public static final int CODE_EMPTY = 5007;

    public interface OnReloadListener {
        void reload();
    }

    private final TextView message;
    private final TextView reload;
    private OnReloadListener reloadListener;

    public DHCC_BaseEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The white background covers whatever lies beneath while the view is shown.
        setBackgroundColor(Color.WHITE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        message = new TextView(context);
        message.setTextColor(Color.DKGRAY);
        box.addView(message);
        reload = new TextView(context);
        reload.setText("重新加载");
        reload.setTextColor(Color.WHITE);
        reload.setBackgroundColor(Color.parseColor("#FFE53935"));
        reload.setPadding(24, 12, 24, 12);
        reload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown first, so the message changes at once even before the listener
                // starts a request.
                onLoading();
                if (reloadListener != null) reloadListener.reload();
            }
        });
        box.addView(reload);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        reloadListener = listener;
    }

    public void onLoading() {
        show("加载中…", false);
    }

    /** 5007: nothing to show; any other code: the request failed and can be reloaded. */
    public void setErrorCode(int code, String msg) {
        if (code == CODE_EMPTY) {
            // An empty msg falls back to a default text; a non-empty msg is shown as given.
            show(TextUtils.isEmpty(msg) ? "暂无数据" : msg, false);
        } else {
            show(TextUtils.isEmpty(msg) ? "网络异常，请检查网络" : msg, true);
        }
    }

    /**
     * Each state makes the whole view visible. Nothing in this class hides it again.
     */
    private void show(String text, boolean canReload) {
        message.setText(text);
        reload.setVisibility(canReload ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }
}
