/*
 * Wraps JinbaoUtil calls and keeps the string pddPati in a static field, mirrored in
 * DHCC_SPManager under SP_KEY_PDD_PATI. initJinbao resets initSuccess and clears both copies
 * before calling JinbaoUtil.b; its callback then records the outcome and, if JinbaoUtil.a()
 * returns a non-empty string, saves it. getPddPati reads the field first and falls back to the
 * stored copy.
 */
package com.belrovio.util.duoduojinbao;

import android.content.Context;
import android.text.TextUtils;

import com.belrovio.manager.DHCC_SPManager;
import com.belrovio.util.DHCC_StringUtils;
import com.xunmeng.duoduojinbao.JinbaoUtil;

public class DHCC_DuoJinBaoUtil {
    public static final String SP_KEY_PDD_PATI = "SP_KEY_PDD_PATI";

    public interface IOnInitCallback {
        void onInitResult(boolean result);
    }

    public static boolean initSuccess; // SDK 初始化结果
    public static String pddPati; // 初始化后获取的 pddPati，同时缓存到 SP

    public static void initJinbao(Context context, final IOnInitCallback callback) {
        initSuccess = false;
        clearPddPati();

        JinbaoUtil.b(context, new JinbaoUtil.IOnInitCallback() {
            @Override
            public void a(boolean success) {
                // The caller's callback runs before initSuccess and pddPati are updated, so inside
                // onInitResult initSuccess is still false and getPddPati still returns "".
                if (callback != null) {
                    callback.onInitResult(success);
                }
                initSuccess = success;
                String ppat = JinbaoUtil.a();
                // An empty result leaves the "" written by clearPddPati in both copies.
                if (TextUtils.isEmpty(ppat)) {
                    return;
                }
                setPddPati(ppat);
            }
        });
    }

    public static void processPddUrl(String pddUrl) {
        JinbaoUtil.e(pddUrl);
    }

    public static void openPddScheme(String delayPromoteLink) {
        JinbaoUtil.f(delayPromoteLink, "pddopenYOURAPPID://");
    }

    public static void clearPddPati() {
        setPddPati("");
    }

    public static String getPddPati() {
        if (TextUtils.isEmpty(pddPati)) {
            // A null or empty field, as in a fresh process before initJinbao has run, falls back
            // to the stored value, which defaults to "".
            return DHCC_SPManager.getInstance().getString(SP_KEY_PDD_PATI, "");
        } else {
            return pddPati;
        }
    }

    public static void setPddPati(String pddPati) {
        DHCC_DuoJinBaoUtil.pddPati = pddPati;
        // For null input the store gets "" while the field keeps null, so getPddPati then reads
        // the store.
        DHCC_SPManager.getInstance().putString(SP_KEY_PDD_PATI, DHCC_StringUtils.nullToEmpty(pddPati));
    }
}
