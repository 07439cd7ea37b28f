package com.cyverex.android.tank.tencent;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Starts Tank as Android does and keeps what Tank's own listener prints for the game
 * ("listener data : ..."), so a test sees what the game received.
 */
final class TankRun {
    private static final List<String> listenerData = new ArrayList<>();

    static {
        System.setOut(new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                if (line != null && line.startsWith("listener data : ")) {
                    synchronized (listenerData) {
                        listenerData.add(line.substring("listener data : ".length()));
                    }
                }
                super.println(line);
            }
        });
    }

    static Tank start() {
        return Robolectric.buildActivity(Tank.class).setup().get();
    }

    /** What Tank's listener has printed so far, oldest first. */
    static List<String> listenerData() {
        synchronized (listenerData) {
            return new ArrayList<>(listenerData);
        }
    }
}
