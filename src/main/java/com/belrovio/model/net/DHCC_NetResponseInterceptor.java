package com.belrovio.model.net;

import com.belrovio.DHCC_CommonConstant;
import com.belrovio.entity.DHCC_BaseEntity;

/**
 * 所有接口返回的统一处理
 */
public class DHCC_NetResponseInterceptor {

    /** 登录失效的状态码 */
    public static final int CODE_TOKEN_INVALID = 401;

    /**
     * A 401 reply means the server no longer knows the token: the local one is dropped too. No
     * reply is swallowed here, so the request's own callback still gets it.
     *
     * @return true when the reply must not reach the request's callback
     */
    public static boolean intercept(DHCC_BaseEntity entity) {
        if (entity.getRsp_code() == CODE_TOKEN_INVALID) {
            // Cleared to "", which isLogin treats as logged out.
            DHCC_CommonConstant.userToken = "";
        }
        // Always false, so every reply, a 401 included, still reaches its callback.
        return false;
    }
}
