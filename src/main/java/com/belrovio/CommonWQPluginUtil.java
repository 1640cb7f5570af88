package com.belrovio;

/**
 * The hook the base screen calls when its state changes (resume, clipboard read, clip display);
 * this build installs no plugin on it.
 */
public class CommonWQPluginUtil {
    /**
     * Empty body: every call returns at once with no effect.
     */
    public static void trigger() {
    }
}
