package com.cyverex.android.tank.tencent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startSetsUpYsdkAsksForPermissionsAndTellsTheGameItIsReady() {
        // TankRun keeps a static record that still holds lines printed by earlier activities, so
        // the current size marks where this activity's output begins.
        int printed = TankRun.listenerData().size();
        ActivityController<Tank> controller = Robolectric.buildActivity(Tank.class);
        Tank tank = controller.create().get();
        // only the ready answer (19) reaches Tank's listener while it is created
        assertEquals(List.of("null"), TankRun.listenerData().subList(printed, TankRun.listenerData().size()));
        // The rest of the lifecycle runs only after the create-time check, so its output falls
        // outside the compared slice.
        controller.start().postCreate(null).resume().postResume().visible();

        assertSame(tank, YSDKApi.activity);
        assertSame(tank.getIntent(), YSDKApi.intent);
        assertNotNull(YSDKApi.buglyListener);
        assertNotNull(YSDKApi.antiAddictListener);
        // The shadow keeps the most recent request: request code 0 and these three permissions, in
        // this order.
        PermissionsRequest request = shadowOf(tank).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[] {"android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET"},
                request.requestedPermissions);
    }
}
