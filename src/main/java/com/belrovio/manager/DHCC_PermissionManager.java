package com.belrovio.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belrovio.R;

/**
 * Checks runtime permissions and shows the note that tells why one is asked for.
 */
public class DHCC_PermissionManager {
    private final Context context;

    /**
     * Made only through getInstance, which returns a new manager each time.
     */
    private DHCC_PermissionManager(Context context) {
        this.context = context;
    }

    public static DHCC_PermissionManager getInstance(Context context) {
        return new DHCC_PermissionManager(context);
    }

    /** True when every permission is granted. */
    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            // The first permission not granted gives false; an empty list gives true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Shows tip at the top of the screen while the system asks; the caller dismisses it. */
    public Dialog showPermissionTipDialog(String tip) {
        Dialog dialog = new Dialog(context, R.style.CommonDialog_none_bg2);
        TextView text = new TextView(context);
        text.setText(tip);
        text.setTextColor(0xFF333333);
        text.setBackgroundColor(Color.WHITE);
        // This is 16dp in whole pixels. For example, density 2.75 gives 44 and density 1.5 gives
        // 24.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        dialog.setContentView(text);
        dialog.getWindow().setGravity(Gravity.TOP);
        // A dialog over a finishing activity can fail with a bad window token. The dialog is then
        // returned unshown, so the caller's dismiss does nothing. Any non-activity context always
        // shows it.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
