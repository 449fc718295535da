/*
 * Cordova plugin that lets page script drive the native top bar of the hosting ZTEWebViewActivity
 * and hear back from it. "setTopBarTitle" and "setTopBarMenu" parse their JSON arguments and post
 * messages to the activity's static handler, which does the UI work. Native events come back
 * through a LocalBroadcastManager receiver, registered in initialize and unregistered in
 * onDestroy. A menu tap is sent to the page with keepCallback set, and a back-button press goes to
 * the callback kept by the last "goBack" call. "selectMenuItem" and "goBack" each answer "jsinit"
 * at once and keep their callback open.
 */
package cn.com.talletia.android.cordova.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.cordova.activity.ZTEWebViewActivity;
import cn.com.talletia.android.cordova.constants.CordovaConstants;
import cn.com.talletia.android.cordova.plugin.model.TopBarActionItem;
import cn.com.talletia.android.cordova.plugin.model.TopBarMenuItem;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZTECommonUtil extends CordovaPlugin {

	String TAG = ZTECommonUtil.class.getName();
	CordovaWebView webView;
	private Activity activity;
	LocalBroadcastManager manager;
	/**
	 * Callback from the latest "selectMenuItem" call; each new call replaces the previous one.
	 */
	private CallbackContext mKeeppedCallback;
	/**
	 * Stays null until a "goBack" call arrives, and back-button broadcasts received before then
	 * are dropped.
	 */
	CallbackContext goBackKeeppedCallback;
	/**
	 * Kept so onDestroy can unregister the same receiver instance it registered.
	 */
	private BroadcastReceiver topBarReceiver;
	
	/**
	 * Only the first argument element is read, and it must hold a "menuItem" value whose text
	 * parses as a JSON array. Any missing key or malformed entry, even partway through, returns
	 * null, so callers never see a partial list. An empty menuItem array gives an empty list.
	 */
	private ArrayList<TopBarMenuItem> analysisMenuLists(JSONArray jsonArray){
		JSONArray toolArray;
		ArrayList<TopBarMenuItem> topBarMenuItems = null;
		try {
			toolArray = new JSONArray(String.valueOf(jsonArray));
			JSONObject toolObj;
			// Reparsing the element's string form accepts both an object and an object encoded as
			// a string.
			toolObj = new JSONObject(toolArray.getString(0));
			String menuItems = toolObj.getString("menuItem");
			JSONArray menuLists = new JSONArray(menuItems);
			topBarMenuItems = new ArrayList<TopBarMenuItem>();
			int menuListsLength = menuLists.length();
	
			for (int i = 0; i < menuListsLength; i++) {
				String menuItem = menuLists.get(i).toString();
				JSONObject menuObject = new JSONObject(menuItem);
				TopBarMenuItem topBarMenuItem = new TopBarMenuItem();
				topBarMenuItem.setItemImageUrl(menuObject.getString("itemImageUrl"));
				topBarMenuItem.setItemImageType(menuObject.getString("itemImageType"));
				topBarMenuItem.setItemName(menuObject.getString("itemName"));
				topBarMenuItem.setItemValue(menuObject.getString("itemValue"));
				topBarMenuItems.add(topBarMenuItem);
			}
			
		} catch (JSONException e) {
			Log.i(TAG, "analysisMenuList error ...");
			topBarMenuItems = null;
		}
		return topBarMenuItems;
	}
	
	/**
	 * An image type of "N", in either case, marks a remote icon, and itemImageUrl goes to
	 * setMenuItemIconUrl. Any other value, such as "Y", treats the same itemImageUrl field as a
	 * local image name. For example, type "n" with url "a.png" gives flag "N" and icon URL
	 * "a.png".
	 */
	private ArrayList<TopBarActionItem>getTopBarMenuList(ArrayList<TopBarMenuItem> topBarMenuItems){
		ArrayList<TopBarActionItem>topBarMenuActionItems = new ArrayList<TopBarActionItem>();
		int size = topBarMenuItems.size();
		for(int i = 0;i<size;i++){
			TopBarActionItem topBarActionItem = new TopBarActionItem();
			topBarActionItem.setmTitle(topBarMenuItems.get(i).getItemName());
			
			topBarActionItem.setItemValue(topBarMenuItems.get(i).getItemValue());
			if(topBarMenuItems.get(i).getItemImageType().equalsIgnoreCase("N")){
				topBarActionItem.setIconIsLocalImageFlag("N");
				topBarActionItem.setMenuItemIconUrl(topBarMenuItems.get(i).getItemImageUrl());
			}else{
				topBarActionItem.setIconIsLocalImageFlag("Y");
				topBarActionItem.setLocalImageName(topBarMenuItems.get(i).getItemImageUrl());
			}
			topBarMenuActionItems.add(topBarActionItem);
		}
		return topBarMenuActionItems;
	}

	/**
	 * Must run after manager is set; one receiver serves both top bar actions.
	 */
	private void initTopBarMenuBroadcast(){
	
		IntentFilter customFilters= new IntentFilter();
		customFilters.addAction("cn.com.talletia.android.cordova.topbar.action");
		customFilters.addAction("cn.com.talletia.android.cordova.topbar.backbutton.action");
		manager.registerReceiver(topBarReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Read for both actions but only used by the menu action; for a back press it is
				// only logged.
				String itemValue = intent.getStringExtra("topBarMenuItemPosi");
				Log.d(TAG, "[action]"+action+"[itemValue]"+itemValue);
				if("cn.com.talletia.android.cordova.topbar.action".equals(action)){
							PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,itemValue);
							pluginResult.setKeepCallback(true);
							// The tapped item's value goes to a callback built from a fixed
							// callback id on the web view, and keepCallback leaves the page-side
							// callback registered for later taps.
							new CallbackContext("cordova-plugin-ztecommonutil.ztecommonutil",webView).sendPluginResult(pluginResult);
				}
				
				if("cn.com.talletia.android.cordova.topbar.backbutton.action".equals(action)){
					if(goBackKeeppedCallback != null){
						PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,"goBack");
						pluginResult.setKeepCallback(true);
						goBackKeeppedCallback.sendPluginResult(pluginResult);
					}
				}
			}
		}, customFilters);
	}
	/**
	 * The cast requires the host activity to be a ZTEWebViewActivity. The handler applies the
	 * title later, so success reported to the page means only that the message was posted.
	 */
	private void setTopBarTitle(String titleName){
		ZTEWebViewActivity zteWebViewActivity =(ZTEWebViewActivity) cordova.getActivity();
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("topBarTitle", titleName);
		msg.setData(bundle);
		msg.what = CordovaConstants.TOPBAR_TITLE_CODE;
		msg.obj = zteWebViewActivity;
		ZTEWebViewActivity.zteWebViewActivityHandler.sendMessage(msg);
	}
	
	/**
	 * Same pattern as setTopBarTitle, with the list under "topBarMenus"; putParcelableArrayList
	 * requires TopBarActionItem to be Parcelable.
	 */
	private void updateTopBarMenus(ArrayList<TopBarActionItem> topBarMenuItemList){
		ZTEWebViewActivity zteWebViewActivity =(ZTEWebViewActivity) cordova.getActivity();
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("topBarMenus", topBarMenuItemList);
		msg.setData(bundle);
		msg.what = CordovaConstants.TOPBAR_MENU_CODE;
		msg.obj = zteWebViewActivity;
		ZTEWebViewActivity.zteWebViewActivityHandler.sendMessage(msg);
	}
	
	/**
	 * Expects args like [{"titleName":"Home"}]. On a JSON parse failure it reports an error and
	 * returns before touching the title.
	 */
	private void topBarEcho(JSONArray arg0, CallbackContext callbackContext){
		String titleName = "";
		try {
			JSONArray toolArray = new JSONArray(String.valueOf(arg0));
			JSONObject toolObj = (JSONObject) toolArray.get(0);
			titleName = toolObj.getString("titleName");
		} catch (JSONException e) {
			Log.i(TAG, "analysis topBar String Error..."+arg0);
			callbackContext.error("analysis topBar String Error...");
			return;
		}
		setTopBarTitle(titleName);
		callbackContext.success();
	}
	
	/**
	 * A null from analysisMenuLists means a parse failure and becomes an error result. An empty
	 * list is still posted to the activity.
	 */
	private void topBarMenuEcho(JSONArray arg0, CallbackContext callbackContext){
		ArrayList<TopBarMenuItem> topBarMenuItems = analysisMenuLists(arg0);
		if(topBarMenuItems != null){
			ArrayList<TopBarActionItem> topBarMenuItemList = getTopBarMenuList(topBarMenuItems);
			updateTopBarMenus(topBarMenuItemList);
			callbackContext.success();
		}else{
			callbackContext.error("更新本地TopBarMenu失败");
		}
	}

	/**
	 * Returns true for the four known actions; false tells Cordova the action is unknown.
	 */
	@Override
	public boolean execute(String action, JSONArray arg1,
			CallbackContext callbackContext) {
		if (action.equals("setTopBarTitle")) {
			Log.i(TAG, "setTopBarTitle = "
					+ callbackContext.toString());
			topBarEcho(arg1,callbackContext);
			return true;
		} else if (action.equals("setTopBarMenu")) {
			Log.i(TAG, "setTopBarMenu"
					+ callbackContext.toString());
			topBarMenuEcho(arg1,callbackContext);
			return true;
		} else if (action.equals("selectMenuItem")) {
			this.mKeeppedCallback = callbackContext;
			
			Log.i(TAG, "selectMenuItem"
					+ callbackContext.toString());
			// The immediate "jsinit" result tells the page the channel is ready, and keepCallback
			// keeps the callback alive for later results.
			PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,"jsinit"); 
			pluginResult.setKeepCallback(true); 
			mKeeppedCallback.sendPluginResult(pluginResult);
			return true;
		}else if(action.equals("goBack")){
			// Replaced on every call, so only the most recent "goBack" callback receives
			// back-button events.
			goBackKeeppedCallback = callbackContext;
			
			Log.i(TAG, "goBackKeeppedCallback"
					+ callbackContext.toString());
			PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,"jsinit"); 
			pluginResult.setKeepCallback(true); 
			goBackKeeppedCallback.sendPluginResult(pluginResult);
			return true;
		} else {
			return false;
			
		}
	}
	
	/**
	 * Order matters: the broadcast manager has to exist before initTopBarMenuBroadcast registers
	 * the receiver.
	 */
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		this.webView = webView;
		this.activity = cordova.getActivity();
		this.manager = LocalBroadcastManager.getInstance(cordova.getActivity());
		initTopBarMenuBroadcast();
	}

	@Override
	public void onDestroy() {
		// The null check and reset make a repeated onDestroy a no-op.
		if (topBarReceiver != null) {
			manager.unregisterReceiver(topBarReceiver);
			topBarReceiver = null;
		}
		super.onDestroy();
	}

	

}
