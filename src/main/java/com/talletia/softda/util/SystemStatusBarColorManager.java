/*
 * Colours the status bar on API 19 and later by making it translucent and placing a coloured View,
 * as tall as the status bar, at the top of the window's decor view. setStatusBarColor is the entry
 * point. It sets FLAG_TRANSLUCENT_STATUS first, then builds a manager whose constructor reads that
 * flag and the windowTranslucentStatus theme attribute to decide whether to add or find the tagged
 * view. setBarVisible and setBarColor then act only if translucentStatus came out true.
 * SystemStatusBarConfig supplies the bar height from the platform dimen resource.
 */
package com.talletia.softda.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class SystemStatusBarColorManager
{
	private  View          statusBarView;
	/**
	 * Tag used by findViewWithTag, so later managers on the same window find the existing view
	 * instead of adding another.
	 */
	private static final String STATUS_BAR_VIEW_TAG = "SystemStatusBarColorManager.statusBarView";
	public static final String logTag = SystemStatusBarColorManager.class.getSimpleName(); 
	private final SystemStatusBarConfig config;
	private boolean translucentStatus;
	private boolean visible;
	@TargetApi(19) 
	public SystemStatusBarColorManager(Activity activity) {

		Window win = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
		if (Build.VERSION.SDK_INT >= 19) {
			TypedArray a = activity.obtainStyledAttributes(new int[] { 
					android.R.attr.windowTranslucentStatus });
			try
			{
				translucentStatus = a.getBoolean(0, false);
			}
			finally
			{
				a.recycle();
			}
			// The window flags are checked after the theme attribute, so a flag set at runtime, as
			// setStatusBarColor does, turns translucency on even when the theme does not.
			final int vis = win.getAttributes().flags;
			if ((vis & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
				translucentStatus = true;
			}
			// config must exist before addStatusBarView, which reads its bar height for the layout
			// params.
			config = new SystemStatusBarConfig(activity, translucentStatus);
			if (translucentStatus) {
				addStatusBarView(activity, decorViewGroup);
			}
			
		} else {
			// Below API 19, translucentStatus stays false, so no view is created and both setters
			// do nothing.
			config = new SystemStatusBarConfig(activity, translucentStatus);
		}
	}
	
	
	/**
     * 设置沉浸式状态栏的颜色
     * @param activity
     * @param color 颜色值
     */
    public static void setStatusBarColor(Activity activity, int color)
    {
		UcsLog.d(logTag, "setSystemStatusBarColor start...");
	    
        /** 如果是全屏则直接返回 */
        if ((activity.getWindow().getAttributes().flags & 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)
        {
			UcsLog.d(logTag, "setSystemStatusBarColor failed: " + activity.getClass() + " is full screen");
            return;
        }
        /** 仅 API 19 及以上支持沉浸式状态栏 */
        if (Build.VERSION.SDK_INT >= 19)
        {
            // The flag must be set before the constructor runs, because the constructor reads it
            // to decide whether to create the bar view.
            setTranslucentFlag(activity, true);
            // Each call builds a new manager, which reuses the view already in the decor view.
            SystemStatusBarColorManager statusMgr = new SystemStatusBarColorManager(activity);
            statusMgr.setBarVisible(true);
            statusMgr.setBarColor(color);
        	UcsLog.d(logTag, "setSystemStatusBarColor end...");
        }
        else
        {
        	UcsLog.d(logTag, "setSystemStatusBarColor failed: Build version is [API-" + Build.VERSION.SDK_INT + 
        			"],too smaller");
        }
    }
    
	@TargetApi(19) 
	@SuppressLint("InlinedApi")
	private static void setTranslucentFlag(Activity activity, boolean on) {
	 
	    Window win = activity.getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    final int bit = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    if (on) {
	        winParams.flags |= bit;
	    } else {
	        winParams.flags &= ~bit;
	    }
	    
	    // The modified LayoutParams take effect only when written back with setAttributes. Passing
	    // false clears the bit instead of setting it.
	    win.setAttributes(winParams);
	}
	
	private void addStatusBarView(Context context, 
			ViewGroup decorViewGroup) {
		// Reuses the view an earlier manager added to this decor view, if there is one.
		statusBarView = decorViewGroup.findViewWithTag(STATUS_BAR_VIEW_TAG);
		if (statusBarView == null) {
			statusBarView = new View(context);
			statusBarView.setTag(STATUS_BAR_VIEW_TAG);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
			params.gravity = Gravity.TOP;
			statusBarView.setLayoutParams(params);
			decorViewGroup.addView(statusBarView);
		}
		// Applied to a reused view too, so each new manager resets the bar to translucent black
		// and hides it until setBarVisible and setBarColor run.
		statusBarView.setBackgroundColor(0x99000000);
		statusBarView.setVisibility(View.GONE);
	}
	
	public static class SystemStatusBarConfig {
	    
	    private final int statusBarHeight;
	    
	    SystemStatusBarConfig(Activity activity, boolean translucentStatus) {
	    	Resources resources = activity.getResources();
	        statusBarHeight = getDimenPixels(resources, "status_bar_height");
	    }
	    
	    private int getDimenPixels(Resources resources, String key) {
	        int id = resources.getIdentifier(key, "dimen", "android");
	        // getIdentifier returns 0 when the resource does not exist. The height then falls back
	        // to 0, and the bar view has no height.
	        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	    }
	    
	    public int getStatusBarHeight () {
	        return statusBarHeight;
	    }
	    
	}
	
	
	/**
	 * Set the color of status bar.
	 * @param color color.
	 */
	public void setBarColor(int color) {
		// statusBarView exists only when translucentStatus is true, and this guard keeps it from
		// being used when it is null.
		if (translucentStatus) {
			statusBarView.setBackgroundColor(color);
		}
	}

	/**
	 * Set the visibility of status bar.
	 * @param visible True, show status bar. False, hidden status bar.
	 */
	public void setBarVisible(boolean visible) {
		this.visible = visible;
		if (translucentStatus) {
			statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
