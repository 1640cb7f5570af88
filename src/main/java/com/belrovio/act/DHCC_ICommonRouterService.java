package com.belrovio.act;

import com.belrovio.entity.common.DHCC_RouteInfoBean;

/**
 * The router's common service: opens the page a server reply's jump config names.
 */
public interface DHCC_ICommonRouterService {
    /**
     * The implementation starts the page itself. Nothing is returned.
     */
    void navigate(DHCC_RouteInfoBean routeInfoBean);
}
