/*
 * Login state is read live from DHCC_CommonConstant.userToken, so anything that clears that field
 * logs the user out here too. The user info is never null.
 */
package com.belrovio.manager;

import android.text.TextUtils;

import com.belrovio.DHCC_CommonConstant;
import com.belrovio.entity.DHCC_UserEntity;

/**
 * 当前用户：token 存在 DHCC_CommonConstant.userToken，未登录时为空，用户信息为空对象
 */
public class DHCC_UserManager {
    private static final DHCC_UserManager instance = new DHCC_UserManager();
    /**
     * Starts as an empty entity rather than null, so callers can read fields before any login.
     */
    private DHCC_UserEntity userInfo = new DHCC_UserEntity();

    public static DHCC_UserManager getInstance() {
        return instance;
    }

    public String getToken() {
        return DHCC_CommonConstant.userToken;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public DHCC_UserEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(DHCC_UserEntity userInfo) {
        // Null is replaced with a new empty entity, which keeps getUserInfo non-null.
        this.userInfo = userInfo == null ? new DHCC_UserEntity() : userInfo;
    }
}
