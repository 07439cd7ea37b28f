package com.cyverex.android.tank.tencent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyverex.android.tank.util.IniReader;
import com.cyverex.gameapi.GameAPI;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IniReaderTest {

    @Test
    public void shippedYsdkConfReadFlatGivesTheReleaseUrlAndTheStartChoosesRelease() throws Exception {
        // A stored login record with platform 1 lets the login call answer at once, without
        // showing the chooser.
        UserLoginRet record = new UserLoginRet();
        record.platform = 1;
        YSDKApi.loginRecord = record;
        Tank tank = TankRun.start();
        assertEquals("https://ysdk.qq.com", new IniReader(tank, "ysdkconf.ini", false).getPropertyValue("YSDK_URL"));

        TankRun.Answers answers = new TankRun.Answers();
        GameAPI.apiCall(13, "", answers);
        // The answer is posted to the main looper, so the looper is run before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("release", answers.responses.get(0).getJSONObject("data").getString("environment"));
    }
}
