/*
 * Shows a centered dialog that warns that downloading material uses mobile data and, once its
 * button is tapped, hands the download off to an OnDownLoadListener. While the download runs, the
 * caller reports progress through updateProgress, which rewrites the button and description text.
 * The views are looked up in onCreate, so updateProgress only works after the dialog has been
 * shown; before that both view fields are null.
 */
package com.belrovio.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrovio.R;
import com.belrovio.entity.DHCC_HotRecommendDetailEntity;

import java.util.List;

public class DHCC_LiveRoomDownDialog extends Dialog {
    public Context context;
    public OnDownLoadListener downLoadListener;
    public TextView descriptionView;
    public DHCC_RoundGradientTextView2 downButton;
    public List<DHCC_HotRecommendDetailEntity> downloadList;

    public DHCC_LiveRoomDownDialog(@NonNull Context context, List<DHCC_HotRecommendDetailEntity> list, OnDownLoadListener downLoadListener) {
        super(context, R.style.CommonDialog_none_bg2);
        this.context = context;
        this.downloadList = list;
        this.downLoadListener = downLoadListener;
    }


    /**
     * A ratio of -1 leaves that dimension as the window already has it. Both ratios scale the
     * screen width, so heightRatio is also a fraction of width. Example: 1080 px wide with 0.72
     * gives 777 px. The context must be an Activity, or the cast throws.
     */
    public final void applyWindowSize(Dialog dialog, float widthRatio, float heightRatio) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setWindowAnimations(R.style.Dialog_Small_Big);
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
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
    }


    /**
     * Values are shown as given, with no clamping: progress 40, current 8 and total 20 put 40% on
     * the button and the total and downloaded counts below it.
     */
    public void updateProgress(int progress, final int current, final int total) {
        downButton.setText(progress + "%");
        descriptionView.setText("总数：" + total + "  下载：" + current);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dhcc_dialog_live_room_down);

        descriptionView = findViewById(R.id.tv_des);
        downButton = findViewById(R.id.tv_down);

        for (DHCC_HotRecommendDetailEntity detailEntity : downloadList) {
            if (detailEntity.getItemType() != 2) {
                detailEntity.getItemType();
            }
        }

        descriptionView.setText("下载素材需要消耗流量");

        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the listener first makes the button one-shot, so repeated taps cannot
                // start a second download; nothing in this class re-arms it.
                downButton.setOnClickListener(null);
                // The button switches to progress mode at 0% before the listener starts the work,
                // so later updateProgress calls simply replace the number.
                downButton.setText("0%");
                if (downLoadListener != null) {
                    downLoadListener.onDownload();
                }
            }
        });

        // The width becomes 72% of the screen width, and -1 for the height keeps the layout's own
        // height.
        applyWindowSize(this, 0.72f, -1);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public interface OnDownLoadListener {
        void onDownload();
    }
}
