/*
 * Checks two small entry activities. WXEntryActivity hands the very intent it was started with,
 * extras included, to YSDKApi and finishes. ForwardActivity starts Tank and finishes.
 */
package com.cyverex.android.tank.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galnenix.android.tank.tencent.push.ForwardActivity;
import com.galnenix.android.tank.tencent.wxapi.WXEntryActivity;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntryActivitiesTest {

    @Test
    public void weChatEntryHandsItsIntentToYsdkAndForwardOpensTank() {
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("wx", "ok");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
        // The same Intent object is expected, not a copy, and its "wx" extra survives.
        assertSame(entry.getIntent(), YSDKApi.intent);
        assertEquals("ok", YSDKApi.intent.getStringExtra("wx"));
        assertTrue(entry.isFinishing());

        ForwardActivity forward = Robolectric.buildActivity(ForwardActivity.class).create().get();
        // The next started activity is Tank.
        assertEquals(Tank.class.getName(), shadowOf(forward).getNextStartedActivity().getComponent().getClassName());
        assertTrue(forward.isFinishing());
    }
}
