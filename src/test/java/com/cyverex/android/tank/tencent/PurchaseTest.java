/*
 * Robolectric tests of Tank's purchase flow against a local GameServer that has a set balance.
 * Code 16 queries the balance with the user's tokens and the item's coin count, which is the price
 * times rate 10, for example 6 gives 60. When the balance covers the price, a confirm dialog leads
 * to a delivery request carrying the order string. With no balance, YSDK is asked to recharge the
 * whole amount. With some balance, a dialog is followed by a recharge of the rest. Expired-login
 * answers show a toast and log out, and then Tank's own listener receives answer 9013.
 */
package com.cyverex.android.tank.tencent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.cyverex.gameapi.GameAPI;
import com.galnenix.android.tank.tencent.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * The fields that feed the order string and balance query: game id g1, zone z1, level 3, VIP
     * level 1, timestamp and price 6.
     */
    private static final String ITEM = "{\"id\":\"gold_pack_3\",\"thirdpay\":\"0\",\"gameid\":\"g1\",\"zoneid\":\"z1\","
            + "\"userlv\":\"3\",\"userviplv\":\"1\",\"servertimestamp\":\"1700000000\",\"totalprice\":\"6\"}";
    private static final String EXPIRED = "登录过期，请重新登录";

    private Tank tank;
    private GameServer server;
    private final TankRun.Answers answers = new TankRun.Answers();

    @Before
    public void startAndLogIn() {
        YSDKApi.calls.clear();
        YSDKApi.rechargeValue = null;
        UserLoginRet record = new UserLoginRet();
        record.platform = 2;
        record.open_id = "open-1";
        record.access_token = "access-1";
        record.pay_token = "pay-1";
        record.pf = "pf-1";
        record.pf_key = "pfkey-1";
        YSDKApi.loginRecord = record;
        tank = TankRun.start();
        GameAPI.apiCall(13, "", answers);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        // tuType is static, so it is reset so that it cannot leak into the next test.
        GameAPI.tuType = false;
        if (server != null) {
            server.stop();
        }
    }

    private void buy(int balance, String item) throws Exception {
        // Any earlier server is stopped before one with the new balance starts, and the new one is
        // kept so the tests can read its recorded requests.
        if (server != null) {
            server.stop();
        }
        server = new GameServer(balance);
        GameAPI.apiCall(16, item, answers);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button on the newest alert dialog and runs the posted work that follows, such as
     * the delivery request.
     */
    private static AlertDialog press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** Buys with a balance that covers the item and returns the delivery's order string. */
    private String deliveredOrder(String item) throws Exception {
        buy(100000, item);
        press(DialogInterface.BUTTON_POSITIVE);
        String delivery = server.payRequests.get(0);
        // 12 is the length of "&rayorderid=". For
        // "...&rayorderid=g1_z1_and_3_1_1700000000__3_0_6.0_tencent&orderno=g1", this returns the
        // part between that marker and "&orderno=".
        return delivery.substring(delivery.indexOf("&rayorderid=") + 12, delivery.indexOf("&orderno="));
    }

    private void assertLoggedOutAndAskedToLogInAgain() throws Exception {
        int printed = TankRun.listenerData().size();
        assertEquals(EXPIRED, ShadowToast.getTextOfLatestToast());
        assertTrue(YSDKApi.calls.contains("logout"));
        // Waits a second of real time before checking that Tank's listener received the data-less
        // answer.
        Thread.sleep(1000);
        // 9013 reaches Tank's own listener, with no data
        assertEquals(List.of("null"), TankRun.listenerData().subList(printed, TankRun.listenerData().size()));
    }

    @Test
    public void purchaseQueriesTheBalanceAndDeliversAfterTheConfirm() throws Exception {
        buy(100, ITEM);
        // With rate 10, a price of 6 asks for gamecoin_num=60. sanboxflag follows the login
        // environment.
        assertEquals(List.of("openid=open-1&openkey=access-1&pay_token=pay-1&pf=pf-1&pfkey=pfkey-1&plat=YSDK_WX"
                + "&gamecoin_num=60&rate=10&zoneid=z1&roleid=g1&sanboxflag=release"), server.orderRequests);
        AlertDialog dialog = press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("您的腾讯账户余额为100，可以直接使用账户余额购买此商品。", message(dialog));

        String delivery = server.payRequests.get(0);
        // The delivery repeats the balance query and appends the order string and orderno. A
        // covered purchase triggers no recharge.
        assertTrue(delivery, delivery.startsWith(server.orderRequests.get(0)
                + "&rayorderid=g1_z1_and_3_1_1700000000__3_0_6.0_tencent&orderno=g1"));
        assertNull(YSDKApi.rechargeValue);
    }

    @Test
    public void noBalanceRechargesTheWholeAmountAndSomeBalanceTheRest() throws Exception {
        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        buy(0, ITEM);
        // With a balance of 0 no dialog opens. The recharge asks for the whole 60 in zone z1 and
        // sends the coin icon as PNG bytes.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("60", YSDKApi.rechargeValue);
        assertEquals("z1", YSDKApi.rechargeZoneId);
        Bitmap icon = BitmapFactory.decodeResource(tank.getResources(), R.drawable.game_coin_icon);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        assertArrayEquals(png.toByteArray(), YSDKApi.rechargeResData);
        assertTrue(server.payRequests.isEmpty());

        YSDKApi.rechargeValue = null;
        buy(25, ITEM);
        AlertDialog dialog = press(DialogInterface.BUTTON_POSITIVE);
        // A balance of 25 needs 60 - 25 = 35 more. That amount appears in the dialog and in the
        // recharge, and nothing is delivered.
        assertEquals("您的腾讯账户余额为25，购买此商品还需充值35。", message(dialog));
        assertEquals("35", YSDKApi.rechargeValue);
        assertTrue(server.payRequests.isEmpty());
    }

    @Test
    public void payAnswers() throws Exception {
        buy(0, ITEM);
        PayRet cancelled = new PayRet();
        cancelled.ret = 0;
        cancelled.payState = 1;
        // A cancelled pay (payState 1) and a failed one (flag 4002) deliver nothing.
        YSDKApi.payListener.OnPayNotify(cancelled);
        PayRet failed = new PayRet();
        failed.ret = 1;
        failed.flag = 4002;
        YSDKApi.payListener.OnPayNotify(failed);
        assertTrue(server.payRequests.isEmpty());

        PayRet paid = new PayRet();
        paid.ret = 0;
        paid.payState = 0;
        // Only ret 0 with payState 0 sends the delivery.
        YSDKApi.payListener.OnPayNotify(paid);
        assertEquals(1, server.payRequests.size());

        PayRet expired = new PayRet();
        expired.ret = 1;
        expired.flag = 3100;
        YSDKApi.payListener.OnPayNotify(expired);
        // Flag 3100 on a failed pay counts as an expired login, and it does not deliver again.
        assertLoggedOutAndAskedToLogInAgain();
        assertEquals(1, server.payRequests.size());
    }

    @Test
    public void aBalanceReplyThatDoesNotParseAsksToLogInAgain() throws Exception {
        // No GameServer is started in this test, so the balance query gets no reply that parses
        // and the user is asked to log in again.
        GameAPI.apiCall(16, ITEM, answers);
        shadowOf(Looper.getMainLooper()).idle();
        assertLoggedOutAndAskedToLogInAgain();
    }

    @Test
    public void orderStringRules() throws Exception {
        // The tests show three rules. itemindex 7 replaces the 3 before "_0_". thirdpay 1 turns
        // "and" into "3th". tuType true turns that "_0_" into "_1_" and raises gamecoin_num to
        // 6000.
        assertEquals("g1_z1_and_3_1_1700000000__7_0_6.0_tencent",
                deliveredOrder(ITEM.replace("}", ",\"itemindex\":\"7\"}")));
        assertEquals("g1_z1_3th_3_1_1700000000__3_0_6.0_tencent",
                deliveredOrder(ITEM.replace("\"thirdpay\":\"0\"", "\"thirdpay\":\"1\"")));
        GameAPI.tuType = true;
        assertEquals("g1_z1_and_3_1_1700000000__3_1_6.0_tencent", deliveredOrder(ITEM));
        assertTrue(server.orderRequests.get(0).contains("&gamecoin_num=6000&"));
    }
}
