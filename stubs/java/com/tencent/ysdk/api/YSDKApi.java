/*
 * Stand-in for Tencent's YSDK (sign-in, pay, anti-addiction). No Tencent service is reached: what the
 * app hands over is kept in public static fields, so a test can see what was sent and play the
 * service's side. Sign-in answers that the platform's app is not installed; pay answers unpaid (a
 * cancelled payment).
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class YSDKApi {
    public static Activity activity;
    public static Intent intent;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    public static UserListener userListener;
    public static UserLoginRet loginRecord;
    public static PayListener payListener;
    public static String rechargeZoneId;
    public static String rechargeValue;
    public static byte[] rechargeResData;
    public static List<Object> roleReport;
    public static boolean antiAddictGameStarted;
    public static AntiAddictRet executedNotice;
    public static boolean destroyed;
    /** The lifecycle events and calls handed over, by name, in order. */
    public static final List<String> calls = new ArrayList<>();

    public static void onCreate(Activity act) {
        activity = act;
        destroyed = false;
    }

    public static void handleIntent(Intent data) {
        intent = data;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    /** No QQ or WeChat app is here: answers with that platform's "not installed" flag. */
    public static void login(ePlatform platform) {
        calls.add("login " + platform);
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val;
        ret.flag = platform == ePlatform.QQ ? 1003 : 2000;
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        }
    }

    /** Copies the stored login record into ret and returns its platform: 0 none, 1 QQ, 2 WeChat. */
    public static int getLoginRecord(UserLoginRet ret) {
        if (loginRecord == null) {
            return 0;
        }
        ret.flag = loginRecord.flag;
        ret.platform = loginRecord.platform;
        ret.open_id = loginRecord.open_id;
        ret.pf = loginRecord.pf;
        ret.pf_key = loginRecord.pf_key;
        ret.access_token = loginRecord.access_token;
        ret.pay_token = loginRecord.pay_token;
        return loginRecord.platform;
    }

    public static void logout() {
        calls.add("logout");
        loginRecord = null;
    }

    public static String getPf() {
        return loginRecord == null ? "" : loginRecord.pf;
    }

    public static String getPfKey() {
        return loginRecord == null ? "" : loginRecord.pf_key;
    }

    /** Keeps the request and answers the listener unpaid: the payment was cancelled. */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
            String ysdkExt, PayListener listener) {
        rechargeZoneId = zoneId;
        rechargeValue = saveValue;
        rechargeResData = resData;
        payListener = listener;
        PayRet ret = new PayRet();
        ret.ret = 1;
        ret.flag = 4001;
        listener.OnPayNotify(ret);
    }

    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
            long regTime, long level, long guildId, Map<String, String> ext) {
        roleReport = Arrays.asList(zoneId, zoneName, roleId, roleName, regTime, level);
    }

    public static void setAntiAddictGameStart() {
        antiAddictGameStarted = true;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        executedNotice = ret;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult " + requestCode);
    }

    public static void onPause(Activity act) {
        calls.add("onPause");
    }

    public static void onResume(Activity act) {
        calls.add("onResume");
    }

    public static void onStop(Activity act) {
        calls.add("onStop");
    }

    public static void onRestart(Activity act) {
        calls.add("onRestart");
    }

    public static void onDestroy(Activity act) {
        destroyed = true;
    }
}
