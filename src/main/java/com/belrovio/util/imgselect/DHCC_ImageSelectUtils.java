/*
 * Configures PictureSelector for picking images and hands the chosen LocalMedia list to the
 * caller's listener. openPickerInternal builds a single selection model: Glide loads the images, a
 * permission interceptor sends camera requests through DHCC_PermissionManager's tip dialog and
 * requestCameraPermission, compressImages runs Luban on the picks, UCrop crops them when needCrop
 * is set, and resolveSandboxPath copies each source into the sandbox. forResult then launches the
 * gallery. The singleton's loadingDialog field carries the camera tip dialog from the interceptor
 * to requestCameraPermission, which dismisses it. getBestPath picks the most processed file path
 * from each returned item.
 */
package com.belrovio.util.imgselect;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrovio.manager.DHCC_PermissionManager;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.permissions.PermissionConfig;
import com.luck.picture.lib.permissions.PermissionResultCallback;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * 基于 PictureSelector 的图片选择工具
 */
public class DHCC_ImageSelectUtils {

    public static DHCC_ImageSelectUtils instance;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static DHCC_ImageSelectUtils getInstance() {
        if (instance == null) {
            instance = new DHCC_ImageSelectUtils();
        }
        return instance;
    }

    public final String tag = getClass().getSimpleName();

    /**
     * Set to the camera tip dialog in requestPermission and dismissed when the camera request
     * resolves; a later camera request overwrites it.
     */
    public Dialog loadingDialog;

    /**
     * 获取图片地址优先级为 压缩->裁剪->原图地址
     */
    public String getBestPath(LocalMedia result) {
        // Null input yields "", as does an item whose compressed, cut and real paths are all
        // empty; with an empty compressed path and a cut path of "/c.jpg", "/c.jpg" is returned
        // even when a real path is set.
        if (result == null) {
            return "";
        } else {
            String path = "";
            if (!TextUtils.isEmpty(result.getCompressPath())) {
                //压缩路径
                path = result.getCompressPath();
            } else if (!TextUtils.isEmpty(result.getCutPath())) {
                //裁剪路径
                path = result.getCutPath();
            } else if (!TextUtils.isEmpty(result.getRealPath())) {
                path = result.getRealPath();
            }

            return path;
        }
    }

    public void openPicker(Context context, final int mode, List<LocalMedia> selectList, OnResultCallbackListener<LocalMedia> listener) {
        // Plain variant: no crop, the camera tile shown, and mode still sets the maximum selection
        // count.
        openPickerInternal(context, mode, selectList, listener, false, 0, 0, true);
    }

    public void openPickerWithLimit(Context context, final int mode, List<LocalMedia> selectList, OnResultCallbackListener<LocalMedia> listener,
                            boolean needCrop, int width, int height) {
        // Crop variant; width and height reach UCrop only as its maximum result size, and only
        // when width is positive.
        openPickerInternal(context, mode, selectList, listener, needCrop, width, height, true);
    }

    public void openPickerInternal(Context context, final int mode, List<LocalMedia> selectList, OnResultCallbackListener<LocalMedia> listener,
                            boolean needCrop, int width, int height, boolean camera) {
        // mode goes to setMaxSelectNum, so 1 limits the user to a single image; camera decides
        // whether the grid offers a capture tile.
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(context).openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.getInstance()).isDisplayCamera(camera).setMaxSelectNum(mode);

        //自定义权限处理
        pictureSelectionModel.setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
            @Override
            public boolean hasPermissions(Fragment fragment, String[] permissionArray) {
                // DHCC_PermissionManager answers the check for the whole array at once.
                return DHCC_PermissionManager.getInstance(fragment.getContext()).hasPermissions(permissionArray);
            }

            @Override
            public void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call) {
                // The first CAMERA entry decides the whole request and returns, so the general
                // request below runs only for arrays without CAMERA.
                for (String permission : permissionArray) {
                    // The camera permission shows its tip dialog first; others are requested below.
                    if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
                        // When every permission in the array is already granted, the picker is
                        // told at once and no tip dialog appears.
                        if (DHCC_PermissionManager.getInstance(fragment.getContext()).hasPermissions(permissionArray)) {
                            call.onCall(permissionArray, true);
                            return;
                        } else {
                            // The tip dialog stays open while the system prompt shows;
                            // requestCameraPermission dismisses it on either result.
                            loadingDialog = DHCC_PermissionManager.getInstance(fragment.getContext()).showPermissionTipDialog("我们需要获取摄像头权限，用于扫描二维码、拍摄图片或视频。");
                        }

                        // Requests PermissionConfig.CAMERA but reports the outcome against the
                        // original permissionArray.
                        requestCameraPermission(fragment, permissionArray, call);
                        return;
                    }
                }
                // Arrays without CAMERA go straight to PermissionChecker, and its grant or denial
                // is passed to call unchanged.
                PermissionChecker.getInstance().requestPermissions(fragment, permissionArray, new PermissionResultCallback() {
                    @Override
                    public void onGranted() {
                        call.onCall(permissionArray, true);
                    }

                    @Override
                    public void onDenied() {
                        call.onCall(permissionArray, false);
                    }
                });
            }
        });

        // The cast gives the lambda CompressFileEngine as its target type; compressImages then
        // reports a result for each source back through call.
        pictureSelectionModel.setCompressEngine((CompressFileEngine) (pickerContext, source, call) -> compressImages(pickerContext, source, call))
                .isGif(false);
        if (needCrop) {
            //裁剪
            pictureSelectionModel.setCropEngine((fragment, srcUri, destinationUri, dataSource, requestCode) -> {
                UCrop.Options options = new UCrop.Options();
                options.setHideBottomControls(true);
                options.useSourceImageAspectRatio();
                options.isForbidSkipMultipleCrop(true);
                options.isCropDragSmoothToCenter(true);
                options.isForbidCropGifWebp(true);
                UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
                uCrop.setImageEngine(new UCropImageEngine() {
                    @Override
                    public void loadImage(Context context, String url, ImageView imageView) {
                        Glide.with(context).load(url).into(imageView);
                    }

                    @Override
                    public void loadImage(Context context, Uri uri, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener<Bitmap> call) {
                        // override asks Glide for a bitmap sized to maxWidth by maxHeight, which
                        // is then handed to call rather than to a view.
                        RequestBuilder<Bitmap> builder = Glide.with(context)
                                .asBitmap()
                                .override(maxWidth, maxHeight);
                        builder.load(uri).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (call != null) {
                                    call.onCall(resource);
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // A failed load reports null to call instead of a bitmap.
                                if (call != null) {
                                    call.onCall(null);
                                }
                            }
                        });
                    }
                });
                uCrop.withOptions(options);
                uCrop.withAspectRatio(1,1);
                // With width 0, as openPicker passes, no maximum size is set and height goes
                // unused.
                if (width > 0) {
                    uCrop.withMaxResultSize(width, height);
                }
                uCrop.start(fragment.getActivity(), fragment);
            });
        }
        // selectList marks items already chosen; the sandbox engine maps each source path to a
        // copy, and forResult opens the gallery and delivers the final list to listener.
        pictureSelectionModel.setSelectedData(selectList) //选中图片
                .setSandboxFileEngine((pickerContext, srcPath, mimeType, call) -> {
                    resolveSandboxPath(pickerContext, srcPath, mimeType, call);
                }).forResult(listener);

    }

    /**
     * Reports the outcome to call first and then dismisses the loadingDialog that
     * requestPermission stored.
     */
    public final void requestCameraPermission(Fragment fragment, final String[] permissionArray, final OnRequestPermissionListener call) {
        PermissionChecker.getInstance().requestPermissions(fragment, PermissionConfig.CAMERA, new PermissionResultCallback() {
            @Override
            public void onGranted() {
                call.onCall(permissionArray, true);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onDenied() {
                call.onCall(permissionArray, false);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Luban compresses every Uri in result and reports each source separately through call;
     * ignoreBy(100) leaves files under 100 KB uncompressed.
     */
    private void compressImages(Context context, ArrayList<Uri> result, OnKeyValueResultCallbackListener call) {
        //LUBAN 压缩
        Luban.with(context)
                .load(result)
                .ignoreBy(100)
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        if (call != null) {
                            // Maps the source to the compressed file's absolute path; with a null
                            // call the result is dropped.
                            call.onCallback(source, compressFile.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        // No compressed path: the picker keeps the original for this source.
                        if (call != null) {
                            call.onCallback(source, null);
                        }
                    }
                })
                .launch();
    }

    //沙盒路径转换
    public static void resolveSandboxPath(Context context, String srcPath, String mimeType, OnKeyValueResultCallbackListener call) {
        if (call != null) {
            // Copies srcPath into the sandbox with SandboxTransformUtils and reports the copy
            // under srcPath; nothing is reported when call is null.
            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mimeType));
        }
    }

}
