/*
 * Stand-in for the Duoduo Jinbao SDK's JinbaoUtil (a closed SDK, not served). Init succeeds for a
 * context and then hands out a pati token made for this process; a promotion link opens through
 * its app scheme as a view intent, a pdd url through the pdd app's scheme.
 */
package com.xunmeng.duoduojinbao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.UUID;

public class JinbaoUtil {
    private static Context context;
    private static String pati = "";

    public interface IOnInitCallback {
        void a(boolean success);
    }

    /** Init: the callback hears whether it succeeded. */
    public static void b(Context ctx, IOnInitCallback callback) {
        context = ctx == null ? null : ctx.getApplicationContext();
        pati = context == null ? "" : UUID.randomUUID().toString().replace("-", "");
        if (callback != null) {
            callback.a(context != null);
        }
    }

    /** The pati token, empty before a successful init. */
    public static String a() {
        return pati;
    }

    /** Opens a pdd url in the pdd app through its scheme. */
    public static void e(String url) {
        f(url, "pinduoduo://com.xunmeng.pinduoduo/");
    }

    /** Opens a promotion link in the pdd app through its scheme. */
    public static void f(String link, String scheme) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "?url=" + Uri.encode(link)));
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
