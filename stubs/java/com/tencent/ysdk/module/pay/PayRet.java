/*
 * Stand-in for YSDK's PayRet: the answer to a recharge.
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public int payState;
}
