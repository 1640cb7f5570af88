/*
 * Installs itself as the process-wide default handler and remembers the handler it replaces. On an
 * uncaught exception it writes the thread name and stack trace to crash-<milliseconds>.log in the
 * crash folder. It then passes the same exception to the remembered handler; when none was
 * remembered, it only writes the file.
 */
package com.belrovio;

import android.content.Context;

import com.belrovio.manager.DHCC_FilePathManager;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Uncaught-exception handler: writes the crash into the crash folder, then hands it to the handler
 * that was installed before.
 */
public class DHCC_CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final DHCC_CrashHandler INSTANCE = new DHCC_CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static DHCC_CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A repeat call is skipped, because storing itself as the earlier handler would make it
        // call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File file = new File(DHCC_FilePathManager.getInstance().getPath(DHCC_FilePathManager.CRASH_DIR),
                "crash-" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println(thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
