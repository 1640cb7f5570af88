/*
 * Delivers a request's outcome: onSuccess with the entity, or onError with status, entity, message
 * and optional route.
 */
package com.belrovio.model.net.callback;

import com.belrovio.entity.common.DHCC_RouteInfoBean;

/**
 * 请求结果回调
 */
public interface DHCC_HttpRequestCallBack<T> {

    void onSuccess(T entity);

    /**
     * @param routeInfoBean 需要跳转时的路由，否则为null
     */
    void onError(int status, T entity, String msg, DHCC_RouteInfoBean routeInfoBean);
}
