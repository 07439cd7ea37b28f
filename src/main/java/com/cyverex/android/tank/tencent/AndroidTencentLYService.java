/*
 * Connects the game's PlatformService interface to Tencent MSDK login and Unipay payment. setup
 * reads app ids and keys from manifest meta-data and registers MsdkCallback. login (QQ) and
 * quickLogin (WeChat) set isqqlogin and start a platform login; MsdkCallback.OnLoginNotify then
 * fills the shared session fields, saves them to SharedPreferences and reports to the game through
 * loginToGame or loginCancel. purchase reads those same fields to build a server request and call
 * Unipay SaveGoods, so it relies on a completed login and on onGameStart having created and bound
 * unipayAPI. Payment results come back through unipayStubCallBack.
 */
package com.cyverex.android.tank.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.galnenix.android.tank.tencent.R;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;
import com.tencent.mid.api.MidCallback;
import com.tencent.mid.api.MidService;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;
import com.tencent.qqgamemi.Cocos2dxGameJoyAssistant;
import com.tencent.qqgamemi.QmiSdkApi;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AndroidTencentLYService extends PlatformService{
	
	//qqID
	private String qqAppId ;
	//qqKEY
	private String qqAppKey ;
	//微信ID
	private String wxAppId ;
	//微信KEY
	private String wxAppKey ;
	
    /**
     * Created and bound in onGameStart and unbound in onGameStop; it is null until onGameStart
     * runs, so purchase needs that call first.
     */
    private UnipayPlugAPI unipayAPI = null;
	/**
	 * The session values below are written by OnLoginNotify on a successful login and read by
	 * purchase when it builds the payment request.
	 */
	private String openKey;
	private String logineturn="";
	private String pf;
	private String pfKey;
	private String payToken;
	private String pay_token;
	private String userId;	  
	/**
	 * Set by userLogin for the chosen platform: QQ uses "openid" and "kp_actoken", WeChat uses
	 * "hy_gameid" and "wc_actoken"; purchase passes both to SaveGoods.
	 */
	private String sessionId;	
	private String sessionType;	
	private String zoneId;	
	/**
	 * Holds the last Unipay resultCode and stays -100 until the first callback arrives.
	 */
	private int retCode = -100;
	private String request;
	private String remark;
	/**
	 * True after login (QQ) and false after quickLogin (WeChat); it chooses the preference file
	 * and platform in userLogin, onServerLoginReturn and logout.
	 */
	private Boolean isqqlogin;
	/**
	 * Changed only in initMid's onSuccess; it stays "" until a mid request succeeds.
	 */
	private String mid="";
	/**
	 * Unipay reports back through this binder stub, which onGameStart registers on unipayAPI
	 * before binding.
	 */
	IUnipayServiceCallBack.Stub unipayStubCallBack = new IUnipayServiceCallBack.Stub() {          
	         public void UnipayNeedLogin() throws RemoteException{
	             Log.i("UnipayPlugAPI", "UnipayNeedLogin");          
	         }          
	          
	         //调用结果返回:resultCode:返回码， payChannel:渠道，payState:余额是否已够, providerState:发货状态，saveNum:购买数量 resultMsg:返回信息，extendInfo:预留字段 
	         public void UnipayCallBack(int resultCode,int payChannel,int payState,int providerState ,int saveNum,String resultMsg,String extendInfo) throws RemoteException{
	             Log.i("UnipayPlugAPI", 
	                     "UnipayCallBack"
	                     + " \n\nresultCode = " + resultCode
	                     + "\npayChannel = " + payChannel 
	                     + "\npayState = " + payState 
	                     + "\nproviderState = " + providerState
	                     + "\nsaveType = " + extendInfo
	                  );
	             // The result code is stored in retCode, and message 0 is posted to handler.
	             retCode = resultCode;
	     	     handler.sendEmptyMessage(0);
	         }          
	     };  
	
	@Override
	public double getTotalPrice(StoreItem item) {
		
		// With GameAPI.tuType set, the price is scaled by ten: a total of 6 returns 60.0,
		// otherwise it returns 6.0.
		if (GameAPI.tuType) {
			return item.getTotalPrice() * 10;
		} else {
			return item.getTotalPrice();
		}
	}
	@Override
	public String getPlatformPrefix() {
		// Passed into the login data that loginToGame builds.
		return "TX_";
	}
	/**
	 * Picks the preference file and the session id and type for the platform chosen by isqqlogin,
	 * then starts the MSDK login, whose outcome is delivered to MsdkCallback.OnLoginNotify.
	 */
	public void userLogin(){
		
		    if(isqqlogin){
				// QQ and WeChat sessions are kept in separate files ("qquser" and "wxuser").
				SharedPreferences sp = getCurrentActivity().getSharedPreferences("qquser",Context.MODE_PRIVATE);
				Boolean ifFirstLogin = false;
				if(sp == null){
					ifFirstLogin = true;
				}else{
					 userId= sp.getString("userid", "");						 
				}
				sessionId="openid";
				sessionType="kp_actoken";
				ifFirstLogin = true;
				if(ifFirstLogin){
					WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
				}else{
					 pf = sp.getString("pf", "");
					 pfKey = sp.getString("pfKey", "");
					 payToken = sp.getString("payToken", "");
					 openKey = sp.getString("openKey", "");
					 pay_token = sp.getString("pay_token", ""); 
					 String token =  sp.getString("token", "");					
					 loginToGame(token, userId, "qq","");
				}
		    }else{
		    	SharedPreferences sp = getCurrentActivity().getSharedPreferences("wxuser",Context.MODE_PRIVATE);
				Boolean ifFirstLogin = false;
				if(sp == null){
					ifFirstLogin = true;
				}else{
					 userId= sp.getString("userid", "");						 
				}
				ifFirstLogin = true;
				sessionId="hy_gameid";
				sessionType="wc_actoken";
				if(ifFirstLogin){
					WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
				}else{
					pf = sp.getString("pf", "");
					 pfKey = sp.getString("pfKey", "");
					 payToken = sp.getString("payToken", "");
					 openKey = sp.getString("openKey", "");
					 pay_token = sp.getString("pay_token", "");
					 
					 String token =  sp.getString("token", "");					
					 loginToGame(token, userId, "wx","");
				}
		    }
	}
	@Override
	public String onServerLoginReturn(JSONObject data) {
		// optString gives "" when "token_expire" is absent. A number 1 and a string "1" both
		// read as "1" and both restart the platform login.
		logineturn = data.optString("token_expire");
		System.out.println("onServerLoginReturn:"+data.toString());
		// Only a token_expire of "1" starts a fresh login, and it uses the platform the player
		// last chose.
		if("1".equals(logineturn)&&isqqlogin)
			WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
		if("1".equals(logineturn)&&!isqqlogin)
			WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
		return super.onServerLoginReturn(data);
	}
	Handler handler = new Handler() {
	        public void handleMessage(Message msg) {
	        }
    };
	
	@Override
	public void setup(Activity parent,ActionListener listener) {
		// parent and initListener are stored before the duplicate check, so they are set even when
		// the activity is finished.
		this.parent=parent;
		this.initListener=listener;
		// A duplicate game activity is finished at once, and none of the SDK setup below runs, so
		// outputResponse(19) is not sent for it.
		if (WGPlatform.IsDifferentActivity(parent)) {
			Logger.d("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			parent.finish();
		} else {
			// qqAppId is read with type "int" and also serves as offerId here and in purchase.
			qqAppId=RayMetaUtil.getMetaValue(parent, "qqAppId", "int");
            qqAppKey=RayMetaUtil.getMetaValue(parent, "qqAppKey", "string");
            wxAppId=RayMetaUtil.getMetaValue(parent, "wxAppId", "string");
            wxAppKey=RayMetaUtil.getMetaValue(parent, "wxAppKey", "string");
            
			MsdkBaseInfo baseInfo = new MsdkBaseInfo();
			baseInfo.qqAppId = qqAppId;
			baseInfo.qqAppKey = qqAppKey;
			baseInfo.wxAppId = wxAppId;
			baseInfo.wxAppKey = wxAppKey;
			baseInfo.offerId = qqAppId;
			
			WGPlatform.Initialized(parent, baseInfo);
			// 0xFFFFFF：申请全部权限
			WGPlatform.WGSetPermission(16777215);
			// MsdkCallback is registered before the launch intent is handed to handleCallback
			// below.
			WGPlatform.WGSetObserver(new MsdkCallback());

			// 第三方拉起QQ游戏大厅
			// 处理登录态转换
			if (WGPlatform.wakeUpFromHall(getCurrentActivity().getIntent())) {
				Logger.d("LoginPlatform is Hall");
				WGPlatform.handleCallback(parent.getIntent());
			} else {
				Logger.d("LoginPlatform is not Hall");
				WGPlatform.handleCallback(parent.getIntent());
			}
			//插件初始化
			Cocos2dxGameJoyAssistant.showAssistant( parent);
			QmiSdkApi.showQMi(parent,"Cocos2dx_2.1");
			// Tells initListener that setup finished, after the assistant overlays are shown.
			GameAPI.outputResponse(19, null, this.initListener);

		}
	}
	
	@Override
	public String onGameNewIntent(Intent intent) {
		// As in setup, every new intent goes to handleCallback, whether or not it came from the
		// hall.
		if (WGPlatform.wakeUpFromHall(intent)) {
			// 平台通知得到大厅唤起
			WGPlatform.handleCallback(intent);
		} else {
			// 非拉起通知
			WGPlatform.handleCallback(intent);
		}
		return super.onGameNewIntent(intent);
	}
	
	@Override
	public String onGamePause() {
		// Forwards the activity lifecycle to MSDK before the base class handles it.
		WGPlatform.onPause();
		return super.onGamePause();
	}
	
	@Override
	public String onGameResume() {
		WGPlatform.onResume();
		return super.onGameResume();
	}
	
	@Override
	public String login(JSONObject data, ActionListener listener) {
		// Only login assigns loginListener here; quickLogin does not assign it itself.
		this.loginListener=listener;
		isqqlogin=true;
		this.userLogin();
		return super.login(data, listener);
	}
	@Override
	public String quickLogin(JSONObject data, ActionListener listener) {
		// isqqlogin must be set before userLogin reads it to choose WeChat.
		isqqlogin=false;
		this.userLogin();
		return super.quickLogin(data, listener);
	}
	@Override
	public String onGameStart() {
		// Unipay is bound on each game start and unbound in onGameStop, and the callback stub is
		// set before binding.
		unipayAPI = new UnipayPlugAPI(getCurrentActivity());
		unipayAPI.setCallBack(unipayStubCallBack);
		unipayAPI.bindUnipayService();
		return super.onGameStart();
	}
	
	@Override
	public String onGameStop() {
		unipayAPI.unbindUnipayService();
		return super.onGameStop();
	}
	
	@Override
	public String getChannelID() {
		// Missing RAY_CHANNEL meta-data yields "" rather than null.
		String chanelid=RayMetaUtil.getMetaValue(getCurrentActivity(), "RAY_CHANNEL", "string");
		if(chanelid==null)
			chanelid="";
		return chanelid;
	}
	
	@Override
	public String purchase(final StoreItem item, ActionListener listener) {

        System.out.println("purchase pay!---start");

        // The platform UID is blanked while remark is built, so formatDataCustomInfo sees an empty
        // UID; it is then restored on the item.
        String temOpenid = item.getPlatformUID();
        item.setPlatformUID("");
		remark = this.formatDataCustomInfo(item);
        item.setPlatformUID(temOpenid);
        
        StringBuilder requestParams = new StringBuilder();
        // HashMap gives no fixed order, so the parameter order in request can vary; each pair is
        // appended as "&key=value", so request starts with "&".
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", userId);
        params.put("openkey", openKey);
        params.put("pf", pf);
        params.put("pfkey", pfKey);
        params.put("pay_token", pay_token);
        params.put("ts", item.getServerTimestamp());
        // Format is id*amount*1, with amount = getTotalPrice(item)*10 as a double: a total of 6
        // gives "id*60.0*1", or "id*600.0*1" when tuType is set.
        params.put("payitem", item.getID()+"*"+getTotalPrice(item)*10+"*1");
        params.put("goodsmeta", item.getName()+"*"+item.getName());
        				 
        params.put("zoneid", "1");// 游戏所在的区  
        params.put("app_metadata",remark); //app需要透传到biz后台的参数  
        params.put("sessionid",sessionId);
      
       
        for (Map.Entry<String, String> entry: params.entrySet()) {
            requestParams.append("&").append(entry.getKey()).append("=").
            append(entry.getValue());
        } 
        request = requestParams.toString();
         // The reply to this request is passed to SaveGoods as tokenUrl.
         final String tokenUrl = GameAPI.sendSynRequestToServer(8000, null, request);
         System.out.println("3333333333333333333333tokenurl"+tokenUrl);
		 unipayAPI.setEnv("release");
		 unipayAPI.setOfferId(qqAppId);
         unipayAPI.setLogEnable(false);
         zoneId = "1";                           
         // The drawable is encoded as PNG bytes and handed to SaveGoods as appResData; PNG is
         // lossless, so the quality value 100 has no effect.
         Bitmap bmp=BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.drawable.sample_yuanbao);   
         ByteArrayOutputStream baos=new ByteArrayOutputStream();   
         bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);  
        final byte[] appResData = baos.toByteArray();  
        System.out.println("userId-->"+userId+"***sessionId-->"+sessionId+"***sessionType-->"+sessionType+
        		"***zoneId-->"+zoneId+"***pf-->"+pf+"***tokenUrl-->"+tokenUrl+"***goodsResData-->"+appResData+
        		"***remark-->"+remark);
        // SaveGoods runs on the UI thread, and purchase itself returns null; the payment result is
        // reported through unipayStubCallBack.
        getCurrentActivity().runOnUiThread(new Runnable() {
            public void run() {
    		    try{
		           unipayAPI.SaveGoods(userId, payToken, sessionId, sessionType, zoneId, pf, pfKey, tokenUrl, appResData,remark);
		        }catch(RemoteException e){
		           e.printStackTrace();
		       }          
            }
        });
        return null;
	}
	
	@Override
	public void destroy() {
		// Only the assistant overlay is hidden; Unipay unbinding is left to onGameStop.
		Cocos2dxGameJoyAssistant.hideAssistant(getCurrentActivity());
 	}
	@Override
	public String logout(JSONObject data, ActionListener listener) {
		// Only userid and token are cleared, and only in the file for the current platform; pf,
		// the keys and the pay tokens stay stored.
		WGPlatform.WGLogout();
		if(isqqlogin){
			SharedPreferences sp = getCurrentActivity().getSharedPreferences("qquser",Context.MODE_PRIVATE);
		          SharedPreferences.Editor editor = sp.edit();
		          editor.putString("userid", "");
		          editor.putString("token", "");
		          editor.commit();
		  }else{
			  SharedPreferences sp = getCurrentActivity().getSharedPreferences("wxuser",Context.MODE_PRIVATE);
			          SharedPreferences.Editor editor = sp.edit();
			          editor.putString("userid", "");
			          editor.putString("token", "");
			          editor.commit();
		  }	
		return super.logout(data, listener);
	}
	
	@Override
	public String forceUpdateApp(JSONObject data, ActionListener listener) {
		// An absent updateUrl becomes "" through optString; the URI is opened with ACTION_VIEW,
		// and an empty string is returned.
		String updateUrl=data.optString("updateUrl");
		Uri uri = Uri.parse(updateUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getCurrentActivity().startActivity(intent);
		return "";
	}
	
	/**
	 * OnLoginNotify is the only method here that changes state; the other notifications only log
	 * or do nothing.
	 */
	class MsdkCallback implements WGPlatformObserver {

		@Override
		public String OnCrashExtMessageNotify() {
			// 上报TDM&BUGLY额外信息
			return null;
		}

		@Override
		public void OnFeedbackNotify(int ret, String param) {
			System.out.println("OnFeedbackNotify-->"+ret+"param->"+param);
		}

		@Override
		public void OnLocationNotify(RelationRet ret) {
			System.out.println("OnLocationNotify-->"+ret);
		}

		@Override
		public void OnLoginNotify(LoginRet ret) {
			System.out.println("qq lognin start!!!!!");
			// Flags 1000, 1006, 1007 and -2 restart QQ authorisation. Flags 1001-1003 and 1005
			// report a cancel. Unlisted flags send nothing to the listener.
			if (ret.platform == EPlatform.ePlatform_QQ.val()) {
				switch (ret.flag) {
				/**
				 * 没有token，重新拉起授权页面
				 */
				case 1000:
					WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
					System.out.println("noacessrtoken****");
					break;
				/**
				 * 取消授权QQ登陆
				 */
				case 1001:
					loginCancel();
					break;
				/**
				 * 登陆失败
				 */
				case 1002:
					loginCancel();
					
					System.out.println("login fail****");
					break;

				/**
				 * QQ未安装
				 */
				case 1003:
					loginCancel();
					break;

				/**
				 * QQ不支持该接口
				 */
				case 1005:
					System.out.println("eFlag_QQ_NotSupportApi****");
					loginCancel();
					break;

				/**
				 * AccessToken过期，重新拉起授权页面
				 */
				case 1006:
					WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
					System.out.println("eFlag_QQ_AccessTokenExpired fail****");
					break;

				case 1007: // token过期重新拉起授权页面
					WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
					System.out.println("noacessrtoken****");
					break;
				case -2: // 重新拉起授权页面
					WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
					break;
				// QQ success: open id, pf and pf_key come from ret; token type 1 gives openKey,
				// type 2 gives payToken, and other types are ignored.
				case 0:

					userId = ret.open_id;
					pf = ret.pf;
					pfKey = ret.pf_key;
					for (TokenRet tr : ret.token) {
						switch (tr.type) {
						case 1: // QQ AccessToken
							openKey = tr.value;
							long expiration = tr.expiration;
							break;
						case 2: // QQ PayToken
							payToken = tr.value;
							long expiration_pay = tr.expiration;
							break;
						default:
							break;
						}
					}
					// For QQ, pay_token mirrors payToken; everything is saved to "qquser", and the
					// access token is sent to the game as the login token.
					pay_token = payToken;
					SharedPreferences sp = getCurrentActivity().getSharedPreferences("qquser",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("userid", userId);
					editor.putString("token", openKey);
					editor.putString("pf", pf);
					editor.putString("pfKey", pfKey);
					editor.putString("payToken",payToken);
					editor.putString("openKey",openKey);
					editor.putString("pay_token", pay_token);
					editor.commit();
					System.out.println("pf--->"+pf); 
					//标记已经登陆
					 loginToGame(openKey, userId,"qq","");
					
					break;

				default:
					break;
				}
			} else if (ret.platform == EPlatform.ePlatform_Weixin.val()) {
				switch (ret.flag) {
				// Flags 2000 and 2001 cancel the login and also show a long toast on the UI
				// thread; 2002 and 2003 only cancel.
				case 2000:
					System.out.println("no no no! weixin!");
					loginCancel();
					 getCurrentActivity().runOnUiThread(new Runnable() {         
					        @Override          
					        public void run() { 
					        	Toast.makeText(getCurrentActivity(), "您好！您未下载微信客户端,请先下载最新微信客户端！", Toast.LENGTH_LONG).show();
					        } 
					    });
					break;
				/**
				 * 微信版本不支持
				 */
				case 2001:
					System.out.println("wei not supportapi");
					loginCancel();
					getCurrentActivity().runOnUiThread(new Runnable() {         
				        @Override          
				        public void run() { 
				        	Toast.makeText(getCurrentActivity(), "您好！您的微信客户端版本太低,请先下载最新微信客户端！", Toast.LENGTH_LONG).show();
				        } 
				    });
					
					return;
				/**
				 * 微信AUTH DENIED
				 */
				case 2002:
					loginCancel();
					break;
				/**
				 * 取消授权微信登陆
				 */
				case 2003:
					loginCancel();
					break;

				/**
				 * 重新拉起授权页面
				 */
				case 2007:
					// Flags 2007 and 2008 restart WeChat authorisation; unlisted flags send
					// nothing to the listener.
					WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
					break;
				case 2008:
					WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
					break;
				// WeChat success: token type 3 becomes openKey and type 5 the refresh token;
				// unlike QQ, payToken is set to the access token and pay_token to "".
				case 0:
					userId = ret.open_id;
					pf = ret.pf;
					pfKey = ret.pf_key;
					String wxRefreshToken="";
					for (TokenRet tr : ret.token) {
						switch (tr.type) {
						case 3: // 微信 AccessToken
							openKey = tr.value;
							long expiration = tr.expiration;
							break;
						case 5: // 微信 RefreshToken
							wxRefreshToken = tr.value;
							long expiration_pay = tr.expiration;
							break;
						default:
							break;
						}
					}
					payToken = openKey;					
					pay_token = "";					
					SharedPreferences sp = getCurrentActivity().getSharedPreferences("wxuser",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("userid", userId);
					// The refresh token, not the access token, is stored as "token" and sent to
					// the game as the login token.
					editor.putString("token", wxRefreshToken);
					editor.putString("pf", pf);
					editor.putString("pfKey", pfKey);
					editor.putString("payToken",openKey);
					editor.putString("openKey",openKey);
					editor.putString("pay_token", pay_token);
					editor.commit();
					//标记已经登陆
					loginToGame(wxRefreshToken, userId,"wx","");
					break;

				default:
					break;
				}
			}

		}

		@Override
		public void OnRelationNotify(RelationRet relationRet) {
		}

		@Override
		public void OnShareNotify(ShareRet shareRet) {
		}

		@Override
		public void OnWakeupNotify(WakeupRet ret) {
			System.out.println("OnWakeupNotify-->"+ret);
		}	
		
	}
	/**
	 * Reports a cancelled or failed login to loginListener with status 1 and no data, under the
	 * same response code as a success.
	 */
	private void loginCancel()
	{
		JSONObject cancelLogin=this.formatCppData(1, null);
		GameAPI.outputResponse(13, cancelLogin, this.loginListener);
	}
	private void loginToGame(String token, String uid,String type,String nickname) 
	{
		// initMid starts a mid request, but formatDataLoginData reads mid as it stands at this
		// point; mid changes only in onSuccess and starts as "".
		initMid();
		JSONObject outputData = this.formatDataLoginData(
				token, uid,type,nickname, "", "4", 1,
				this.getPlatformPrefix(),mid,"","");
		// Status 0 marks success, and the login data goes to loginListener.
		JSONObject result = this.formatCppData(0, outputData);
		GameAPI.outputResponse(13, result, this.loginListener);
	}
	private void initMid(){
	    // onFail does nothing, so mid keeps its previous value after a failed request.
	    MidService.requestMid(currentAct, new MidCallback() {
	        @Override
			public void onFail(int errorCode, String reason) {

	        }

	        @Override
			public void onSuccess(final Object msg) {
	        	System.out.println("get mid success");
	    		mid = MidService.getMid(currentAct);
	    		System.out.println("mid:"+mid);
	        }

	    });
	}
}
