/*
 * Reacts to anti-addiction outcomes during a WX login by finishing the login flow it was built
 * with. Most outcomes edit or reuse the flow's shared request result, then report it through
 * notifyResult followed by notifyCallback. The request-login outcome instead passes that result to
 * the module's handler as a message.
 */
package com.tencent.ysdk.module.user.impl.wx;

import android.os.Message;

import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

/**
 * WX防沉迷回调实现
 * 
 */
class WxAntiAddictCallback implements LoginAntiAddictCallBack {

	/**
	 * Shared with the login in progress; every callback reads the request's result, callback and
	 * extra from it.
	 */
	final WXUserModule.LoginFlow loginFlow;
	
	WxAntiAddictCallback( WXUserModule.LoginFlow loginFlow ){
		this.loginFlow = loginFlow;
	}
	
	@Override
	public void onVisitorLogin() {
		// A visitor login counts as success (ret 0, flag 0) and is cached before both
		// notifications.
		loginFlow.request.result.ret = 0;
		loginFlow.request.result.flag = 0;
		loginFlow.request.result.msg = "visitor login";
		WXUserModule.cacheLoginResult(loginFlow.wxUserModule, loginFlow.request.result);
		loginFlow.wxUserModule.notifyResult(loginFlow.request.result, loginFlow.request.callback);
		loginFlow.wxUserModule.notifyCallback(loginFlow.request.callback, loginFlow.request.result, null, loginFlow.request.extra, true);
	}
	
	@Override
	public void onRequestLogin(int type) {
		// Message 5 carries the requested type in arg1 and the current result object in obj.
		Message msg = new Message();
		msg.what = 5;
		msg.arg1 = type;
		msg.obj = loginFlow.request.result;
		loginFlow.wxUserModule.handler.sendMessage(msg);
	}
	
	@Override
	public void onRegisterRealName() {
		// ret is the same object as request.result, so these edits reach both notify calls; this
		// path does not cache.
		LoginRet ret = loginFlow.request.result;
		ret.ret = 1;
		ret.flag = 3103;
		ret.msg ="user need register realname";
		loginFlow.wxUserModule.notifyResult(ret, loginFlow.request.callback);
		loginFlow.wxUserModule.notifyCallback(loginFlow.request.callback, ret, null, loginFlow.request.extra, true);
	}
	@Override
	public void onExecuteInstruction(AntiAddictRet info) {
		// info is not read; the existing result is cached and reported unchanged.
		WXUserModule.cacheLoginResult(loginFlow.wxUserModule, loginFlow.request.result);
		loginFlow.wxUserModule.notifyResult(loginFlow.request.result, loginFlow.request.callback);
		loginFlow.wxUserModule.notifyCallback(loginFlow.request.callback, loginFlow.request.result, null, loginFlow.request.extra, true);
	}
}
