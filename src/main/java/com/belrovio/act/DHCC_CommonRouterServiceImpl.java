package com.belrovio.act;

import android.content.Context;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.entity.common.DHCC_RouteInfoBean;
import com.belrovio.manager.DHCC_CbPageManager;
import com.didi.drouter.api.DRouter;

/**
 * Opens a jump config's page: a web address in the app's web page, any other page by its route.
 */
public class DHCC_CommonRouterServiceImpl implements DHCC_ICommonRouterService {

    @Override
    public void navigate(DHCC_RouteInfoBean routeInfoBean) {
        // The application context is used, so the page does not depend on any activity being
        // alive.
        Context context = DHCC_BaseApplication.getInstance();
        // A null page becomes "", which takes the router branch.
        String page = routeInfoBean.getPage() == null ? "" : routeInfoBean.getPage();
        // A prefix test, so both http and https addresses open in the web page.
        if (page.startsWith("http")) {
            DHCC_CbPageManager.openH5(context, page, routeInfoBean.getPage_name());
        } else {
            DRouter.build(page).putExtra("page_name", routeInfoBean.getPage_name())
                    .putExtra("ext_data", routeInfoBean.getExt_data()).start(context);
        }
    }
}
