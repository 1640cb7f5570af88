/*
 * Names the app's two tracking events and passes them to the base class's track methods.
 */
package com.belrovio.manager.reyun;

import com.galderel.module.reyun.DHCC_BaseReYunManager;

/** The app's tracking events, sent through the tracking module. */
public class DHCC_ReYunManager extends DHCC_BaseReYunManager {
    public static final DHCC_ReYunManager INSTANCE = new DHCC_ReYunManager();

    public static DHCC_ReYunManager getInstance() {
        return INSTANCE;
    }

    public void trackClipText(String text) {
        trackStringEvent("clip_text", text);
    }

    public void setBeiAnEvent() {
        // The "beian" event carries no payload.
        trackEvent("beian", null);
    }
}
