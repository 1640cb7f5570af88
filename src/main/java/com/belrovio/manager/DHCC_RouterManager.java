package com.belrovio.manager;

import android.app.Activity;

import com.belrovio.act.DHCC_CommonRouterServiceImpl;
import com.belrovio.act.DHCC_ICommonRouterService;
import com.didi.drouter.api.DRouter;

/**
 * Registers the app's routes and services with the router: the pages marked with @Router and the
 * common router service.
 */
public class DHCC_RouterManager {
    /** The app's pages that carry a @Router path. */
    private static final String[] ROUTED_PAGES = {
            "com.drasavio.ui.customShop.activity.DHCC_CSSecKillActivity",
    };

    @SuppressWarnings("unchecked")
    public static void init() {
        // Pages are loaded by class name at run time.
        for (String name : ROUTED_PAGES) {
            try {
                DRouter.registerRoute((Class<? extends Activity>) Class.forName(name));
            } catch (ClassNotFoundException e) {
                // A name with no class is only logged, so the remaining pages and the service
                // still register.
                e.printStackTrace();
            }
        }
        // The service is registered after the routes, whether or not every page was found.
        DRouter.registerService(DHCC_ICommonRouterService.class, new DHCC_CommonRouterServiceImpl());
    }
}
