package com.belrovio.util;

import android.app.AlertDialog;
import android.content.Context;

import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;

/**
 * Reporting a live room or a video: the user picks a reason and the server gets the report.
 */
public class DHCC_LiveReportUtils {
    /**
     * The tapped index picks the text sent to the server, so these strings are what the report
     * carries.
     */
    public static final String[] REASONS = {"色情低俗", "政治敏感", "违法犯罪", "虚假宣传", "其他"};

    /** isLive: a live room (type 1) or a video (type 2), by its id. */
    public static void showReportDialog(Context context, boolean isLive, String id, String anchorUserId) {
        new AlertDialog.Builder(context)
                .setTitle("举报")
                .setItems(REASONS, (dialog, which) -> DHCC_NetManager.getInstance().getApiService()
                        .reportLive(isLive ? 1 : 2, id, anchorUserId, REASONS[which])
                        .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(context) {
                            @Override
                            public void success(DHCC_BaseEntity entity) {
                                // Only success is handled here; anything else is left to
                                // DHCC_NewSimpleHttpCallback.
                                DHCC_ToastUtils.showToast(context, "举报成功");
                            }
                        }))
                .show();
    }
}
