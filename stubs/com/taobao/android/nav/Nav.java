// Stand-in for the shop SDK's navigator: opens a URI with ACTION_VIEW, inside this app unless
// escaping to other apps is allowed.
package com.taobao.android.nav;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Nav {
    private final Context context;
    private boolean allowEscape;

    private Nav(Context context) {
        this.context = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public Nav allowEscape() {
        allowEscape = true;
        return this;
    }

    public boolean toUri(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!allowEscape) {
            intent.setPackage(context.getPackageName());
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
