/*
 * Loads the native cocos2dlua library when the class is first initialized, so it is in place
 * before onCreate runs. onCreate sets up GameAPI with a Tencent service and a listener that only
 * prints the responses it gets, waits 2000 ms, and then runs GameAPI's custom-function setup with
 * the saved state.
 */
package com.cyverex.android.tank.tencent;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.ActionListener;

import org.json.JSONObject;

public class Tank extends RCocos2dxActivity {

	static {
		System.out.println("~~~~~load cocos2dlua library~~~~~~");
		System.loadLibrary("cocos2dlua");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			System.out.println("~~~~~call setup function~~~~~~");
			GameAPI.setup(this, new AndroidtencentService(),
					new ActionListener() {

						@Override
						public void callback(int code, JSONObject response) {
							System.out.println("listener data : " + response);
						}
					});
			// Blocks the calling thread for 2000 ms between setup and initCustomFunctions.
			SystemClock.sleep(2000);
			
			GameAPI.initCustomFunctions(savedInstanceState, this);
		} catch (Error e) {
			// Only Error subclasses are caught and logged here; exceptions still propagate out of
			// onCreate.
			Log.d("111", e.getMessage(), e);
		}

	}
}
