package com.cyverex.android.tank.tencent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start: runs the app in its host as Android starts it, then lets the main looper run 3 s.
 * What the game receives is printed by Tank's own listener. Not part of the test run:
 * mvn -B test -Dtest=TankStart
 */
@RunWith(RobolectricTestRunner.class)
public class TankStart {

    @Test
    public void start() {
        Robolectric.buildActivity(Tank.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
