/*
 * Routes the game's numbered calls to the PlatformService given to setup, and carries answers back
 * to the game through listeners. setup must run first, because apiCall, outputResponse,
 * getConfigData and the lifecycle forwards all read the activity, service and listener it stores
 * in static fields. apiCall parses its data as JSON, picks a service method by code and returns
 * that method's string. Answers that arrive later go through outputResponse, either to the call's
 * own listener or, when it has none, to the listener given to setup. The class also reads manifest
 * meta-data and makes blocking form POSTs.
 */
package com.cyverex.gameapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The game's platform API. The game calls apiCall; answers reach it through outputResponse.
 */
public class GameAPI {
    private static final String LOG_TAG = "GameAPI";

    /**
     * This class never reads this public static flag. PurchaseTest shows that setting it to true
     * turns a 0 into a 1 in the delivered order string. It also raises gamecoin_num from 60 to
     * 6000 for a price of 6.
     */
    public static boolean tuType = false;

    /**
     * These three fields are null until setup runs, so any apiCall or lifecycle forward made
     * before setup throws a NullPointerException when it reaches service.
     */
    private static Activity activity;
    private static PlatformService service;
    private static ActionListener setupListener;

    /**
     * The fields are assigned before service.setup runs, so an answer the service sends through
     * outputResponse during its own setup already finds setupListener.
     */
    public static void setup(Activity parent, PlatformService platformService, ActionListener listener) {
        activity = parent;
        service = platformService;
        setupListener = listener;
        service.setup(parent, listener);
    }

    /**
     * Ends start-up: tells the game that the platform side is ready (19).
     */
    public static void initCustomFunctions(Bundle savedInstanceState, Activity parent) {
        // Both arguments are ignored. The only effect is answer 19 with no data, which goes to the
        // listener given to setup.
        outputResponse(19, null);
    }

    public static String apiCall(int code, String data, ActionListener listener) {
        JSONObject json;
        try {
            // Null or empty data becomes an empty object, and text that fails to parse is logged
            // and also replaced, so every case below gets a non-null JSONObject. For example,
            // apiCall(13, "", l) calls login({}, l).
            json = (data == null || data.isEmpty()) ? new JSONObject() : new JSONObject(data);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "apiCall " + code + " data is not JSON: " + data);
            json = new JSONObject();
        }
        // An unknown code returns "" and does nothing. Codes 17, 18 and 20 do not pass the
        // listener on, so anything those service methods answer later has to reach the game some
        // other way.
        switch (code) {
            case 13:
                return service.login(json, listener);
            case 14:
                return service.onExit(json, listener);
            case 15:
                return service.logout(json, listener);
            case 16:
                // The purchase data is wrapped, not copied into fields, so StoreItem's getters
                // read these same keys.
                return service.purchase(new StoreItem(json), listener);
            case 17:
                return service.gameLoginCallback(json);
            case 18:
                return service.onServerLoginReturn(json);
            case 20:
                return service.getRayUserLvUp(json);
            case 21:
                return service.forceUpdateApp(json, listener);
            // The service is destroyed before the activity finishes. ActivityEventsTest checks
            // both effects after apiCall(9998, null, null).
            case 9998:
                service.destroy();
                activity.finish();
                return "";
            default:
                return "";
        }
    }

    /**
     * Without a per-call listener, the answer goes to the listener given to setup.
     */
    public static void outputResponse(int code, JSONObject data) {
        outputResponse(code, data, null);
    }

    public static void outputResponse(int code, JSONObject data, ActionListener listener) {
        // A per-call listener takes priority over the setup listener. When both are null, the
        // answer is dropped without any log.
        ActionListener target = listener != null ? listener : setupListener;
        if (target != null) {
            target.callback(code, data);
        }
    }

    public static String getConfigData(String key) {
        // This gives null when the manifest has no such key. It needs setup to have stored the
        // activity.
        return RayMetaUtil.getMetaValue(activity, key, "string");
    }

    /**
     * POSTs params as a form body to url on the calling thread and returns the reply's body, or ""
     * when the request fails. timeout is in milliseconds, 0 for none.
     */
    public static String sendSynRequestToServer(int timeout, String url, String params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // HttpURLConnection treats 0 as no limit. The same value bounds both the connect and
            // every read.
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body has to be written before getInputStream, because that call sends the
            // request and reads the status. An error status makes getInputStream throw, which also
            // ends in the "" reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            }
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e(LOG_TAG, "request to " + url + " failed: " + e);
            return "";
        } finally {
            // Disconnecting in finally releases the connection on the success path and the failure
            // path alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * No push client is part of this program: this only logs that push starts.
     */
    public static void BPushStart() {
        Log.d(LOG_TAG, "push start");
    }

    /**
     * Each forward below calls the service directly and drops whatever string the service hook
     * returns.
     */
    public static void onGameStart() {
        service.onGameStart();
    }

    public static void onGamePause() {
        service.onGamePause();
    }

    public static void onGameResume() {
        service.onGameResume();
    }

    public static void onGameStop() {
        service.onGameStop();
    }

    public static void onGameRestart() {
        service.onGameRestart();
    }

    public static void onGameNewIntent(Intent intent) {
        service.onGameNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        service.onActivityResult(requestCode, resultCode, data);
    }

    public static void onSaveInstanceState(Bundle state) {
        service.onSaveInstanceState(state);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        service.onWindowFocusChanged(hasFocus);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        service.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
