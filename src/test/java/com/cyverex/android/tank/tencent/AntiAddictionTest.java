/*
 * Tests how Tank shows YSDK's anti-addiction notices. A notice with ret 0 and type 1 or 2 becomes
 * an AlertDialog, only one of these shows at a time, and confirming a modal one exits the game.
 * Type 3 opens a popup whose WebView loads the notice's url. Any other ret or type shows nothing.
 * Each shown notice is expected to be passed back to YSDK as executedNotice.
 */
package com.cyverex.android.tank.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.galnenix.android.tank.tencent.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    private Tank tank;

    @Before
    public void startTank() {
        // executedNotice is static, so it is cleared before Tank starts, letting each test see
        // only its own notices.
        YSDKApi.executedNotice = null;
        tank = TankRun.start();
    }

    /**
     * Builds a notice from the three values the code branches on: ret, type, and modal (1 for
     * modal). The title, content and url are fixed so the tests can compare them.
     */
    private static AntiAddictRet notice(int ret, int type, int modal) {
        AntiAddictRet notice = new AntiAddictRet();
        notice.ret = ret;
        notice.type = type;
        notice.modal = modal;
        notice.title = "健康游戏";
        notice.content = "您今天的游戏时间已用完。";
        notice.url = "http://127.0.0.1/notice";
        return notice;
    }

    private static Dialog latestDialog() {
        return ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void dialogNoticesShowOneAtATimeAndAModalOneExitsTheGame() {
        AntiAddictRet first = notice(0, 1, 0);
        YSDKApi.antiAddictListener.onTimeLimitNotify(first);
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("健康游戏", shadowOf(dialog).getTitle().toString());
        assertEquals("您今天的游戏时间已用完。", shadowOf(dialog).getMessage().toString());
        assertEquals("知道了", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The notice's title and content become the dialog's title and message, there is a fixed
        // positive button label, and the notice is marked executed.
        assertSame(first, YSDKApi.executedNotice);

        // A second notice that arrives while the first dialog is showing neither replaces the
        // dialog nor gets marked executed.
        YSDKApi.antiAddictListener.onLoginLimitNotify(notice(0, 2, 0));
        assertSame(dialog, latestDialog());
        assertSame(first, YSDKApi.executedNotice);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming a notice with modal 0 only closes its dialog, and the game keeps running.
        assertFalse(tank.isFinishing());

        YSDKApi.antiAddictListener.onLoginLimitNotify(notice(0, 2, 1));
        AlertDialog modal = (AlertDialog) latestDialog();
        modal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming a modal notice destroys YSDK and finishes the activity.
        assertTrue(YSDKApi.destroyed);
        assertTrue(tank.isFinishing());
    }

    @Test
    public void webNoticeLoadsItsPageAndItsCloseButtonDismissesIt() {
        AntiAddictRet page = notice(0, 3, 1);
        YSDKApi.antiAddictListener.onTimeLimitNotify(page);
        PopupWindow popup = TankRun.latestPopup();
        assertTrue(popup.isShowing());
        WebView web = popup.getContentView().findViewById(R.id.pop_window_webview);
        assertEquals("http://127.0.0.1/notice", shadowOf(web).getLastLoadedUrl());
        assertSame(page, YSDKApi.executedNotice);

        popup.getContentView().findViewById(R.id.pop_window_close).performClick();
        assertFalse(popup.isShowing());
        // This notice is modal, and closing its popup also finishes the activity.
        assertTrue(tank.isFinishing());
    }

    @Test
    public void otherAnswersAndTypesShowNothing() {
        // The dialog and popup are taken before the notices, so the test can show that neither was
        // replaced.
        Dialog dialog = latestDialog();
        PopupWindow popup = TankRun.latestPopup();
        // ret 1 with a valid type, and ret 0 with type 4, both show nothing and mark nothing
        // executed.
        YSDKApi.antiAddictListener.onTimeLimitNotify(notice(1, 1, 0));
        YSDKApi.antiAddictListener.onTimeLimitNotify(notice(0, 4, 0));
        assertSame(dialog, latestDialog());
        assertSame(popup, TankRun.latestPopup());
        assertNull(YSDKApi.executedNotice);
    }
}
