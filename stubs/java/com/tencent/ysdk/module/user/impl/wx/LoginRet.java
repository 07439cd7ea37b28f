/*
 * Stand-in for YSDK's WeChat LoginRet: the result a WeChat login flow builds and reports.
 */
package com.tencent.ysdk.module.user.impl.wx;

import com.tencent.ysdk.module.user.UserLoginRet;

public class LoginRet extends UserLoginRet {
    public int ret;
    public String msg;
}
