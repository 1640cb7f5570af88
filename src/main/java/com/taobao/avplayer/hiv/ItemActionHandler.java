/*
 * Carries out player interactions for the host app: opening a URI through Nav, starting an
 * add-to-cart proxy activity while holding playback, and reporting taoke data. addToCart pauses a
 * video in state 1 and registers a one-shot local broadcast receiver that resumes it when the
 * add-cart event arrives, then sends the taoke report when the content carries taoke info. openUri
 * navigates from the application context in AppGlobals rather than from an activity.
 */
package com.taobao.avplayer.hiv;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.nav.Nav;
import com.taobao.avplayer.AddCartProxyActivity;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.common.ResponseCallback;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.device.AppGlobals;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;
import com.taobao.avplayer.playercontrol.hiv.InteractionAdapter;
import com.taobao.weex.WXSDKInstance;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class ItemActionHandler implements InteractionAdapter {

    private static final String POP_TAG = "ICT_POP_WX";
    private Map<String, WxPopHolder> popViews;
    private int pendingCount = 0;

    /**
     * Pairs a popup view with its Weex instance; the private constructor means only the enclosing
     * handler creates holders.
     */
    public class WxPopHolder {
        public View view;
        public WXSDKInstance wxInstance;

        private WxPopHolder() {}
    }

    @Override
    public void openUri(String uri, @Nullable Map<String, Boolean> options) {
        // Null or empty URIs and a missing application are ignored without any feedback.
        if (!TextUtils.isEmpty(uri)) {
            Application application = AppGlobals.application;
            if (application == null) {
                return;
            }
            // Escape is allowed only when options maps allow_escape to TRUE; a null map, a missing
            // key or false all use plain navigation. The URI is trimmed in both branches.
            if (options == null || !Boolean.TRUE.equals(options.get("allow_escape"))) {
                Nav.from(application).toUri(uri.trim());
            } else {
                Nav.from(AppGlobals.application).allowEscape().toUri(uri.trim());
            }
        }
    }

    @Override
    public void addToCart(final DWContext dwContext, Map<String, String> options, ContentDetailData contentDetailData) {
        if (dwContext == null || dwContext.getActivity() == null) {
            return;
        }
        final Activity activity = dwContext.getActivity();
        // options and contentDetailData must be non-null, as both are dereferenced without checks;
        // a missing itemId is passed on as null.
        String itemId = options.get("itemId");
        Intent intent = new Intent(activity, AddCartProxyActivity.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("bizName", "video");
        activity.startActivity(intent);
        // Registering here, before the pause below, ties both steps to the same state-1 check; the
        // receiver unregisters itself on its first broadcast so the video resumes only once.
        if (dwContext.getVideo() != null && dwContext.getVideo().getVideoState() == 1) {
            LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    if (dwContext.getVideo() != null) {
                        dwContext.getVideo().playVideo();
                    }
                }
            }, new IntentFilter("com.taobao.avplayer.DWEventAdapter.addCart"));
        }
        // Zero animation ids make the proxy activity appear without a transition animation.
        activity.overridePendingTransition(0, 0);
        if (dwContext.getVideo() != null && dwContext.getVideo().getVideoState() == 1) {
            dwContext.getVideo().pauseVideo();
        }
        if (contentDetailData.taokeInfo != null) {
            reportTaokeInfo(dwContext, itemId, contentDetailData);
        }
    }

    /**
     * Static so callers can report without a handler instance; returns early when taokeInfo is
     * null.
     */
    public static void reportTaokeInfo(DWContext dwContext, String itemId, ContentDetailData contentDetailData) {
        if (contentDetailData.taokeInfo == null) {
            return;
        }
        Map<String, String> result = new HashMap<>();
        result.put("itemId", itemId);
        result.put("accountId", contentDetailData.userId);
        result.put("utdid", UTDevice.getUtdid(dwContext.getActivity()));
        result.put("platform", "phone");
        // Only contentId is defaulted to empty; the other fields may go in as null, which HashMap
        // accepts.
        result.put("contentId", contentDetailData.feedId == null ? "" : contentDetailData.feedId);
        result.put("sourceType", contentDetailData.taokeInfo.sourceType);
        result.put("bizType", contentDetailData.taokeInfo.bizType);
        result.put("sourceId", contentDetailData.taokeInfo.sourceId);
        // Both callbacks are empty, so the request's outcome never reaches the caller.
        dwContext.sendTaokeRequest(result, new ResponseCallback() {
            @Override
            public void onSuccess(DWResponse response) { }
            @Override
            public void onError(DWResponse failedResponse) { }
        });
    }
}
