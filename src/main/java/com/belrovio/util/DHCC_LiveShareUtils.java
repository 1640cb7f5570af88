/*
 * Shares a live room or video through a server-made link. shareLiveRoom asks the server for the
 * link, and on success the callback puts share_url into a plain-text ACTION_SEND intent and opens
 * the system chooser from the given activity.
 */
package com.belrovio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;

/**
 * Sharing a live room (type 1) or a video (type 2): the server makes the share link, the system
 * share sheet sends it.
 */
public class DHCC_LiveShareUtils {

    public static class ShareEntity extends DHCC_BaseEntity {
        /**
         * The success callback reads this private field directly, which Java allows because both
         * sit inside DHCC_LiveShareUtils.
         */
        private String share_url;
    }

    public static void shareLiveRoom(Context context, int type, String roomId, String fileId, Activity activity) {
        DHCC_NetManager.getInstance().getApiService().sharePic(type, roomId, fileId)
                .enqueue(new DHCC_NewSimpleHttpCallback<ShareEntity>(context) {
                    @Override
                    public void success(ShareEntity entity) {
                        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                                .putExtra(Intent.EXTRA_TEXT, entity.share_url);
                        // The chooser opens from activity, not context, so the share sheet starts
                        // from that page.
                        activity.startActivity(Intent.createChooser(send, "分享到"));
                    }
                });
    }
}
