package com.belrovio.manager;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus (EventBus's default bus): screens register for events and others post them.
 */
public class DHCC_EventBusManager {
    /**
     * Every call goes to EventBus.getDefault(), so events posted here and straight to the default
     * bus reach the same subscribers.
     */
    private static final DHCC_EventBusManager INSTANCE = new DHCC_EventBusManager();

    public static DHCC_EventBusManager getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
