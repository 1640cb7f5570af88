/*
 * Stand-in for uCrop's UCrop (uCrop is not served by Maven Central). The real one opens a crop
 * screen; this one crops at once with no screen: it loads the source through the given image
 * engine, cuts the centred part of the asked aspect ratio, scales it down to the maximum size,
 * writes it to the destination file as JPEG and hands the result to the fragment as the crop screen's
 * result (request 69, the output Uri, width and height). Handed several items, it crops each into the
 * destination's folder and answers as the real multiple crop screen does: a JSON array (output path,
 * width, height per item) under MediaStore.EXTRA_OUTPUT.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Uri source;
    private final Uri destination;
    private final ArrayList<String> dataSource;
    private final Bundle options = new Bundle();
    private UCropImageEngine engine;
    private float ratioX;
    private float ratioY;
    private int maxWidth;
    private int maxHeight;

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        this.source = source;
        this.destination = destination;
        this.dataSource = dataSource;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    public void setImageEngine(UCropImageEngine engine) {
        this.engine = engine;
    }

    /**
     * Options are only kept. Nothing in this stub reads them, while the real crop screen applies
     * them.
     */
    public void withOptions(Options options) {
        this.options.putAll(options.bundle);
    }

    public void withAspectRatio(float x, float y) {
        ratioX = x;
        ratioY = y;
    }

    public void withMaxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    public void start(Context context, Fragment fragment) {
        start(context, fragment, 0, new JSONArray());
    }

    /** Crops the source, or item {@code index} of several and then the next, answering after the last. */
    private void start(Context context, Fragment fragment, int index, JSONArray outputs) {
        boolean several = dataSource.size() > 1;
        String path = several ? dataSource.get(index) : null;
        Uri from = !several ? source : path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Uri to = !several ? destination : Uri.fromFile(new File(new File(destination.getPath()).getParent(), index + "_" + destination.getLastPathSegment()));
        engine.loadImage(context, from, maxWidth > 0 ? maxWidth : 4096, maxHeight > 0 ? maxHeight : 4096, bitmap -> {
            Intent data = new Intent();
            try {
                Bitmap cropped = crop(bitmap, from);
                try (OutputStream out = new FileOutputStream(to.getPath())) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                if (several) {
                    outputs.put(new JSONObject().put("outPutPath", to.getPath())
                            .put("imageWidth", cropped.getWidth()).put("imageHeight", cropped.getHeight()));
                    if (index + 1 < dataSource.size()) {
                        start(context, fragment, index + 1, outputs);
                        return;
                    }
                    data.putExtra(MediaStore.EXTRA_OUTPUT, outputs.toString());
                } else {
                    data.putExtra(EXTRA_OUTPUT_URI, destination)
                            .putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, cropped.getWidth())
                            .putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, cropped.getHeight());
                }
                // This calls onActivityResult directly. The real UCrop starts its crop activity,
                // and the result comes back through the activity system.
                fragment.onActivityResult(REQUEST_CROP, Activity.RESULT_OK, data);
            } catch (Exception e) {
                data.putExtra(EXTRA_ERROR, e);
                fragment.onActivityResult(REQUEST_CROP, RESULT_ERROR, data);
            }
        });
    }

    private Bitmap crop(Bitmap bitmap, Uri from) {
        if (bitmap == null) {
            throw new IllegalArgumentException("source not loaded: " + from);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            if (w * ratioY > h * ratioX) {
                w = Math.round(h * ratioX / ratioY);
            } else {
                h = Math.round(w * ratioY / ratioX);
            }
        }
        Bitmap out = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        float scale = 1f;
        if (maxWidth > 0 && w > maxWidth) {
            scale = (float) maxWidth / w;
        }
        if (maxHeight > 0 && h * scale > maxHeight) {
            scale = (float) maxHeight / h;
        }
        return scale < 1f ? Bitmap.createScaledBitmap(out, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true) : out;
    }

    /** Settings of the crop screen, kept as the real one keeps them. */
    public static class Options {
        final Bundle bundle = new Bundle();

        public void setHideBottomControls(boolean hide) {
            bundle.putBoolean("com.yalantis.ucrop.HideBottomControls", hide);
        }

        public void useSourceImageAspectRatio() {
            bundle.putFloat("com.yalantis.ucrop.AspectRatioX", 0);
            bundle.putFloat("com.yalantis.ucrop.AspectRatioY", 0);
        }

        public void isForbidSkipMultipleCrop(boolean forbid) {
            bundle.putBoolean("com.yalantis.ucrop.ForbidSkipCrop", forbid);
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
            bundle.putBoolean("com.yalantis.ucrop.CropDragSmoothToCenter", smooth);
        }

        public void isForbidCropGifWebp(boolean forbid) {
            bundle.putBoolean("com.yalantis.ucrop.ForbidCropGifWebp", forbid);
        }
    }
}
