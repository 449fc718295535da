/*
 * Runs a started (not bound) Android service that logs a terminal account into the UCS server
 * using the account and password from its start intent, then relays data-conference events. Login
 * results arrive on LoginHandler, member connect, disconnect and create results on
 * DataConfHandler, and join events on DataConferenceJoinHandler. Each handler holds the service
 * weakly; all are registered with the callback classes in onCreate and removed in onDestroy. A
 * non-exported broadcast receiver turns member-change requests into add or delete control calls.
 * The static flags isConfBridge and hasInDataConf and the shared Constants.fireConfControlEvent
 * carry conference state between these paths, while two Timers drive a delayed relogin and a join
 * timeout.
 */
package com.talletia.softda.conference.data;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.conference.interf.ConferenceInterface;
import com.talletia.softda.conference.util.Constants;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.ocx.FireConfControlEvent;
import com.talletia.softda.ocx.FireConfStatusEvent;
import com.talletia.softda.ocx.OcxEventCallBack;
import com.talletia.softda.ocx.UCSLogonPara;
import com.talletia.softda.ocx.conference.ConfCtrlMethodPara;
import com.talletia.softda.ocx.conference.ConfMethodPara;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.secure.encrypt.FixedAES;
import com.talletia.softda.uiimpl.ConferenceCallbackInterfaceImpl;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DataConferenceService extends Service
{
    private final static String TAG = "DataConferenceService";

    /**
     * Message code that the logout timer task posts to mLoginHandler; its value lies outside the
     * login callback codes (-1, 0, 1, 911), so the same switch can tell them apart.
     */
    private static final int MSG_LOGOUT_FINISHED = 10000;

    /**
     * Timer for the delayed relogin after error type 5. Its pending task is kept in
     * logoutTimerTask so that stopLogoutTimer can cancel it.
     */
    private Timer logoutTimer = new Timer();

    private TimerTask logoutTimerTask = null;

    /**
     * Static flag read by handleConfCtrlMemberJoinWhiteBoardEvent; while it is false, a join event
     * is only logged and no control call is sent.
     */
    public static boolean isConfBridge = false;

    private DataConferenceMemberChangedBroadcast dataConfBroadcast;
    
    /**
     * Static flag: while it is true, a join event does not arm the join timeout. The timeout task
     * and handleDataConfFailed set it back to false.
     */
    public static boolean hasInDataConf = false;

    // 账号
    private String account;

    // 密码
    private String password;

    /**
     * Receives login callback codes and is also the target of the logout timer task, so the
     * delayed relogin runs on this handler's thread.
     */
    private Handler mLoginHandler;

    private Handler mDataConfHandler;
    
    /**
     * Delay in milliseconds (30 s) before an unconfirmed data-conference join is left via
     * pureFinishDataConf.
     */
    private static final int CREATE_CONFERENCE_TIMER_DELAY = 30000;
    
    /**
     * Exposed through the static OcxEventCallBack.handlerJoinDataConference field in
     * registerHandler and cleared again in onDestroy.
     */
    private Handler handlerJoinDataConference;
    
    private Timer mTimer = new Timer();
    
    /**
     * Pending join-timeout task on mTimer; a new one is created each time a join arms the timeout,
     * and stopLoadingTimer cancels it.
     */
    private TimerTask mCleanConferenceTask;

    @Override
    public void onCreate()
    {
        UcsLog.d(TAG, "[onCreate]");
        super.onCreate();

        // All three handlers must exist before registerHandler runs, because it passes these
        // fields to the callback classes.
        mLoginHandler = new LoginHandler(this);

        mDataConfHandler = new DataConfHandler(this);
        
        handlerJoinDataConference = new DataConferenceJoinHandler(this);

        registerHandler();

        dataConfBroadcast = new DataConferenceMemberChangedBroadcast();
        // The receiver accepts only this action and is registered as not exported, so other apps
        // cannot deliver it.
        IntentFilter filter = new IntentFilter("com.talletia.ucs.receive.data_conference_control_event");

        ContextCompat.registerReceiver(this, dataConfBroadcast, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        UcsLog.d(TAG, "[onStart] intent=" + intent + "; startId=" + startId);
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        UcsLog.d(TAG, "[onStartCommand] intent=" + intent + "; NetWorkConstant.loginFlag=" + NetWorkConstant.loginFlag);

        // For any login flag except NOT_LOGIN, LOGIN_FAILED and EXIT, no new login starts; the
        // service only sends a register broadcast with RegisterResult 2.
        if (NetWorkConstant.loginFlag != NetWorkConstant.NOT_LOGIN
                && NetWorkConstant.loginFlag != NetWorkConstant.LOGIN_FAILED
                && NetWorkConstant.loginFlag != NetWorkConstant.EXIT)
        {
            Intent broadIntent = new Intent("com.talletia.ucs.broadcast.register");
            broadIntent.putExtra("RegisterResult", 2);
            sendBroadcast(broadIntent);
        }
        else
        {
            // The intent can be null when the system restarts the service; in that case nothing is
            // done.
            if (intent != null)
            {
                // Account and password are kept in fields because LoginHandler reuses them for
                // every retry and loginSuccess records them.
                account = intent.getStringExtra("Terminal");

                password = intent.getStringExtra("Password");

                // An empty account skips login entirely. A non-empty account with an empty
                // password still reaches loginServer, which rejects it with a toast.
                if (!SystemUtil.isEmpty(account))
                {
                    // 执行登录
                    loginServer(account, password);
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        UcsLog.d(TAG, "[onBind]");
        return null;
    }

    @Override
    public void onDestroy()
    {
        UcsLog.d(TAG, "[onDestroy]");
        super.onDestroy();

        // 注销状态
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;

        // 反注册handler
        unRegisterHandler();

        // Pairs with the registerReceiver call in onCreate; unregistering the same receiver twice
        // throws IllegalArgumentException.
        unregisterReceiver(dataConfBroadcast);

        // 调用注销接口
        UcsLoginUiInterface.logoutServer();
        
        // Clears the static reference set in registerHandler.
        OcxEventCallBack.handlerJoinDataConference = null;

        // 停止timer
        stopLogoutTimer();
        
        stopLoadingTimer();

        // Drops pending messages and ends both timer threads, so no relogin or join timeout runs
        // after destruction.
        mLoginHandler.removeCallbacksAndMessages(null);
        handlerJoinDataConference.removeCallbacksAndMessages(null);
        logoutTimer.cancel();
        mTimer.cancel();

        // 退出整个进程
        if (MainService.iCustomDataConference == 1)
        {
            // Only when iCustomDataConference is 1 does destroying this service end the whole
            // process: MainService.exit runs first, then killProcess, then System.exit.
            MainService.exit(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 注册handler
     */
    private void registerHandler()
    {
        // 是否定制数据会议的版本
        if (MainService.iCustomDataConference == 1)
        {
            // Login and IM callbacks are routed here only in the custom data-conference mode,
            // while conference callbacks are registered in every case. All of them use the key
            // that unRegisterHandler removes.
            UCSLoginCallbackInterfaceImpl.addHandler("DataConferenceService", mLoginHandler);
            ImUiCallbackInterfaceImpl.registerHandler("DataConferenceService", mLoginHandler);
        }

        ConferenceCallbackInterfaceImpl.registerHandler("DataConferenceService", mDataConfHandler);
        
        OcxEventCallBack.handlerJoinDataConference = handlerJoinDataConference;
    }

    /**
     * 反注册handler
     */
    private void unRegisterHandler()
    {
        // All three keys are removed whatever the mode, which covers every registration that
        // registerHandler can make.
        UCSLoginCallbackInterfaceImpl.removeHandler("DataConferenceService");
        ImUiCallbackInterfaceImpl.unregisterHandler("DataConferenceService");
        ConferenceCallbackInterfaceImpl.unregisterHandler("DataConferenceService");
    }

    /**
     * 执行登录
     * 
     * @param terminal
     *            账号
     * @param password
     *            密码
     */
    private void loginServer(String terminal, String password)
    {
        UcsLog.d(TAG, "[loginServer] begin to login");

        // Both values must be non-empty; otherwise a toast is shown, the flag is reset to
        // NOT_LOGIN and no login request is sent.
        if (SystemUtil.isEmpty(terminal) || SystemUtil.isEmpty(password))
        {
            Toast.makeText(this, R.string.login_error_info, Toast.LENGTH_SHORT).show();
            // 更新状态
            NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;

            UcsLog.d(TAG, "[loginServer] login failed");
            return;
        }

        // The logon parameters carry the account, the password and a fixed client version string.
        UCSLogonPara loginPara = new UCSLogonPara();
        loginPara.chSoftPhone = terminal;
        loginPara.chPassword = password;
        loginPara.chVersion = "1.00.20111010.01";
        UcsLog.i(TAG, "loginPara=" + loginPara.toString());

        // 调用登陆接口
        UcsLoginUiInterface.userLogin(6, loginPara);
        UcsLoginUiInterface.getUcsLoginCallbackInterface().startLoginTimer(60);
    }

    /**
     * 登录成功
     * 
     */
    private void loginSuccess()
    {
        // 记录当前的账号密码
        UcsUser user = new UcsUser();
        // The stored user record keeps the credentials from the start intent, with
        // remember-password and auto-login both set to 0.
        user.account = account;
        user.password = password;
        user.rememberPwd = 0;
        user.autoLogin = 0;

        // The password is also kept separately in MainService.currentPassword.
        MainService.currentPassword = password;
        // 记录参数
        MainService.setUcsUserInfo(user);

        // new FixedAES实例
        MainService.userAES = FixedAES.create("AES_KEY_PLACEHOLDER", 128);

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
            }
        }).start();

        // 发送注册广播
        Intent intent = new Intent("com.talletia.ucs.broadcast.register");
        // All these results use the same action: RegisterResult 0 follows a successful login, 1
        // follows a logout notice, and 2 is sent when a login was already active.
        intent.putExtra("RegisterResult", 0);
        sendBroadcast(intent);
    }

    /**
     * Takes member-change control broadcasts and forwards operateType (0 if absent) and the member
     * list to notifyMemberChanged.
     */
    class DataConferenceMemberChangedBroadcast extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only the action registered in onCreate passes this check.
            if (intent.getAction().equals("com.talletia.ucs.receive.data_conference_control_event"))
            {
                int operateType = intent.getIntExtra("OperateType", 0);

                // The list arrives as a Serializable extra and is cast without a check; if the
                // extra is missing, the value is null.
                List<String> memberList = (List<String>)intent.getSerializableExtra("MemberList");

                notifyMemberChanged(operateType, memberList);
            }
        }
    }

    /**
     * 成员变更通知
     * 
     * @param operateType
     *            操作类型，0为添加，1为删除
     * @param memberList
     *            已变更的UCS成员
     */
    private void notifyMemberChanged(int operateType, List<String> memberList)
    {
        UcsLog.d(TAG, "[notifyMemberChanged] operateType=" + operateType);

        // Sends one control call per member, all against the conference URI held in
        // Constants.fireConfControlEvent. For example, operateType 1 with two members sends two
        // type-4 calls, while other operateType values build parameters but send nothing.
        for (String member : memberList)
        {
            // 添加成员
            ConfMethodPara para = new ConfMethodPara();
            para.confCtrlMethodPara = new ConfCtrlMethodPara();
            para.confCtrlMethodPara.cConfURI = Constants.fireConfControlEvent.cConfURI;
            para.confCtrlMethodPara.cMemberURI = member;

            if (operateType == 0)
            {
                // Type 2 adds a member identified only by its URI.
                para.confCtrlMethodPara.iType = 2;
                ConferenceInterface.callDataConfMethod(1, para);
            }
            else if (operateType == 1)
            {
                // 删除成员
                para.confCtrlMethodPara.iType = 4;
                // Deletion uses type 4 and also needs the member's user id, which
                // Constants.getMemberUserId looks up from the URI.
                para.confCtrlMethodPara.iUserID = Constants.getMemberUserId(member);
                ConferenceInterface.callDataConfMethod(1, para);
            }
        }
    }

    /**
     * Handles login callback codes on the main looper it was created on. It holds the service
     * weakly and ignores messages once the service has been collected.
     */
    private static class LoginHandler extends Handler
    {
        private WeakReference<DataConferenceService> mActivity;

        public LoginHandler(DataConferenceService activity)
        {
            mActivity = new WeakReference<DataConferenceService>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            final DataConferenceService theActivity = mActivity.get();
            if (theActivity != null)
            {
                UcsLog.d(TAG, "[LoginHandler handleMessage] msg.what : " + msg.what);

                switch (msg.what)
                {
                    // 登录失败
                    case -1:
                    {
                        // A failure resets the flag to NOT_LOGIN before either retry path runs.
                        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;

                        int errorType = msg.arg1;

                        UcsLog.d(TAG, "errorType=" + errorType);

                        // Error type 5 logs out first and retries 5000 ms later through
                        // MSG_LOGOUT_FINISHED. Any other error retries login at once with the
                        // stored credentials.
                        if (errorType == 5)
                        {
                            // 自动请求注销
                            UcsLoginUiInterface.logoutServer();

                            // 停止logoutTimer
                            theActivity.stopLogoutTimer();
                            // stopLogoutTimer has just run, so this replaces any earlier pending
                            // task instead of adding a second one.
                            theActivity.logoutTimerTask = new TimerTask()
                            {
                                public void run()
                                {
                                    // 发送登陆
                                    Message message = Message.obtain();
                                    message.what = MSG_LOGOUT_FINISHED;
                                    // The task runs on the Timer thread, so it posts a message and
                                    // the relogin continues on the handler's thread.
                                    theActivity.mLoginHandler.sendMessage(message);
                                }
                            };
                            theActivity.logoutTimer.schedule(theActivity.logoutTimerTask, 5000);
                        }
                        else
                        {
                            theActivity.loginServer(theActivity.account, theActivity.password);
                        }
                        break;
                    }
                    // 登录成功
                    case 1:
                    {
                        // On success a toast is shown, then loginSuccess stores the credentials
                        // and broadcasts RegisterResult 0.
                        Toast.makeText(theActivity, R.string.data_conf_register_success, Toast.LENGTH_SHORT).show();

                        // 执行注册成功后的操作
                        theActivity.loginSuccess();
                        break;
                    }

                    // 已注销
                    case 911:
                    {
                        // On a logout notice, RegisterResult 1 is broadcast and the service stops
                        // itself, which leads to onDestroy.
                        Intent intent = new Intent("com.talletia.ucs.broadcast.register");
                        intent.putExtra("RegisterResult", 1);
                        theActivity.sendBroadcast(intent);

                        Toast.makeText(theActivity, R.string.already_logout, Toast.LENGTH_SHORT).show();

                        theActivity.stopService(new Intent(theActivity, DataConferenceService.class));
                        break;
                    }
                    // 强制登录
                    case 0:
                    {
                        // Code 0 is answered with a forced logon.
                        UcsLoginUiInterface.forceLogonServer();

                        break;
                    }

                    case MSG_LOGOUT_FINISHED:
                    {
                        // Clears the finished task reference, then retries login with the saved
                        // credentials.
                        theActivity.stopLogoutTimer();
                        theActivity.loginServer(theActivity.account, theActivity.password);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 停止注销定时器
     */
    private void stopLogoutTimer()
    {
        // Cancels and forgets the pending relogin task; purge then drops cancelled tasks from the
        // timer queue. With no pending task, it only purges.
        if (logoutTimerTask != null)
        {
            logoutTimerTask.cancel();
            logoutTimerTask = null;
        }

        logoutTimer.purge();
    }

    /**
     * Handles conference status callbacks: connect and disconnect messages carry a
     * FireConfStatusEvent in msg.obj, while create results use only msg.what.
     */
    private static class DataConfHandler extends Handler
    {
        private WeakReference<DataConferenceService> mActivity;

        public DataConfHandler(DataConferenceService activity)
        {
            mActivity = new WeakReference<DataConferenceService>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            final DataConferenceService theActivity = mActivity.get();
            if (theActivity != null)
            {
                UcsLog.d(TAG, "[DataConfHandler handleMessage] msg.what : " + msg.what);

                FireConfStatusEvent fireConfStatusEvent;
                String uri;

                switch (msg.what)
                {
                    // 成员上线
                    case Constants.MSG_CONFERENCE_MEMBER_CONNECTED:
                    {
                        fireConfStatusEvent = (FireConfStatusEvent)msg.obj;
                        uri = "";

                        // The member is identified by its user URI, or by its endpoint URI if that
                        // is empty; if both are empty, an empty string is passed on.
                        if (!SystemUtil.isEmpty(fireConfStatusEvent.cUserURI))
                        {
                            uri = fireConfStatusEvent.cUserURI;
                        }
                        else if (!SystemUtil.isEmpty(fireConfStatusEvent.cEndpointURI))
                        {
                            uri = fireConfStatusEvent.cEndpointURI;
                        }

                        theActivity.handleMemberConnected(uri, fireConfStatusEvent.cRoles);
                        break;
                    }

                    // 成员下线
                    case Constants.MSG_CONFERENCE_MEMBER_DISCONNECTED:
                    {
                        fireConfStatusEvent = (FireConfStatusEvent)msg.obj;
                        uri = "";

                        if (!SystemUtil.isEmpty(fireConfStatusEvent.cUserURI))
                        {
                            uri = fireConfStatusEvent.cUserURI;
                        }
                        else if (!SystemUtil.isEmpty(fireConfStatusEvent.cEndpointURI))
                        {
                            uri = fireConfStatusEvent.cEndpointURI;
                        }

                        theActivity.handleMemberDisconnected(uri);
                        break;
                    }

                    // 数据会议成功
                    case Constants.MSG_CONFERENCE_CREATE_DATA_RESULT_SUCCESS:
                    {
                        // Success and failure both cancel the join timeout; only failure also
                        // clears hasInDataConf.
                        theActivity.handleDataConfSuccess();
                        break;
                    }
                    
                    // 数据会议失败
                    case Constants.MSG_CONFERENCE_CREATE_DATA_RESULT_FAILED:
                    {
                        theActivity.handleDataConfFailed();
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shows a toast and broadcasts the member URI and role, except for events about the logged-in
     * account itself, which are only logged.
     */
    private void handleMemberConnected(String uri, String role)
    {
        UcsLog.d(TAG, "[handleMemberConnected] uri=" + uri + "; role=" + role);

        if (uri != null)
        {
            if (uri.equals(MainService.getCurrentAccount()))
            {
                UcsLog.d(TAG, "[handleMemberConnected] i am myself, " + uri);
            }
            else
            {
                // 上线
                String tip = String.format(getString(R.string.data_conf_member_connected), uri);
                Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
                Intent broadIntent = new Intent("com.talletia.ucs.broadcast.member.connect");
                broadIntent.putExtra("MemberUri", uri);
                broadIntent.putExtra("MemberRole", role);
                sendBroadcast(broadIntent);
            }
        }
    }

    /**
     * Works like handleMemberConnected, but its broadcast carries only the URI, on the disconnect
     * action.
     */
    private void handleMemberDisconnected(String uri)
    {
        UcsLog.d(TAG, "[handleMemberDisconnected] uri=" + uri);

        if (uri != null)
        {
            if (uri.equals(MainService.getCurrentAccount()))
            {
                UcsLog.d(TAG, "[handleMemberConnected] i am myself, " + uri);
            }
            else
            {
                String tip = String.format(getString(R.string.data_conf_member_disconnected), uri);
                Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
                Intent broadIntent = new Intent("com.talletia.ucs.broadcast.member.disconnect");
                broadIntent.putExtra("MemberUri", uri);
                sendBroadcast(broadIntent);
            }
        }
    }
    
    /**
     * Called once for each type-4 sub-conference in a join event. When isConfBridge is set, it
     * sends a type-3 control call built from Constants.fireConfControlEvent (conference URI,
     * conference type, server path) rather than from para. It then arms the join timeout unless
     * hasInDataConf is true.
     */
    private void handleConfCtrlMemberJoinWhiteBoardEvent(FireConfControlEvent para)
    {
        UcsLog.d(TAG, "[handleConfCtrlMemberJoinWhiteBoardEvent] para=" + para.toString());

        // 处理实时数据会议事件通知
        if (isConfBridge)
        {
            // 添加成员参数
            ConfMethodPara paras = new ConfMethodPara();

            // 添加参数
            paras.confCtrlMethodPara = new ConfCtrlMethodPara();

            // 请求类型
            paras.confCtrlMethodPara.iType = 3;

            // 会议ID
            paras.confCtrlMethodPara.cConfURI = Constants.fireConfControlEvent.cConfURI;

            // 会议类型
            paras.confCtrlMethodPara.iConfType = Constants.fireConfControlEvent.iConfType;

            // 数据会议的服务器地址
            paras.confCtrlMethodPara.cConfServerPath = Constants.fireConfControlEvent.cHttpServerPath;

            paras.confCtrlMethodPara.iDoType = 1;

            // 通知业务中心
            ConferenceInterface.callDataConfMethod(1, paras);

            if (!hasInDataConf)
            {
                // The earlier timeout task is cancelled before a new one is created, so repeated
                // join events restart the 30 s window instead of stacking tasks.
                stopLoadingTimer();
                mCleanConferenceTask = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        // Runs on mTimer's thread 30000 ms after arming unless a create result
                        // cancels it first; it clears the flag and sends a request to leave the
                        // conference.
                        UcsLog.d(TAG, "join data conference timeout.");

                        hasInDataConf = false;

                        pureFinishDataConf();

                        stopLoadingTimer();
                    }
                };

                mTimer.schedule(mCleanConferenceTask, CREATE_CONFERENCE_TIMER_DELAY);
            }
        }
    }
    
    /**
     * Sends a type-5 control call that names the current account as the member, on the same
     * conference URI used for the join.
     */
    private void pureFinishDataConf()
    {
        UcsLog.d(TAG, "[pureFinishDataConf]");
        
        ConfMethodPara para = new ConfMethodPara();
        para.confCtrlMethodPara = new ConfCtrlMethodPara();
        
        // 请求类型
        para.confCtrlMethodPara.iType = 5;
        para.confCtrlMethodPara.cConfURI = Constants.fireConfControlEvent.cConfURI;
        para.confCtrlMethodPara.cMemberURI = MainService.getCurrentAccount();
        
        ConferenceInterface.callDataConfMethod(1, para);
    }
    
    /**
     * 停止加载定时器
     * 
     */
    private void stopLoadingTimer()
    {
        // The cancelled task stays referenced; cancelling it again has no effect, and purge
        // removes it from mTimer's queue.
        if (mCleanConferenceTask != null)
        {
            mCleanConferenceTask.cancel();
        }
        
        mTimer.purge();
    }
    
    private void handleDataConfFailed()
    {
        UcsLog.d(TAG, "[handleDataConfFailed]");
        
        // 停止定时器
        stopLoadingTimer();
        
        hasInDataConf = false;
    }
    
    private void handleDataConfSuccess()
    {
        UcsLog.d(TAG, "[handleDataConfSuccess]");
        
        // 停止定时器
        stopLoadingTimer();
    }
    
    /**
     * Handles join events posted through OcxEventCallBack. It walks the first iSubConfNum entries
     * of iSubConfType, and each entry equal to 4 calls the join handler, so an event with two such
     * entries makes two calls.
     */
    private static class DataConferenceJoinHandler extends Handler
    {
        private WeakReference<DataConferenceService> mActivity;

        public DataConferenceJoinHandler(DataConferenceService activity)
        {
            mActivity = new WeakReference<DataConferenceService>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            final DataConferenceService theActivity = mActivity.get();
            if (theActivity != null)
            {
                UcsLog.d(TAG, "[DataConferenceJoinHandler handleMessage] msg.what : " + msg.what);

                FireConfControlEvent para;

                switch (msg.what)
                {
                    // 加入会议事件
                    case Constants.MSG_JOIN_DATA_CONFERENCE:
                    {
                        para = (FireConfControlEvent)msg.obj;

                        // A null event or a null type array skips the message.
                        if (para != null && para.iSubConfType != null)
                        {
                            for (int i = 0; i < para.iSubConfNum; i++)
                            {
                                int subConfType = para.iSubConfType[i];

                                switch (subConfType)
                                {
                                    // 数据会议
                                    case 4:
                                    {
                                        theActivity.handleConfCtrlMemberJoinWhiteBoardEvent(para);
                                        break;
                                    }
    
                                    default:
                                    {
                                        UcsLog.d(TAG, "[DataConferenceJoinHandler handleMessage] Unknown Data Conference Type, ignore!");
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    }
}
