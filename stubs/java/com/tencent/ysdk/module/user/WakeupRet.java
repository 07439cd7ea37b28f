/*
 * Stand-in for YSDK's WakeupRet: a wake-up notice.
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public String msg;
}
