/*
 * Turns YSDK login results into Toast messages and empty messages on the supplied Handler. Message
 * 1 means a new successful login, 2 a failed login, and 3 missing real-name verification. On
 * success, the login data is stored in AndroidtencentService before the service's login state is
 * checked.
 */
package com.cyverex.android.tank.tencent;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * 腾讯登录回调
 */
public class YSDKLoginCallback implements UserListener
{
	
	/**
	 * Static, so every instance shares the activity from the most recently built callback.
	 */
	public static Activity mActivity;
	private Handler _handler;
	private static final String LOG_TAG = "YSDKCallback";
	
	public YSDKLoginCallback(Activity activity, Handler handler){
		mActivity = activity;
		_handler = handler;
	}

	public void OnLoginNotify(UserLoginRet ret) {
		
		Log.d(LOG_TAG, "called");
		Log.d(LOG_TAG, "ret.flag"+ret.flag);
		
		switch (ret.flag) {
		case 0:
			// Platform 1 maps to "YSDK_QQ" and 2 to "YSDK_WX"; any other value also falls back to
			// "YSDK_QQ".
			String channelKey = ret.platform == 1?"YSDK_QQ":(ret.platform==2?"YSDK_WX":"YSDK_QQ");
			Log.d(LOG_TAG, "AndroidTXService.mPfKey:"+ret.pf_key);
			AndroidtencentService.setUserLoginData(channelKey,ret);
			
			// Message 1 is sent only when the service is not already logged in; an already
			// logged-in state is logged and nothing is sent.
			if(!AndroidtencentService.isLogin()){
				_handler.sendEmptyMessage(1);
			}else{
				Log.e(LOG_TAG, "ysdk onresume login,return" );
			}
			return;
		case 1002:
		case 2001:
		case 2004:
		case 3100:
			Log.d(LOG_TAG, ret.toString());
			_handler.sendEmptyMessage(2);
			return;
			
		// For these flags the user is told WeChat is not installed, and no Handler message is
		// sent.
		case 1003:
		case 2000:
		case 2002:
			mActivity.runOnUiThread(new Runnable(){

				public void run() {
					Toast.makeText(mActivity, "您尚未安装微信，请安装后重试。", Toast.LENGTH_LONG).show();
				}
			});
			
			return;
		// Any flag not listed sends message 2, the same as the explicit failure flags above.
		default:
			_handler.sendEmptyMessage(2);
			return;

		// For these flags the user is told real-name verification is needed, and message 3 is
		// sent.
		case 3101:
		case 3103:
			mActivity.runOnUiThread(new Runnable(){

				public void run() {
					Toast.makeText(mActivity, "您的账号没有进行实名认证，请完成实名认证后重试。", Toast.LENGTH_LONG).show();
				}
			});
			_handler.sendEmptyMessage(3);
			return;
		}

		
	}

	public void OnRelationNotify(UserRelationRet ret) {
		Log.e(LOG_TAG, "OnRelationNotify,ret:"+ret.msg);
	}

	public void OnWakeupNotify(WakeupRet ret) {
		Log.e(LOG_TAG,
				"OnWakeupNotify,ret:" + ret.msg);
	}

}
