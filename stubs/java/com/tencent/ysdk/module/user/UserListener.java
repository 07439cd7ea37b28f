/*
 * Stand-in for YSDK's UserListener: receives login notices.
 */
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);
}
