/* Stand-in for the Taobao authorisation helper's callback (an outside SDK). */
package com.randy.alibcextend.auth;

public interface AuthCallback {
    void onSuccess(String accessToken, String expiresIn);

    void onError(String code, String msg);
}
