/*
 * Turns login, logout and link events from the lower layer into Android Messages for the UI and
 * keeps the shared NetWorkConstant.loginFlag and MainService state in step with them. UI
 * components register Handlers by name in one static map, and sendAllMessage gives each a copy of
 * a message. Login and logout timeouts are one-shot java.util.Timers, and starting either cancels
 * both, so at most one is pending. Message codes used: 1 login success, -1 login failure with the
 * reason in arg1, -100 logout success, 3 progress, 0 online.
 */
package com.talletia.softda.uiimpl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.login.interf.UcsLoginCallbackInterface;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.ocx.FireIMSGetPersonSubInfoPara;
import com.talletia.softda.ocx.FireIMSGotUserInfoPara;
import com.talletia.softda.ocx.UCSIMSPsMethodPara;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class UCSLoginCallbackInterfaceImpl implements UcsLoginCallbackInterface
{

    /**
     * Keyed by component name; the keys looked up directly here are "LoginActivity" and
     * "WatchService". Being concurrent, it can be iterated by sendAllMessage while other threads
     * add or remove entries without a ConcurrentModificationException.
     */
    private static Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();

    /**
     * Static, while the matching loginTask is per instance; both the firing task and
     * cleanLoginTimer reset it to null.
     */
    public static Timer loginTimer = null;

    public static Timer logoutTimer = null;

    private static Timer reloginTimer = null;

    private static TimerTask reloginTask = null;

    /**
     * Written only by loginSuccess; sendAllMessage declares its own local of the same name.
     */
    private static Handler currHandler;

    private TimerTask loginTask = null;

    private TimerTask logoutTask = null;

    private Timer checkTimer = null;

    private TimerTask checkTask = null;

    /**
     * Sends a fresh copy of msg to each handler, because one Message can sit in only one queue;
     * the msg passed in is itself never enqueued.
     */
    void sendAllMessage(Message msg)
    {
        for (Iterator<String> iterator = handlers.keySet().iterator(); iterator.hasNext();)
        {
            String key = iterator.next();

            UcsLog.log("UCSLoginCallbackInterfaceImpl", "[sendAllMessage] key=" + key + "; what=" + msg.what);

            Handler currHandler = handlers.get(key);

            // The entry may be removed between reading the key and this lookup, in which case get
            // returns null and the key is skipped.
            if (currHandler != null)
            {
                Message copyMsg = Message.obtain(msg);
                currHandler.sendMessage(copyMsg);
            }
        }
    }

    public static void removeHandler(String keyName)
    {
        handlers.remove(keyName);
    }

    /**
     * The first registration for a name wins; to replace a handler, call removeHandler first. A
     * null handler makes ConcurrentHashMap.put throw NullPointerException.
     */
    public static void addHandler(String keyName, Handler handler)
    {
        if (!handlers.containsKey(keyName))
        {
            handlers.put(keyName, handler);
        }
    }

    @Override
    public void notifyLoginProgress()
    {
        Message msg1 = Message.obtain();
        msg1.what = 3;
        sendAllMessage(msg1);
    }

    @Override
    public void startLoginTimer(int reloginTime)
    {
        UcsLog.log("UCSLoginCallbackInterfaceImpl", "Enter into UCSLoginCallbackInterfaceImpl.java LogginStartTimer() ... ");
        // Clears both timers so that a pending logout timeout cannot report success during a new
        // login and an older login timer cannot fire twice.
        cleanLogoutTimer();
        cleanLoginTimer();
        int timeout = reloginTime;

        loginTimer = new Timer();
        loginTask = new TimerTask()
        {
            @Override
            public void run()
            {
                loginTimer = null;

                UcsLog.log("UCSLoginCallbackInterfaceImpl", "LoggingStartTimer run() start...");

                UcsLog.log("UCSLoginCallbackInterfaceImpl", "NetWorkConstant.loginFlag=" + NetWorkConstant.loginFlag);
                // By the time the task fires, the login has either succeeded or been abandoned, so
                // a timeout report would be stale.
                if (NetWorkConstant.EXIT == NetWorkConstant.loginFlag || NetWorkConstant.HAS_LOGIN == NetWorkConstant.loginFlag)
                {
                    UcsLog.log("UCSLoginCallbackInterfaceImpl", "Now NetWorkConstant.loginFlag == NetWorkConstant.EXIT || NetWorkConstant.loginFlag == NetWorkConstant.HAS_LOGIN, so return.");
                }
                else
                {
                    UcsLog.log("UCSLoginCallbackInterfaceImpl", "LoggingStartTimer,TIMEOUT");

                    UcsLog.log("UCSLoginCallbackInterfaceImpl", "NetWorkConstant.loginFlag change 2006:" + NetWorkConstant.loginFlag);

                    UcsLog.log("UCSLoginCallbackInterfaceImpl", "LoggingStartTimer timeout, sendAllMessage msg.what = ConstMsgType.MSG_LOGIN_FAIL, msg.arg1 = SystemUtil.LOGIN_TIMEOUT");

                    Message msg = Message.obtain();
                    msg.what = -1;// 登录失败
                    msg.arg1 = 5;// 登录超时
                    sendAllMessage(msg);
                }
            }
        };

        UcsLog.log("UCSLoginCallbackInterfaceImpl", "Login timerTask evoked ... ");
        try
        {
            // Seconds become milliseconds, e.g. reloginTime 30 gives 30000 ms. A negative value
            // makes schedule throw IllegalArgumentException, which the catch only logs, leaving no
            // timeout armed.
            loginTimer.schedule(loginTask, timeout * 1000);
        }
        catch (Exception e)
        {
            UcsLog.log("UCSLoginCallbackInterfaceImpl", "This is normal situation you can ignore: " + e.getMessage());
        }
    }

    @Override
    public void loginFailure(int failType, int secs)
    {
        // Kept as 4 for any failType the switch does not map.
        int loginFailType = 4;

        UcsLog.log("UCSLoginCallbackInterfaceImpl", "UCSLoginCallbackInterfaceImpl.java loginFailure(type=" + failType + ")");
        // Cancelled before the EXIT check, so the pending timeout cannot add a second failure
        // report on top of this one.
        UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
        if (NetWorkConstant.EXIT == NetWorkConstant.loginFlag)
        { // 已退出
            UcsLog.log("UCSLoginCallbackInterfaceImpl", "Now NetWorkConstant.loginFlag is NetWorkConstant.EXIT, so return");
            return;
        }

        // 将登录失败类型转换为界面消息参数
        switch (failType)
        {
            // Maps the lower-layer code to the UI reason, e.g. failType 3 becomes arg1 5, the same
            // reason the timeout tasks send; 4 or 7 fall through to 4.
            case 1:
                loginFailType = 2;
                break;
            case 2:
                loginFailType = 3;
                break;
            case 3:
                loginFailType = 5;
                break;
            case 5:
                loginFailType = 13;
                break;
            case 6:
                loginFailType = 14;
                break;
            case 8:
                loginFailType = 15;
                break;
            default:
                break;
        }

        String desc = "loginFailure,type[%d]";
        desc = String.format(desc, failType);

        UcsLog.log("UCSLoginCallbackInterfaceImpl", "UCSLoginCallbackInterfaceImpl send message ConstMsgType.MSG_LOGIN_FAIL, failType=" + loginFailType);

        Message msg = Message.obtain();
        msg.what = -1;// 登录失败

        msg.arg1 = loginFailType;
        // The seconds value is passed to the UI unchanged in arg2.
        msg.arg2 = secs;
        sendAllMessage(msg);

    }

    @Override
    public void loginSuccess(FireIMSGotUserInfoPara userInfo)
    {
        // userInfo must be non-null; toString is called before any check.
        UcsLog.log("UCSLoginCallbackInterfaceImpl", "UCSLoginCallbackInterfaceImpl Enter into loginSuccess(userInfo=" + userInfo.toString() + ")");

        if (NetWorkConstant.EXIT == NetWorkConstant.loginFlag)
        { // 已退出登录
            UcsLog.log("UCSLoginCallbackInterfaceImpl", "Now NetWorkConstant.loginFlag is NetWorkConstant.EXIT, so clean login timer and then return.");
            UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
            return;
        }

        UcsLog.log("UCSLoginCallbackInterfaceImpl", "reset loginFlag to HAS_LOGIN, and clean login timer.");
        // Set before the timer is cancelled, so a login timeout that fires meanwhile sees
        // HAS_LOGIN and returns silently.
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
        MainService.hasLoggedIn = true;
        UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
        if (null == userInfo.cPhotoIndex || userInfo.cPhotoIndex.trim().length() == 0)
        {
            UcsLog.d("UCSLoginCallbackInterfaceImpl", userInfo.cRealName + ", userInfo.cPhotoIndex->" + userInfo.cPhotoIndex);
            // A blank index becomes "0", which the check further down treats as a preset picture,
            // so no download is requested.
            userInfo.cPhotoIndex = "0";
        }

        // cCompanyUri must be non-null; any non-empty value marks a company user.
        if (userInfo.cCompanyUri.length() > 0)
        {
            MainService.isCompanyUser = true;
        }
        else
        {
            MainService.isCompanyUser = false;
        }
        MainService.setUserInfo(userInfo);
        SystemUtil.photoIndex = userInfo.cPhotoIndex;
        // the conference layer gets its servers, and with them signs the conference side in
        UcspManager.getInstance().setAllCallServerInfo();

        // 通知LoginActivity登录成功
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = MainService.userInfo;

        // A login started from the activity is reported only to the "LoginActivity" handler; if
        // none is registered the message is dropped.
        if (MainService.loginFromActivity == true)
        {
            currHandler = handlers.get("LoginActivity");

            if (currHandler != null)
            {
                currHandler.sendMessage(msg);
            }
        }
        else
        {
            sendAllMessage(msg);
        }

        // Announces the user as "Online", with cOtherAddr as the mood.
        UCSIMSPsMethodPara statusPara = new UCSIMSPsMethodPara();
        statusPara.cNote = "Online";
        statusPara.cMood = userInfo.cOtherAddr;
        statusPara.COsType = "android";
        statusPara.CTerminalType = "mobile";
        ImUiInterface.publishIMStatus2(0, statusPara);

        // 判断是否为预设头像
        if (!(userInfo.cPhotoIndex.length() == 1 && "012345678".contains(userInfo.cPhotoIndex)))
        {
            // 判断本地是否有图片
            String syncDir = SystemUtil.headPhotoPath + userInfo.cURI.substring(4) + File.separator;
            // Reached only when the index is not a single character from "0" to "8"; e.g. "3" is
            // preset, while "9" or "12" get here. The path is headPhotoPath plus the URI without
            // its first four characters, so cURI must have at least four characters. If the file
            // is missing or unreadable, decodeFile returns null and the picture is requested from
            // the server.
            Bitmap bitmap = BitmapFactory.decodeFile(syncDir + SystemUtil.photoIndex);
            if (bitmap == null)
            {
                FireIMSGetPersonSubInfoPara getWelltopRsp = new FireIMSGetPersonSubInfoPara();
                getWelltopRsp.cURI = userInfo.cURI;
                getWelltopRsp.cPhotoIndex = userInfo.cPhotoIndex;
                ImUiInterface.getPersonSubInfo(0, getWelltopRsp);
            }

        }
        return;
    }

    @Override
    public void logoutSuccess()
    {
        // Unlike alreadyLogout, this leaves loginFlag alone and tells only one handler, chosen by
        // loginFromActivity.
        UcsLog.log("UCSLoginCallbackInterfaceImpl", "UCSLoginCallbackInterfaceImpl Enter into logoutServer(), logout success notice method.");

        Message msg = Message.obtain();
        msg.what = -100; // 退出成功
        Handler currHandler1;
        if (MainService.loginFromActivity == true)
        {
            currHandler1 = handlers.get("LoginActivity");
        }
        else
        {
            currHandler1 = handlers.get("WatchService");
        }
        UcsLog.log("UCSLoginCallbackInterfaceImpl", "UCSLoginCallbackInterfaceImpl Send message ConstMsgType.MSG_LOGOUT_SUCCESS using currHandler=" + currHandler1);
        if (currHandler1 != null)
        {
            currHandler1.sendMessage(msg);
        }
    }

    @Override
    public void serverLinkLost(int failType)
    {
        UcsLog.log("UCSLoginCallbackInterfaceImpl", "ServerLinkLost switch ConstMsgType.MSG_SERVER_LINKLOST to ConstMsgType.MSG_LOGIN_FAIL");
        // The link loss is reported to the UI as a login failure (what -1) with reason 8, together
        // with the current user info.
        int loginFailType = -1;
        if (NetWorkConstant.EXIT == NetWorkConstant.loginFlag)
        { // 已退出
            UcsLog.log("UCSLoginCallbackInterfaceImpl", "because NetWorkConstant.EXIT == NetWorkConstant.loginFlag, so return");
            return;
        }
        Message msg = Message.obtain();
        msg.what = loginFailType;
        msg.obj = MainService.userInfo;
        msg.arg1 = 8;// 服务器连接异常
        sendAllMessage(msg);
        return;
    }

    @Override
    public void notifyOnline()
    {
        // Every state except NOT_LOGIN broadcasts what 0.
        if (NetWorkConstant.loginFlag != NetWorkConstant.NOT_LOGIN)
        {
            Message msg = Message.obtain();
            msg.what = 0;
            sendAllMessage(msg);
        }
        return;
    }

    @Override
    public void cleanLoginTimer()
    {
        UcsLog.log("UCSLoginCallbackInterfaceImpl", "UCSLoginCallbackInterfaceImpl.java LogginTimerClean() Clean login timer task");
        try
        {
            // Cancelling the Timer stops its thread, and cancelling the task stops a pending run.
            // Any exception is only logged, and the fields are nulled afterwards either way so the
            // next start builds new ones.
            if (loginTimer != null)
            {
                loginTimer.cancel();
            }

            if (loginTask != null)
            {
                loginTask.cancel();
            }
        }
        catch (Exception e)
        {
            UcsLog.log("UCSLoginCallbackInterfaceImpl", e.getMessage());
        }

        loginTimer = null;
        loginTask = null;
    }

    @Override
    public void alreadyLogout()
    {
        UcsLog.log("UCSLoginCallbackInterfaceImpl", "Enter into UCSLoginCallbackInterfaceImpl.java alreadyLogout() ... ");
        // Only the first call moves the state to EXIT and broadcasts; later calls do nothing. Once
        // EXIT is set, the timeout tasks and the login callbacks return early.
        if (NetWorkConstant.loginFlag != NetWorkConstant.EXIT)
        {
            NetWorkConstant.loginFlag = NetWorkConstant.EXIT;
            ConfigXmlManager.getInstance(MainService.context).setValue("app_kicked_tip_show", "1");

            UcsUser curUser = MainService.getCurrentUser();
            if (null != curUser)
            {
                // The logout mark is stored both in the in-memory current user and in persisted
                // storage.
                curUser.appLogout = "1";
                MainService.updateCurrentUser(curUser);
                MainService.saveUser(curUser);
            }
            Message msg = Message.obtain();

            UcsLog.log("UCSLoginCallbackInterfaceImpl", "reset ConfigConstant.APP_LOGOUT and switch msg.what from ConstMsgType.MSG_ALREADY_LOGOUT to ConstMsgType.MSG_LOGOUT_SUCCESS");

            msg.what = -100;
            sendAllMessage(msg);
        }
        return;
    }

    // 启动退出超时定时器
    @Override
    public void startLogoutTimer()
    {
        UcsLog.log("UCSLoginCallbackInterfaceImpl", "Enter into UCSLoginCallbackInterfaceImpl.java LogoutStartTimer() ... ");
        cleanLoginTimer();
        cleanLogoutTimer();
        // The logout timeout is fixed at 10 seconds.
        int logoutTimerNum = 10;

        logoutTimer = new Timer();
        logoutTask = new TimerTask()
        {
            @Override
            public void run()
            {

                UcsLog.log("UCSLoginCallbackInterfaceImpl", "Timer LogoutStartTimer run() start...");
                // Fires whatever loginFlag says, and broadcasts to every handler, whereas
                // LoginTimeoutTask type 0 posts to MainService.mainHandler instead.
                logoutTimer = null;

                Message msg = Message.obtain();
                msg.what = -100; // 退出成功
                UcsLog.log("UCSLoginCallbackInterfaceImpl", "LogoutStartTimer START");
                msg.arg1 = 1; // 防止UI在一直等logout，超过了10秒未收到回复，主动置为logout成功
                UcsLog.log("UCSLoginCallbackInterfaceImpl", "LogoutStartTimer  mainHandler.sendmessage");
                sendAllMessage(msg);

            }
        };

        UcsLog.log("UCSLoginCallbackInterfaceImpl", "Logout timerTask evoked ... ");
        try
        {
            logoutTimer.schedule(logoutTask, logoutTimerNum * 1000);
        }
        catch (Exception e)
        {
            UcsLog.log("UCSLoginCallbackInterfaceImpl", "This is normal situation you can ignore: " + e.getMessage());
        }
    }

    // 清除logout timer
    @Override
    public void cleanLogoutTimer()
    {
        UcsLog.log("UCSLoginCallbackInterfaceImpl", "UCSLoginCallbackInterfaceImpl.java LogoutTimerClean() Clean logout timer task");
        try
        {
            if (logoutTimer != null)
            {
                logoutTimer.cancel();
            }
            if (logoutTask != null)
            {
                logoutTask.cancel();
            }

        }
        catch (Exception e)
        {
            UcsLog.log("UCSLoginCallbackInterfaceImpl", e.getMessage());
        }

        logoutTimer = null;
        logoutTask = null;
    }

    @Override
    public void restoreLogin()
    {
        // After EXIT a restored link is ignored; otherwise the state returns to HAS_LOGIN, the
        // service is told the link is back, and the status is republished.
        if (NetWorkConstant.loginFlag != NetWorkConstant.EXIT)
        {
            NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
            UcsLog.log("UCSLoginCallbackInterfaceImpl", "NetWorkConstant.loginFlag change 2000:" + NetWorkConstant.loginFlag);

            Message message = Message.obtain();
            message.what = MainService.MSG_LINK_RESTORED;
            MainService.serviceHandler.sendMessage(message);

            // 发布当前用户状态
            UCSIMSPsMethodPara statusPara = new UCSIMSPsMethodPara();
            if (MainService.getCurrentUser() != null)
            {
                // Reuses the status the current user last had and falls back to "Online" when
                // there is no current user.
                statusPara.cNote = MainService.getCurrentUser().status;
            }
            else
            {
                statusPara.cNote = "Online";
            }
            // MainService.userInfo must be non-null here, as it normally is after loginSuccess.
            statusPara.cMood = MainService.userInfo.cOtherAddr;
            statusPara.COsType = "android";
            statusPara.CTerminalType = "mobile";
            ImUiInterface.publishIMStatus2(0, statusPara);
        }
    }

}
