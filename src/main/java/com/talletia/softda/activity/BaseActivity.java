/*
 * Applies the saved language on creation, guards each resume with a gesture-lock check, and runs
 * the logout and exit flows shared by its subclasses. onPause and a back press store the moment
 * focus was lost in GestureImpl.startTime. A logout or exit starts from one of the two dialogs and
 * goes through logoutOrExit, which keeps the choice in a static flag and starts the server logout.
 * It ends when logoutSuccess is called, which either stops the process, logs in again or returns
 * to the login screen.
 */
package com.talletia.softda.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talletia.softda.BackgroundService;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.moa.GestureCheckActivity;
import com.talletia.softda.moa.LoginActivity;
import com.talletia.softda.moa.gesture.GestureImpl;
import com.talletia.softda.ocx.UCSLogonPara;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

public class BaseActivity extends Activity
{
    public Context myContext = this;

    /**
     * Activity的Tag
     */
    private static final String TAG = "BaseActivity";
    
    /**
     * Static, so the choice made in logoutOrExit is still visible when logoutSuccess runs, even on
     * another BaseActivity instance.
     */
    private static boolean bAppExit = false; // 退出

    /**
     * 注销与退出确定框
     */
    private Dialog noticeDialog_logout;
    
    /**
     * 显示注销或退出等待提示框
     */
    private ProgressDialog progress;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        UcsLog.i(TAG, "---->onCreate");
        super.onCreate(savedInstanceState);
		// 实例化存储工具类
		PreferenceUtil.init(this);

        //进入View之前重设语言
        PreferenceUtil.switchLanguage(PreferenceUtil.getString("language", "0"), this);
    }

    @Override
    protected void onResume()
    {
    	UcsLog.i(TAG, "---->onResume");
        
    	//判断是否在输入手势
    	boolean isUseGesture = GestureImpl.isUseGesture();
    	UcsLog.d(TAG, "GestureImpl.isPass["+GestureImpl.isPass+"] isUseGesture["+isUseGesture+"] GestureImpl.isDiffTimeLarger2()["+GestureImpl.isDiffTimeLarger2()+"] GestureImpl.isPowerKeyPressed["+GestureImpl.isPowerKeyPressed+"] GestureImpl.isAutoLogin["+GestureImpl.isAutoLogin+"] MainService.isMessageDealedByLoginActivity["+MainService.isMessageDealedByLoginActivity+"]");
    	
        // The gesture screen opens only when all of these hold: the gesture has not been passed,
        // gestures are enabled, one of three triggers is true (elapsed-time check, power key or
        // auto login), and the login screen is not already handling the message. Otherwise the
        // check counts as passed, and its triggers and the pending account and index are reset.
        if(!GestureImpl.isPass && isUseGesture && (GestureImpl.isDiffTimeLarger2() || GestureImpl.isPowerKeyPressed || GestureImpl.isAutoLogin) && !MainService.isMessageDealedByLoginActivity)
        {
            	Intent in = new Intent(this, GestureCheckActivity.class);
            	
            	startActivity(in);
        }
        else
        {
        	if(!GestureImpl.isPass)
        	{
        		GestureImpl.isPass = true;
        		GestureImpl.isPowerKeyPressed = false;
        		GestureImpl.isAutoLogin = false;
        		UcsLog.d(TAG, "GestureImpl.isPass["+GestureImpl.isPass+"] GestureImpl.isPowerKeyPressed["+GestureImpl.isPowerKeyPressed+"]");
        	}
    		GestureImpl.checkAccount = null;
    		GestureImpl.checkIndex = -1;
        }
        
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        UcsLog.i(TAG, "---->onStop");
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        UcsLog.i(TAG, "---->onPause");
        // The time is taken after the base pause, from elapsedRealtime, which counts from boot
        // including deep sleep and ignores wall-clock changes.
        super.onPause();
        
        //记录目标Activity失去焦点的时间
		GestureImpl.startTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onDestroy()
    {
        UcsLog.i(TAG, "---->onDestroy");
        super.onDestroy();
        
        // Both dialogs are dismissed here so their windows are not left attached to a destroyed
        // activity.
        if (noticeDialog_logout != null)
        {
            noticeDialog_logout.dismiss();
        }
        if (progress != null)
        {
            progress.dismiss();
        }
    }

    /**
     * 注销
     */
    public void showDecisionDialog(final boolean bExit)
    {
    	UcsLog.i(TAG, "---->showDecisionDialog bExit["+bExit+"]");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is shown before its window content is replaced, so the custom layout takes
        // the place of the default alert layout and the views below are found in it.
        noticeDialog_logout = builder.create();
        Window window_update = noticeDialog_logout.getWindow();
        noticeDialog_logout.show();
        window_update.setContentView(R.layout.dlg_unlogin);

        TextView outorexit_msg = (TextView) window_update.findViewById(R.id.tv_dlg_unlogin);
        TextView btn_commit = (TextView) window_update.findViewById(R.id.btn_commit);
        TextView btn_exit = (TextView) window_update.findViewById(R.id.btn_cancel);
        if (bExit)
        {
            outorexit_msg.setText(R.string.notify_is_exit);
        }
        else
        {
            outorexit_msg.setText(R.string.notify_is_unlogin);
        }
        btn_commit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (noticeDialog_logout != null)
                {
                    noticeDialog_logout.dismiss();
                }
                UcsLog.d(TAG, "1004:MainService.isAutoLogin set:false");
                // With auto login turned off, logoutSuccess takes the branch that returns to the
                // login screen rather than the one that logs in again.
                MainService.setAutoLogin(false);
                
                UcsLog.d(TAG, "set MainService.isAutoLogin to [" + MainService.isAutoLogin + "]");
                
                logoutOrExit(bExit);
            }
        });

            btn_exit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    noticeDialog_logout.dismiss();
                }
            });
    }

    public void showThreeDecisionDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.tips);
        // Exit and logout both go through logoutOrExit; the empty cancel listener relies on the
        // alert dialog closing itself when any of its buttons is pressed.
        builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                UcsLog.d(TAG, "exit the app...");
                logoutOrExit(true);
            }
        });
        builder.setNeutralButton(R.string.logout, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                UcsLog.d(TAG, "logout the app...");
                logoutOrExit(false);
            }
        });
        builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });

        builder.show();
    }

    /**
     * 注销成功
     */
    public void logoutSuccess()
    {
    	
    	UcsLog.d(TAG, "[logoutSuccess] start MainService.isAutoLogin["+MainService.isAutoLogin+"]bAppExit["+bAppExit+"]");
        // The wait dialog opened by logoutOrExit is closed and cleared before either branch runs.
        if (progress != null && progress.isShowing())
        {
            progress.dismiss();
            progress = null;
        }
        
        // bAppExit holds the value from the last logoutOrExit call: true stops the services and
        // the process, false either logs back in or shows the login screen.
        if(bAppExit)
        {
        	UcsLog.d(TAG, "[logoutSuccess] bAppExit");
            //退出服务
            MainService.exit(true);

            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        else
        {
        	UcsLog.d(TAG, "[logoutSuccess] logout");
            
            UcsLog.d(TAG, "[logoutSuccess] logout:isAutoLogin="+MainService.isAutoLogin+", NetWorkConstant.loginFlag="+NetWorkConstant.loginFlag);
            
            // This logs in again only if auto login is still on and loginFlag no longer holds the
            // EXIT value that logoutOrExit set; with auto login off, as the confirm dialog leaves
            // it, the else branch runs.
            if(MainService.isAutoLogin && NetWorkConstant.loginFlag != NetWorkConstant.EXIT)  //代表自动登录时先退出
            {	
            	UcsLog.d(TAG, "[logoutSuccess] logout:isAutoLogin="+MainService.isAutoLogin+";loginServer();");
            	loginServer();
            }
            else  //代表主动退出后
            {
            	// Writes app_logout as "1" into the XML config before the services are stopped.
            	ConfigXmlManager.getInstance(this).setValueByName("app_logout", "1");
            	
                //退出服务
            	 MainService.exit(false);
                 // 跳转到登录界面,抽屉右边注销按钮
                 Intent intent = new Intent();
                 intent.setClassName("com.talletia.softda", LoginActivity.class.getName());
                 // NEW_TASK with CLEAR_TOP brings the login screen forward and clears the
                 // activities above it in its task, so back does not return here.
                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 startActivity(intent);
                 finish();
            }

            
           
        }
    }
    
    private void loginServer()
	{
    	UcsLog.d(TAG, "BaseActivity[loginServer]");
    	UcsLog.d(TAG, "NetWorkConstant.loginFlag change 1008:" + NetWorkConstant.loginFlag);

		// Does nothing when no user is stored.
		UcsUser loginUser = MainService.getUcsUser();
		
		UcsLog.d(TAG, "loginUser=" + loginUser);
		
		if (loginUser != null)
		{
			
				String account = loginUser.account;
				String pwd = loginUser.password;
				UCSLogonPara loginPara = new UCSLogonPara();
				
				// The account is turned into a SIP address: "1001" becomes "sip:1001" followed by
				// SystemUtil.DOMAIN, while an account that already contains both "sip:" and "@" is
				// kept as it is.
				if(!account.contains("sip:"))
				{
					account = "sip:" + account;
				}
				if(!account.contains("@"))
				{
					account += SystemUtil.DOMAIN;
				}
				
				UcsLog.d(TAG, "account = " + account);
				
				loginPara.chSoftPhone = account;
				loginPara.chPassword = pwd;
				loginPara.chVersion = "1.00.20111010.01";
				
				UcsLoginUiInterface.userLogin(6, loginPara);
				UcsLoginUiInterface.getUcsLoginCallbackInterface().startLoginTimer(60);
			
		}
	}
    
    private void soapAuth()
    {
    	UcsLog.d(TAG, "[soapAuth] logout:isAutoLogin="+MainService.isAutoLogin+";start");
    	
    	UcsUser loginUser = MainService.getUcsUser();
    	String account = loginUser.account;
		String password = loginUser.password;
		      	         	
    }

    /**
     * 注销或退出
     * 
     * @param bExit
     *            true:退出 false:注销
     */
    private void logoutOrExit(boolean bExit)
    {
    	// Stored first, so logoutSuccess later knows whether to exit or only log out.
    	bAppExit = bExit;
    	UcsLog.d(TAG, "[logoutOrExit] bAppExit["+bAppExit+"]");
    	
        if(bExit)
        {
        	//正常退出需广播
        	Intent intent = new Intent("com.talletia.ucs.exit");
            sendBroadcast(intent);
        }
    	
        // A running update download is stopped and its state saved before the logout starts.
        if (MainService.isUpdating)
        {
			// 1、停止下载线程
        	MainService.downloader.stop();
        	// 2、记录断点
        	MainService.updator.downloadListener.saveDownloadState();
        }
        progress = new ProgressDialog(this);
        // Not cancelable, so the wait dialog stays until logoutSuccess or onDestroy dismisses it.
        progress.setCancelable(false);
        if (bExit)
        {
            progress.setMessage(getString(R.string.exit_server));
        }
        else
        {
            progress.setMessage(getString(R.string.logout_server));
        }
        progress.show();
        
        // The EXIT value set here is what makes logoutSuccess skip the automatic re-login branch,
        // unless loginFlag has changed by then.
        NetWorkConstant.loginFlag = NetWorkConstant.EXIT;
        BackgroundService.EXIT_FLAG = true;
        UcsLoginUiInterface.logoutServer();
        UcsLoginUiInterface.getUcsLoginCallbackInterface().startLogoutTimer();
   }

    /**
     * 屏幕旋转响应事件，其中还监控了键盘缩回事件
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        }
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
        }
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
        {
        }
        else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
        {
        }
        
        //如果软键盘处于打开状态，将其隐藏
        View focusView = getCurrentFocus();
        // The keyboard is hidden only when some view holds focus, using that view's window token.
        if (focusView != null)
        {
            InputMethodManager inputMgr = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(focusView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 重新登录
     */
    public void reLoginServer()
    {
        // Takes the same path as a manual logout in logoutSuccess, but without sending a logout
        // request and without writing app_logout.
        UcsLog.d(TAG, "[reLoginServer]");
        
        //退出服务
        MainService.exit(false);
        // 跳转到登录界面
        Intent intent = new Intent();
        intent.setClassName("com.talletia.softda", LoginActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    
    //切换视图可视性
    public static void toggleViewVisibility(View view)
	{
		// Any state other than VISIBLE, INVISIBLE included, becomes VISIBLE; VISIBLE becomes GONE,
		// which also frees the view's space in the layout.
		if(view.getVisibility() == View.VISIBLE)
		{
			view.setVisibility(View.GONE);
		}
		else 
		{
			view.setVisibility(View.VISIBLE);
		}
	}
    
    //监听返回事件，用于处理手势页面返回键的问题
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		UcsLog.d(TAG, "onKeyDown back key pressed");
		// A back press marks the gesture as not passed and records the time, so the next onResume
		// evaluates the gesture check again; the key still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
				//按下返回键引起的失去焦点
				GestureImpl.isPass = false;
				
				//记录目标Activity失去焦点的时间
				GestureImpl.startTime = SystemClock.elapsedRealtime();
				
				UcsLog.d(TAG, "GestureImpl.isPass["+GestureImpl.isPass+"]");
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
