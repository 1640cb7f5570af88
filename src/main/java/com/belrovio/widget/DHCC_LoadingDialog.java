/*
 * Shows a centered loading spinner with an optional title and subtitle over a mask whose color and
 * opacity come from the shared app config. showLoading and dismissLoading post their work to the
 * UI thread, so they can be called from any thread, and the dismiss listener stops the spinner
 * however the dialog closes. Title text is applied only when updateTexts runs, which onCreate does
 * on first show, so setTitles on an already created dialog needs a following updateTexts call to
 * appear. The context must be an Activity, since several methods cast it.
 */
package com.belrovio.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrovio.R;
import com.belrovio.entity.DHCC_CommonCfgEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_StringUtils;
import com.wang.avi.CommonLoadingView;

public class DHCC_LoadingDialog extends Dialog {

    /**
     * 子控件
     */
    public DHCC_RoundGradientLinearLayout2 loadingLayout;
    public CommonLoadingView loadingView;
    public TextView titleView, subTitleView;

    /**
     * 标题
     */
    public String title, subTitle;

    public Context context;

    public DHCC_LoadingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public DHCC_LoadingDialog(@NonNull Context context, int theme, String title, String subTitle) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.subTitle = subTitle;
    }

    /**
     * 解析遮罩层颜色
     */
    public final int parseMaskColor(String opacity, String color) {
        // Opacity above 1 is read as a percentage: "60" gives alpha 0.6, while "0.6" and "1" are
        // used as they are. Any exception while parsing either value, such as a null or
        // non-numeric opacity, falls back to fully transparent.
        try {
            float alpha = Float.parseFloat(opacity);
            if (alpha > 1) {
                alpha = alpha / 100;
            }
            return DHCC_ColorUtils.changeAlpha(DHCC_ColorUtils.parseColor(color), alpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DHCC_ColorUtils.parseColor("#00000000");
    }

    /**
     * 标题
     */
    public void updateTexts() {
        // A null or empty title removes the view with GONE, so it takes no space and the layout
        // closes up.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(DHCC_StringUtils.nullToEmpty(title));
        }

        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(DHCC_StringUtils.nullToEmpty(subTitle));
        }
    }

    public void dismissLoading() {
        Activity activity = (Activity) context;
        // Posting to the UI thread lets callers on worker threads dismiss the dialog; the spinner
        // is hidden before the dialog goes away.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.hide();
                }
                DHCC_LoadingDialog.this.dismiss();
            }
        });
    }

    public final void applyWindowSize(Dialog dialog, float widthRatio, float heightRatio, int gravity) {
        Window window = dialog.getWindow();
        // getWindow() is expected to be non-null here; a ratio of -1 keeps that dimension, and the
        // height is scaled from the screen width.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (widthRatio != -1) {
            layoutParams.width = (int) (dm.widthPixels * widthRatio);
        }
        if (heightRatio != -1) {
            layoutParams.height = (int) (dm.widthPixels * heightRatio);
        }
        window.setGravity(gravity);
        window.setAttributes(layoutParams);
    }

    public void showLoading() {
        Activity activity = (Activity) context;
        // Returning early for a finishing Activity keeps a window from being added to an Activity
        // that is closing.
        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first show() runs onCreate, which looks up loadingView, so the spinner is
                // found by the time the null check runs.
                DHCC_LoadingDialog.this.show();
                if (loadingView != null) {
                    loadingView.show();
                }
            }
        });
    }

    public void setTitles(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);

        this.setContentView(R.layout.dhcc_dialog_common_loading);
        loadingLayout = findViewById(R.id.ll_loading);
        loadingView = findViewById(R.id.iv_loading);
        titleView = findViewById(R.id.tv_loading_title);
        subTitleView = findViewById(R.id.tv_loading_sub_title);

        //设置遮罩层颜色
        DHCC_CommonCfgEntity appCfg = DHCC_AppConfigManager.getInstance().getCommonCfg();
        // Assumes getCommonCfg() returns a config; its opacity and color strings go through
        // parseMaskColor and tint the loading layout.
        loadingLayout.setGradientColor(parseMaskColor(appCfg.getGlobal_loading_mask_filter(), appCfg.getGlobal_loading_mask_color()));
        updateTexts();
        applyWindowSize(this, -1, -1, Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        // Dim is turned off so the only shading behind the spinner is the configured mask color.
        getWindow().setDimAmount(0);
        // Outside touches and the back key dismiss the dialog without going through
        // dismissLoading, so this listener also stops the spinner in those cases.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingView != null) {
                            loadingView.hide();
                        }
                    }
                });
            }
        });
    }
}
