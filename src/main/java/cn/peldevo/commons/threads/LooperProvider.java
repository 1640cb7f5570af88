package cn.peldevo.commons.threads;

import android.os.HandlerThread;
import android.os.Looper;

/** The looper of a thread of its own, started on first use, for callbacks kept off the caller's thread. */
public class LooperProvider {
    private static LooperProvider instance;
    private final HandlerThread thread;

    private LooperProvider() {
        thread = new HandlerThread("LooperProvider");
        thread.start();
    }

    /**
     * Synchronized so concurrent first calls start only one thread.
     */
    public static synchronized LooperProvider getInstance() {
        if (instance == null) {
            instance = new LooperProvider();
        }
        return instance;
    }

    /**
     * Waits until the started thread has prepared its looper. The thread is never quit here, so
     * the looper lasts as long as the process.
     */
    public Looper getLooper() {
        return thread.getLooper();
    }
}
