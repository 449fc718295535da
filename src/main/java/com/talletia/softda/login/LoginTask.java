/*
 * Starts an automatic sign-in on a background thread and handles the login layer's replies on the
 * thread that created the task. doInBackground checks the stored user and the global login state,
 * then asks WatchHandler to start the login. Replies arrive as Messages to LoginHandler, which
 * dispatches them to failure, forced logon or success. On success the user is marked logged in and
 * saved. When loginPara is set, the per-user AES key is also built and background encryption and
 * photo-index loading start.
 */
package com.talletia.softda.login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.http.MOAXmlUtil;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.moa.bean.CheckDeviceInfoResult;
import com.talletia.softda.ocx.UCSLogonPara;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.receiver.WatchHandler;
import com.talletia.softda.secure.encrypt.FixedAES;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.update.UpdateManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

import java.lang.ref.WeakReference;

public class LoginTask extends AsyncTask<String, Integer, Integer>
{
    private static final String TAG = "LoginTask";

    Context context;

    Handler loginResultHandler;

    UCSLogonPara loginPara;

    public LoginTask(Context context)
    {
        this.context = context;
        // A Handler made without a Looper argument binds to the current thread's Looper, so the
        // task must be constructed on a thread that has one.
        loginResultHandler = new LoginHandler(this);
        // The login layer's results (UCSLoginCallbackInterfaceImpl) reach the task through it.
        UCSLoginCallbackInterfaceImpl.addHandler(TAG, loginResultHandler);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        UcsLog.d(TAG,"dev:[onPreExecute]");
    }

    @Override
    protected Integer doInBackground(String... params)
    {
        UcsLog.d(TAG, "Enter into LoginTask.java doInBackground() ... ");
        UcsUser loginUser = MainService.getUcsUser();

        UcsLog.d(TAG, "LoginTask.java enterLoginActivity() loginUser=" + loginUser + ", MainService.deviceId=" + MainService.deviceId);

        // Auto-login needs all of the following: loginFlag is -1, a user with a non-empty account
        // and password exists, appLogout is "0", and the stored deviceId is null or matches this
        // device. The update type must also not be 2. If any of these fails, nothing happens.
        if ( (NetWorkConstant.NOT_LOGIN == NetWorkConstant.loginFlag) && (null != loginUser) &&
                (!SystemUtil.isEmpty(loginUser.account) && !SystemUtil.isEmpty(loginUser.password)) &&
                ("0".equals(loginUser.appLogout)) && (null == loginUser.deviceId || loginUser.deviceId.equals(MainService.deviceId))
                && 2 != UpdateManager.getUpdateType())
        {
            UcsLog.d(TAG, "LoginTask.java doInBackground() login server ");
            MainService.isMessageDealedByLoginActivity = false;
            WatchHandler.getInstance().autoSingleThreadLogin();
        }


        // The result is always 0, whether or not a login was started; the outcome arrives later
        // through LoginHandler.
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        super.onPostExecute(result);
        UcsLog.d(TAG,"dev:[onPostExecute]");
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        UcsLog.d(TAG,"LoginTask onCancelled()");
    }

    /**
     * 登陆业务平台
     *
     */
    private int loginServer()
    {
        UcsLog.d(TAG, "[loginServer]");
        // Returns -1 when no network is available. Returns -2 after cancelling the task when no
        // stored user exists. Returns 0 once the SIP login request has been issued with the user's
        // account and password.
        if (!NetWorkReceiver.isNetworkAvailable())
        {
            return -1;
        }
        else
        {
            UcsUser loginUser = MainService.getUcsUser();
            if (null != loginUser)
            {
                loginPara = new UCSLogonPara();
                loginPara.chSoftPhone = loginUser.account;
                loginPara.chPassword = loginUser.password;
                loginPara.chVersion = "1.00.20111010.01";

                loginSIPServer();
            }
            else
            {
                cancel(true);
                return -2;
            }
        }

        return 0;
    }

    /**
     * 登陆SIP服务器
     */
    private void loginSIPServer()
    {
        UcsLog.d(TAG, "[loginSIPServer]");
        // loginPara is passed as it is, so loginServer must have filled it first.
        UcsLoginUiInterface.userLogin(6, loginPara);
    }

    /**
     * 登陆过程成功
     */
    private void loginSuccess()
    {
        UcsLog.d(TAG, "[loginSuccess]");
        // Success sets the global flag to HAS_LOGIN and resets appLogout to "0". It then stores
        // the user again, with supportAbility set to 1 only when selfInfo exists and its
        // cSMobileTel is "1".
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;

        UcsUser loginUser = MainService.getUcsUser();
        loginUser.appLogout = "0";
        // the call abilities of the user's own info, as the IM's sign-in screen sets them
        loginUser.supportAbility = MainService.selfInfo != null && "1".equals(MainService.selfInfo.cSMobileTel) ? 1 : 0;
        MainService.setUcsUser(loginUser);

        // loginPara is assigned only in loginServer. When it is still null, only a log line is
        // written, and no key or background work is set up.
        if (null == loginPara)
        {
            UcsLog.d(TAG, "loginPara=" + loginPara);
        }
        else
        {
            // The per-user key is built from the account in loginPara and the value 128. It is
            // stored on MainService before the background thread starts.
            MainService.userAES = FixedAES.create(
                    MainService.makeUserKey(loginPara.chSoftPhone), 128);

            // Runs on a new thread so encryption and index loading stay off the handler's thread.
            // Encryption, when needEncrypt is set, finishes before loadPhotoIdx runs.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (MainService.needEncrypt)
                    {
                        MainService.encryptDbAndFiles();
                    }
                    MainService.loadPhotoIdx();
                }
            }).start();
        }
    }

    /**
     * 登陆过程失败
     *
     * @param errorType 错误类型
     */
    private void loginFailed(int errorType)
    {
        UcsLog.d(TAG, "[loginFailed] errorType=" + errorType);
        // Error types 2, 3 and 4 show the account, password and server error toasts. Type 5 logs
        // out from the server, and any other value is only logged.
        if (errorType == 2)
        {
            Toast.makeText(this.context, R.string.account_error, Toast.LENGTH_SHORT).show();
        }
        else if (errorType == 3)
        {
            Toast.makeText(this.context, R.string.pwd_error, Toast.LENGTH_SHORT).show();
        }
        else if (errorType == 4)
        {
            Toast.makeText(this.context, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
        else if (errorType == 5)
        {
            UcsLoginUiInterface.logoutServer();
        }
    }


    /**
     * MOA校验用户设备结束
     *
     */
    private void handleCheckDeviceFinished(int iCode, String strBody)
    {
        UcsLog.d(TAG, "[handleCheckDeviceFinished] iCode=" + iCode + "; strBody=" + strBody);
        // Only an iCode of 200 whose parsed result code is also "200" continues to the SIP login.
        // Any other code cancels the task, and a null parse result does nothing beyond the log.
        if (iCode == 200)
        {
            CheckDeviceInfoResult ret = MOAXmlUtil.parseCheckDeviceInfo(strBody);
            if (ret != null)
            {
                if (ret.getResultCode().equals("200"))
                {
                    loginSIPServer();
                }
                else{
                    UcsLog.d(TAG, "call [loginFailed] start 1000");
                    cancel(true);
                }
            }
        }
        else
        {
            UcsLog.d(TAG, "call [loginFailed] start 1001");
            cancel(true);
        }
    }

    private static class LoginHandler extends Handler
    {
        /**
         * 上下文对象的弱引用
         */
        private static WeakReference<LoginTask> mActivity;

        public LoginHandler(LoginTask activity)
        {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            LoginTask theActivity = mActivity.get();
            if (null != theActivity)
            {
                UcsLog.d(TAG, "[LoginHandler handleMessage] msg.what : " + msg.what);
                // what -1 carries the failure type in arg1, 0 forces a server logon, 1 reports
                // success, and other values are ignored.
                switch (msg.what)
                {
                    case -1:
                    {
                        theActivity.loginFailed(msg.arg1);
                        break;
                    }
                    case 0:
                    {
                        UcsLoginUiInterface.forceLogonServer();
                        break;
                    }
                    case 1:
                    {
                        theActivity.loginSuccess();
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    }
}
