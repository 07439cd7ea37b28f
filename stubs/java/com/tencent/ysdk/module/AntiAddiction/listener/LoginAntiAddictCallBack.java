/*
 * Stand-in for YSDK's LoginAntiAddictCallBack: the anti-addiction answers inside a login flow.
 */
package com.tencent.ysdk.module.AntiAddiction.listener;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

public interface LoginAntiAddictCallBack {
    void onVisitorLogin();

    void onRequestLogin(int type);

    void onRegisterRealName();

    void onExecuteInstruction(AntiAddictRet info);
}
