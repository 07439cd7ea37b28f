/*
 * Empty subclass; all WeChat entry handling comes from the YSDK WeChat entry activity.
 */
package com.galnenix.android.tank.tencent.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {

}
