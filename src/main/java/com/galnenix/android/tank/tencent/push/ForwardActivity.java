/*
 * Subclasses MSDK's BaseForwardActivity and adds no behaviour of its own.
 */
package com.galnenix.android.tank.tencent.push;

import com.tencent.msdk.push.BaseForwardActivity;

public class ForwardActivity extends BaseForwardActivity
{
    //此处无需操作
}
