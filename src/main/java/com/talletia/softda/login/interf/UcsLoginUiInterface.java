/*
 * Wraps the native login, re-register, forced logon, logout and softphone-binding calls in static
 * methods, each making one OcxNative call and acting on the boolean it returns. Only when the
 * native layer accepts does a login path set NetWorkConstant.loginFlag to IN_LOGIN. On acceptance,
 * userLogin, simpleUserLogin and logoutServer take a timed partial wake lock into the one shared
 * static field unless wake locks are disabled, and they stamp LoginRecordInfo with the call time
 * when MainService.isRecordLoginInfo is set. An accepted logout also marks messages still being
 * sent as finished on a background thread and posts a message to MainService.
 */
package com.talletia.softda.login.interf;

import android.os.Message;
import android.os.PowerManager;

import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.login.LoginRecordInfo;
import com.talletia.softda.login.LoginServerInfoTool;
import com.talletia.softda.login.UnifyFomatTool;
import com.talletia.softda.ocx.CTDInfoPara;
import com.talletia.softda.ocx.OcxEventCallBack;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.ocx.UCSLogonPara;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.SessionSnapShotUtil;
import com.talletia.softda.util.UcsLog;

import java.util.List;

public class UcsLoginUiInterface
{
    /**
     * Holds the most recently created wake lock; each accepted userLogin, simpleUserLogin or
     * logoutServer replaces it with a new timed lock.
     */
    private static PowerManager.WakeLock wakeLock;

    public static UcsLoginCallbackInterface getUcsLoginCallbackInterface()
    {
        // Reads the static field held by OcxEventCallBack rather than keeping a reference here.
        return OcxEventCallBack.ulci;
    }

    public static void addUcsLoginCallbackInterface(UcsLoginCallbackInterface ucsLoginCallbackInterface)
    {
        OcxEventCallBack.addUcsLoginCallbackInterface(ucsLoginCallbackInterface);
    }

    public static void launchThreads(String configPath)
    {
        // The configuration path is handed straight to the native layer; nothing here checks it.
        OcxNative.jni_launcherThreads(configPath);
    }

    public static boolean userLogin(int iType, UCSLogonPara sParam)
    {
        UcsLog.d("UcsLoginUiInterface", "Enter into UcsLoginUiInterface userLogin(iType=" + iType + ", sParam=" + sParam + ")... ");
        // Everything below the check runs only on true; on false the method just logs and returns
        // false with no state changed.
        boolean callResult = OcxNative.jni_bLogon(iType, sParam);
        
        if (callResult)
        {
        	if (MainService.isRecordLoginInfo)
        	{
    			// 记录开始登录时间
    			try 
    			{
					long currentTime = System.currentTimeMillis();
					// A manual relogin keeps the existing login record and only stamps the new
					// native call time; otherwise a fresh record is built from the account, the
					// SIP server IP in sParam and 1, then stamped.
					if (MainService.isManualRelogin)
					{
						LoginRecordInfo.getInstance().getLoginInfo().setCallOcxNativeLoginTime(currentTime);
					}
					else
					{
						LoginRecordInfo.getInstance().setLoginInfo(MainService.getLoginAccount(), sParam.chSipServerIP, 1);
						LoginRecordInfo.getInstance().getLoginInfo().setCallOcxNativeLoginTime(currentTime);
					}  
					UnifyFomatTool.logLogin(currentTime, "call ocx native method to login, callResult=" + callResult);
				} 
    			catch (Exception e) 
    			{
    				// Any failure while recording is only logged, so the returned result and the
    				// wake lock and flag steps below are unaffected.
    				UcsLog.d("UcsLoginUiInterface", e.getMessage());
				}
        	}
        	
    		// 登录过程中短时持有wakelock
            if (!MoaGlobalVarManager.isWakeLockDisabled())
            {
                UcsLog.d("UcsLoginUiInterface", "UcsLoginUiInterfaceuserLogin(...) acquire wakeLock for 9 seconds.");
                // acquire(9000L) makes the lock release itself after 9 s, so this path needs no
                // explicit release.
                wakeLock = ((PowerManager)(MainService.context.getSystemService(android.content.Context.POWER_SERVICE))).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "UcsLoginUiInterface");
                wakeLock.acquire(9000L);
            }

            UcsLog.d("UcsLoginUiInterface", "UcsLoginUiInterface userLogin(...) method accepted by C, change loginFlag to IN_LOGIN");
            
    		NetWorkConstant.loginFlag = NetWorkConstant.IN_LOGIN;// 标记登录中
        }
        else
        {
            UcsLog.d("UcsLoginUiInterface", "UcsLoginUiInterface userLogin(...) method refused by C.");
        }
        
        return callResult; 
    }

    public static boolean simpleUserLogin()
    {
        UcsLog.d("UcsLoginUiInterface", "Enter into UcsLoginUiInterface SimpleUserLogin()... ");
        // Takes no parameters; the flow after it mirrors userLogin except that it always builds a
        // fresh record and holds the wake lock for 4 s.
        boolean callResult = OcxNative.jni_bMOAImmediatelyReReg();
        
        if (callResult)
        {
        	if (MainService.isRecordLoginInfo)
        	{
        		try 
        		{
        			// 记录开始登录时间
					long currentTime = System.currentTimeMillis();
					// Unlike userLogin, the server IP comes from the current server info, since
					// this path takes no parameters.
					LoginRecordInfo.getInstance().setLoginInfo(MainService.getLoginAccount(), LoginServerInfoTool.getInstance().getCurrServerInfo2().getServerIp(), 1);
					LoginRecordInfo.getInstance().getLoginInfo().setCallOcxNativeLoginTime(currentTime); 
					UnifyFomatTool.logLogin(currentTime, "call ocx native method to login, simple login callResult=" + callResult);
				} 
        		catch (Exception e) 
        		{
    				UcsLog.d("UcsLoginUiInterface", e.getMessage());
				}
        	}
                
            if (!MoaGlobalVarManager.isWakeLockDisabled())
            {
                UcsLog.d("UcsLoginUiInterface", "SimpleUserLogin() acquire wakeLock for 4 seconds.");
                wakeLock = ((PowerManager)(MainService.context.getSystemService(android.content.Context.POWER_SERVICE))).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "UcsLoginUiInterface");
                wakeLock.acquire(4000L);
            }

            UcsLog.d("UcsLoginUiInterface", "UcsLoginUiInterface SimpleUserLogin() method accepted by C, change loginFlag to IN_LOGIN");
            
    		NetWorkConstant.loginFlag = NetWorkConstant.IN_LOGIN;// 标记登录中
        }
        else
        {
            UcsLog.d("UcsLoginUiInterface", "UcsLoginUiInterface SimpleUserLogin() method refused by C.");
        }
        
        return callResult; 
    }

    /**
     * Asks the native layer to log on again at once, replacing the session it holds; returns
     * whether the request was accepted.
     */
    public static boolean forceLogonServer()
    {
        // Unlike the two login paths, this records nothing and takes no wake lock; it only sets
        // loginFlag when accepted.
        boolean callResult = OcxNative.jni_bForceLogonServer();
        UcsLog.d("UcsLoginUiInterface", "forceLogonServer callResult=" + callResult);
        if (callResult)
        {
            NetWorkConstant.loginFlag = NetWorkConstant.IN_LOGIN;
        }
        return callResult;
    }

    public static void logoutServer()
    {
        UcsLog.d("UcsLoginUiInterface", "Enter into UcsLoginUiInterface.logoutServer()... ");
        // The result is not returned to the caller; acceptance only decides whether the recording,
        // wake lock and message updates below happen.
        boolean callResult = OcxNative.jni_bLogoutServer();

        if (callResult)
        {
        	if (MainService.isRecordLoginInfo)
        	{
        		// 记录开始注销时间
    			try
    			{
					long currentTime = System.currentTimeMillis();
					// Logout type 3 keeps the logout record already stored; only its start time
					// is refreshed below.
					if (3 != LoginRecordInfo.getInstance().getLogoutInfo().getLogoutType())
					{
						LoginRecordInfo.getInstance().setLogoutInfo(MainService.getLoginAccount(), LoginServerInfoTool.getInstance().getCurrServerInfo2().getServerIp());
					}
					LoginRecordInfo.getInstance().getLogoutInfo().setCallOcxNativeLogoutTime(currentTime);
					UnifyFomatTool.logLogout(currentTime, "call ocx native method to logout, callResult=" + callResult);
				} 
    			catch (Exception e) 
    			{
    				UcsLog.d("UcsLoginUiInterface", e.getMessage());
				}
        	}
        	
            if (!MoaGlobalVarManager.isWakeLockDisabled())
            {
                UcsLog.d("UcsLoginUiInterface", "userLogoutServer() acquire wakeLock for 4 seconds.");
                wakeLock = ((PowerManager)(MainService.context.getSystemService(android.content.Context.POWER_SERVICE))).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "UcsLoginUiInterface");
                wakeLock.acquire(4000L);
            }
            
            UcsLog.d("UcsLoginUiInterface", "UcsLoginUiInterface.logoutServer() method accepted by C.");
            
            // 更新主动发送中的消息状态
            new Thread()
            {
                @Override
                public void run()
                {
                	List<ImMessage> sendingMessages = DatabaseService.getSendingMessages();
                	if (null != sendingMessages)
                	{
                		for (ImMessage sendingMessage : sendingMessages)
                		{
                			// 更新快照
                			int finalStatus = 999;
                			SessionSnapShotUtil.handleSendMsgResult(sendingMessage, finalStatus);
                			// 更新UI
                			Message msg = Message.obtain();
    						msg.what = ImUiCallbackInterfaceImpl.MSG_SEND_MESSAGE_RESULT;
    						msg.obj = sendingMessage.messageId;
    						msg.arg1 = finalStatus;
    						MainService.sendMessage(msg);
                		}
                	}
                	
                	// The reset runs after the loop, so each message is reported before the
                	// database clears its sending state; it runs even when the list is null.
                	DatabaseService.resetSendingMessages();
                }
            }.start();
            
            // Posted from the calling thread at once, independent of the background thread above.
            Message msg = Message.obtain();
            msg.what = 111;
            MainService.sendMessage(msg);
            
        }
        else
        {
            UcsLog.d("UcsLoginUiInterface", "UcsLoginUiInterface.logoutServer() method refused by C.");
        }

    }

    /**
     * 用户要求绑定软终端（普通手机）
     */
    public static void bindSoftphone()
    {
        // The call state is set before the native call and stays set even if the call is refused,
        // since the result is only logged.
        MoaGlobalVarManager.setCtdCallState(999);  

        CTDInfoPara ctdInfo = new CTDInfoPara();
        ctdInfo.CtdBindInfo.chPhone = "softphone";

        // Method 0 is sent with only the bind phone field filled in.
        boolean result = OcxNative.jni_bCtdCallMethod(0, ctdInfo);
        UcsLog.d("UcsLoginUiInterface", "[VOIP] evoke softphone bind method jni_bCtdCallMethod, result=" + result);
    }
}
