/*
 * Downloads, caches and launches uni-app mini-programs, and connects the app to the uni-app SDK's
 * menu and event channel. openApp drives checkUpdate, which takes the app id and package name from
 * the last two URL path segments, downloads version.txt into a per-app folder and compares it with
 * the copy saved earlier. If the version is unchanged and the app is installed, it launches
 * directly; otherwise download fetches the .wgt package and the caller releases and starts it.
 * checkUpdate sets the static appDir that download and the listeners read, so it must run first.
 */
package com.galderel.uniapp;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belrovio.manager.DHCC_BaseUniManager;
import com.belrovio.manager.DHCC_FilePathManager;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.DHCC_ToastUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.widget.DHCC_LoadingDialog;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.MenuActionSheetItem;
import io.dcloud.uniplugin.DHCC_UniAppModule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DHCC_UniAppManager extends DHCC_BaseUniManager {
    /**
     * Folder of the last checked app, ending in '/'. It stays null until a check gets past URL
     * validation.
     */
    public static String appDir;
    /**
     * Name under which version.txt is saved inside appDir; the next check compares against it.
     */
    public static String configFileName = "Config.txt";

    public static class InstanceFactory {
        /**
         * Built eagerly; getInstance on both this class and the outer class returns this one
         * object.
         */
        public static DHCC_UniAppManager instance = new DHCC_UniAppManager();

        public static DHCC_UniAppManager getInstance() {
            return instance;
        }
    }

    public static DHCC_UniAppManager getInstance() {
        return InstanceFactory.getInstance();
    }


    /**
     * 启动小程序
     */
    public static void openApp(Context context, String downloadUrl, String wxOriginId) {
        // An empty URL returns before the loading dialog is shown, so there is nothing to dismiss.
        if (TextUtils.isEmpty(downloadUrl)) {
            DHCC_ToastUtils.showToast(context, "请填写地址");
            return;
        }

        DHCC_LoadingDialog loadingDialog = new DHCC_LoadingDialog(context, R.style.CommonDialog_none_bg2, null, null);
        loadingDialog.showLoading();
        // The dialog closes on onSuccess or onComplete(false). onComplete(true) leaves it showing
        // until the new package has downloaded and onSuccess arrives.
        DHCC_UniAppManager.getInstance().checkUpdate(context, downloadUrl, new UniAppListener() {
            @Override
            public void onSuccess(String path, String wgtName) {
                loadingDialog.dismiss();
                DHCC_UniAppUtil.releaseWgtAndStart(context, path, wgtName, wxOriginId);
            }

            @Override
            public void onComplete(boolean isNeedUpdate, String wgtName) {
                // Covers both the up-to-date path and the failure paths. startUniApp gets whatever
                // name checkUpdate passed, which is an empty string when the URL was rejected.
                if (!isNeedUpdate) {
                    loadingDialog.dismiss();
                    DHCC_UniAppUtil.startUniApp(context, wgtName, wxOriginId);
                }
            }
        });
    }

    /**
     * 关闭小程序
     */
    public static void closeApp() {
        DCUniMPSDK.getInstance().closeCurrentApp();
    }

    /**
     * 初始化SDK
     */
    public static void initSdk(final Context context, final OnUniAppListener onUniAppListener) {
        registerUniAppModule();
        MenuActionSheetItem closeApp = new MenuActionSheetItem("关闭", "close");
        MenuActionSheetItem share = new MenuActionSheetItem("分享", "share");
        List<MenuActionSheetItem> menuItems = new ArrayList<MenuActionSheetItem>();
        menuItems.add(closeApp);
        menuItems.add(share);
        //配置，部分自定义按钮需要在此配置
        DCSDKInitConfig initConfig = new DCSDKInitConfig.Builder()
                .setCapsule(true)//是否启用胶囊
                .setMenuDefFontSize("16px")//菜单字体大小
                .setMenuDefFontColor("#333333") //菜单字体颜色#333333
                .setMenuDefFontWeight("normal")//菜单字体粗细 normal, bold
                .setMenuActionSheetItems(menuItems)
                .setEnableBackground(false)//是否启用
                .build();
        DCUniMPSDK.getInstance().initialize(context, initConfig, onInitFinished -> {
        });
        DCUniMPSDK.getInstance().setDefMenuButtonClickCallBack((appId, mi) -> {
                    // mi is the id given as the second MenuActionSheetItem argument above, so only
                    // 'close' and 'share' are acted on and any other id is ignored.
                    switch (mi) {
                        case "close": //关闭应用
                            DCUniMPSDK.getInstance().closeCurrentApp();
                            break;
                        case "share"://分享
                            // Sharing goes through the caller's onNext with a login listener. The
                            // share event reaches the mini-program only if that listener's
                            // onLoginSuccess is called.
                            onUniAppListener.onNext(new OnLoginListener() {
                                @Override
                                public void onLoginSuccess() {
                                    sendEvent(DHCC_UniConstant.EVENT_SHARE_MINI_APP, "");
                                }
                            });
                            break;
                    }
                }
        );
    }

    /***
     * 注册UniApp组件
     */
    public static void registerUniAppModule() {
        // A failed registration is only printed, so initSdk carries on with initialization.
        try {
            WXSDKEngine.registerModule("UniAppModule", DHCC_UniAppModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }


    /**
     * UniApp  发送事件
     */
    public static void sendEvent(String event, Object data) {
        // Any failure to send is printed and swallowed, and callers get no result.
        try {
            DCUniMPSDK.getInstance().sendUniMPEvent(event, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付回调
     */
    public static void sendWxPayEvent(Object data) {
        sendEvent(DHCC_UniConstant.EVENT_WX_PAY, data);
    }

    /**
     * 登录成功后回调
     */
    public static void sendLoginEvent(Object data) {
        sendEvent(DHCC_UniConstant.EVENT_LOGIN, data);
    }

    /**
     * 获取当前活跃的应用
     */
    public static String getRunningAppid() {
        return DCUniMPSDK.getInstance().getRuningAppid();
    }

    public static String getAppDir() {
        return appDir;
    }

    public static String getConfigFileName() {
        return configFileName;
    }


    public static void setEventReceiveListener(UniReciveListener receiveListener) {
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack((event, data, callback) -> {
            // Only login, share-mini-app and share-picture events reach the listener. Every event,
            // handled or not, is still answered through the callback below with 'event===' plus
            // its name.
            switch (DHCC_StringUtils.nullToEmpty(event)) {
                case DHCC_UniConstant.EVENT_LOGIN:
                    if (receiveListener != null) {
                        receiveListener.onLoginEvent();
                    }
                    break;
                case DHCC_UniConstant.EVENT_SHARE_MINI_APP:
                    if (receiveListener != null) {
                        receiveListener.onShareMiniAppEvent(data);
                    }
                    break;
                case DHCC_UniConstant.EVENT_SHARE_PIC:
                    if (receiveListener != null) {
                        receiveListener.onSharePicEvent(data);
                    }
                    break;
            }
            callback.invoke("event===" + event);

        });

    }


    /***
     * 检查更新
     */
    public void checkUpdate(Context context, String wgtUrl, UniAppListener uniAppListener) {
        // A null listener or an empty URL returns without firing any callback.
        if (uniAppListener == null) {
            return;
        }
        if (TextUtils.isEmpty(wgtUrl)) {
            return;
        }
        try {
            Uri uri = Uri.parse(wgtUrl);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            //获取path
            List<String> pathList = uri.getPathSegments();
            // The URL needs at least two path segments, the app id and then the package name;
            // fewer ends with onComplete(false, "").
            if (pathList == null || pathList.size() < 2) {
                uniAppListener.onComplete(false, "");
                return;
            }
            // Example: .../pkg/app1/app1.wgt gives appid 'app1' and wgtName 'app1.wgt'.
            String appid = pathList.get(pathList.size() - 2);
            String wgtName = pathList.get(pathList.size() - 1);
            // Each must be a single path segment other than '.' or '..', so appDir cannot point
            // outside the base path.
            if (!isSingleName(appid) || !isSingleName(wgtName)) {
                uniAppListener.onComplete(false, "");
                return;
            }
            // Replaces the package name with version.txt, so .../app1/app1.wgt becomes
            // .../app1/version.txt. The time parameter makes each request URL distinct.
            String versionUrl = wgtUrl.replace(DHCC_StringUtils.nullToEmpty(wgtName), "version.txt") + "?time=" + System.currentTimeMillis();
            String downloadUrl = wgtUrl + "?time=" + System.currentTimeMillis();
            // Set before any download starts, because download and its callbacks read this static
            // field.
            appDir = DHCC_FilePathManager.getInstance().getBasePath() + "/" + appid + "/";
            // Reads the previous version file before the new one overwrites it at the same path;
            // the result is empty when none was saved yet.
            String oldConfig = readFile(appDir + configFileName);

            //下载版本文件，决定是否更新
            DHCC_NetManager.getInstance().downloadFile(versionUrl, configFileName, appDir, new DHCC_NetManager.NewReqProgressCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed version fetch reports no update, so openApp launches whatever is
                    // installed under wgtName.
                    uniAppListener.onComplete(false, wgtName);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String newConfig = readFile(getAppDir() + "/" + getConfigFileName());
                    // If the version text is unchanged, the app launches when the SDK already has
                    // it under the name without '.wgt'; otherwise the package is fetched.
                    if (TextUtils.equals(newConfig, oldConfig)) {
                        if (DCUniMPSDK.getInstance().isExistsApp(wgtName.replace(".wgt", ""))) {
                            //已存在应用，直接显示
                            uniAppListener.onComplete(false, wgtName);
                        } else {
                            download(context, downloadUrl, wgtName, uniAppListener);//去下载资源
                        }
                    } else {
                        // A changed version first reports true, which openApp ignores so its
                        // dialog stays open, and then downloads the package. A first check with no
                        // saved file ends up here whenever the new version text is not empty.
                        uniAppListener.onComplete(true, null);//有新更新
                        download(context, downloadUrl, wgtName, uniAppListener);//去下载新的资源
                    }
                }

                @Override
                public void onProgress(Call call, long writtenBytes, long totalBytes) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            uniAppListener.onComplete(false, "");
        }

    }

    /**
     * Saves the package as fileName inside appDir, so checkUpdate must already have set appDir.
     * onSuccess receives appDir + fileName as the path, e.g. base/app1/app1.wgt.
     */
    public synchronized void download(Context context, String downloadUrl, String fileName, UniAppListener appListener) {
        DHCC_NetManager.getInstance().downloadFile(downloadUrl, fileName, appDir, new DHCC_NetManager.NewReqProgressCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (appListener != null) {
                    appListener.onComplete(false, fileName);
                }
            }

            @Override
            public void onProgress(Call call, long writtenBytes, long totalBytes) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // With a null context the file stays saved, but no listener is told.
                if (context == null) {
                    return;
                }
                if (appListener != null) {
                    appListener.onSuccess(getAppDir() + fileName, fileName);
                }

            }
        });
    }

    private static boolean isSingleName(String name) {
        return name != null && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0;
    }

    /**
     * Reads a text file line by line and joins the lines with no separator, so line breaks do not
     * change the comparison. A directory or a missing file gives an empty string, and a read error
     * returns whatever was read before it.
     */
    public static synchronized String readFile(String filePath) {
        StringBuilder stringBuilder = new StringBuilder();
        String strLine = null;
        File file = new File(filePath);
        if (file.isDirectory()) {
            return "";
        }
        try {
            InputStream inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bf = new BufferedReader(inputStreamReader);
            // Read through file one line at time
            while ((strLine = bf.readLine()) != null) {
                stringBuilder.append(strLine);
            }
            inputStream.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.getMessage();
        }

        return stringBuilder.toString();
    }

    /**
     * Callback for checkUpdate and download. onSuccess carries the saved package path and name.
     * onComplete reports whether an update is coming, with the package name, or an empty string
     * when the URL was rejected.
     */
    public interface UniAppListener {
        /**
         * 下载完成时
         */
        void onSuccess(String path, String wgtName);

        /**
         * 是否需要更新  true 需要，false不需要
         */
        void onComplete(boolean isNeedUpdate, String wgtName);

    }


}
