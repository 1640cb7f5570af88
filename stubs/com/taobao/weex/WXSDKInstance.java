// Stand-in for the mini-program runtime's page instance (no renderer here): only its release.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public void destroy() {
        context = null;
    }
}
