/*
 * Hosts a Cordova web view beneath a custom top bar and connects that bar to the rest of the app
 * through a handler and local broadcasts. The static handler takes messages whose obj is the
 * target activity: the title code sets the bar text, and the menu code reveals the right button,
 * fills the popup and records each item's value in topBarPopupWindowMenuJSLists. Taps on popup
 * items or on the back-labelled button send local broadcasts whose actions match CordovaConstants,
 * and a menu tap carries the recorded value for its position. createViews must run before any
 * message or tap, since it builds the top bar, popup and broadcast manager and sets the static
 * context the handler uses.
 */
package cn.com.talletia.android.cordova.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.BitmapUtil;
import cn.com.talletia.android.cordova.R;
import cn.com.talletia.android.cordova.constants.CordovaConstants;
import cn.com.talletia.android.cordova.plugin.model.TopBarActionItem;
import cn.com.talletia.android.cordova.widget.CordvoaTopBar;
import cn.com.talletia.android.cordova.widget.CordvoaTopBar.ButtonOnClick;
import cn.com.talletia.android.cordova.widget.TopBarTitlePopupWindow;
import cn.com.talletia.android.cordova.widget.TopBarTitlePopupWindow.OnItemOnClickListener;
import cn.com.talletia.android.resource.util.ResourceUtil;

import java.util.ArrayList;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.AllowList;

public class ZTEWebViewActivity extends CordovaActivity {
	/**
	 * Set to the application context in createViews; the static handler uses it to turn menu icons
	 * into drawables.
	 */
	static Context mContext;
	public static ZTEWebViewActivity mContext2;
	
	/**
	 * Assigned in createViews; both broadcast methods send through it.
	 */
	LocalBroadcastManager manager;
	
	protected CordovaPlugin activityResultCallback;
	protected int activityResultRequestCode;
	protected ArrayList<PluginEntry> pluginEntries;
	protected CordovaPreferences prefs = new CordovaPreferences();
	protected AllowList internalWhitelist = new AllowList();
	protected AllowList externalWhitelist = new AllowList();
	
	CordvoaTopBar cordvoaTopBar;
	TopBarTitlePopupWindow titlePopup;
	/**
	 * Holds one value per popup entry, in the order the entries were added, so popup position i
	 * maps to index i; nothing in this class clears it, so repeated menu messages append after
	 * earlier entries.
	 */
	ArrayList<String> topBarPopupWindowMenuJSLists = new ArrayList<String>();
	
	/**
	 * Messages are dispatched on the looper of the thread that loads this class; messages whose
	 * obj is not one of these activities are ignored.
	 */
	public static Handler zteWebViewActivityHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle;
			switch(msg.what){
			case CordovaConstants.TOPBAR_TITLE_CODE:
				if(msg.obj instanceof ZTEWebViewActivity) {
					ZTEWebViewActivity zA = (ZTEWebViewActivity)msg.obj;
					bundle = msg.getData();
					zA.cordvoaTopBar.setViewText(0, bundle.getString("topBarTitle"));
				}
				break;
			case CordovaConstants.TOPBAR_MENU_CODE:
				if(msg.obj instanceof ZTEWebViewActivity) {
					ZTEWebViewActivity zA = (ZTEWebViewActivity)msg.obj;
					zA.cordvoaTopBar.showRightBtnLogo();
					
					bundle = msg.getData();
					// If the list is null or empty, the right button is still shown, but no
					// entries are added.
					ArrayList<TopBarActionItem> topBarMenuList = bundle.getParcelableArrayList("topBarMenus");
					if ( topBarMenuList != null && topBarMenuList.size() > 0 ) {
						for (int i = 0; i < topBarMenuList.size(); ++i ) {
							zA.topBarPopupWindowMenuJSLists.add(topBarMenuList.get(i).getItemValue());
							Drawable drawable;
							// With flag "N" the icon string is decoded from base64 into a bitmap;
							// any other value uses the "launcher_icon" drawable resource instead.
							if(topBarMenuList.get(i).getIconIsLocalImageFlag().equals("N")){
								//转成图片显示
								Bitmap bitmap = BitmapUtil.base64StringToBitmap(topBarMenuList.get(i).getMenuItemIconUrl());
								drawable = BitmapUtil.bitmapToDrawble(bitmap,mContext);
							}else{
								ResourceUtil resourceUtil = new ResourceUtil(mContext);
								drawable = resourceUtil.getResourceDrawable("launcher_icon");
							}
							
							// Each popup entry gets the item's title, the drawable chosen above
							// and the activity as its context.
							zA.titlePopup.addAction(new TopBarActionItem(zA,topBarMenuList.get(i).getmTitle().toString(), 
									drawable));
						}
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Reads the recorded value at the tapped position and broadcasts it as the
	 * "topBarMenuItemPosi" extra; with no recorded values an empty string is sent.
	 */
	final void callBackPluginJS(int position) {
		String popupWindowClickJSMethod = "";
		if ( topBarPopupWindowMenuJSLists != null && topBarPopupWindowMenuJSLists.size() > 0 ) {
			popupWindowClickJSMethod = topBarPopupWindowMenuJSLists.get(position);
		}
		final Intent intent = new Intent();  
		intent.putExtra("topBarMenuItemPosi", popupWindowClickJSMethod);
		intent.setAction("cn.com.talletia.android.cordova.topbar.action");
		manager.sendBroadcast(intent); 
	}
	
	/**
	 * Only broadcasts the back action with no extras; any navigation is left to whatever receives
	 * it.
	 */
	final void goBackWebView() {
		final Intent intent = new Intent();  
		intent.setAction("cn.com.talletia.android.cordova.topbar.backbutton.action");
		manager.sendBroadcast(intent); 
	}
	
	/**
	 * Slot 3 opens the popup anchored on the tapped view, slot 2 finishes the activity, and slot 1
	 * broadcasts the back action.
	 */
	private void initViewEvent() {
		cordvoaTopBar.setViewOnClickListener(3, new ButtonOnClick() {

			public void onClick(View V) {
				titlePopup.show(V);
			}
		});
		
		cordvoaTopBar.setViewOnClickListener(2, new ButtonOnClick() {

			public void onClick(View v) {
				ZTEWebViewActivity.this.finish();
			}
		});
		
		cordvoaTopBar.setViewOnClickListener(1, new ButtonOnClick() {

			@Override
			public void onClick(View v) {
				goBackWebView();
			}
			
		});
		
		titlePopup.setItemOnClickListener(new OnItemOnClickListener() {

			public void onItemClick(TopBarActionItem item, int position) {
				// Positions 0 to 7 forward to callBackPluginJS; from position 8 onward a tap is
				// only logged, so entries past the eighth send no broadcast.
				switch (position) {
				case 0:
					callBackPluginJS(position);
					break;
				case 1:
					callBackPluginJS(position);
					break;
				case 2:
					callBackPluginJS(position);
					break;
				case 3: 
					callBackPluginJS(position);
					break;
				case 4: 
					callBackPluginJS(position);
					break;	
				case 5: 
					callBackPluginJS(position);
					break;
				case 6: 
					callBackPluginJS(position);
					break;
				case 7: 
					callBackPluginJS(position);
					break;	
				default:
		        	Log.i(TAG, "The menu number is greater than the number of buttons...");
					break;
				}				
			}
		});
	}
	
    @Override
	protected void createViews() {
    	LinearLayout bar_parent = new LinearLayout(this);
    	LayoutParams barLayout = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

    	bar_parent.setLayoutParams(barLayout);
    	bar_parent.setOrientation(LinearLayout.VERTICAL);
    	
    	mContext = this.getApplicationContext();
    	manager = LocalBroadcastManager.getInstance(this);
    	
    	cordvoaTopBar = new CordvoaTopBar(this);
    	cordvoaTopBar.setViewBackGround(3, R.drawable.temp);
    	// Slot 1 shows the back label and arrow and sends the back broadcast.
    	cordvoaTopBar.setViewTextAndImage(1,"返回",R.drawable.back_arrow,0,5);
		// Slot 3, which opens the popup, starts hidden until a menu message calls
		// showRightBtnLogo.
		cordvoaTopBar.HiddenView(3);
		
		titlePopup = new TopBarTitlePopupWindow(this, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LayoutParams topBarLayout = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		appView.getView().setId(100);
		FrameLayout.LayoutParams appViewLayout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
		appView.getView().setLayoutParams(appViewLayout);
		bar_parent.addView(cordvoaTopBar,topBarLayout);
		bar_parent.addView(appView.getView());
		setContentView(bar_parent);
		
		// The configured value is read, but the background is always white
		if (preferences.contains("BackgroundColor")) {
			preferences.getInteger("BackgroundColor",
					Color.WHITE);
			appView.getView().setBackgroundColor(Color.WHITE);
		}

		appView.getView().requestFocusFromTouch();
		// Listeners are attached last because they reference the top bar and popup built above.
		initViewEvent();
	}
    
    @Override
    public void onBackPressed() {
    	// Hardware back defers to Cordova; only the top bar's slot 1 sends the back broadcast.
    	super.onBackPressed();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    
    /**
     * Finishes the activity when the "exit" message is received.
     *
     * @param id           The message id
     * @param data         The message data
     * @return             Object or null
     */
   @Override
   public Object onMessage(String id, Object data) {
       // Returns null for every id, including "exit".
       if ("exit".equals(id)) {
           super.finish();
       }
       return null;
   }
}
