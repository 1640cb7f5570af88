/*
 * Static entry points for image display. Most methods pick argument defaults, often one
 * placeholder id for both the placeholder and the error image, and forward to a fresh
 * DHCC_GlideProductCheck from getProduct. getRequestManager is the one source of Glide request
 * managers for both classes and falls back to the application instance. cacheImage pairs
 * getCacheFilePath with the product's saveImage to write a url's bitmap to a file named from the
 * url's MD5. The two listener interfaces carry success and failure callbacks along with the view
 * and url.
 */
package com.belrovio.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.belrovio.DHCC_BaseApplication;
import com.belrovio.util.DHCC_ImageUtils;
import com.belrovio.util.DHCC_MD5Utils;
import com.belrovio.util.DHCC_ScreenUtils;
import com.belrovio.util.imgselect.GlideApp;
import com.belrovio.util.imgselect.GlideRequests;
import com.galderel.baselib.LogUtils;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class DHCC_ImageLoader {

    public static void showPlaceholder(Context context, ImageView imageView, int placeHolder) {
        displayImageWithSize(context, imageView, "", placeHolder, placeHolder);
    }

    public static DHCC_ImageLoaderProduct getProduct() {
        // A new product is built on every call. It keeps no state, so nothing carries over between
        // calls.
        return new DHCC_GlideProductCheck();
    }

    //显示图片，并指定占位图及加载错误时图片
    public static void displayImageWithSize(Context context, ImageView iv, String imgUrl, int resDef, int resErr) {
        // A null iv turns into a preload of imgUrl inside displayNoOverride.
        getProduct().displayNoOverride(context, iv, imgUrl, resDef, resErr);
    }

    //显示图片，占位图和加载错误时图片相同
    public static void displayImageSquare(Context context, ImageView iv, String imgUrl, int placeHolder) {
        getProduct().displayNoOverride(context, iv, imgUrl, placeHolder, placeHolder);
    }

    //显示图片
    public static void displayImage(Context context, ImageView iv, String imgUrl) {
        displayImageWithSize(context, iv, imgUrl, 0, 0);
    }

    //显示图片
    public static void displayImageWithPlaceholder(Context context, ImageView iv, String imgUrl, int placeHolder) {
        displayImageWithSize(context, iv, imgUrl, placeHolder, placeHolder);
    }

    public static void displayRounded(Context context, ImageView iv, String imgUrl, int resDef, int resErr, int width, int height) {
        // Goes through displayOverride, which passes radius 0, so the image is resized to width x
        // height with no corner rounding.
        getProduct().displayOverride(context, iv, imgUrl, resDef, resErr, width, height);
    }

    public static void displayResized(Context context, ImageView iv, String imgUrl, int resDef, int resErr, int width, int height, int radiusDp) {
        getProduct().displayWithResize(context, iv, imgUrl, resDef, resErr, width, height, radiusDp);
    }

    /**
     * Loads the resource with into(iv), the standard view target. This skips the product's context
     * checks and sets no placeholder, but the load stays bound to the view and is cancelled when
     * the view is reused.
     */
    public static void displayRoundedResource(Context context, ImageView iv, int resId, int radiusDp) {
        getProduct();
        getRequestManager(context).load(resId)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCornersTransformation(DHCC_ScreenUtils.dp2px(context, radiusDp), 0, RoundedCornersTransformation.CornerType.ALL)))
                .into(iv);
    }

    //显示圆形图片
    public static void displayCircleImage(Context context, ImageView iv, String imgUrl, int defPlaceholder) {
        // defPlaceholder fills both of displayCircle's image arguments, and displayCircle uses
        // resErr for both roles.
        getProduct().displayCircle(context, iv, imgUrl, defPlaceholder, defPlaceholder);
    }

    //显示圆形图片
    public static void displayCircleResource(Context context, ImageView iv, int defPlaceholder) {
        getProduct().displayResourceCircle(context, iv, defPlaceholder);
    }

    public static void displayGif(Context context, ImageView imageView, int drawableId) {
        getProduct().displayGif(context, imageView, drawableId);
    }

    //显示图片
    public static void displayFile(Context context, ImageView iv, File file) {
        getProduct().displayFile(context, iv, file);
    }

    public static void displayUri(Context context, ImageView iv, Uri file) {
        getProduct().displayUri(context, iv, file);
    }

    //显示图片，并指定占位图、加载错误时图片及宽高
    public static void displayImageWithListener(Context context, ImageView iv, String imgUrl, int resDef, int resErr, int width, int height, ImageLoadListener loadListener) {
        getProduct().displayBitmapWithListener(context, iv, imgUrl, resDef, resErr, width, height, loadListener);
    }

    //显示图片，并指定占位图及加载错误时图片
    public static void displayWithListener(Context context, ImageView iv, String imgUrl, int resDef, int resErr, ImageLoadListener loadListener) {
        getProduct().displayWithListener(context, iv, imgUrl, resDef, resErr, loadListener);
    }

    //裁剪图
    public static void displayCropped(Context context, ImageView iv, String imgUrl, int radiusDp, int placeHolder) {
        // placeHolder fills both resErr and resDef, so one image serves before loading and on
        // failure.
        getProduct().displayCenterCropRounded(context, iv, imgUrl, radiusDp, placeHolder, placeHolder);
    }


    //模糊图
    public static void displayBlurred(Context context, ImageView imageView, String imgUrl, int radiusDp, int placeHolder) {
        // Passing placeHolder twice matches displayBlurred's parameter order of resErr, then
        // resDef.
        getProduct().displayBlurred(context, imageView, imgUrl, radiusDp, placeHolder, placeHolder);
    }

    /**
     * A null context falls back to the application instance. If GlideApp.with rejects the context
     * (for example a destroyed Activity) and throws, the request manager is built from the
     * application context instead. Such requests are then not tied to any Activity lifecycle.
     */
    public static RequestManager getRequestManager(Context context) {
        if (context == null) {
            context = DHCC_BaseApplication.getInstance();
        }
        GlideRequests glideRequests;
        try {
            glideRequests = GlideApp.with(context);
        } catch (Exception e) {
            glideRequests = GlideApp.with(DHCC_BaseApplication.getInstance());
        }
        return glideRequests;
    }


    /**
     * The cache path is the DHCC_ImageUtils.getImageCacheDir directory plus the MD5 of the url plus ".jpg". The
     * same url always maps to the same file. An empty or null url returns "".
     */
    public static String getCacheFilePath(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            return DHCC_ImageUtils.getImageCacheDir() + DHCC_MD5Utils.getMD5(imageUrl) + ".jpg";
        }
        return "";
    }

    //保存图片
    public static void cacheImage(Context context, String imageUrl) {
        // Empty urls stop here, so saveImage is only started with a path built from a real url.
        if (TextUtils.isEmpty(imageUrl)) {
            LogUtils.d("imageUrl is null or empty");
            return;
        }
        // The file is written asynchronously after the download. cacheImage returns before the
        // file exists, and a failed download writes nothing.
        getProduct().saveImage(context, imageUrl, getCacheFilePath(imageUrl));
    }

    /**
     * Used by displayBitmapWithListener. onLoadFailed runs after the error image, if any, has been
     * set on the view.
     */
    public interface ImageLoadListener {
        void onResourceReady(ImageView imageView, String imgUrl, Bitmap bitmap);

        void onLoadFailed(ImageView imageView, String imgUrl);
    }

    /**
     * Used by displayDrawableWithListener. onResourceReady receives the Drawable from the first of
     * its two loads.
     */
    public interface ImageLoadDrawableListener {
        void onResourceReady(ImageView imageView, String imgUrl, Drawable drawable);

        void onLoadFailed(ImageView imageView, String imgUrl);
    }
}
