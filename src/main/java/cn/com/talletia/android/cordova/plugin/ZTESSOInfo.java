/*
 * Cordova plugin that returns single sign-on identity data to the page: user details, token,
 * device id, current web app id and language. initialize sets up the shared-preferences helper,
 * reads the stored user id into a static field, creates an SSOAuthManager and caches its user info
 * once. execute answers each action from that cached user info or from fresh lookups. "userId" and
 * "userInfo" get an error result when user info was unavailable at startup.
 */
package cn.com.talletia.android.cordova.plugin;

import android.app.Activity;
import android.util.Log;

import cn.com.talletia.android.common.util.DeviceUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.cordova.constants.CordovaConstants;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.manager.SSOAuthManager;
import cn.com.talletia.android.securityauth.model.UserInfo;

import com.google.gson.Gson;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZTESSOInfo extends CordovaPlugin{
	private String TAG = ZTESSOInfo.class.getName();
	
	private SharedPreferencesUtil sharedPreferencesUtil;
	/**
	 * Static, so it holds the value read by whichever instance initialized last; it is "0" when
	 * nothing was stored.
	 */
	public static String userId ;
	public static String appId ;
	private Activity zteSSOInfoActivity;
	private SSOAuthManager ssoAuthManager;
	/**
	 * Read once in initialize, so a later sign-in is not seen until the plugin initializes again.
	 */
	private UserInfo userInfo;
	
	/**
	 * Unlike userInfo, the token is fetched from the manager on every call.
	 */
	private String getToken(){
		return ssoAuthManager.getToken();
	}
	
	private String getDeviceId(){
		return DeviceUtil.getUDID(cordova.getActivity());
	}
	
	/**
	 * Returns an empty string when no web app id is stored under "webAppIdSP".
	 */
	private String getCurrentWebAppId(){
		return sharedPreferencesUtil.getString("webAppIdSP", "webAppId", "");
	}
	
	private String getSystemLanguageType(){
		ResourceUtil resData = new ResourceUtil(zteSSOInfoActivity.getApplicationContext());
		return resData.getLocalLanguageType();
	}
	

	private void initSharedPreferences(){
		sharedPreferencesUtil = SharedPreferencesUtil.getInstance(cordova
				.getActivity());
	}
	

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		zteSSOInfoActivity = cordova.getActivity();
		// A failure here is logged and setup goes on without a stored userId.
		try {
			initSharedPreferences();
			
			userId = sharedPreferencesUtil.getString("userInfoSP", "userId", "0");
		} catch (Exception e) {
			Log.i(TAG, "from userInfoSP read userId Error,,");
			e.printStackTrace();
		}
		ssoAuthManager = new SSOAuthManager(cordova.getActivity(), "YOUR_SSO_APP_ID");
		SSOAuthConfig.setMoaPackageName(CordovaConstants.SSO_PACKAGE_NAME);

		userInfo = ssoAuthManager.getUserInfo();
		
		Gson gson = new Gson();
		Log.d(TAG, "ZTESSOInfo_userInfo = "+gson.toJson(userInfo).toString());
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		Log.d(TAG, "ZTESSOInfo action is = "+action);
		// The guard runs first, so the two branches below can dereference userInfo without a null
		// check.
		if((action.equals("userId") || action.equals("userInfo")) && userInfo == null){
			callbackContext.error("user info not available");
			return true;
		}
		if(action.equals("userId")){
			callbackContext.success(userInfo.getUID());
			return true;
		}else if(action.equals("userInfo")){
			JSONObject userInfoObj = new JSONObject();
			// Keys here carry a "userInfo." prefix. The nested object built for "getSSOInfo" uses
			// bare keys instead.
			userInfoObj.put("userInfo.UID", userInfo.getUID());
			userInfoObj.put("userInfo.CNM", userInfo.getCNM());
			userInfoObj.put("userInfo.ENM", userInfo.getENM());
			userInfoObj.put("userInfo.DPNM", userInfo.getDPNM());
			userInfoObj.put("userInfo.PNM", userInfo.getPNM());
			callbackContext.success(userInfoObj);
			return true;
		}else if(action.equals("token")){
			callbackContext.success(ssoAuthManager.getToken());
			return true;
		}else if(action.equals("deviceId")){
			callbackContext.success(getDeviceId());
			return true;
		}else if(action.equals("appId")){
			callbackContext.success(getCurrentWebAppId());
			return true;
		}else if(action.equals("getSSOInfo")){
			JSONObject jsonObject = new JSONObject();
			// Without user info the reply is an empty object rather than an error, so the page
			// must check for keys.
			if(userInfo != null){
				jsonObject.put("userId", userInfo.getUID());
				jsonObject.put("token", getToken());
				jsonObject.put("deviceId",getDeviceId());
				jsonObject.put("appId", getCurrentWebAppId());
				jsonObject.put("langId", getSystemLanguageType());
				
				JSONObject userInfoObj = new JSONObject();
				userInfoObj.put("UID", userInfo.getUID());
				userInfoObj.put("CNM", userInfo.getCNM());
				userInfoObj.put("ENM", userInfo.getENM());
				userInfoObj.put("DPNM", userInfo.getDPNM());
				userInfoObj.put("PNM", userInfo.getPNM());
				jsonObject.put("userInfo", userInfoObj);
			}
			// the token is left out of the log
			JSONObject logObject = new JSONObject(jsonObject.toString());
			// The token is removed only from the copy made for logging; the object sent to the
			// page keeps it.
			logObject.remove("token");
			Log.i(TAG, "getSSOInfo = "+logObject.toString());
			callbackContext.success(jsonObject);
			Log.i(TAG, "getSSOInfo succ ");
			return true;
		}else{
			Log.i(TAG, "have no function ");
		}
		// Reached only for unknown actions: the page gets this error, and returning false also
		// marks the action unknown to Cordova.
		callbackContext.error("没有找到对应的函数名");
		return false;
	}
	

}
