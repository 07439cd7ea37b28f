/*
 * Robolectric tests of Tank's login flow through GameAPI codes. They cover 13 for login, 18 for
 * the server's login answer, 17 and 20 for role reports, 15 for logout and 21 for forced update. A
 * login answer is code 13 with an inner "code" of 0 on success or 1 on failure. On success its
 * data carries the token, the uid, a platform of YSDK_QQ (platform 1) or YSDK_WX (platform 2),
 * environment "release" and prefix "TX_". YSDK notices reach Tank through the user listener it
 * registered. Every answer is posted to the main looper.
 */
package com.cyverex.android.tank.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cyverex.gameapi.GameAPI;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Expected toast texts. NOT_INSTALLED appears after the chooser's first entry and for flags
     * 1003, 2000 and 2002. REAL_NAME appears for flags 3101 and 3103, together with a logout.
     */
    private static final String NOT_INSTALLED = "您尚未安装微信，请安装后重试。";
    private static final String REAL_NAME = "您的账号没有进行实名认证，请完成实名认证后重试。";

    private Tank tank;
    private final TankRun.Answers answers = new TankRun.Answers();

    @Before
    public void startTank() {
        // YSDKApi's record is static and shared by all tests, so it is reset before Tank starts.
        YSDKApi.loginRecord = null;
        YSDKApi.roleReport = null;
        YSDKApi.antiAddictGameStarted = false;
        YSDKApi.calls.clear();
        tank = TankRun.start();
    }

    /**
     * Builds a login notice. Flag 0 means success, and the ids and tokens are fixed so the
     * answer's fields can be traced: access_token becomes "token" and open_id becomes "uid".
     */
    private static UserLoginRet ret(int flag, int platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        ret.platform = platform;
        ret.open_id = "open-1";
        ret.access_token = "access-1";
        ret.pay_token = "pay-1";
        return ret;
    }

    /**
     * Delivers the notice to the listener Tank registered, then runs the main looper so the posted
     * answer arrives.
     */
    private static void notice(UserLoginRet ret) {
        YSDKApi.userListener.OnLoginNotify(ret);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginWithoutRecordShowsTheChooserThenANoticeLogsIn() throws Exception {
        GameAPI.apiCall(13, "", answers);
        PopupWindow chooser = TankRun.latestPopup();
        assertTrue(chooser.isShowing());

        ((LinearLayout) chooser.getContentView()).getChildAt(0).performClick();
        assertTrue(YSDKApi.calls.contains("login QQ"));
        assertEquals(NOT_INSTALLED, ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isShowing());
        assertEquals(List.of(13), answers.codes);
        assertEquals(1, answers.responses.get(0).getInt("code"));

        // A later successful WeChat-platform notice still answers the same pending login call,
        // which makes a second 13 answer.
        notice(ret(0, 2));
        assertEquals(List.of(13, 13), answers.codes);
        JSONObject answer = answers.responses.get(1);
        assertEquals(0, answer.getInt("code"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals("access-1", data.getString("token"));
        assertEquals("open-1", data.getString("uid"));
        assertEquals("YSDK_WX", data.getString("platform"));
        assertEquals("release", data.getString("environment"));
        assertEquals("TX_", data.getString("prefix"));
    }

    @Test
    public void storedValidRecordLogsInAtOnceAndAnInvalidOneShowsTheChooser() throws Exception {
        YSDKApi.loginRecord = ret(0, 1);
        PopupWindow before = TankRun.latestPopup();
        GameAPI.apiCall(13, "", answers);
        shadowOf(Looper.getMainLooper()).idle();
        // A stored record with flag 0 logs in without opening any new popup.
        assertEquals(before, TankRun.latestPopup());
        assertEquals(List.of(13), answers.codes);
        assertEquals(0, answers.responses.get(0).getInt("code"));
        assertEquals("YSDK_QQ", answers.responses.get(0).getJSONObject("data").getString("platform"));

        // A stored record whose flag is not 0 is not used, and the chooser opens instead.
        YSDKApi.loginRecord = ret(3100, 1);
        GameAPI.apiCall(13, "", answers);
        assertTrue(TankRun.latestPopup() != before && TankRun.latestPopup().isShowing());
    }

    @Test
    public void loginNoticeFlags() throws Exception {
        GameAPI.apiCall(13, "", answers);
        // Each of these flags answers 13 with code 1. This includes 4242, which shows the default
        // for an unlisted flag.
        for (int flag : new int[] {1002, 2001, 2004, 3100, 4242}) {
            answers.codes.clear();
            answers.responses.clear();
            notice(ret(flag, 1));
            assertEquals("flag " + flag, List.of(13), answers.codes);
            assertEquals("flag " + flag, 1, answers.responses.get(0).getInt("code"));
        }
        // The codes list is cleared only once here, so the check after the loop covers all three
        // toast flags together: they show the toast without answering the game.
        answers.codes.clear();
        for (int flag : new int[] {1003, 2000, 2002}) {
            ShadowToast.reset();
            notice(ret(flag, 1));
            assertEquals("flag " + flag, NOT_INSTALLED, ShadowToast.getTextOfLatestToast());
        }
        assertTrue(answers.codes.isEmpty());
        for (int flag : new int[] {3101, 3103}) {
            ShadowToast.reset();
            YSDKApi.calls.clear();
            notice(ret(flag, 1));
            assertEquals("flag " + flag, REAL_NAME, ShadowToast.getTextOfLatestToast());
            // These flags log out of YSDK, and that is the only YSDK call they make.
            assertEquals("flag " + flag, List.of("logout"), YSDKApi.calls);
        }
        assertTrue(answers.codes.isEmpty());
    }

    @Test
    public void serverLoginAnswerMarksTheLoginOrLogsOut() {
        GameAPI.apiCall(13, "", answers);
        // After a server answer with error 0, a later successful notice adds no answer at all.
        GameAPI.apiCall(18, "{\"error\":0}", answers);
        notice(ret(0, 1));
        assertTrue(answers.codes.isEmpty());

        GameAPI.apiCall(18, "{\"error\":1}", answers);
        // A server answer with a non-zero error shows a toast and logs out of YSDK.
        assertEquals("您需要重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(YSDKApi.calls.contains("logout"));
    }

    @Test
    public void gameLoginDoneReportsTheRoleAndLevelUpReportsItAgain() {
        GameAPI.apiCall(20, "{\"userlv\":\"4\",\"zoneid\":\"z2\"}", answers);
        // A level-up before any game login reports nothing.
        assertNull(YSDKApi.roleReport);

        GameAPI.apiCall(17, "{\"username\":\"tanker\",\"userlv\":\"3\",\"gameid\":\"g1\",\"zoneid\":\"z1\","
                + "\"zonename\":\"zone one\",\"regdate\":\"1700000000\"}", answers);
        // The role report carries zone id, zone name, game id, user name, regdate and level.
        // regdate and level are parsed to long. This call also starts anti-addiction.
        assertEquals(List.of("z1", "zone one", "g1", "tanker", 1700000000L, 3L), YSDKApi.roleReport);
        assertTrue(YSDKApi.antiAddictGameStarted);

        GameAPI.apiCall(20, "{\"userlv\":\"4\",\"zoneid\":\"z2\"}", answers);
        // A level-up reports again, taking the level and zone id from its own data and the other
        // fields from the earlier game login.
        assertEquals(List.of("z2", "zone one", "g1", "tanker", 1700000000L, 4L), YSDKApi.roleReport);
    }

    @Test
    public void logoutLogsOutOfYsdkAndClearsTheLoginData() throws Exception {
        YSDKApi.loginRecord = ret(0, 2);
        GameAPI.apiCall(13, "", answers);
        shadowOf(Looper.getMainLooper()).idle();

        GameAPI.apiCall(15, "", answers);
        assertTrue(YSDKApi.calls.contains("logout"));
        // After logout, the stored-record query returns 0.
        assertEquals(0, YSDKApi.getLoginRecord(new UserLoginRet()));
        GameServer server = new GameServer(0);
        try {
            // A purchase made after logout sends null for openid, openkey and pay_token, and the
            // plat is YSDK_QQ even though the earlier login was YSDK_WX.
            GameAPI.apiCall(16, "{\"id\":\"gold_pack_3\",\"totalprice\":\"6\"}", answers);
            String query = server.orderRequests.get(0);
            assertTrue(query, query.startsWith("openid=null&openkey=null&pay_token=null&"));
            assertTrue(query, query.contains("&plat=YSDK_QQ&"));
        } finally {
            // Stopping the server in finally means a failed assertion does not leave it running
            // into the next test.
            server.stop();
        }
    }

    @Test
    public void forceUpdateOpensTheGivenUrlOrThisAppsMarketPage() {
        // With updateUrl set, that url is opened with ACTION_VIEW. Without it, the app's own
        // market details page is opened.
        GameAPI.apiCall(21, "{\"updateUrl\":\"http://127.0.0.1/x.apk\"}", answers);
        Intent intent = shadowOf(tank).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1/x.apk", intent.getDataString());

        GameAPI.apiCall(21, "{}", answers);
        assertEquals("market://details?id=com.galnenix.android.tank.tencent",
                shadowOf(tank).getNextStartedActivity().getDataString());
    }
}
