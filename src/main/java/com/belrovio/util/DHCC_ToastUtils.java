/*
 * Shows centered custom toasts: either a plain text message or an inflated reward layout. The last
 * Toast created is kept in a static field so that the next show or cancelToasts can cancel it.
 * Each public show call hops to the main looper when called from another thread and then builds a
 * fresh Toast on the application context. showToast goes through showToastOnMainThread to
 * showToastNow, which cancels the previous toast and uses createToast, while the integral and
 * reward paths use createDialogToast. If show() throws, that Toast is dropped from its field and
 * the error is logged.
 */
package com.belrovio.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belrovio.R;
import com.galderel.baselib.LogUtils;

public class DHCC_ToastUtils {

    /**
     * Holds the newest plain toast; createToast replaces it, and showToastNow cancels the old one
     * first.
     */
    public static Toast toast;
    /**
     * Points at the message view of the layout that createToast last inflated.
     */
    public static TextView toastMessage;
    /**
     * Shared by the integral and reward toasts; each createDialogToast call replaces it without
     * cancelling the one it held.
     */
    public static Toast dialogToast;
    public static TextView dialogMessage;
    public static Toast toastBackup;
    public static TextView toastBackupMessage;
    public static Toast toastAlt;
    public static TextView toastAltMessage;
    public static TextView spareMessage;
    public static TextView spareMessage2;

    /**
     * Inflates resid with no parent, centers it and sets a short duration; callers reach the
     * layout's views through getView().
     */
    public static Toast createDialogToast(Context context, int resid) {
        dialogToast = new Toast(context);
        View layout = LayoutInflater.from(context).inflate(resid, null);
        dialogToast.setGravity(Gravity.CENTER, 0, 0);
        dialogToast.setDuration(Toast.LENGTH_SHORT);
        dialogToast.setView(layout);
        return dialogToast;
    }

    public static Toast createToast(Context context, int duration) {
        toast = new Toast(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.dhcc_toast_layout, null);
        toastMessage = layout.findViewById(R.id.message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);
        return toast;
    }

    /**
     * Cancels and nulls each of the four Toast fields; the TextView fields stay set.
     */
    public static void cancelToasts() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (dialogToast != null) {
            dialogToast.cancel();
            dialogToast = null;
        }
        if (toastBackup != null) {
            toastBackup.cancel();
            toastBackup = null;
        }
        if (toastAlt != null) {
            toastAlt.cancel();
            toastAlt = null;
        }
    }

    public static void showToastIfConnected(Context context, final String text) {
        // When the network is not connected, nothing is shown.
        if (!DHCC_CommonUtils.isNetworkConnected(context)) return;
        showToast(context.getApplicationContext(), text);
    }

    /*** 主线程Toast*/
    public static void showToastOnMainThread(final Context context, final String text, final int duration) {
        // A message exactly equal to this network error text is suppressed whichever thread calls,
        // including calls that come through showToast.
        String networkErrorMessage = "网络请求异常";
        if (TextUtils.equals(networkErrorMessage, text)) {
            return;
        }

        // On the main thread the toast is shown at once; from any other thread it is posted to a
        // Handler on the main looper, because a Toast must be created on a thread with a Looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToastNow(context.getApplicationContext(), text, duration);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToastNow(context.getApplicationContext(), text, duration);
                }
            });
        }
    }

    public static void showToastNow(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // createToast must run before setText, because it is what assigns toastMessage for the new
        // layout.
        toast = createToast(context, duration);
        try {
            toastMessage.setText(text);
            toast.show();
        } catch (Exception e) {
            // Once the field is cleared, a later showToastNow or cancelToasts will not try to
            // cancel the failed toast.
            toast = null;
            LogUtils.d(e.toString());
        }
    }

    public static void showToast(Context context, String text) {
        showToastOnMainThread(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 金币、现金成功提示
     */
    public static void showIntegralToastOnMainThread(final Context context, final String msg, final String integral, final String unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showIntegralToast(context.getApplicationContext(), msg, integral, unit);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showIntegralToast(context.getApplicationContext(), msg, integral, unit);
                }
            });
        }
    }

    public static void showIntegralToast(Context context, String msg, String integral, String unit) {
        dialogToast = createDialogToast(context, R.layout.dhcc_toast_integral_success_layout);
        // This local variable shadows the static dialogMessage field, which this method leaves
        // unset.
        TextView dialogMessage = dialogToast.getView().findViewById(R.id.dialog_msg);
        TextView dialogIntegralUnit = dialogToast.getView().findViewById(R.id.dialog_integral_unit);
        TextView dialogIntegralNumber = dialogToast.getView().findViewById(R.id.dialog_integral_number);

        dialogMessage.setText(DHCC_StringUtils.nullToEmpty(msg));
        dialogIntegralNumber.setText(DHCC_StringUtils.nullToEmpty(integral));
        dialogIntegralUnit.setText(DHCC_StringUtils.nullToEmpty(unit));
        try {
            dialogToast.show();
            // The sound plays only if show() did not throw; the MediaPlayer is released once it
            // has played.
            MediaPlayer player = MediaPlayer.create(context, R.raw.audio);
            player.setOnCompletionListener(mp -> mp.release());
            player.start();
        } catch (Exception e) {
            dialogToast = null;
            LogUtils.d(e.toString());
        }
    }

    public static void showRewardToastOnMainThread(final Context context, final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showRewardToast(context.getApplicationContext(), msg);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showRewardToast(context.getApplicationContext(), msg);
                }
            });
        }
    }

    public static void showRewardToast(Context context, String msg) {
        // Same steps as showIntegralToast, but with a different layout, one text view and no
        // sound.
        dialogToast = createDialogToast(context, R.layout.dhcc_dialog_goods_deteail_reward_success);
        TextView tvContent = dialogToast.getView().findViewById(R.id.tv_content);

        tvContent.setText(DHCC_StringUtils.nullToEmpty(msg));
        try {
            dialogToast.show();
        } catch (Exception e) {
            dialogToast = null;
            LogUtils.d(e.toString());
        }
    }
}
