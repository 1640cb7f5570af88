package com.belrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belrovio.act.DHCC_ICommonRouterService;
import com.belrovio.manager.DHCC_FilePathManager;
import com.belrovio.widget.refresh.DHCC_ShipRefreshFooter;
import com.belrovio.widget.refresh.DHCC_ShipRefreshHeader;
import com.didi.drouter.api.DRouter;
import com.drasavio.ui.customShop.activity.DHCC_CSSecKillActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startSetsUpFoldersCrashHandlerRoutesAndRefreshDefaults() {
        DHCC_BaseApplication app = (DHCC_BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, DHCC_BaseApplication.getInstance());
        String base = DHCC_FilePathManager.getInstance().getBasePath();
        assertTrue(new File(base, DHCC_FilePathManager.LOG_DIR).isDirectory());
        assertTrue(new File(base, DHCC_FilePathManager.CRASH_DIR).isDirectory());

        app.initComponents();
        assertSame(DHCC_CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals(DHCC_CSSecKillActivity.class, DRouter.routeOf("/android/CustomShopSecKillPage"));
        assertNotNull(DRouter.build(DHCC_ICommonRouterService.class).getService());

        SmartRefreshLayout layout = new SmartRefreshLayout(app);
        assertTrue(layout.getRefreshHeader() instanceof DHCC_ShipRefreshHeader);
        assertTrue(layout.getRefreshFooter() instanceof DHCC_ShipRefreshFooter);
    }

    @Test
    public void crashIsWrittenToTheCrashFolderThenHandedOn() {
        Throwable[] handedOn = {null};
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        DHCC_CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn[0]);
        File[] logs = new File(DHCC_FilePathManager.getInstance().getBasePath(), DHCC_FilePathManager.CRASH_DIR).listFiles();
        assertEquals(1, logs.length);
    }
}
