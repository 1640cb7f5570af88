package com.belrovio.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.belrovio.manager.DHCC_FilePathManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The image cache folder and writing bitmaps to files.
 */
public class DHCC_ImageUtils {
    public static final String IMAGE_DIR = "image";

    /** The image cache folder under the app's folder, made if missing, with a trailing separator. */
    public static String getImageCacheDir() {
        // The folder is IMAGE_DIR under the path DHCC_FilePathManager gives.
        File dir = new File(DHCC_FilePathManager.getInstance().getPath(IMAGE_DIR));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly, as in
        // getImageCacheDir() + "a.jpg".
        return dir.getAbsolutePath() + File.separator;
    }

    /** Writes bitmap to filePath as JPEG at quality (0..100); recycle frees the bitmap after. */
    public static void saveBitmap(Context context, String filePath, Bitmap bitmap, int quality, boolean recycle) throws IOException {
        File file = new File(filePath);
        File parent = file.getParentFile();
        // A bare file name has no parent, hence the null check.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("cannot write " + filePath);
            }
        } finally {
            // This runs in finally, so the bitmap is recycled even when writing fails. With
            // recycle set, never use the bitmap after this call.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
