/*
 * Hosts the Cocos2d-x game and forwards Android lifecycle, intent, activity-result, saved-state,
 * focus, key and permission events to the static GameAPI, each after the superclass handler runs.
 * When rActivityDelegate is set, it gets activity results and saved state before GameAPI does.
 * Permission results go to the PermissionChecker singleton first, then to GameAPI. Each resume
 * also queues a delayed response code 9003 for GameAPI. The empty onMarket* methods take JSON
 * responses and do nothing unless a subclass overrides them.
 */
package com.cyverex.adapter.cocos2dx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PermissionChecker;
import com.cyverex.gameapi.util.RActivityDelegate;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class RCocos2dxActivity extends Cocos2dxActivity{
    public Handler handler;
    public RActivityDelegate rActivityDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameAPI.onGamePause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameAPI.onGameRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        GameAPI.onGameStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        GameAPI.onGameStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameAPI.onGameNewIntent(intent);
    }

    /**
     * Set when the delayed 9003 response is posted and cleared when it runs, so repeated resumes
     * within the 3000 ms window queue only one response.
     */
    private boolean isResumeResponsePending=false;
    @Override
    protected void onResume() {
        super.onResume();
        GameAPI.onGameResume();
        // A new Handler is made on each resume and bound to the looper of the calling thread, the
        // main thread for onResume, so the runnable also runs there.
        Handler handler = new Handler();
        if(!isResumeResponsePending) {
            isResumeResponsePending=true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GameAPI.outputResponse(9003,null,null);
                    isResumeResponsePending = false;
                }
            }, 3000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (rActivityDelegate != null) {
            rActivityDelegate.onActivityResult(requestCode,resultCode,data);
        }
        System.out.println("RCocos2dxActivity onActivityResult");
        GameAPI.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        if (rActivityDelegate != null) {
            rActivityDelegate.onSaveInstanceState(state);
        }
        GameAPI.onSaveInstanceState(state);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            // The back key is consumed by returning true, so the superclass never sees it and the
            // activity does not close on its own; GameAPI gets apiCall 14 with an empty string and
            // null instead.
            case KeyEvent.KEYCODE_BACK:
                GameAPI.apiCall(14, "", null);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSizeChanged_R() {
        // After the superclass handles the size change, GameAPI is notified with response code
        // 9996.
        super.onSizeChanged_R();
        GameAPI.outputResponse(9996,null,null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GameAPI.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionChecker.instance().onRequestPermissionsResult(requestCode,permissions,grantResults);
        GameAPI.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Empty hooks taking a JSON response; a subclass overrides the ones it needs.
     */
    public void onMarketSDKInit(JSONObject response) {}
    public void onMarketForLaunch(JSONObject response) {}
    public void onMarketSetAccount(JSONObject response) {}
    public void onMarketForLogin(JSONObject response) {}
    public void onMarketForRegist(JSONObject response) {}
    public void onMarketForBind(JSONObject response) {}
    public void onMarketForCreateRole(JSONObject response) {}
    public void onMarketForPayment(JSONObject response) {}
    public void onMarketForPaymentSuccess(JSONObject response) {}
}
