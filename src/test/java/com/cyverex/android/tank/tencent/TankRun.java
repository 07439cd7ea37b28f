package com.cyverex.android.tank.tencent;

import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.cyverex.gameapi.util.ActionListener;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** What Tank's listener has printed so far, oldest first. */
    static List<String> listenerData() {
        synchronized (listenerData) {
            return new ArrayList<>(listenerData);
        }
    }

    /** A listener of the game's: keeps each answer's code and data. */
    static final class Answers implements ActionListener {
        final List<Integer> codes = new CopyOnWriteArrayList<>();
        final List<JSONObject> responses = new CopyOnWriteArrayList<>();

        @Override
        public void callback(int code, JSONObject response) {
            codes.add(code);
            responses.add(response);
        }
    }
}
