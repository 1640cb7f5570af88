/*
 * Prepares H5 page URLs before they are opened. The H5 host and xid are fetched from the server
 * once by loadH5Host and kept in two static fields, so later calls answer at once from that cache;
 * getH5Url builds its URL on top of them. matchUrl sorts each URL into one of three paths: empty
 * URLs pass through unchanged, URLs containing "/integral/" get an auth code appended after a
 * network call that shows a progress dialog, and the rest have their {device_id} and {phone}
 * placeholders filled in. Results are delivered only through listener callbacks, and on some paths
 * the listener is never called.
 */
package com.belrovio.util;

import android.content.Context;
import android.text.TextUtils;

import com.belrovio.DHCC_BaseActivity;
import com.belrovio.DHCC_CommonConstant;
import com.belrovio.entity.DHCC_IntegralCodeEntity;
import com.belrovio.entity.common.DHCC_WebH5HostEntity;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;

public class DHCC_BaseWebUrlHostUtils {
    /**
     * Process-wide cache shared with h5Xid; an empty or null value in either field counts as not
     * loaded and makes the next loadH5Host call fetch both again.
     */
    public static String h5Host = "";
    public static String h5Xid = "";

    /**
     * 获取H5域名和xid，已缓存时直接回调
     */
    public static void loadH5Host(Context context, GetH5HostListener listener) {
        // Both values must be non-empty to count as cached; if either is empty or null the request
        // is sent again and both fields are overwritten.
        if (!TextUtils.isEmpty(h5Host) && !TextUtils.isEmpty(h5Xid)) {
            if (listener != null) {
                listener.onHost(h5Host, h5Xid);
            }
        } else {
            // Each call made while the cache is empty sends its own request, and the last response
            // to arrive overwrites both fields.
            DHCC_NetManager.getInstance().getApiService().getWebH5Host("")
                    .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_WebH5HostEntity>(context) {
                        @Override
                        public void success(DHCC_WebH5HostEntity entity) {
                            super.success(entity);

                            DHCC_WebH5HostEntity.HostCfg cfg = entity.getCfg();
                            // With a null cfg, or on the error path below, the listener is never
                            // called, so callers must not rely on onHost always arriving.
                            if (cfg != null) {
                                setH5Host(cfg.getH5_url_path());
                                setH5Xid(cfg.getXid());
                                if (listener != null) {
                                    // Null values from cfg are stored and passed on as is; because
                                    // TextUtils.isEmpty(null) is true, the next call fetches
                                    // again.
                                    listener.onHost(getH5Host(), getH5Xid());
                                }
                            }
                        }

                        @Override
                        public void error(int status, String message) {
                            super.error(status, message);

                        }
                    });
        }
    }

    /**
     * 匹配积分链接，拿到code时拼接到链接后
     */
    public static void matchIntegralUrl(Context context, String url, OnMatchUrlListener listener) {
        // Paired with hideActivityLoading in both callbacks, so the dialog is closed whether the
        // request succeeds or fails.
        showActivityLoading(context);

        DHCC_NetManager.getInstance().getApiService().getAuthCode("")
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_IntegralCodeEntity>(context) {
                    @Override
                    public void success(DHCC_IntegralCodeEntity entity) {
                        super.success(entity);
                        hideActivityLoading(context);

                        String code = entity.getCode();
                        if (!TextUtils.isEmpty(code)) {
                            // The listener is used without a null check, so it must be non-null.
                            // Example: url "H/integral/a" with code "x1" gives
                            // "H/integral/a?code=x1".
                            listener.onMatch(String.format("%s?code=%s", url, code));
                        } else {
                            listener.onMatch(url);
                        }
                    }

                    @Override
                    public void error(int status, String message) {
                        super.error(status, message);
                        hideActivityLoading(context);

                        // On failure the unmodified URL is still delivered, so the caller always
                        // gets a URL from this method.
                        listener.onMatch(url);
                    }
                });

    }


    public static void getH5Url(Context context, GetH5UrlListener listener) {
        loadH5Host(context, new GetH5HostListener() {
            @Override
            public void onHost(String host, String xid) {
                // An empty host means the listener is never called.
                if (TextUtils.isEmpty(host)) {
                    return;
                }

                // The host is joined directly, so it must end with "/". Example: host "H/" and xid
                // "7" give "H/transformUrl/index.html?xid=7#".
                String reqUrl = host + "transformUrl/index.html" + "?xid=" + xid + "#";
                listener.onUrl(reqUrl);
            }
        });
    }

    /**
     * 显示页面加载框
     */
    public static void showActivityLoading(Context context) {
        if (context == null) {
            return;
        }

        // Contexts that are not a DHCC_BaseActivity, such as an application context, show no
        // dialog and raise no error.
        if (context instanceof DHCC_BaseActivity) {
            DHCC_BaseActivity activity = (DHCC_BaseActivity) context;
            activity.showProgressDialog();
        }
    }

    /**
     * 隐藏页面加载框
     */
    public static void hideActivityLoading(Context context) {
        if (context == null) {
            return;
        }

        if (context instanceof DHCC_BaseActivity) {
            DHCC_BaseActivity activity = (DHCC_BaseActivity) context;
            activity.dismissProgressDialog();
        }
    }

    /**
     * 处理一些url：替换设备id和手机号占位符
     */
    public static void matchUrl(Context mContext, String url, OnMatchUrlListener listener) {
        // Null and empty URLs are handed back unchanged.
        if (TextUtils.isEmpty(url)) {
            listener.onMatch(url);

        } else if (url.contains("/integral/")) {
            // The integral check comes before placeholder substitution, so integral URLs keep any
            // {device_id} or {phone} text.
            matchIntegralUrl(mContext, url, listener);

        } else {
            // The preferred device id wins when it is non-empty; otherwise deviceId is used.
            if (!TextUtils.isEmpty(DHCC_CommonConstant.preferredDeviceId)) {
                // replaceAll takes a regex, so the braces are escaped to match the literal
                // placeholder text.
                url = url.replaceAll("\\{device_id\\}", "" + DHCC_CommonConstant.preferredDeviceId);
            } else {
                url = url.replaceAll("\\{device_id\\}", "" + DHCC_CommonConstant.deviceId);
            }


            String mobile = DHCC_UserManager.getInstance().getUserInfo().getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                url = url.replaceAll("\\{phone\\}", "" + mobile);
                listener.onMatch(url);

            } else {
                // With no bound mobile and a {phone} placeholder present, the user is sent to the
                // bind-phone page and the listener is not called.
                if (url.contains("{phone}")) {
                    DHCC_ToastUtils.showToast(mContext, "请先绑定手机号！");
                    DHCC_CbPageManager.openBindPhonePage(0);
                } else {
                    listener.onMatch(url);
                }
            }

        }
    }


    public static String getH5Host() {
        return h5Host;
    }

    public static String getH5Xid() {
        return h5Xid;
    }

    public static void setH5Host(String mH5Host) {
        h5Host = mH5Host;
    }

    public static void setH5Xid(String mH5Xid) {
        h5Xid = mH5Xid;
    }

    public interface GetH5HostListener {
        void onHost(String host, String xid);
    }

    public interface OnMatchUrlListener {
        void onMatch(String url);
    }

    public interface GetH5UrlListener {
        void onUrl(String url);
    }
}
