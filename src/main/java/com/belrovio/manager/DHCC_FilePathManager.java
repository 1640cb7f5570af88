/*
 * Resolves the app's storage folders. The base is the external files folder, or the internal one
 * when getExternalFilesDir returns null. It is recomputed on every call, so it can change between
 * calls. createDirs makes the base, log and crash folders.
 */
package com.belrovio.manager;

import com.belrovio.DHCC_BaseApplication;

import java.io.File;

/**
 * The app's folders, under its own files folder on external storage (internal when none).
 */
public class DHCC_FilePathManager {
    public static final String LOG_DIR = "log";
    public static final String CRASH_DIR = "crash";
    private static final DHCC_FilePathManager INSTANCE = new DHCC_FilePathManager();

    public static DHCC_FilePathManager getInstance() {
        return INSTANCE;
    }

    public String getBasePath() {
        DHCC_BaseApplication app = DHCC_BaseApplication.getInstance();
        File dir = app.getExternalFilesDir(null);
        return (dir != null ? dir : app.getFilesDir()).getAbsolutePath();
    }

    public String getPath(String name) {
        return getBasePath() + File.separator + name;
    }

    public void createDirs() {
        // "" yields the base folder itself, which is made first; each mkdirs result is ignored.
        for (String name : new String[]{"", LOG_DIR, CRASH_DIR}) {
            File dir = new File(getPath(name));
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }
}
