/*
 * Tests the mini-program manager against the local backend server and the DCUniMPSDK singleton,
 * reading back the SDK's recorded state: running app id and arguments, released apps, sent events
 * and splash view. openApp requests a version file beside the package. It downloads and releases
 * the .wgt only when the version changed or the app is no longer released, then starts it. Other
 * tests cover bad URLs, failed downloads, unreleasable packages, menu actions and events in both
 * directions. setUp resets server files, the request log and SDK state, so request counts start at
 * zero in each test.
 */
package com.galderel.uniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.belrovio.manager.DHCC_BaseUniManager.UniReciveListener;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.stub.backend.BackendServer;
import com.belrovio.stub.backend.UniEndpoints;
import com.belrovio.util.DHCC_ACache;
import com.belrovio.util.DHCC_ToastUtils;
import com.taobao.weex.WXSDKEngine;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.uniplugin.DHCC_UniAppModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UniAppManagerTest {
    /**
     * openApp splits this into folder app1 and name __UNI__A.wgt, and asks for the version as
     * uniapp/app1/version.txt beside it.
     */
    private static final String WGT_PATH = "uniapp/app1/__UNI__A.wgt";
    /**
     * A singleton shared by all tests, hence the resets in setUp.
     */
    private final DCUniMPSDK sdk = DCUniMPSDK.getInstance();
    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = BackendServer.start();
        UniEndpoints.files.clear();
        server.received.clear();
        sdk.closeCurrentApp();
        sdk.releasedApps.clear();
        sdk.sentEvents.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Smallest valid package, a zip holding one index.html; closing the stream before toByteArray
     * writes the zip's central directory, without which the bytes would not unzip.
     */
    private static byte[] wgt() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write("<p>mini</p>".getBytes());
        }
        return out.toByteArray();
    }

    private long requests(String path) {
        // The log is locked while streamed, since the server may append to it meanwhile; a request
        // counts only when its path matches exactly.
        synchronized (server.received) {
            return server.received.stream().filter(r -> r.path.equals(path)).count();
        }
    }

    /**
     * Polls up to 1500 times at 20 ms, about 30 s, idling the looper each round so callbacks
     * posted from download threads run; a last idle and assert fail the test if the condition
     * never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Releases a package written to a file and starts it, as after a download. */
    private void startReleasedApp(byte[] bytes) throws Exception {
        File file = new File(activity.getCacheDir(), "__UNI__A.wgt");
        Files.write(file.toPath(), bytes);
        // The name passed here yields the app id: __UNI__A.wgt starts __UNI__A, as startUniApp
        // also shows.
        DHCC_UniAppUtil.releaseWgtAndStart(activity, file.getPath(), "__UNI__A.wgt", "gh_1");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openAppDownloadsReleasesAndStartsAndDownloadsAgainOnlyWhenNeeded() throws Exception {
        DHCC_UniAppManager.openApp(activity, "", "gh_1");
        shadowOf(Looper.getMainLooper()).idle();
        // An empty URL is refused with a toast before any request.
        assertEquals("请填写地址", DHCC_ToastUtils.toastMessage.getText().toString());

        UniEndpoints.files.put("app1/version.txt", "1".getBytes());
        UniEndpoints.files.put("app1/__UNI__A.wgt", wgt());
        // The title cached under titleCacheKey is shown on the splash view that is added over the
        // activity's content.
        DHCC_ACache.get(activity).put(com.belrovio.util.DHCC_UniAppUtil.titleCacheKey, "Mini shop");
        String url = server.url() + WGT_PATH;
        DHCC_UniAppManager.openApp(activity, url, "gh_1");
        await(() -> "__UNI__A".equals(sdk.getRuningAppid()));
        assertEquals("gh_1", sdk.runningRedirectPath);
        assertEquals("Mini shop", ((TextView) sdk.splashView.findViewById(R.id.tv_title)).getText().toString());
        assertSame(activity.findViewById(android.R.id.content), sdk.splashView.getParent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, requests(WGT_PATH));

        // same version, installed: starts without downloading the package
        sdk.closeCurrentApp();
        DHCC_UniAppManager.openApp(activity, url, "gh_1");
        await(() -> sdk.getRuningAppid() != null);
        // Every open fetches the version file, so two opens make 2 version requests, while the
        // package was fetched only once.
        assertEquals(2, requests("uniapp/app1/version.txt"));
        assertEquals(1, requests(WGT_PATH));

        // same version, no longer installed: downloads it again
        sdk.closeCurrentApp();
        // Clearing releasedApps makes the SDK report the app as not installed.
        sdk.releasedApps.clear();
        DHCC_UniAppManager.openApp(activity, url, "gh_1");
        await(() -> sdk.getRuningAppid() != null && requests(WGT_PATH) == 2);

        // changed version: downloads it again
        sdk.closeCurrentApp();
        UniEndpoints.files.put("app1/version.txt", "2".getBytes());
        DHCC_UniAppManager.openApp(activity, url, "gh_1");
        await(() -> sdk.getRuningAppid() != null && requests(WGT_PATH) == 3);
    }

    @Test
    public void failedPackageDownloadClosesTheLoading() throws Exception {
        UniEndpoints.files.put("app1/version.txt", "1".getBytes()); // no package on the server
        DHCC_UniAppManager.openApp(activity, server.url() + WGT_PATH, "gh_1");
        // Waits for both the package request and the loading dialog closing despite the failure.
        await(() -> requests(WGT_PATH) == 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(sdk.getRuningAppid());
    }

    @Test
    public void urlWithoutPlainFolderAndPackageNamesCompletesWithoutDownload() {
        // Each URL lacks a usable folder or package name: a .. segment, an encoded slash in the
        // folder, or no folder at all; none reaches the server.
        for (String path : new String[]{"uniapp/app1/..", "uniapp/a%2Fb/__UNI__A.wgt", "__UNI__A.wgt"}) {
            DHCC_UniAppManager.openApp(activity, server.url() + path, "gh_1");
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(path, ShadowDialog.getLatestDialog().isShowing());
        }
        assertTrue(server.received.isEmpty());
        assertNull(sdk.getRuningAppid());
    }

    @Test
    public void downloadedPackageThatCannotBeReleasedIsNotStarted() throws Exception {
        UniEndpoints.files.put("app1/version.txt", "1".getBytes());
        // Bytes that are not a zip fail at release, shown by the toast, so nothing starts.
        UniEndpoints.files.put("app1/__UNI__A.wgt", "not a zip".getBytes());
        DHCC_UniAppManager.openApp(activity, server.url() + WGT_PATH, "gh_1");
        await(() -> "资源释放失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(sdk.getRuningAppid());
    }

    @Test
    public void initSdkRegistersModuleAndMenuClosesAndShares() throws Exception {
        List<String> steps = new ArrayList<>();
        // The callback gets a continuation; calling onLoginSuccess lets the share go on, which the
        // first sent event then shows.
        DHCC_UniAppManager.initSdk(activity, next -> {
            steps.add("onNext");
            next.onLoginSuccess();
        });
        // WXSDKEngine.modules maps each registered module name to its class.
        assertSame(DHCC_UniAppModule.class, WXSDKEngine.modules.get("UniAppModule"));
        startReleasedApp(wgt());

        assertTrue(sdk.tapMenu("share"));
        assertEquals(Arrays.asList("onNext"), steps);
        assertEquals(DHCC_UniConstant.EVENT_SHARE_MINI_APP, sdk.sentEvents.get(0)[1]);
        // The close item stops the app, leaving no running id.
        assertTrue(sdk.tapMenu("close"));
        assertNull(sdk.getRuningAppid());
    }

    @Test
    public void eventsReachTheirListenerMethodsAndAreAnswered() throws Exception {
        List<Object> got = new ArrayList<>();
        DHCC_UniAppManager.setEventReceiveListener(new UniReciveListener() {
            public void onLoginEvent() {
                got.add("login");
            }

            public void onShareMiniAppEvent(Object data) {
                got.add("mini:" + data);
            }

            public void onSharePicEvent(Object data) {
                got.add("pic:" + data);
            }
        });
        startReleasedApp(wgt());
        List<Object> answers = new ArrayList<>();
        // Every event, known or not, is answered through the callback with event=== followed by
        // its name; only the three known events reach the listener.
        for (String event : new String[]{DHCC_UniConstant.EVENT_LOGIN, DHCC_UniConstant.EVENT_SHARE_MINI_APP,
                DHCC_UniConstant.EVENT_SHARE_PIC, "other"}) {
            sdk.receiveEvent(event, "d", answers::add);
        }
        assertEquals(Arrays.asList("login", "mini:d", "pic:d"), got);
        assertEquals(Arrays.asList("event===event_login", "event===event_shareminiapp", "event===event_share_pic",
                "event===other"), answers);

        // Both sends go to the running app and are recorded as app id, event name and data.
        DHCC_UniAppManager.sendLoginEvent("token");
        DHCC_UniAppManager.sendWxPayEvent("paid");
        assertEquals(Arrays.asList("__UNI__A", "event_login", "token"), Arrays.asList(sdk.sentEvents.get(0)));
        assertEquals(Arrays.asList("__UNI__A", "event_wx_pay", "paid"), Arrays.asList(sdk.sentEvents.get(1)));
    }

    @Test
    public void startUniAppPassesHostUrlAndCloudIdByHostType() throws Exception {
        startReleasedApp(wgt());
        try {
            System.setProperty(DHCC_HostManager.HOST_KEY, server.url());
            for (String type : new String[]{"RELEASE", "TEST"}) {
                // For each host type, the url argument comes from the host property and the cloud
                // id follows YOUR_<type>_CLOUD_ID.
                System.setProperty(DHCC_HostManager.HOST_TYPE_KEY, type);
                DHCC_UniAppUtil.startUniApp(activity, "__UNI__A.wgt", "gh_2");
                assertEquals("__UNI__A", sdk.getRuningAppid());
                assertEquals(server.url(), sdk.runningArguments.getString("url"));
                assertEquals("YOUR_" + type + "_CLOUD_ID", sdk.runningArguments.getString("cloudid"));
            }
        } finally {
            // The properties are cleared even on failure, so later tests use the default host.
            System.clearProperty(DHCC_HostManager.HOST_KEY);
            System.clearProperty(DHCC_HostManager.HOST_TYPE_KEY);
        }
    }
}
