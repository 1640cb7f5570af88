package com.galderel.module.live.live.impl;

/**
 * The video publisher's upload route state. When the network comes back (DHCC_TVCNetWorkStateReceiver)
 * refresh() marks the routes picked on the old network as stale, so the next upload picks them again.
 */
public class DHCC_TXUGCPublishOptCenter {
    /**
     * Built eagerly when the class loads, so getInstance always returns the same object and needs
     * no lock.
     */
    private static final DHCC_TXUGCPublishOptCenter instance = new DHCC_TXUGCPublishOptCenter();
    /** How many times the routes went stale, i.e. the network came back. */
    public volatile int refreshCount;

    public static DHCC_TXUGCPublishOptCenter getInstance() {
        return instance;
    }

    public void refresh() {
        refreshCount++;
    }
}
