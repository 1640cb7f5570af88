/*
 * Creates the day's log file under the log folder. init names the file from the current date and
 * creates it if it is absent.
 */
package com.belrovio.util.log;

import com.belrovio.manager.DHCC_FilePathManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log file: one file a day under the log folder.
 */
public class DHCC_XxLogUtils {
    private static final DHCC_XxLogUtils INSTANCE = new DHCC_XxLogUtils();

    public static DHCC_XxLogUtils getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Locale.US keeps the digits ASCII whatever the device locale, so each call on the same
        // day builds the same name.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File logFile = new File(DHCC_FilePathManager.getInstance().getPath(DHCC_FilePathManager.LOG_DIR), day + ".log");
        try {
            // createNewFile leaves an existing file alone, so repeated init calls in one day keep
            // that day's log. A failure is only printed.
            logFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
