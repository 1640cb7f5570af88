/*
 * Loads images with Glide into ImageViews, files and caches. Nearly every method first throws on a
 * null Context and returns quietly for a finishing Activity. It then builds a request on the
 * RequestManager from DHCC_ImageLoader.getRequestManager and passes the result to a target that
 * sets the view's drawable or bitmap. Several methods turn a missing ImageView into a preload that
 * only warms the cache. CenterCrop, CircleCrop, rounded corners and blur are chained per method,
 * and most success callbacks report the loaded size to logLargeImage. The only instance state is
 * the tag used in exception messages.
 */
package com.belrovio.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.belrovio.util.DHCC_ImageUtils;
import com.belrovio.util.DHCC_ScreenUtils;
import com.galderel.baselib.LogUtils;

import java.io.File;
import java.io.IOException;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * An instance holds only the tag, so the new instance that DHCC_ImageLoader.getProduct creates for
 * each call needs no shared setup.
 */
public class DHCC_GlideProductCheck implements DHCC_ImageLoaderProduct {

    /**
     * Prefix for the NullPointerException messages thrown when a method gets a null context.
     */
    public String tag = "GlideProduct";

    @Override
    public void displayBitmapWithListener(final Context context, final ImageView imageView, final String url, int resDef, int resErr, int width, int height, final DHCC_ImageLoader.ImageLoadListener loadListener) {
        // The throw comes before getRequestManager, so its application-context fallback for a null
        // context never applies here.
        if (context == null) {
            throw new NullPointerException(tag + ",load(), mContext is null!");
        }

        // A finishing Activity gets no request and no callback, so loadListener hears nothing in
        // that case.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        //占位图
        if (resDef != 0 && imageView != null) {
            // The placeholder is set by hand rather than through Glide, because the target below
            // does not draw Glide placeholders into the view.
            imageView.setImageResource(resDef);
        }

        // With no view the image is only fetched into the cache; the listener is not called.
        if (imageView == null) {
            getRequestManager(context).load(url).placeholder(resDef).error(resErr).diskCacheStrategy(DiskCacheStrategy.ALL).preload(); // 缓存所有版本的图像
            return;
        }

        RequestBuilder<Bitmap> requestBuilder = getRequestManager(context)
                .asBitmap();//只展示静态图

        // override is applied only when both sides are nonzero. A single 0, as displayWithListener
        // passes, keeps the source's own size rather than waiting for the view's.
        if (width != 0 && height != 0) {
            requestBuilder.override(width, height); //指定图片的尺寸
        } else {
            requestBuilder.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }

        //下载图片
        requestBuilder.load(url)
                .into(new CustomViewTarget<ImageView, Bitmap>(imageView) {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (context == null) {
                            return;
                        }
                        logLargeImage(url, resource.getWidth(), resource.getHeight(), 0);
                        // The target is bound to the view, so Glide cancels this load when the same
                        // view is reused for another url.
                        imageView.setImageBitmap(resource);
                        if (loadListener != null) {
                            loadListener.onResourceReady(imageView, url, resource);
                        }
                    }

                    // The error image is shown with CENTER_CROP, and that scale type stays on the
                    // view for later loads. With resErr 0 the view keeps the placeholder or
                    // whatever it showed before, and the listener is still told of the failure.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (resErr != 0) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setImageResource(resErr);
                        }
                        if (loadListener != null) {
                            loadListener.onLoadFailed(imageView, url);
                        }
                    }

                    // Left empty, so when Glide clears this target the view keeps the bitmap it
                    // was given.
                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    @Override
    public void displayWithListener(Context context, ImageView imageView, String url, int resDef, int resErr, DHCC_ImageLoader.ImageLoadListener loadListener) {
        // Passing 0 for width and height selects the SIZE_ORIGINAL branch of
        // displayBitmapWithListener.
        displayBitmapWithListener(context, imageView, url, resDef, resErr, 0, 0, loadListener);
    }

    @Override
    public void displayResourceCircle(Context context, final ImageView imageView, final int resId) {
        if (context == null) {
            throw new NullPointerException(tag + ",load(), mContext is null!");
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        if (imageView == null) {
            getRequestManager(context).load(resId).preload();
            return;
        }

        //加载资源图,转换为圆形
        getRequestManager(context).load(resId).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(new SimpleTarget<Drawable>() {
            // Unlike a view target, a SimpleTarget is not cancelled when the view starts another
            // load, and it requests the source's original size.
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                logLargeImage("" + resId, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                imageView.setImageDrawable(resource);
            }
        });
    }

    @Override
    public void displayGif(Context context, final ImageView imageView, final int resId) {
        if (context == null) {
            throw new NullPointerException(tag + ",load(), mContext is null!");
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        if (imageView == null) {
            return;
        }


        //按gif加载资源图
        getRequestManager(context)
                .asGif().load(resId)
                .into(new SimpleTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                        logLargeImage("" + resId, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                        imageView.setImageDrawable(resource);
                        // The GifDrawable is set by hand rather than through a view target, and
                        // such a target is what would start the animation; without this call only
                        // the first frame shows.
                        resource.start();
                    }
                });

    }

    /**
     * Center-crops and rounds every corner by radiusDp, which DHCC_ScreenUtils.dp2px converts first.
     * The resDef and resErr arguments come in the reverse order from most other methods here.
     */
    @Override
    public void displayCenterCropRounded(Context context, final ImageView imageView, String url, int radiusDp, int resErr, int resDef) {
        if (context == null) {
            throw new NullPointerException(tag + ",load(), mContext is null!");
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        //占位图
        if (resDef != 0) {
            // CENTER_CROP is set together with the placeholder and is still in effect when the
            // rounded result replaces it.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(resDef);
        }
        // Transforms run in the listed order: CenterCrop first, then corners of dp2px(radiusDp)
        // pixels with margin 0 are cut on the cropped bitmap. Failure is not handled, so the
        // placeholder stays.
        getRequestManager(context).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCornersTransformation(DHCC_ScreenUtils.dp2px(context, radiusDp), 0, RoundedCornersTransformation.CornerType.ALL))).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                logLargeImage(url, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                imageView.setImageDrawable(resource);
            }
        });
    }

    //Glide 能够提供简单的加载浸渐过渡动画，当然也支持所有的标准Android过渡动画。
    @Override
    public void displayWithCrossFade(Context context, final ImageView imageView, String url, int resDef) {
        // With cross-fade enabled the placeholder fades out while the image fades in, rather than
        // staying drawn beneath it.
        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        // This method has no context checks. A null context reaches getRequestManager, which
        // substitutes the application instance.
        getRequestManager(context).load(url)
                .transition(DrawableTransitionOptions.withCrossFade(factory)).placeholder(resDef).into(
                new DrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        logLargeImage(url, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                        // A transition only runs when the target applies it, as the view target does.
                        super.onResourceReady(resource, transition);
                    }
                });

    }

    /**
     * Decodes imageUrl to a bitmap and writes it to filePath with DHCC_ImageUtils.saveBitmap at quality
     * 100. An IOException is only logged, and a failed download produces no callback.
     */
    @Override
    public void saveImage(Context context, final String imageUrl, final String filePath) {
        if (context == null) {
            throw new NullPointerException(tag + ",load(), mContext is null!");
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        // asBitmap into a SimpleTarget decodes at the source's original size, so the saved bitmap
        // keeps the full resolution Glide decoded.
        getRequestManager(context).asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            DHCC_ImageUtils.saveBitmap(context, filePath, resource, 100, false);
                        } catch (IOException e) {
                            LogUtils.d(e.toString());
                        }
                    }

                });
    }

    @Override
    public void displayDrawableWithListener(Context context, final ImageView imageView, final String url, int resDef, int resErr, final DHCC_ImageLoader.ImageLoadDrawableListener imageLoadDrawableListener) {
        if (context == null) {
            throw new NullPointerException(tag + ",load(), mContext is null!");
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        //占位图
        if (resDef != 0 && imageView != null) {
            imageView.setImageResource(resDef);
        }

        if (imageView == null) {

            // With no view the image is only fetched into the cache; the listener is not called.
            getRequestManager(context).load(url).placeholder(resDef).error(resErr).diskCacheStrategy(DiskCacheStrategy.ALL).preload(); // 缓存所有版本的图像
            return;
        }

        RequestBuilder<Drawable> requestBuilder = getRequestManager(context)
                .asDrawable();

        //下载图片
        requestBuilder.load(url)
                .into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (context == null) {
                            return;
                        }

                        // The inner parameter shadows the outer resource. The listener below still
                        // gets the Drawable from the first load.
                        getRequestManager(context).load(resource).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                logLargeImage(url, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                                imageView.setImageDrawable(resource);
                            }
                        });
                        if (imageLoadDrawableListener != null) {
                            imageLoadDrawableListener.onResourceReady(imageView, url, resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (resErr != 0) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setImageResource(resErr);
                        }
                        if (imageLoadDrawableListener != null) {
                            imageLoadDrawableListener.onLoadFailed(imageView, url);
                        }
                    }
                });
    }

    @Override
    public void displayFile(Context context, final ImageView imageView, final File file) {
        if (context == null) {
            throw new NullPointerException(tag + ",load(), mContext is null!");
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        if (imageView == null) {
            return;
        }


        getRequestManager(context)
                .load(file)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        logLargeImage(file.getAbsolutePath(), resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                        imageView.setImageDrawable(resource);
                    }
                });
    }

    @Override
    public void displayCircle(Context context, final ImageView imageView, final String url, int resErr, int resDef) {

        if (context == null) {
            throw new NullPointerException(tag + ",load(), mContext is null!");
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        if (imageView == null) {
            getRequestManager(context).load(url).preload();
            return;
        }

        //加载圆形图
        getRequestManager(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(resErr).placeholder(resErr). //网络异常时显示的图片；图片加载出来前，显示的图片。
                into(new DrawableImageViewTarget(imageView) {
                    // Setting the drawable directly instead of calling super skips any transition.
                    // The view target still cancels this load when the view starts another.
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        logLargeImage(url, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                        imageView.setImageDrawable(resource);
                    }
                });
    }

    @Override
    public void displayWithResize(Context context, ImageView imageView, String url, int resDef, int resErr, int width, int height, int radiusDp) {

        if (context == null) {
            throw new NullPointerException(tag + ",load(), mContext is null!");
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        // Here the view-less preload ignores width, height and the transforms, so it warms a
        // different cache entry from the displayed one.
        if (imageView == null) {
            getRequestManager(context).load(url).preload();
            return;
        }
        if (radiusDp == 0) {
            // DiskCacheStrategy.RESOURCE stores the resized and transformed result, so each width,
            // height and radius combination is cached on its own. skipMemoryCache(false) keeps the
            // memory cache in use.
            getRequestManager(context)
                    .load(url)
                    .override(width, height)
                    .skipMemoryCache(false)
                    .placeholder(resDef).
                    error(resErr). //图片加载出来前，显示的图片。 ；网络异常时显示的图片
                    diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                    into(new DrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            logLargeImage(url, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                            imageView.setImageDrawable(resource);
                        }
                    });
        } else {
            //加载圆角
            getRequestManager(context)
                    .load(url)
                    .override(width, height)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCornersTransformation(DHCC_ScreenUtils.dp2px(context, radiusDp), 0, RoundedCornersTransformation.CornerType.ALL)))
                    .skipMemoryCache(false)
                    .placeholder(resDef).
                    error(resErr). //图片加载出来前，显示的图片。 ；网络异常时显示的图片
                    diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                    into(new DrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            logLargeImage(url, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                            imageView.setImageDrawable(resource);
                        }
                    });
        }
    }

    @Override
    public void displayOverride(Context context, ImageView imageView, String url, int resDef, int resErr, int width, int height) {
        displayWithResize(context, imageView, url, resDef, resErr, width, height, 0);
    }

    @Override
    public void displayBlurred(Context context, ImageView imageView, String url, int radiusDp, int resErr, int resDef) {
        if (context == null) {
            throw new NullPointerException(tag + ",load(), mContext is null!");
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        //占位图
        if (resDef != 0) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(resDef);
        }
        getRequestManager(context).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCornersTransformation(DHCC_ScreenUtils.dp2px(context, radiusDp), 0, RoundedCornersTransformation.CornerType.ALL),
                        new BlurTransformation(8, 8))).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                logLargeImage(url, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                imageView.setImageDrawable(resource);
            }
        });
    }

    @Override
    public void displayUri(Context context, ImageView imageView, Uri path) {
        if (context == null) {
            throw new NullPointerException(tag + ",load(), mContext is null!");
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        if (imageView == null) {
            return;
        }


        getRequestManager(context)
                .load(path)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        logLargeImage(path.toString(), resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                        imageView.setImageDrawable(resource);
                    }
                });
    }

    @Override
    public void displayNoOverride(Context context, ImageView imageView, String url, int resDef, int resErr) {
        if (context == null) {
            throw new NullPointerException(tag + ",load(), mContext is null!");
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        if (imageView == null) {
            getRequestManager(context).load(url).preload();
            return;
        }

        getRequestManager(context)
                .load(url)
                .skipMemoryCache(false)
                .placeholder(resDef). //图片加载出来前，显示的图片。
                error(resErr). //网络异常时显示的图片
                diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).
                into(new DrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        logLargeImage(url, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A null error image leaves the placeholder in place.
                        if (errorDrawable != null) {
                            imageView.setImageDrawable(errorDrawable);
                        }
                    }
                });
    }

    //拼接大于1000尺寸的图的描述，结果未被使用
    public final void logLargeImage(String imgUrl, int width, int height, long size) {
        // Either side alone can qualify. For example 1200x800 passes, while 1000x1000 does not
        // because the test is strictly greater.
        if (width > 1000 || height > 1000) {
            new StringBuilder().append(width).append("x").append(height).append(":::url:::").append(imgUrl);
        }
    }

    /**
     * Every request in this class goes through DHCC_ImageLoader.getRequestManager and so shares
     * its fallback for a null or rejected context.
     */
    public final RequestManager getRequestManager(Context context) {
        return DHCC_ImageLoader.getRequestManager(context);
    }
}
