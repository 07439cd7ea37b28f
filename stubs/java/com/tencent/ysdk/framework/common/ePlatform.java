/*
 * Stand-in for YSDK's ePlatform: the sign-in platforms and their numbers.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1),
    WX(2);

    public final int val;

    ePlatform(int val) {
        this.val = val;
    }
}
