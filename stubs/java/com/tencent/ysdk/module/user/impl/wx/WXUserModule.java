/*
 * Stand-in for YSDK's WeChat user module, the part that a login flow's WxAntiAddictCallback uses:
 * the flow and its request, the module's handler, the login cache and the notices. A cached or
 * notified result is kept where a test can read it; notifyCallback hands the result to the
 * request's listener.
 */
package com.tencent.ysdk.module.user.impl.wx;

import android.os.Handler;

import com.tencent.ysdk.module.user.UserListener;

public class WXUserModule {
    Handler handler;
    LoginRet cachedResult;
    LoginRet notifiedResult;

    static void cacheLoginResult(WXUserModule module, LoginRet ret) {
        module.cachedResult = ret;
    }

    void notifyResult(LoginRet ret, UserListener callback) {
        notifiedResult = ret;
    }

    void notifyCallback(UserListener callback, LoginRet ret, Object data, Object extra, boolean fromLogin) {
        if (callback != null) {
            callback.OnLoginNotify(ret);
        }
    }

    static class LoginRequest {
        LoginRet result;
        UserListener callback;
        Object extra;
    }

    static class LoginFlow {
        WXUserModule wxUserModule;
        LoginRequest request;
    }
}
