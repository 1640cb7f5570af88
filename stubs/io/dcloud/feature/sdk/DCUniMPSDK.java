/*
 * Stand-in for the mini-program runtime (a host program, not available here). It keeps the
 * released apps (a .wgt package is a zip; releasing reads its entries), the running app with the
 * path and arguments it was started with, the events sent to it and the app's callbacks, and shows
 * the app's splash view over the starting Activity. tapMenu and receiveEvent play the user tapping
 * a capsule menu entry and the running mini-program sending an event to the app.
 */
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DCUniMPSDK {
    public interface InitCallBack {
        void onInitFinished(boolean success);
    }

    public interface MenuButtonClickCallBack {
        void onClick(String appId, String buttonId);
    }

    public interface JSCallback {
        void invoke(Object data);
    }

    public interface UniMPEventCallBack {
        void onUniMPEventReceive(String event, Object data, JSCallback callback);
    }

    private static final DCUniMPSDK instance = new DCUniMPSDK();
    private final Handler main = new Handler(Looper.getMainLooper());

    public DCSDKInitConfig config;
    /** Released apps: id to the entries of their package. */
    public final Map<String, List<String>> releasedApps = new ConcurrentHashMap<>();
    /** Events sent to the running app: {appid, event, data}. */
    public final List<Object[]> sentEvents = Collections.synchronizedList(new ArrayList<>());
    public volatile String runningRedirectPath;
    public volatile JSONObject runningArguments;
    public View splashView;
    private volatile String runningAppid;
    private IDCUniMPAppSplashView splash;
    private MenuButtonClickCallBack menuCallBack;
    private UniMPEventCallBack eventCallBack;

    public static DCUniMPSDK getInstance() {
        return instance;
    }

    public void initialize(Context context, DCSDKInitConfig config, InitCallBack callBack) {
        this.config = config;
        if (callBack != null) {
            callBack.onInitFinished(true);
        }
    }

    public boolean isExistsApp(String appid) {
        return appid != null && releasedApps.containsKey(appid);
    }

    /** Reads the package at wgtPath as app appid: code 1 when done, -1 and the reason when not. */
    public void releaseWgtToRunPathFromePath(String appid, String wgtPath, ICallBack callBack) {
        List<String> entries = new ArrayList<>();
        // This stub only lists the package's entries, while the real runtime unpacks the package
        // into the app's run path.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(wgtPath))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                entries.add(e.getName());
            }
        } catch (IOException e) {
            callBack.onCallBack(-1, e.getMessage());
            return;
        }
        if (entries.isEmpty()) {
            callBack.onCallBack(-1, "not a package: " + wgtPath);
            return;
        }
        releasedApps.put(appid, entries);
        callBack.onCallBack(1, null);
    }

    public void startApp(Context context, String appid, Class<? extends IDCUniMPAppSplashView> splashClass,
                         String redirectPath, JSONObject arguments) throws Exception {
        if (!isExistsApp(appid)) {
            throw new IllegalStateException("app not released: " + appid);
        }
        closeCurrentApp();
        IDCUniMPAppSplashView view = splashClass.getDeclaredConstructor().newInstance();
        runningAppid = appid;
        runningRedirectPath = redirectPath;
        runningArguments = arguments;
        // This stub lays the splash over the caller's own screen, while the real runtime starts
        // the mini-program in an Activity of its own.
        main.post(() -> {
            splash = view;
            splashView = view.getSplashView(context, appid);
            if (context instanceof Activity) {
                ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(splashView);
            }
        });
    }

    public void closeCurrentApp() {
        runningAppid = null;
        main.post(() -> {
            if (splash != null && splashView != null) {
                splash.onCloseSplash((ViewGroup) splashView.getParent());
            }
            splash = null;
            splashView = null;
        });
    }

    public String getRuningAppid() {
        return runningAppid;
    }

    /** Delivers an event to the running app; false when none runs. */
    public boolean sendUniMPEvent(String event, Object data) {
        String appid = runningAppid;
        if (appid == null) {
            return false;
        }
        // This stub only records the event, while the real runtime passes it on to the running
        // mini-program.
        sentEvents.add(new Object[]{appid, event, data});
        return true;
    }

    public void setOnUniMPEventCallBack(UniMPEventCallBack callBack) {
        eventCallBack = callBack;
    }

    public void setDefMenuButtonClickCallBack(MenuButtonClickCallBack callBack) {
        menuCallBack = callBack;
    }

    /** The user taps a capsule menu entry of the running app; false when it isn't shown. */
    public boolean tapMenu(String buttonId) {
        String appid = runningAppid;
        if (appid == null || config == null || menuCallBack == null) {
            return false;
        }
        for (MenuActionSheetItem item : config.menuItems) {
            if (item.id.equals(buttonId)) {
                menuCallBack.onClick(appid, buttonId);
                return true;
            }
        }
        return false;
    }

    /** The running app sends an event to the app. */
    public void receiveEvent(String event, Object data, JSCallback callback) {
        if (runningAppid != null && eventCallBack != null) {
            eventCallBack.onUniMPEventReceive(event, data, callback);
        }
    }
}
