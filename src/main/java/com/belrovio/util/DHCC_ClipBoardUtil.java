package com.belrovio.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import com.belrovio.manager.DHCC_CbPageManager;
import com.didi.drouter.api.DRouter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The system clipboard, and the app's jump codes found in its text. */
public class DHCC_ClipBoardUtil {
    /** A jump code: one of the app's routes with its query between ￥ or $ marks, e.g. ￥/android/SearchResultPage?keyword=tea￥ */
    public static final Pattern KL_JUMP = Pattern.compile("[￥$](/android/\\w+(?:\\?[^￥$\\s]*)?)[￥$]");

    /** The clipboard's text, or "" when it holds none. */
    public static String getClipText(Context context) {
        // For example, "￥/android/SearchResultPage?keyword=tea￥" yields group 1
        // "/android/SearchResultPage?keyword=tea". The query stops at a space or a mark. The two
        // marks may differ.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // Only the first item is read; coerceToText also turns URI and intent items into text.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static void setClipText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is empty.
        cm.setPrimaryClip(ClipData.newPlainText("", text));
    }

    /**
     * @return true when the text holds a jump code: its route starts with the query as extras and
     * the clipboard is cleared
     */
    public static boolean checkKlJump(String clip) {
        Matcher m = KL_JUMP.matcher(clip);
        if (!m.find()) {
            return false;
        }
        // Only the first code in the text is used.
        Uri uri = Uri.parse(m.group(1));
        DRouter.Request request = DRouter.build(uri.getPath());
        for (String key : uri.getQueryParameterNames()) {
            // Names are unique and values are decoded. For a repeated key, only its first value is
            // passed.
            request.putExtra(key, uri.getQueryParameter(key));
        }
        // The clipboard is cleared before the route starts, so the same code is not taken twice.
        setClipText(DHCC_CbPageManager.app(), "");
        request.start(DHCC_CbPageManager.app());
        return true;
    }
}
