/*
 * Connects the game's platform layer to YSDK for login, payment, anti-addiction prompts and
 * activity lifecycle events. setup must run first, because it resolves currentAct and initializes
 * YSDK, which every other method uses. Login either reuses a stored YSDK login record or shows a
 * QQ/WeChat chooser; results come back through mhandler and are reported to the game as response
 * code 13. The credentials are kept in static fields that purchase later sends to the configured
 * order and pay servers. purchase sets buyGoldNum and callbackInfo before getBalanceInfo reads
 * them, so the order of calls matters.
 */
package com.cyverex.android.tank.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.galnenix.android.tank.tencent.R;
import com.cyverex.android.tank.util.IniReader;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PermissionChecker;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.PermissionCheckListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AndroidtencentService extends PlatformService{
	
	/**
	 * When GameAPI.tuType is set the price is scaled by 100, so a 6.0 item returns 600.0;
	 * otherwise the item's own total is returned.
	 */
	@Override
	public double getTotalPrice(StoreItem item){
		if (GameAPI.tuType){
		
			return item.getTotalPrice()*100;
		}
		return item.getTotalPrice();
	}
	private static String LOG_TAG = "AndroidtencentService";
	
	/**
	 * Truncated result of getTotalPrice, set by each purchase and multiplied by 10 to get
	 * buyGoldNum.
	 */
	private int price; // 真实价格
	
	/**
	 * Reset to this value by clearUserLoginData; setUserLoginData replaces it with YSDK_QQ or
	 * YSDK_WX.
	 */
	private static String _Platform = "YSDK_QQ"; // 默认QQ平台
	/**
	 * Open id, access token and pay token from the last YSDK login record; static, so they are
	 * shared by every instance and read by the static getBalanceInfo.
	 */
	private static String r_pid;
	private static String r_token;
	private static String mPayToken;
	private static boolean mAntiAddictExecuteState;
	private static String mTcEnvironment;
	private static boolean islogin;
	private JSONObject mUserInfo=null;
	
	/**
	 * Coin count for the current purchase as a decimal string: a price of 6 gives "60", matching
	 * rate=10 in the server query.
	 */
	private static String buyGoldNum;
	/**
	 * Custom order string from the last purchase, sent as rayorderid when the payment result is
	 * posted.
	 */
	private static String callbackInfo;
	@Override
	public void setup(final Activity context, ActionListener listener)
	{
		this.parent = context;
		this.initListener = listener;
		
		// initialize the Activity
		this.currentAct = this.getCurrentActivity();
		
		//initialize ysdk
		initYSDK();
		
        PermissionChecker.instance().checkPermission(this.currentAct, new PermissionCheckListener() {
			
			@Override
			public void onChecked(int result) {
				System.out.println("~~~on permission check end ~~~" + result);				
			}
		});

	}
	/**
	 * YSDK is created before the launch intent is handled; the environment is then read and the
	 * crash and anti-addiction listeners are registered.
	 */
	private void initYSDK(){
		//初始化验证SDK
		YSDKApi.onCreate(this.currentAct);
		//处理拉起时传递的消息结构体
		YSDKApi.handleIntent(this.currentAct.getIntent());
		//设置测试环境
		initEnvironment();
		//设置bugly回调
		YSDKApi.setBuglyListener(new BuglyListener() {
			
			@Override
			public String OnCrashExtMessageNotify() {
				Log.e(LOG_TAG, "OnCrashExtMessageNotify called");
				// Crash reports get an empty extra message and no extra data.
				return "";
			}
			
			@Override
			public byte[] OnCrashExtDataNotify() {
				return null;
			}
		});
		
		YSDKApi.setAntiAddictListener(new AntiAddictListener() {
			
			@Override
			public void onLoginLimitNotify(AntiAddictRet ret) {
				//当玩家自动登录且为未成年人被限制时则会收到该回调信息
				if(ret.ret == 0){
					executeAntiAddictInstruction(ret);
				}
			}
			
			@Override
			public void onTimeLimitNotify(AntiAddictRet ret) {
				//当玩家游戏过程中时间达到时，会收到该回调信息
				if(ret.ret == 0){
					executeAntiAddictInstruction(ret);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// YSDK receives the result after the base class has handled it.
		System.out.println("~~~onActivityResult~~~"+requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化环境传值   release  or   test
	 */
	private void initEnvironment() {
		// Defaults to "release"; a YSDK_URL containing "test" switches to "test". A missing file
		// or value throws, and the swallowed exception leaves "release".
		try {
			mTcEnvironment = "release";
			IniReader reader = new IniReader(this.currentAct, "ysdkconf.ini",
					false);
			String ysdkUrl = reader.getPropertyValue("YSDK_URL");
			if (ysdkUrl.contains("test")) {
				Log.e("TANK", "Darling,you are in debug mode");
				mTcEnvironment = "test";
			}
		} catch (Exception e) {

		}
	}

	@Override
	public String login(JSONObject data, ActionListener listener) {
		this.loginListener=listener;
		islogin = false;
		setloginlistener();
		currentAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				//获取登录态
				UserLoginRet loginRet = new UserLoginRet();
				int loginResult=YSDKApi.getLoginRecord(loginRet);
				Log.w(LOG_TAG, "quick login platform:" + loginRet.platform + ",ret.flag:" + loginRet.flag);
				// A result of 1 or 2 means a local record exists; a flag of 0 marks it valid, and
				// platform 2 selects WeChat, any other value QQ.
				if (loginResult == 1 || loginResult == 2) {
// 本地票据存在
					if (loginRet.flag == 0) {
// 有效票据
						String platformName = "YSDK_QQ";
						if (loginRet.platform == 2) {
							platformName = "YSDK_WX";
						}
						Log.d(LOG_TAG, "AndroidTXService.mPfKey:" + loginRet.pf_key);
						setUserLoginData(platformName, loginRet);
						// isLogin is true only after onServerLoginReturn saw error 0; in that case
						// no second login is sent to the game.
						if (isLogin()) {
							Log.e(LOG_TAG, "ysdk onresume login,return");
							return;
						}
						// Message 1 makes mhandler report the stored token to the game through
						// loginToGame.
						mhandler.sendEmptyMessage(1);
					} else {
						PopupWindow pop = initPopupWindow(currentAct);
						pop.showAtLocation(currentAct.getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
// 无票场景
					}
				} else {
					// With no usable record the player picks QQ or WeChat in the chooser popup.
					PopupWindow pop = initPopupWindow(currentAct);
					pop.showAtLocation(
							currentAct.getWindow().getDecorView().getRootView(), 
							Gravity.CENTER , 0, 0);
					
				}
			}
		});
		return "";
	}
	
	/**
	 * Created when the instance is built and handed to YSDKLoginCallback in setloginlistener.
	 * Message 1 sends the stored credentials to the game, 2 reports a cancelled login and 3 logs
	 * out; other values are ignored.
	 */
	private Handler mhandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loginToGame(r_token,r_pid,_Platform,mTcEnvironment,1);
				break;
			case 2:
				loginCancel();
				break;
			case 3:
				logout(null, null);
				break;
			}
			return false;
		}
	});
	
	private void setloginlistener() {
		YSDKLoginCallback loginCallback=new YSDKLoginCallback(currentAct, mhandler);
		YSDKApi.setUserListener(loginCallback);
	}
	
	
	/**
	 * The layout's first child starts a QQ login and its second a WeChat login; both dismiss the
	 * popup. The dismiss listener runs on every dismissal, including those made by the two
	 * buttons, and then calls loginCancel.
	 */
	private PopupWindow initPopupWindow(Context context) {
		final PopupWindow popupWindow = new PopupWindow(context);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				loginCancel();
			}
		});
		// Layout and background are looked up by name at run time, so renaming those resources
		// makes the lookup fail at run time, not at build time.
		LinearLayout layout = (LinearLayout)LayoutInflater.from(context).inflate(
						context.getResources().getIdentifier("tencent_rsdk_platform_popup", "layout", context.getPackageName()),null);
		
		layout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("手Q");
				YSDKApi.login(ePlatform.QQ);
				popupWindow.dismiss();
			}
		});

		layout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("微信");
				YSDKApi.login(ePlatform.WX);
				popupWindow.dismiss();
			}
		});

		popupWindow.setBackgroundDrawable(
				context.getResources().
				getDrawable(context.getResources().getIdentifier("tencent_rsdk_bg", "drawable", context.getPackageName())));
		popupWindow.setContentView(layout);
		// 187 x 147 dip; the popup is focusable and ignores outside touches.
		popupWindow.setWidth(convertDipToPx(context, 187));
		popupWindow.setHeight(convertDipToPx(context, 147));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);

		return popupWindow;
	}
	
	/**
	 * Adds 0.5 before truncating to round: 187 dip at density 1.5 gives 280.5 + 0.5, so 281 px.
	 */
	public static int convertDipToPx(Context context, int dip) {
		return (int) (0.5F + dip
				* context.getResources().getDisplayMetrics().density);
	}

	@Override
	public String gameLoginCallback(JSONObject data) {
		System.out.println("-------登录回调DATA:"+data);
		GameAPI.BPushStart();
		this.mUserInfo=data;
		reportGameRoleInfo();
		YSDKApi.setAntiAddictGameStart();
		return super.gameLoginCallback(data);
	}

	@Override
	public String logout(JSONObject data, ActionListener listener) {
		System.out.println("logout------------");
		// Logs out of YSDK and clears the static credentials before the base class logs out.
		YSDKApi.logout();
		clearUserLoginData();
		return super.logout(data, listener);
	}

	@Override
	public String purchase(final StoreItem item, final ActionListener paymentListener) {
		this.purchaseListener = paymentListener;
		
		String data;

		data = formatDataCustomInfo(item);
		callbackInfo = data ;
		System.out.println("callbackInfo:"+callbackInfo);
		price=(int) getTotalPrice(item);
		buyGoldNum = ""+(price*10);
		// This is a synchronous server request on the calling thread, made before any UI appears.
		final String getbalancedata = getbalance(item);
		System.out.println(getbalancedata);
		
		currentAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					JSONObject buyInfo=new JSONObject(getbalancedata);
					JSONObject dataInfo=buyInfo.getJSONObject("data");
					int balance = dataInfo.getInt("balance");
					// Enough balance: after confirmation the item is paid from the balance by
					// posting to payurl, with no recharge.
					if(balance>=Integer.parseInt(buyGoldNum)){
						//余额充足
						AlertDialog.Builder builder = new AlertDialog.Builder(currentAct,currentAct.getResources().getIdentifier("MyAppDialogheme", "style", currentAct.getPackageName()));
						builder.setMessage("您的腾讯账户余额为" + balance + "，可以直接使用账户余额购买此商品。");
						builder.setPositiveButton("马上购买", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								sendPaymentResult(item); 
							}
						});

						builder.setNegativeButton("暂不购买", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						});
						builder.show();
					}else{
						// Zero balance recharges the full amount with no dialog; a partial balance
						// recharges only the shortfall, so needing 60 with 25 held recharges 35.
						if(balance == 0){
							//没有余额，调用米大师充值接口
							pay(item, Integer.parseInt(buyGoldNum));
							return;
						}else{
							AlertDialog.Builder builder = new AlertDialog.Builder(currentAct,currentAct.getResources().getIdentifier("MyAppDialogheme", "style", currentAct.getPackageName()));
							builder.setMessage("您的腾讯账户余额为" + balance + "，购买此商品还需充值" + (Integer.parseInt(buyGoldNum)-balance) + "。");
							//余额不足，先调用腾讯充值接口
							final int mbanlance = balance;
							builder.setPositiveButton("先去充值", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
									pay(item, Integer.parseInt(buyGoldNum)-mbanlance);
								}
							});

							builder.setNegativeButton("暂不充值", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
								}
							});
							builder.show();
						}
					}
				} catch (Exception e) {
					// Logs out and, 500 ms later, sends response 9013; the toast tells the player
					// the login has expired and they must log in again.
					switchUser();
					//登录过期，需要重新登录
					currentAct.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(currentAct, "登录过期，请重新登录", 0).show();
						}
					});
					
				}
			}
		});
		return "";
	}

	@Override
	public String formatDataCustomInfo(StoreItem item) {
		String itemIndex=(item.itemIndex().isEmpty() ? "" : item.itemIndex());
		if (itemIndex == ""){
			//try to use ID to get item index
			String[] splits=item.getID().split("_");
			itemIndex=splits[splits.length-1];				
		}

		
		// A third-party pay value of "1" is written as "3th"; any other value is written as "and".
		String thirdPayStr = item.getThirdPay().equals("1") ? "3th" : "and"; 
		
		String customStr = item.getGameID() + "_" + item.getZoneID() + "_" + thirdPayStr + "_" + item.getUserLv() + "_"
				+ item.getUserVIPLv() + "_" + item.getServerTimestamp() + "_" + "" + "_" + itemIndex + "_"
				+ (GameAPI.tuType?"1":"0") + "_"  + item.getTotalPrice() 
				
				+"_"+getChannelID();
		
		return customStr;
	}

	@Override
	public String getChannelID() {
		String channelStr = "";
		String channelidStr = "RAY_CHANNEL";
		channelStr = RayMetaUtil.getMetaValue(getCurrentActivity(),  channelidStr, "string");
		if (channelStr == null) {
			channelStr = "";
		}

		return channelStr;
	}
	
	/**
	 * Posts the order with the pay fields (rayorderid and orderno) to payurl; the server reply is
	 * not checked.
	 */
	private void sendPaymentResult(StoreItem item) {
		String url=GameAPI.getConfigData("payurl");
		Log.d(LOG_TAG, "payurl:"+url);
		String result = GameAPI.sendSynRequestToServer(0, url, getBalanceInfo(item,true));
		
	}
	
	private String getbalance(StoreItem item) {
		String url=GameAPI.getConfigData("orderurl");
		String result = GameAPI.sendSynRequestToServer(0, url, getBalanceInfo(item,false));
		Log.d(LOG_TAG, "getbalance response:"+result);
		return result;
	}
	
	/**
	 * Builds a form-style query from the static credentials, buyGoldNum and the sandbox
	 * environment, so a login and a purchase must come first. With isPKey it appends callbackInfo
	 * and an order number made of the game ID followed by the current milliseconds.
	 */
	private static String getBalanceInfo(StoreItem item,boolean isPKey) {
		System.out.println("ysdk--pf:"+YSDKApi.getPf());
		System.out.println("ysdk--pfkey:"+YSDKApi.getPfKey());
		String tempStr=	"openid=" +r_pid + "&openkey=" + r_token +
				"&pay_token=" + mPayToken + "&pf=" + YSDKApi.getPf() + "&pfkey=" + YSDKApi.getPfKey() +
				"&plat=" + _Platform + "&gamecoin_num=" + buyGoldNum + "&rate=10&zoneid=" + item.getZoneID() +
				"&roleid=" + item.getGameID() +"&sanboxflag="+mTcEnvironment;
		if (isPKey) {
			tempStr = tempStr + "&rayorderid=" + callbackInfo + "&orderno=" + item.getGameID() + System.currentTimeMillis();
		}
		return tempStr;
	}
	
	/**
	 * The game coin icon is passed to YSDK as PNG bytes; PNG is lossless, so the quality of 100
	 * has no effect. A missing icon resource makes the decode return null, and the exception that
	 * follows is caught and printed.
	 */
	protected void pay(final StoreItem item,int payNum) {
		try {
			final int payTotalNum = payNum;
			Bitmap bmp = BitmapFactory.decodeResource(this.currentAct.getResources(), this.currentAct.getResources().getIdentifier("game_coin_icon", "drawable", this.currentAct.getPackageName()));
			// 充值界面图标以PNG字节传给YSDK
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] appResData = stream.toByteArray();
				YSDKApi.recharge(item.getZoneID(), payTotalNum+"", false, appResData, "", new PayListener() {	
				@Override
				public void OnPayNotify(PayRet paramPayRet) {
					
							// Only a ret of 0 with payState 0 leads to sendPaymentResult; other
							// states are just logged.
							if (paramPayRet.ret == 0) {
								switch (paramPayRet.payState) {
								case 0: // 支付成功
									//物品发放
									sendPaymentResult(item);
									break;
								case -1:
									Log.e(LOG_TAG, "PAYSTATE_PAYUNKOWN");
									break;
								case 1:
									Log.e(LOG_TAG, "PAYSTATE_PAYCANCEL");
									break;
								case 2:
									Log.e(LOG_TAG, "PAYSTATE_PAYERROR");
									break;
								default:
									break;
								}
							} else {
								switch (paramPayRet.flag) {
								case 4001:
									Log.i(LOG_TAG, "Pay_User_Cancle");
									break;
								// Flag 3100 clears the logged-in state, shows the expired-login
								// toast and switches the user.
								case 3100:
									islogin = false;
									//登录过期，需要重新登录
									currentAct.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											Toast.makeText(currentAct, "登录过期，请重新登录", 0).show();
										}
									});
									switchUser();
									break;
								case 4002:
									Log.e(LOG_TAG, "Pay_Param_Error");
									break;
								default:
									break;
								}
							}
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 用户等级提升回调
	// {
	// "userlv":"2",
	// "zoneid":"123",
	// }
	@Override
	public String getRayUserLvUp(JSONObject data) {
		System.out.println("用户升级回调数据:" + data);
		// Needs the data kept by gameLoginCallback; only userlv and zoneid are replaced before the
		// role is reported again. Parse errors are swallowed here.
		if(mUserInfo!=null&&data!=null){
			try {
				mUserInfo.put("userlv", data.optString("userlv"));
				mUserInfo.put("zoneid", data.optString("zoneid"));
				reportGameRoleInfo();
			} catch (Exception e) {
			}
		}
		return "";
	}

	@Override
	public void destroy(){
		YSDKApi.onDestroy(this.currentAct);
		super.destroy();
	}

	@Override
	public String forceUpdateApp(JSONObject data, ActionListener listener) {
		
        // A missing or empty updateUrl falls back to the store page for this package.
        String updateUrl=data.optString("updateUrl");
        if (updateUrl.equals("")) {
        	updateUrl ="market://details?id=" +this.parent.getPackageName();
		}
        Uri uri = Uri.parse(updateUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.getCurrentActivity().startActivity(intent);
		return "";
	} 
	
	/**
	 * Always reports a status of 0 to the game as response 13, with the token, open id, platform,
	 * environment, the given code and the "TX_" prefix.
	 */
	private void loginToGame(final String token,final String openId,final String platform,final String environment,final int code){
		currentAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				JSONObject loginData = formatDataLoginData(token,
						openId, platform , "",
						environment, "1", code,getPlatformPrefix(), "", "", "");
				
				GameAPI.outputResponse(13, formatCppData(0, loginData),
				AndroidtencentService.this.loginListener);
			}
		});
		
		
	}
	
	/**
	 * Reports status 1 with no data to the login listener as response 13.
	 */
	private void loginCancel(){
		
		currentAct.runOnUiThread(new Runnable() {
			public void run() {
				GameAPI.outputResponse(13, formatCppData(1, null), AndroidtencentService.this.loginListener);			
			}
		});
	
	}
	/**
	 * The timer runs on its own thread, sends response 9013 500 ms after logout and then cancels
	 * itself so the thread ends.
	 */
	private void switchUser(){
		logout(null, null);
		
		Timer timer=new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				GameAPI.outputResponse(9013, null);
				timer.cancel();
			}
		}, 500);
		
	}
	/**
	 * Sends API call 9998 with no data.
	 */
	private void exitGame() {
		GameAPI.apiCall(9998, null, null);
	}
	
	@Override
	public String onExit(JSONObject data, ActionListener listener) {
		
		return super.onExit(data, listener);
	}

	@Override
	public String onServerLoginReturn(JSONObject data) {
		// An error of 1 shows a toast and logs out on the UI thread, an error of 0 marks the user
		// as logged in, and any other value leaves the state as it was.
		if (data==null) {
			return "";
		}
		if (1==data.optInt("error")) {
			//登录过期，需要重新登录
			currentAct.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(currentAct, "您需要重新登录", Toast.LENGTH_LONG).show();
					logout(null, null);
				}
			});
		}else if (data.optInt("error")==0) {
			islogin=true;
		}
		return "";
	}
	
	@Override
	public String onGamePause() {
		// Each game lifecycle hook passes the event to YSDK before the base class handles it.
		YSDKApi.onPause(this.currentAct);
		return super.onGamePause();
	}
	@Override
	public String onGameResume() {
		YSDKApi.onResume(this.currentAct);
		return super.onGameResume();
	}
	@Override
	public String onGameStop() {
		YSDKApi.onStop(this.currentAct);
		return super.onGameStop();
	}
	
	@Override
	public String onGameRestart() {
		YSDKApi.onRestart(this.currentAct);
		return super.onGameRestart();
	}
	
	@Override
	public String onGameNewIntent(Intent data) {
		YSDKApi.handleIntent(data);
		return "";
	}
	
	/**
	 * Types 1 and 2 show a dialog that cannot be cancelled, and type 3 shows a 1000 x 1000 px web
	 * page popup with JavaScript enabled. mAntiAddictExecuteState lets only one prompt show at a
	 * time and is cleared only by its button. A modal of 1 also calls exitGame, and each shown
	 * prompt is reported to YSDK with the current time.
	 */
	public void executeAntiAddictInstruction(final AntiAddictRet ret){
		final int modal = ret.modal;
		switch (ret.type){
		case 1:
		case 2:
			if(!mAntiAddictExecuteState){
				mAntiAddictExecuteState = true;
				AlertDialog.Builder builder = new AlertDialog.Builder(currentAct);
				builder.setTitle(ret.title);
				builder.setMessage(ret.content);
				builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(modal == 1){
							exitGame();
						}
						changeAntiAddictExecuteState(false);
					}
				});
				builder.setCancelable(false);
				builder.show();
				YSDKApi.reportAntiAddictExecute(ret,System.currentTimeMillis());
			}
			break;
		case 3:
			if(!mAntiAddictExecuteState){
				mAntiAddictExecuteState = true;
				View popupView = View.inflate(currentAct, R.layout.pop_window_web_layout, null);
				WebView mWebView = popupView.findViewById(R.id.pop_window_webview);
				Button closeBtn = popupView.findViewById(R.id.pop_window_close);
				WebSettings webSettings = mWebView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				mWebView.setWebViewClient(new WebViewClient());
				mWebView.loadUrl(ret.url);
				final PopupWindow popupWindow = new PopupWindow(popupView,1000,1000);
				popupWindow.setTouchable(true);
				popupWindow.setOutsideTouchable(false);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				closeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(modal == 1){
							exitGame();
						}
						popupWindow.dismiss();
						changeAntiAddictExecuteState(false);
					}
				});
				popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				YSDKApi.reportAntiAddictExecute(ret,System.currentTimeMillis());
			}
			break;
		default:
			break;
		}
	}
	
	private void changeAntiAddictExecuteState(boolean flag){
		mAntiAddictExecuteState = flag;
	}
	
	/**
	 * userlv and regdate must hold numeric strings: a missing key gives "", and Long.parseLong
	 * throws NumberFormatException on it. The guild ID is fixed at -1.
	 */
	private void reportGameRoleInfo(){
		if(this.mUserInfo == null){
			return;
		}
		String userName = this.mUserInfo.optString("username");
		long userLv =Long.parseLong(this.mUserInfo.optString("userlv"));
		String gameId =this.mUserInfo.optString("gameid");
		YSDKApi.reportGameRoleInfo(
				this.mUserInfo.optString("zoneid"),
				this.mUserInfo.optString("zonename"),
				gameId, // 角色ID
				userName, // 角色名
	            	Long.parseLong(this.mUserInfo.optString("regdate")),// 角色创建时间
	            	userLv,// 角色等级
	            	-1,// 工会ID
	            	null
				);
	}
	/**
	 * Static, so the login record's values are visible to all instances and to getBalanceInfo.
	 */
	public  static void setUserLoginData(String platform,UserLoginRet ret){
		_Platform=platform;
		r_pid=ret.open_id;
		r_token=ret.getAccessToken();
		mPayToken=ret.getPayToken();
	}
	
	private void clearUserLoginData() {
		_Platform="YSDK_QQ";
		r_pid=null;
		r_token=null;
		mPayToken=null;
	}
	
	/**
	 * Set only by onServerLoginReturn and cleared by login and by pay flag 3100.
	 */
	public static boolean isLogin() {
		
		return islogin;
	}
	@Override
	public String getPlatformPrefix(){
		return "TX_";
	}
	
}
