/*
 * Stand-in for YSDK's PayListener: receives the answer to a recharge.
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
