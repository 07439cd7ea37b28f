/*
 * Robolectric tests of the Tank activity's wiring. They cover lifecycle and layout events turning
 * into game answers and YSDK calls, the back key and the exit call, and asking for permissions and
 * receiving the answer. The tests read what Tank's listener has printed through
 * TankRun.listenerData, taking the list's size before an action and slicing from it afterwards.
 * They move the main looper's clock forward so that delayed posts run. YSDKApi keeps its record in
 * static fields, so it is cleared before each test.
 */
package com.cyverex.android.tank.tencent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PermissionChecker;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityEventsTest {
    /**
     * This collects every result the permission checker delivers, through checked::add.
     */
    private final List<Integer> checked = new ArrayList<>();

    @Before
    public void clearYsdk() {
        YSDKApi.calls.clear();
    }

    /**
     * The printed list keeps growing across actions, so callers note its size first and look only
     * at entries added after it.
     */
    private static List<String> printedSince(int printed) {
        List<String> all = TankRun.listenerData();
        return all.subList(printed, all.size());
    }

    /**
     * Advances the main looper's clock by the given span, running every post that falls due within
     * it.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void activityEventsReachTheGameAndYsdk() {
        // setup() drives the new activity through create, start and resume.
        ActivityController<Tank> controller = Robolectric.buildActivity(Tank.class).setup();
        Tank tank = controller.get();
        int printed = TankRun.listenerData().size();
        idleFor(3);
        // The assertion message names code 9003. Its single entry "null" is the listener's text
        // for an answer that has no data.
        assertEquals("9003 after the resume", List.of("null"), printedSince(printed));

        printed = TankRun.listenerData().size();
        controller.pause().resume();
        idleFor(1);
        // The second resume comes one second after the first, and three seconds later still only
        // one entry is expected, so repeated resumes within that window must not add answers.
        controller.pause().resume();
        idleFor(3);
        assertEquals("one 9003 for two resumes", List.of("null"), printedSince(printed));

        printed = TankRun.listenerData().size();
        ((ViewGroup) tank.findViewById(android.R.id.content)).getChildAt(0).layout(0, 0, 10, 10);
        assertEquals("9996 on a size change", List.of("null"), printedSince(printed));

        YSDKApi.calls.clear();
        Intent intent = new Intent("wake");
        controller.pause().stop().restart().newIntent(intent);
        tank.onActivityResult(5, Activity.RESULT_OK, null);
        // The lifecycle steps reach YSDK in order. The new intent is not listed in calls, but it
        // is handed over as the same object.
        assertEquals(List.of("onPause", "onStop", "onRestart", "onActivityResult 5"), YSDKApi.calls);
        assertSame(intent, YSDKApi.intent);
    }

    @Test
    public void backKeyAsksToLeaveAndExitGameDestroysYsdk() {
        Tank tank = TankRun.start();
        int printed = TankRun.listenerData().size();
        // onKeyDown has to consume the back key. The printed {"code":0} is the inner data of
        // PlatformService.onExit's answer.
        assertTrue(tank.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(List.of("{\"code\":0}"), printedSince(printed));

        GameAPI.apiCall(9998, null, null);
        assertTrue(YSDKApi.destroyed);
        assertTrue(tank.isFinishing());
    }

    @Test
    public void permissionsAreAskedForWhenMissingAndTheAnswerReachesTheListener() {
        // Both permissions are already granted, so the check answers 0 at once and no request is
        // made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Tank tank = TankRun.start();
        PermissionChecker.instance().checkPermission(tank, checked::add);
        assertEquals(List.of(0), checked);
        assertNull(shadowOf(tank).getLastRequestedPermission());

        // The three permissions that the request at the end of this test is expected to ask for,
        // in this order.
        String[] manifest = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET};
        checked.clear();
        tank.onRequestPermissionsResult(0, manifest, new int[] {PackageManager.PERMISSION_GRANTED});
        tank.onRequestPermissionsResult(0, manifest, new int[] {PackageManager.PERMISSION_DENIED});
        tank.onRequestPermissionsResult(0, new String[0], new int[0]);
        tank.onRequestPermissionsResult(1, manifest, new int[] {PackageManager.PERMISSION_GRANTED});
        // Only request code 0 counts: a grant gives 0, a denial gives -1, and empty arrays also
        // give -1. The call with request code 1 adds nothing.
        assertEquals(List.of(0, -1, -1), checked);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        checked.clear();
        PermissionChecker.instance().checkPermission(tank, checked::add);
        assertTrue(checked.isEmpty());
        // With one permission denied, the checker asks for all three with request code 0 and
        // reports nothing until the answer arrives.
        assertEquals(0, shadowOf(tank).getLastRequestedPermission().requestCode);
        assertArrayEquals(manifest, shadowOf(tank).getLastRequestedPermission().requestedPermissions);

        // Checking from the application context instead of an activity gives -2.
        PermissionChecker.instance().checkPermission(RuntimeEnvironment.getApplication(), checked::add);
        assertEquals(List.of(-2), checked);
    }
}
