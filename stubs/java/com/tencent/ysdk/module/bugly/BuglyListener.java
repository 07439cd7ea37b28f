/*
 * Stand-in for YSDK's BuglyListener: what a crash report carries from the game.
 */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
