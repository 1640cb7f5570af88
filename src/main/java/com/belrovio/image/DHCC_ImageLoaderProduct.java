/*
 * Contract that each image backend implements, so that DHCC_ImageLoader can hand off loading
 * without knowing the library. Every display call takes a Context and the target ImageView, plus
 * the image source and the resource ids resDef and resErr as the caller gives them. The variants
 * differ in source (URL, resource, File or Uri), in shaping (circle, rounded, blurred) and in
 * sizing (resize, override or none).
 */
package com.belrovio.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * What an image loading backend offers DHCC_ImageLoader; DHCC_GlideProductCheck is the Glide one.
 */
public interface DHCC_ImageLoaderProduct {
    /**
     * Loads as a bitmap at the requested width and height and reports the result to the given
     * listener.
     */
    void displayBitmapWithListener(Context context, ImageView imageView, String url, int resDef, int resErr, int width, int height, DHCC_ImageLoader.ImageLoadListener loadListener);

    void displayWithListener(Context context, ImageView imageView, String url, int resDef, int resErr, DHCC_ImageLoader.ImageLoadListener loadListener);

    void displayResourceCircle(Context context, ImageView imageView, int resId);

    void displayGif(Context context, ImageView imageView, int resId);

    /**
     * Crops to fill the view and rounds the corners by radiusDp.
     */
    void displayCenterCropRounded(Context context, ImageView imageView, String url, int radiusDp, int resErr, int resDef);

    void displayWithCrossFade(Context context, ImageView imageView, String url, int resDef);

    /**
     * Writes the image found at imageUrl to filePath instead of showing it, so no view is
     * involved.
     */
    void saveImage(Context context, String imageUrl, String filePath);

    /**
     * Like displayWithListener, but the listener receives a drawable instead.
     */
    void displayDrawableWithListener(Context context, ImageView imageView, String url, int resDef, int resErr, DHCC_ImageLoader.ImageLoadDrawableListener imageLoadDrawableListener);

    /**
     * Sources other than a URL: a local File here and a content Uri in displayUri.
     */
    void displayFile(Context context, ImageView imageView, File file);

    void displayCircle(Context context, ImageView imageView, String url, int resErr, int resDef);

    /**
     * Combines a resize to width by height with a corner radius of radiusDp.
     */
    void displayWithResize(Context context, ImageView imageView, String url, int resDef, int resErr, int width, int height, int radiusDp);

    void displayOverride(Context context, ImageView imageView, String url, int resDef, int resErr, int width, int height);

    void displayBlurred(Context context, ImageView imageView, String url, int radiusDp, int resErr, int resDef);

    void displayUri(Context context, ImageView imageView, Uri path);

    /**
     * Counterpart of displayOverride without a width and height.
     */
    void displayNoOverride(Context context, ImageView imageView, String url, int resDef, int resErr);
}
