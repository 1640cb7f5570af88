package com.belrovio.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small string cache kept as one file per key in the app's cache folder, so values outlive the
 * process.
 */
public class DHCC_ACache {
    /**
     * One cache per folder path, so every caller shares the same object.
     */
    private static final Map<String, DHCC_ACache> instances = new ConcurrentHashMap<>();
    private final File dir;

    private DHCC_ACache(File dir) {
        this.dir = dir;
        // The system can empty the cache folder, so put makes it again before each write.
        dir.mkdirs();
    }

    public static DHCC_ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        return instances.computeIfAbsent(dir.getAbsolutePath(), p -> new DHCC_ACache(dir));
    }

    private File file(String key) {
        // The file is named by the key's hashCode. Keys with equal hash codes, such as "Aa" and
        // "BB" (both 2112), share one file.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        try {
            dir.mkdirs();
            // Replaces the whole file. A write error is only logged, and the value is then not
            // kept.
            Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The value under key, or null when none is kept. */
    public String getAsString(String key) {
        File f = file(key);
        try {
            // A read error also gives null, the same as no value.
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
