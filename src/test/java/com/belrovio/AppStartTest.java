/*
 * Robolectric tests of DHCC_BaseApplication start-up. The application Robolectric creates has
 * already made its log and crash folders. initComponents() must still be called to install the
 * crash handler, routes, router service, refresh defaults, live licence, network watcher and IM
 * client. Each test checks one group of these through the libraries' own getters. The last test
 * checks that the crash handler writes a file and hands the throwable on to the handler that was
 * installed before it.
 */
package com.belrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.belrovio.act.DHCC_ICommonRouterService;
import com.belrovio.manager.DHCC_FilePathManager;
import com.belrovio.widget.refresh.DHCC_ShipRefreshFooter;
import com.belrovio.widget.refresh.DHCC_ShipRefreshHeader;
import com.didi.drouter.api.DRouter;
import com.drasavio.ui.customShop.activity.DHCC_CSSecKillActivity;
import com.galderel.module.live.live.impl.DHCC_TXUGCPublishOptCenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.rtmp.TXLiveBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startSetsUpFoldersCrashHandlerRoutesAndRefreshDefaults() {
        DHCC_BaseApplication app = (DHCC_BaseApplication) RuntimeEnvironment.getApplication();
        // The folders are checked before initComponents runs, so creating the application alone
        // must make them.
        assertSame(app, DHCC_BaseApplication.getInstance());
        String base = DHCC_FilePathManager.getInstance().getBasePath();
        assertTrue(new File(base, DHCC_FilePathManager.LOG_DIR).isDirectory());
        assertTrue(new File(base, DHCC_FilePathManager.CRASH_DIR).isDirectory());

        app.initComponents();
        // initComponents replaces the default uncaught-exception handler with the crash-handler
        // singleton.
        assertSame(DHCC_CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals(DHCC_CSSecKillActivity.class, DRouter.routeOf("/android/CustomShopSecKillPage"));
        assertNotNull(DRouter.build(DHCC_ICommonRouterService.class).getService());

        // A layout built after initComponents gets the ship header and footer as defaults without
        // any set on it.
        SmartRefreshLayout layout = new SmartRefreshLayout(app);
        assertTrue(layout.getRefreshHeader() instanceof DHCC_ShipRefreshHeader);
        assertTrue(layout.getRefreshFooter() instanceof DHCC_ShipRefreshFooter);
    }

    @Test
    public void startHandsTheLicenceOverWatchesTheNetworkAndReadiesTheIm() throws Exception {
        Field im = V2TIMManager.class.getDeclaredField("instance"); // a new process: its IM client is not set up
        im.setAccessible(true);
        // Clearing the IM singleton and the licence URL makes the following checks depend on this
        // initComponents call, not on an earlier test's.
        im.set(null, null);
        TXLiveBase.getInstance().licenceUrl = null;
        DHCC_BaseApplication app = (DHCC_BaseApplication) RuntimeEnvironment.getApplication();
        app.initComponents();
        assertEquals(DHCC_CommonConstant.liveLicenceUrl, TXLiveBase.getInstance().licenceUrl);

        // Counting from here measures only the refreshes caused by this test's broadcasts.
        int before = DHCC_TXUGCPublishOptCenter.getInstance().refreshCount;
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // Robolectric's network is up
        // The receiver runs on the main looper, so the looper is idled before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Every network is replaced with one disconnected Wi-Fi network before the second
        // broadcast.
        cm.clearAllNetworks();
        cm.addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // every network down
        shadowOf(Looper.getMainLooper()).idle();
        // Two broadcasts give one refresh: the broadcast with the network up adds nothing, and the
        // all-down one adds exactly one.
        assertEquals(before + 1, DHCC_TXUGCPublishOptCenter.getInstance().refreshCount);

        // -1 means no callback yet; success writes 0 and an error writes its code, so the assert
        // tells a missing callback from a failed login.
        int[] login = {-1};
        V2TIMManager.getInstance().login("u_s1", "sig", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                login[0] = 0;
            }

            @Override
            public void onError(int code, String desc) {
                login[0] = code;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, login[0]);
    }

    @Test
    public void crashIsWrittenToTheCrashFolderThenHandedOn() {
        Throwable[] handedOn = {null};
        // init must pass crashes on to the handler installed here, which records the throwable.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        DHCC_CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn[0]);
        File[] logs = new File(DHCC_FilePathManager.getInstance().getBasePath(), DHCC_FilePathManager.CRASH_DIR).listFiles();
        // The crash folder must hold exactly one file after this single crash.
        assertEquals(1, logs.length);
    }
}
