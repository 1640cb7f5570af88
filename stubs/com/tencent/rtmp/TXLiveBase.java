/*
 * Stand-in for the live SDK's TXLiveBase (com.tencent.rtmp), its process-wide settings: setLicence
 * keeps the licence URL and key the app hands over. Nothing is fetched, and nothing here grants a
 * licence.
 */
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase instance = new TXLiveBase();
    public volatile String licenceUrl;
    public volatile String licenceKey;

    public static TXLiveBase getInstance() {
        return instance;
    }

    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
    }
}
