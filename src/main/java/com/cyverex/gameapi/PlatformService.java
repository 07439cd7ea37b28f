/*
 * Base class a store platform extends to serve GameAPI. Login, purchase, server-login answers,
 * level-up, forced update, new intents, pricing and channel data are abstract. Logout, game-login
 * callback, exit, destroy and the activity hooks have defaults that do nothing and return "",
 * except onExit. The protected fields are slots for subclasses, and nothing here assigns them.
 * Answers for the game are built with formatCppData and formatDataLoginData and sent through
 * GameAPI.outputResponse, as onExit does.
 */
package com.cyverex.gameapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store platform's side of GameAPI. GameAPI hands each game call and activity event to the
 * service that setup was given. The hooks here return "" and do nothing.
 */
public abstract class PlatformService {
    /**
     * Nothing in this class sets these fields, so getCurrentActivity returns null unless a
     * subclass assigns parent.
     */
    protected Activity parent;
    protected Activity currentAct;
    protected ActionListener initListener;
    protected ActionListener loginListener;
    protected ActionListener purchaseListener;

    public Activity getCurrentActivity() {
        return parent;
    }

    public abstract void setup(Activity parent, ActionListener listener);

    public abstract String login(JSONObject data, ActionListener listener);

    public abstract String purchase(StoreItem item, ActionListener listener);

    public abstract String onServerLoginReturn(JSONObject data);

    public abstract String getRayUserLvUp(JSONObject data);

    public abstract String forceUpdateApp(JSONObject data, ActionListener listener);

    public abstract String onGameNewIntent(Intent intent);

    public abstract double getTotalPrice(StoreItem item);

    public abstract String formatDataCustomInfo(StoreItem item);

    public abstract String getChannelID();

    public abstract String getPlatformPrefix();

    public String logout(JSONObject data, ActionListener listener) {
        return "";
    }

    public String gameLoginCallback(JSONObject data) {
        return "";
    }

    /**
     * Tells the game that the player asked to leave (14).
     */
    public String onExit(JSONObject data, ActionListener listener) {
        // The answer is code 14 wrapping {"code":0}. It goes to the given listener, or to the
        // setup listener when that is null. ActivityEventsTest sees {"code":0} after a back key
        // press.
        GameAPI.outputResponse(14, formatCppData(0, null), listener);
        return "";
    }

    /**
     * GameAPI calls this for code 9998 just before finishing the activity.
     */
    public void destroy() {
    }

    public String onGameStart() {
        return "";
    }

    public String onGamePause() {
        return "";
    }

    public String onGameResume() {
        return "";
    }

    public String onGameStop() {
        return "";
    }

    public String onGameRestart() {
        return "";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public String onSaveInstanceState(Bundle state) {
        return "";
    }

    public String onWindowFocusChanged(boolean hasFocus) {
        return "";
    }

    public String onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return "";
    }

    /**
     * The answer the game reads: {"code": code, "data": data}. A null data leaves "data" out.
     */
    public JSONObject formatCppData(int code, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            // org.json's put with a null value removes the key. formatCppData(0, null) therefore
            // gives {"code":0}.
            result.put("data", data);
        } catch (JSONException e) {
            // The error is only printed, and the object is returned as filled so far.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The keys are lower-case, including "logintype" and "logincode". Any null string argument
     * leaves its key out, for the same reason as in formatCppData. LoginTest reads token, uid,
     * platform, environment and prefix from this object inside answer 13.
     */
    public JSONObject formatDataLoginData(String token, String uid, String platform, String nickname,
            String environment, String loginType, int loginCode, String prefix, String mid, String extra1,
            String extra2) {
        JSONObject result = new JSONObject();
        try {
            result.put("token", token);
            result.put("uid", uid);
            result.put("platform", platform);
            result.put("nickname", nickname);
            result.put("environment", environment);
            result.put("logintype", loginType);
            result.put("logincode", loginCode);
            result.put("prefix", prefix);
            result.put("mid", mid);
            result.put("extra1", extra1);
            result.put("extra2", extra2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
