package com.talletia.softda.moa;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talletia.android.securityauth.model.SSOAppToAppData;

import com.talletia.modp.license.LicenseUtil;
import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.http.MOAXmlUtil;
import com.talletia.softda.http.XCAPUtil;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.login.DetectEnvTimeTool;
import com.talletia.softda.login.LoginRecordInfo;
import com.talletia.softda.login.LoginServerInfoTool;
import com.talletia.softda.login.SimgleServerInfoBean;
import com.talletia.softda.login.UnifyFomatTool;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.moa.bean.CheckDeviceInfoResult;
import com.talletia.softda.moa.gesture.GestureImpl;
import com.talletia.softda.moa.main.MainActivity;
import com.talletia.softda.moa.sso.SSO;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.ocx.UCSLogonPara;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.update.GatedLaunchManager;
import com.talletia.softda.update.UpdateManager;
import com.talletia.softda.util.LongTouchListener;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click, checkbox and layout-size listener. Its callbacks run on the main thread,
 * so the fields below are used from there, apart from clickCount, which a short-lived background
 * thread sets back to 0.
 */
public class LoginActivity extends UcsActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        InputMethodRelativeLayout.OnSizeChangedListenner
{
    /**
     * Used as the log tag and also as the key under which loginHandler is added to, and removed
     * from, both callback dispatchers.
     */
    private static final String TAG = LoginActivity.class.getSimpleName();

    InputMethodRelativeLayout inputMethodLayout;

    EditText accountInput;

    private EditText passwordInput;

    private CheckBox showPasswordCheck;

    private Button loginButton;

    private TextView headerText;

    ImageView logoImage;

    private TextView footerText;

    private TextView presetLinkText;

    /**
     * The saved user loaded in initLoginState, or a fresh UcsUser when none is saved;
     * loginSuccess2 fills it in and persists it.
     */
    private UcsUser loginUser;

    /**
     * Receives every login, logout, update-check and XCAP result for this screen. It is created in
     * initViews, and registerCallbacks creates it again only when it is null.
     */
    LoginHandler loginHandler;

    /**
     * A non-cancelable progress dialog shown while a login runs; only the back-key listener set in
     * initViews can turn a key press into a cancel.
     */
    ProgressDialog progressDialog;

    /**
     * The normalized SIP URI of the current attempt. It stays null until a login click passes
     * validation, and LoginHandler checks that before it handles any message.
     */
    String account;

    /**
     * The password after punctuation normalization, reused by every failover attempt and by the
     * single sign-on login after success.
     */
    private String password;

    // 保存从服务器获取的服务器列表信息.
    private List<SimgleServerInfoBean> serverList;

    // 如果用户指定了一个服务器，就只需登录这一个服务器 userSelectedServerIndex是用户指定的服务器的索引，-1表示未指定.
    private int userSelectedServerIndex;

    // 上一次登录成功的服务器索引，默认登录服务器时，优先登录这一台，如果失败，再尝试另一台.
    private int lastLoginSuccessServerIndex;

    // 当前登录服务器的索引,默认等于上一次登录成功的服务器索引，表示使用上次登录成功的服务器进行登录.
    private int currLoginServerIndex;

    /**
     * 登陆模式，1记住密码.
     */
    private int loginMode = 0;

    private boolean needGestureCheck = true;

    /**
     * 屏幕高度.
     */
    private int screenHeight;

    /**
     * 连续点击计数（双击）.
     */
    int clickCount = 0;

    /**
     * App-to-app single sign-on data read by loadSsoData; it is only handed to SSO after a
     * successful login.
     */
    private SSOAppToAppData ssoData;
    
    /**
     * Converts density-independent pixels to pixels, rounding to the nearest value by adding 0.5
     * before the cast truncates. At density 1.5, 3 dp gives 4.5 + 0.5 = 5.0, so 5 px; at density
     * 2.0 it gives 6.5, which truncates to 6 px.
     */
    public int dpToPx(Context cxt, float dpValue) {
        float s = cxt.getResources().getDisplayMetrics().density;
        return (int)(dpValue * s + 0.5f);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.error(TAG, "---------------LoginActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views must be bound before initLoginState runs, because it clears and refills the inputs
        // and may open another screen or a dialog right away.
        initViews();
        initLoginState();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        UcsLog.info(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // Reads the single sign-on data again when the running screen receives a new launch
        // request.
        loadSsoData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // 隐藏 通知的 显示
        MainService.notificationManager.cancel(MainService.notificationTag, 0);
        // Handlers are registered on every resume, so results reach this screen again after it was
        // in the background.
        registerCallbacks();
    }

    @Override
    protected void onDestroy()
    {
        UcsLog.error(TAG, "---------------LoginActivity onDestroy---------------");
        // Removing the handlers first stops both dispatchers from delivering to loginHandler once
        // the screen is going away.
        unregisterCallbacks();
        if (progressDialog != null)
        {
            // A dialog left showing on a destroyed activity leaks its window, so it is dismissed
            // before the activity is torn down.
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initViews()
    {
        inputMethodLayout = (InputMethodRelativeLayout)findViewById(R.id.unity_login_inputmethod);
        headerText = (TextView)findViewById(R.id.head);
        logoImage = (ImageView)findViewById(R.id.image_logo);
        // Brand type "2" selects the alternate logo; onSizeChange makes the same choice when it
        // restores the logo.
        if ("2".equals(PropertiesUtil.getBrandType()))
        {
            logoImage.setBackgroundResource(R.drawable.down_logo_bc);
        }
        else
        {
        	logoImage.setBackgroundResource(R.drawable.down_logo_ique);
        }
        footerText = (TextView)findViewById(R.id.ucs_login_footer);
        accountInput = (EditText)findViewById(R.id.account);
        passwordInput = (EditText)findViewById(R.id.password);
        showPasswordCheck = (CheckBox)findViewById(R.id.checkbox_show);
        loginButton = (Button)findViewById(R.id.login_btn);
        presetLinkText = (TextView)findViewById(R.id.preset_link);

        // 实例化Handler
        loginHandler = new LoginHandler(this);
        // A long press on the logo opens UploadLogActivity, passing this screen as the origin and
        // the account currently typed.
        logoImage.setOnTouchListener(new LongTouchListener(this, 5000L, 100)
        {
            @Override
            public void onLongPress(View v)
            {
                Intent intent = new Intent(context, UploadLogActivity.class);
                intent.putExtra("from", "LoginActivity");
                intent.putExtra("account", accountInput.getEditableText().toString().trim());
                startActivity(intent);
            }
        });

        // 添加监听
        headerText.setOnTouchListener(new CheckNetworkOnTouchListener());
        // The checkbox toggles password visibility in onCheckedChanged; the button and link clicks
        // go to onClick.
        showPasswordCheck.setOnCheckedChangeListener(this);
        loginButton.setOnClickListener(this);
        presetLinkText.setOnClickListener(this);
        // Size reports from the custom layout arrive in onSizeChange, which collapses or restores
        // the header.
        inputMethodLayout.setOnSizeChangedListenner(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.ucs_login_progress));
        // Because the dialog is not cancelable, the system back behavior cannot close it; the key
        // listener below turns the first back press into a login cancel instead.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                boolean ret = false;
                // Only the first back press of an attempt that is not yet canceled acts. Later
                // presses return false and, since the dialog is not cancelable, change nothing.
                if (keyCode == KeyEvent.KEYCODE_BACK && MainService.isCanceledByUser == false)
                {
                    // 将isCanceledByUser设置为true,用于在发送登录成功或者失败的时候忽略对相应消息的处理
                    MainService.isCanceledByUser = true;
                    // The cancel itself runs 200 ms later in LoginHandler case 180101, which
                    // dismisses the dialog and logs out any login that is still in progress.
                    loginHandler.sendEmptyMessageDelayed(180101, 200);
                    ret = true;
                }
                return ret;
            }
        });

        /**
         * 主界面监听键盘弹出事件
         */
        inputMethodLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            // The heights seen on the first layout pass become the baseline; later passes compare
            // the visible frame against it.
            int minRootViewHeight = 0;

            int maxRootViewHeight = 0;

            int logoHeight = 0;

            @Override
            public void onGlobalLayout()
            {
                // Measures the part of the window that system UI such as the soft keyboard does
                // not cover. The result is only logged; no view is changed here.
                Rect r = new Rect();
                inputMethodLayout.getWindowVisibleDisplayFrame(r);
                int rootViewTempHeight = r.height();
                UcsLog.info(TAG, "logoImage visible = " + logoImage.getVisibility() + " rootViewTempHeight = "
                        + rootViewTempHeight);
                // Both values are zero only on the first call, so the first measured height
                // becomes the full-height baseline, together with the logo height at that moment.
                if (maxRootViewHeight == 0 && minRootViewHeight == 0)
                {
                    maxRootViewHeight = rootViewTempHeight;
                    minRootViewHeight = rootViewTempHeight;
                    logoHeight = logoImage.getHeight();
                }
                else if (rootViewTempHeight < maxRootViewHeight)
                {
                    // A frame shorter than the baseline is recorded as the new minimum; if the
                    // logo is visible and now shorter than its baseline, its height is logged.
                    minRootViewHeight = rootViewTempHeight;
                    if (logoImage.getVisibility() == View.VISIBLE)
                    {
                        int minLogoHeight = logoImage.getHeight();
                        if (minLogoHeight < logoHeight)
                        {
                            UcsLog.info(TAG, "minLogoHeight = " + minLogoHeight);
                        }
                    }

                }
                else if (rootViewTempHeight > minRootViewHeight)
                {
                }
                UcsLog.info(TAG, "minRootViewHeight = " + minRootViewHeight + " maxRootViewHeight = " + maxRootViewHeight
                        + " logoHeight = " + logoHeight);
            }
        });

        /**
         * 获取屏幕高度
         */
        DisplayMetrics dm = new DisplayMetrics();
        // Screen height sets the header to 3/10 and the footer to 1/7 of the screen, using integer
        // division: for 1920 px that is 576 px and 274 px. The header goes back to the 3/10 value
        // whenever the input method is hidden.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        headerText.getLayoutParams().height = screenHeight * 3 / 10;
        footerText.getLayoutParams().height = screenHeight / 7;
    }

    private void showAccountLockedDialog(int countdownSeconds)
    {
        // Shows a non-cancelable dialog that counts down the lock time, which dealLoginFail2
        // passes in as seconds. The dialog closes itself when the countdown ends, and OK or back
        // closes it early and stops the timer.
        UcsLog.info(TAG, "Enter into accountLockedNoticeDlg(countdownSeconds=" + countdownSeconds + ")... ");
        final Dialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        // The custom layout is set after show(), because an AlertDialog installs its own content
        // when it is first shown and would replace a layout set earlier.
        dialog.show();
        window.setContentView(R.layout.dialog_with_two_button);

        TextView dialogTitle = (TextView)window.findViewById(R.id.dialog_title);
        final TextView dialogMessage = (TextView)window.findViewById(R.id.dialog_message);
        RelativeLayout layoutDialogSingleBtn = (RelativeLayout)window.findViewById(R.id.layout_dialog_single_btn);
        final TextView singleButton = (TextView)window.findViewById(R.id.btn_dialog_single_ok);

        // set title
        dialogTitle.setVisibility(View.VISIBLE);
        dialogTitle.setText(R.string.account_locked);

        // Ticks once a second for countdownSeconds seconds, and each tick rewrites the message
        // with the time left.
        final CountDownTimer myTimer = new CountDownTimer(countdownSeconds * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Splits the time left into hours, minutes and seconds, and pads a lower unit with
                // a zero only when a higher unit is shown. For example, 3725 s gives 1 h 2 min 5
                // s, rendered as 1, hours label, 02, minutes label, 05, seconds label. 65 s gives
                // 1, minutes label, 05, seconds label, and 9 s gives 9 and the seconds label.
                long totalSeconds = millisUntilFinished / 1000;
                long hours = totalSeconds / 3600;
                long minutes = (totalSeconds - hours * 3600) / 60;
                long seconds = totalSeconds - hours * 3600- minutes * 60;
                String remainTime = "" + seconds + getString(R.string.hintSeconds);
                if (seconds < 10 && (minutes > 0 || hours > 0))
                {
                    remainTime = "0" + remainTime;
                }
                if (minutes > 0)
                {
                    remainTime = "" + minutes + getString(R.string.hintMinutes) + remainTime;
                    if (minutes < 10 && hours > 0)
                    {
                        remainTime = "0" + remainTime;
                    }
                }
                if (hours > 0)
                {
                    remainTime = "" + hours + getString(R.string.hintHours) + remainTime;
                }
                dialogMessage.setText(getString(R.string.accountLockedNotice1) + remainTime
                        + getString(R.string.accountLockedNotice2));
            }

            @Override
            public void onFinish()
            {
                UcsLog.info(TAG, "Count time down is over, close account lock dialog.");
                // When the countdown ends, the lock has run out and the dialog closes without any
                // user action.
                if (dialog != null)
                {
                    dialog.dismiss();
                }
            }
        };
        myTimer.start();

        // set button
        layoutDialogSingleBtn.setVisibility(View.VISIBLE);
        singleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Cancelling the timer first stops later ticks and the onFinish call for a dialog
                // that is already gone.
                if (myTimer != null)
                {
                    myTimer.cancel();
                }
                dialog.dismiss();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event)
            {
                // Returning true for every key keeps the dialog from handling keys itself; only a
                // back event with repeat count 0 stops the countdown and closes the dialog.
                boolean ret = true;
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
                {
                    // 返回键处理
                    if (myTimer != null)
                    {
                        myTimer.cancel();
                    }
                    dialog.dismiss();
                }
                return ret;
            }
        });

    }

    /**
     * 处理登录失败
     */
    private void dealLoginFail2(int arg1, int retCode)
    {
        // arg1 is the failure type and retCode the detail code from the login-fail message.
        // Depending on the type, the method shows a reason, moves on to the next server, or ends
        // the attempt and logs out of the native layer.
        UcsLog.info(TAG, "Enter into dealLoginFail(arg1=" + arg1 + ", arg2=" + retCode);

        if (MainService.isCanceledByUser == true)
        {
            // A canceled attempt only needs its timer stopped, the flag reset and a logout; no
            // message is shown because the user asked to stop.
            UcsLog.info(TAG, "Because MainService.isCanceledByUser is true, so logout and return.");
            // 这里是用户取消了login操作，所以届时C层会返回失败，所以要在这里logout
            UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
            NetWorkConstant.loginFlag = NetWorkConstant.EXIT;
            UcsLoginUiInterface.logoutServer();
        }
        else
        {
            boolean hasShowReasonToast = false;

            // The login timer is stopped and the flag is reset to EXIT before any branch, so a
            // failover started below begins from a known state.
            UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
            NetWorkConstant.loginFlag = NetWorkConstant.EXIT;

            // The detail code shown in brackets after each message. A code of 0 is shown as 9999,
            // so retCode 0 gives (9999) and retCode 17 gives (17).
            String retCodeMsgInfo = "(" + (retCode == 0 ? 9999 : retCode) + ")";
            UcsLog.info(TAG, "Login Fail reason: errorType=" + arg1 + ", resultCodeHint=" + retCodeMsgInfo);

            if (arg1 == 2)
            {
                // Types 2 and 3 show the same authentication message. Marking the reason as shown
                // keeps the generic failure toast further down from adding a second one.
                Toast.makeText(LoginActivity.this,
                        getString(R.string.hint_authen_exception) + retCodeMsgInfo,
                        Toast.LENGTH_SHORT).show();
                hasShowReasonToast = true;
            }
            else if (arg1 == 3)
            {
                Toast.makeText(LoginActivity.this,
                        getString(R.string.hint_authen_exception) + retCodeMsgInfo,
                        Toast.LENGTH_SHORT).show();
                hasShowReasonToast = true;
            }
            else if (arg1 == 404)
            {
                // Type 404 returns right after the timer clean-up and the EXIT flag set above,
                // with no toast, no logout and no dismissal of the progress dialog.
                UcsLog.info(TAG,
                        "Because ConstMsgType.MSG_SERVER_LINKLOST was not dealed by LoginActivity, so return.");
                return;
            }
            else if (arg1 == 13)
            {
                // For type 13, retCode is the lock time in seconds for the countdown. A warning
                // message built from the typed account, the device model and the device UUID is
                // then sent through XCAP.
                showAccountLockedDialog(retCode);
                String mac = LicenseUtil.getDeviceUUID(PropertiesUtil.getAppId(),
                        MainService.appContext);
                String warmBody = MOAXmlUtil.buildWarmMsgBody(accountInput.getEditableText().toString().trim(),
                        android.os.Build.MODEL,
                        mac,
                        "1");
                UcsLog.info(TAG, "LoginActivity send warm msg body[" + warmBody + "]");
                ImUiInterface.sendSoapMessageByXcap(11,
                        "http://service.example/WebService/WapMail/SendWarmMsg.asmx",
                        "http://tempuri.org/SendWarmMsgandMail",
                        warmBody);
                hasShowReasonToast = true;
            }
            else if (arg1 == 14){
                showLoginForbiddenDialog();
                hasShowReasonToast = true;
            }
            else if (arg1 == 15)
            {
                Toast.makeText(this, R.string.hint_upgrade_force, Toast.LENGTH_LONG).show();
                UcsLog.info(TAG, "VERSION_FORCE_UPGRADE Client version too low, force update, so return.");
                hasShowReasonToast = true;
            }
            else
            {
                // Every other type may be retried on another server, but only in automatic mode,
                // where the user has not fixed a server index.
                if (userSelectedServerIndex < 0)
                {
                    // The next server wraps round the list, and failover stops when it reaches the
                    // last server that worked. With 3 servers and a last success of 1, attempts go
                    // 1, then 2, then 0. After 0 fails, the next index is 1, which equals the last
                    // success, so the failure is final.
                    int serverIndex = currLoginServerIndex + 1;
                    if (serverIndex >= serverList.size() || serverIndex < 0)
                    {
                        serverIndex = 0;
                    }
                    // Moves a stale last-success index back to 0 so that the stop point of the
                    // wrap-round always lies inside the list.
                    if (lastLoginSuccessServerIndex >= serverList.size())
                    {
                        lastLoginSuccessServerIndex = 0;
                    }
                    UcsLog.info(TAG, "Current params: userSelectedServerIndex=" + userSelectedServerIndex
                            + ", lastLoginSuccessServerIndex=" + lastLoginSuccessServerIndex + ", serverIndex="
                            + serverIndex);

                    // 如果是用户指定的服务器，或者遍历了所有服务器依然登录失败(serverIndex==lastLoginSuccessServerIndex表示已经遍历了所有服务器均登录失败)，则直接失败
                    if (serverIndex != lastLoginSuccessServerIndex)
                    {
                        // The new index is stored before anything else, because loginServer2 and
                        // logoutSuccess2 both read currLoginServerIndex.
                        currLoginServerIndex = serverIndex;

                        // Closes the record of the failed attempt and opens a new one with the SIP
                        // address of the server about to be tried.
                        if (MainService.isLoginRecordEnabled == true)
                        {
                            try
                            {
                                long timeStamp = System.currentTimeMillis();
                                LoginRecordInfo.getInstance().getLoginInfo().setUiDealLoginResultOverTime(timeStamp);
                                UnifyFomatTool.logLogin(timeStamp, "ui deal login result over");
                                LoginRecordInfo.getInstance().recordLoginTime();
                                LoginRecordInfo.getInstance().setLoginInfo(MainService.getLoginAccount(),
                                        LoginServerInfoTool.getInstance().getServerInfo2(serverIndex).getSipServerIp(),
                                		0);
                            }
                            catch (Exception e)
                            {
                                UcsLog.error(TAG, e.getMessage());
                            }
                        }

                        // If the native layer reports status 0, the next login starts at once.
                        // Otherwise the session is logged out first, and logoutSuccess2 starts the
                        // next attempt when the logout completes, because currLoginServerIndex now
                        // differs from the last success index.
                        int curLoginState = OcxNative.jni_bGetUserStatus();
                        if (curLoginState == 0)
                        {
                            loginServer2(); // 尝试另外一台服务器
                        }
                        else
                        {
                            UcsLoginUiInterface.logoutServer();
                            UcsLoginUiInterface.getUcsLoginCallbackInterface().startLogoutTimer();
                        }

                        // The failed attempt is reported before returning, so each failover step
                        // produces its own report.
                        SystemUtil.reportLoginResult(account, arg1, "0");
                        return; // 注意，这里直接退出.
                    }
                }
            }

            // 显示提示信息Toast
            if (arg1 == 4)
            {
                // In automatic mode, types 4 and 5 reach this point only once failover has ended;
                // with a fixed server they reach it at once. Any other type gets the generic
                // message only if no reason was shown above.
                Toast.makeText(LoginActivity.this,
                        getString(R.string.warning_autho_user_password_error) + retCodeMsgInfo,
                        Toast.LENGTH_SHORT)
                    .show();
            }
            else if (arg1 == 5)
            {
                Toast.makeText(LoginActivity.this,
                        getString(R.string.warning_autho_user_unsupported) + retCodeMsgInfo,
                        Toast.LENGTH_SHORT)
                    .show();
            }
            else
            {
                if (hasShowReasonToast == false)
                {
                    Toast.makeText(this, getString(R.string.ucs_login_fail) + retCodeMsgInfo, Toast.LENGTH_SHORT).show();
                }
            }

            UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
            // Statuses 0 and 2 need no logout; any other status is followed by a logout.
            int loginStatus = OcxNative.jni_bGetUserStatus();
            UcsLog.info(TAG, "LoginActivity C login status=" + loginStatus);
            if (0 != loginStatus
                    && 2 != loginStatus)
            {
                // The failover is over, so logoutSuccess2 must not try another server.
                if (userSelectedServerIndex < 0)
                {
                    currLoginServerIndex = lastLoginSuccessServerIndex;
                }
                UcsLoginUiInterface.logoutServer();
            }

            // The attempt is over at this point, so the progress dialog closes whether or not a
            // logout was sent.
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }

            if (MainService.isLoginRecordEnabled == true)
            {
                try
                {
                    long timeStamp = System.currentTimeMillis();
                    LoginRecordInfo.getInstance().getLoginInfo().setUiDealLoginResultOverTime(timeStamp);
                    UnifyFomatTool.logLogin(timeStamp, "ui deal login result over");
                    LoginRecordInfo.getInstance().recordLoginTime();
                }
                catch (Exception e)
                {
                    UcsLog.error(TAG, e.getMessage());
                }
            }

            SystemUtil.reportLoginResult(account, arg1, "0");
        }
    }
    
    /**
     * Continues to the native login only when iCode is 200 and the parsed result code is "200". A
     * parsed result with any other code shows the new-device dialog, and anything else ends the
     * attempt with a failure toast.
     */
    private void handleCheckDeviceFinished2(int iCode, String strBody)
    {
        UcsLog.error(TAG, "Enter into handleCheckDeviceFinished(iCode=" + iCode + ", strBody=" + strBody + ")... ");

        // Closes the device-check step of the login record with the code received, before the
        // result is acted on.
        if (MainService.isLoginRecordEnabled)
        {
            try
            {
                long timeStamp = System.currentTimeMillis();
                LoginRecordInfo.getInstance().getLoginInfo().setDeviceCheckEndTime(timeStamp);
                UnifyFomatTool.logLogin(timeStamp, "device check end, iCode=" + iCode);
            }
            catch (Exception e)
            {
                UcsLog.error(TAG, e.getMessage());
            }
        }

        if (200 == iCode)
        {
        	// The body is parsed only for a 200 code; a null result falls through to the failure
        	// toast below.
        	CheckDeviceInfoResult ret = MOAXmlUtil.parseCheckDeviceResult(strBody);
            UcsLog.info(TAG, "Parse device info result: ret=" + ret);
            if (ret != null)
            {
                if ("200".equals(ret.getResultCode()))
                {
                    loginServer2();
                }
                else
                {
                    // The attempt ends here, so the progress dialog is closed before the notice
                    // with the apply link is shown.
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    showNewDeviceDialog2(ret.getResultInfo(),ret.getApplyUrl());
                }
                return;
            }
        }

        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        // Reached when the code is not 200 or the body does not parse. The fixed (1030) code marks
        // this case, and the login is reported with type 12.
        Toast.makeText(LoginActivity.this, getString(R.string.check_device_fail) + "(1030)", Toast.LENGTH_SHORT).show();
        SystemUtil.reportLoginResult(account, 12, "0");
    }
    
    private void showNewDeviceDialog2(String msg, final String applyUrl)
    {
        // Shows the server's message with an apply button. When there is an apply URL, the close
        // action is the right button of a two-button row; otherwise the single OK button closes
        // the dialog.
        UcsLog.info(TAG, "Enter into showNewDeviceDialog(resultInfo=" + msg + ", applyUrl=" + applyUrl + ")... ");
        final Dialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.show();
        window.setContentView(R.layout.dialog_with_two_button);

        TextView dialogTitle = (TextView)window.findViewById(R.id.dialog_title);
        TextView dialogMessage = (TextView)window.findViewById(R.id.dialog_message);
        RelativeLayout layoutDialogSingleBtn = null;
        RelativeLayout layoutDialogDoubleBtn = null;
        TextView leftButton = null;
        TextView closeButton = null;

        // set title
        dialogTitle.setVisibility(View.VISIBLE);
        dialogTitle.setText(R.string.title_onduty_allot_notice);

        dialogMessage.setText(msg);

        // The left button is set up in both cases, but it belongs to the two-button row, which is
        // only made visible when applyUrl is present.
        leftButton = (TextView)window.findViewById(R.id.btn_dialog_left_btn);
        leftButton.setText(R.string.btn_apply_now);

        // A null URL and an empty URL both select the single-button layout.
        if ((applyUrl == null) || "".equals(applyUrl))
        {
            closeButton = (TextView)window.findViewById(R.id.btn_dialog_single_ok);
            layoutDialogSingleBtn = (RelativeLayout)window.findViewById(R.id.layout_dialog_single_btn);
            layoutDialogSingleBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            closeButton = (TextView)window.findViewById(R.id.btn_dialog_right_btn);
            layoutDialogDoubleBtn = (RelativeLayout)window.findViewById(R.id.layout_dialog_double_btn);
            layoutDialogDoubleBtn.setVisibility(View.VISIBLE);
        }

        leftButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                dialog.dismiss();

                // Opening the link is wrapped so that a URL no installed app can open only prints
                // a stack trace and does not end the screen.
                try
                {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(applyUrl);
                    intent.setData(uri);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                dialog.dismiss();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event)
            {
                // Every key is consumed; a back event with repeat count 0 simply closes the
                // notice, and the login is not resumed.
                boolean ret = true;
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
                {
                    // 返回键处理
                    dialog.dismiss();
                }
                return ret;
            }
        });
    }
    
    
    /**
     * 初始化登录状态及配置数据
     */
    @SuppressWarnings("deprecation")
    private void initLoginState()
    {
        // Resets the shared flags so that LoginHandler treats this screen as the owner of login
        // results and no automatic login or reconnect is considered to be running.
        MainService.isAutoLoginRunning = false;
        MainService.isReconnecting = false;
        NetWorkConstant.loginFlag = NetWorkConstant.EXIT;
        MainService.isMessageDealedByLoginActivity = true;
        GestureImpl.setGestureOn(true);
        MainService.isInLoginActivity = true;
        needGestureCheck = false;
        // loginMode starts as 1 and is replaced by the saved user's rememberPwd when a saved user
        // exists; only a remembered user gets the account prefilled.
        loginMode = 1;
        accountInput.setText("");
        passwordInput.setText("");
        showPasswordCheck.setChecked(false);

        loginUser = MainService.getLoginUser();
        if (loginUser != null)
        {
            loginMode = loginUser.rememberPwd;
            if (loginUser.rememberPwd == 1)
            {
                // The stored account is a URI; only its user part is shown, with the cursor placed
                // at its end.
                accountInput.setText(SystemUtil.getAccountFromUri(loginUser.account));
                accountInput.setSelection(accountInput.getText().length());
            }
        }
        else
        {
            loginUser = new UcsUser();
        }

        // Reads single sign-on data passed in by another app, so that loginSuccess2 can use it
        // later.
        loadSsoData();

        // 被踢下线时进入"被踢下线"界面
        String appKickedShow = ConfigXmlManager.getInstance(this)
                .getValue("app_kicked_tip_show", "0");
        // Any value other than "0" means the last session ended with a kick-out. The kicked screen
        // opens, and the forbidden and update checks are skipped.
        if (!"0".equals(appKickedShow))
        {
            UcsLog.info(TAG, "LoginActivity.java onCreate(), you has been kicked out. kickedShow=" + appKickedShow);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setClass(this, TickedActivity.class);
            startActivity(intent);
        }
        else
        {
	        // 检查本地是否已经进行过一次禁止登陆时的提示
	        String loginForbiddenFlag = ConfigXmlManager.getInstance(MainService.appContext).getValue("app_login_forbidden", "0");
	        // Flag "1" shows the forbidden notice; the dialog writes "0" back when it is closed,
	        // so the notice appears once per time the flag is set.
	        if ("1".equals(loginForbiddenFlag))
	        {
	            showLoginForbiddenDialog();
	        }
	        else
	        {
	            //判断网络是否可用，若不可用则不进行升级检查操作
	            if (NetWorkReceiver.isNetworkAvailable())
	            {
	                UcsLog.info(TAG, "LoginActivity.java onCreate(), begin to check version update info.");
	                // The update check runs only when a network is available. Message 190101 is
	                // queued 5 s later as a timeout, and it is removed if the version result,
	                // message 151, arrives first.
	                UpdateManager.getInstance().checkAppUpdate2(this, loginHandler, false, false);
	                loginHandler.sendEmptyMessageDelayed(190101, 5000L);
	            }
	            else
	            {
	                UcsLog.info(TAG, "LoginActivity.java onCreate(), the network is not available, so give up to check version update info.");
	            }
	        }
        }
    }
    
    /**
     * 执行登录操作
     */
    private void handleLoginClick()
    {
        // Runs the checks in order and stops at the first that fails: double click, forced update,
        // empty account, empty password, network. It then builds the SIP account, picks the
        // server, and starts either the device check or the native login.
        UcsLog.info(TAG, "Enter into dealUserClickLoginBtn()... ");

        // 连续点击检查
        clickCount++;
        // The first click goes ahead and a background thread puts clickCount back to 0 one second
        // later; any click in that second finds a count above 1 and is dropped.
        if (1 == clickCount)
        {
            try
            {
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            Thread.sleep(1000);
                        }
                        catch (Exception e)
                        {
                            UcsLog.error(TAG, e.getMessage());
                        }
                        finally
                        {
                            clickCount = 0;
                        }
                    }
                }).start();
            }
            catch (Exception e)
            {
                UcsLog.error(TAG, e.getMessage());
                clickCount = 0;
            }
        }
        else
        {
            UcsLog.info(TAG, "clickCount is not 1, consider as double click, so return.");
            return;
        }

        /**
         * 判断是否需要强制升级，需要时提示升级后再操作.
         */
        if (2 == UpdateManager.getUpdateType())
        {
            // Update type 2 blocks every login until the forced update has been installed.
            Toast.makeText(LoginActivity.this, R.string.hint_upgrade_force, Toast.LENGTH_LONG)
                    .show();
            UcsLog.info(TAG, "Client version too low, force update, so return.");
            return;
        }

        // Both inputs are trimmed, so a password made only of spaces counts as empty.
        String theAccount = this.accountInput.getEditableText().toString().trim();
        String thePassword = passwordInput.getEditableText().toString().trim();
        if (SystemUtil.isEmpty(theAccount))
        {
            // 提示账号不能为空
            Toast.makeText(LoginActivity.this, R.string.ucs_login_account_isempty, Toast.LENGTH_SHORT)
                    .show();
            UcsLog.info(TAG, "Account is empty, so return.");
            return;
        }

        if (SystemUtil.isEmpty(thePassword))
        {
            // 提示密码不能为空
            Toast.makeText(LoginActivity.this, R.string.ucs_login_pwd_isempty, Toast.LENGTH_SHORT)
                    .show();
            UcsLog.info(TAG, "Password is empty, so return.");
            return;
        }

        // Replaces typographic and full-width punctuation that some input methods produce with
        // ASCII characters: em dash, full-width full stop, middle dot, exclamation mark, tilde,
        // asterisk and brackets. For example, a full-width (abc) becomes the ASCII (abc).
        thePassword = thePassword.replace('\u2014', '-');
        thePassword = thePassword.replace('\uff0e', '.');
        thePassword = thePassword.replace('\u00b7', '.');
        thePassword = thePassword.replace('\uff01', '!');
        thePassword = thePassword.replace('\uff5e', '~');
        thePassword = thePassword.replace('\uff0a', '*');
        thePassword = thePassword.replace('\uff08', '(');
        thePassword = thePassword.replace('\uff09', ')');

        // The normalized text is written back, so the field shows exactly what will be sent, with
        // the cursor at the end.
        passwordInput.setText(thePassword);
        passwordInput.setSelection(thePassword.length());

        // 点击登录按钮后隐藏输入法
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Whichever field has focus hides the input method and puts the header back to 3/10 of the
        // screen, since the collapsed header is not restored on its own here.
        if (accountInput.isFocused())
        {
            imm.hideSoftInputFromWindow(accountInput.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            headerText.getLayoutParams().height = screenHeight * 3 / 10;
        }
        if (passwordInput.isFocused())
        {
            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            headerText.getLayoutParams().height = screenHeight * 3 / 10;
        }

        boolean isNetAvail = NetWorkReceiver.isNetworkAvailable();
        // 无可用网络先返回
        if (!isNetAvail)
        {
            Toast.makeText(LoginActivity.this, R.string.ucs_login_network_isawful, Toast.LENGTH_SHORT)
                    .show();
            UcsLog.info(TAG, "Network is not available, so return.");
            return;
        }

        // Adds the sip: prefix and the domain suffix only when they are missing: alice becomes
        // sip:alice followed by SystemUtil.domainSuffix, while sip:alice@host stays as typed. The
        // checks use contains, so they match anywhere in the text.
        account = theAccount;
        if (!account.contains("sip:"))
        {
            account = "sip:" + account;
        }
        if (!account.contains("@"))
        {
            account = account + SystemUtil.domainSuffix;
        }

        password = thePassword;

        // The account is stored in MainService before the login so that the shared state already
        // names it when results come back.
        MainService.setCurrentAccount(account);

        // A non-negative index fixes the server and disables failover; a negative one means the
        // server is chosen from the list.
        userSelectedServerIndex = LoginServerInfoTool.getInstance().getSelectedDomainIndex();
        if (userSelectedServerIndex < 0)
        {
            serverList = LoginServerInfoTool.getInstance().getServerList();
            if (serverList == null || serverList.size() <= 0)
            {
                UcsLog.error(TAG, "Because serverList is empty, so return.");
                Toast.makeText(LoginActivity.this, R.string.error_get_server_IP_fail, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // A last-success index outside the list, such as 5 with 3 servers, or -1, is reset to
            // 0, and the attempt starts from that server.
            lastLoginSuccessServerIndex = LoginServerInfoTool.getInstance().getLastLoingSuccessIndex();
            if (lastLoginSuccessServerIndex >= serverList.size() || lastLoginSuccessServerIndex < 0)
            {
                lastLoginSuccessServerIndex = 0;
            }
            currLoginServerIndex = lastLoginSuccessServerIndex;
        }
        else
        {
            currLoginServerIndex = userSelectedServerIndex;
        }

        UcsLog.info(TAG, "Login server index: lastLoginSuccessServerIndex=" + lastLoginSuccessServerIndex
                + ", currLoginServerIndex=" + currLoginServerIndex);
        // 更新正在尝试登录的服务器并设置progressMsg;
        String msgString = getString(R.string.ucs_login_progress);
        String progressMsg = msgString;
        if (PreferenceUtil.isChineseLanguage())
        {
            progressMsg += LoginServerInfoTool.getInstance().getServerInfo2(currLoginServerIndex).getChineseName();
        }
        else
        {
            progressMsg += LoginServerInfoTool.getInstance().getServerInfo2(currLoginServerIndex).getEnglishName();
        }

        if (progressDialog != null)
        {
            progressDialog.show();
        }

        // The cancel flag from any earlier attempt is cleared just before the login starts,
        // because loginServer2 stops when the flag is still set.
        MainService.isCanceledByUser = false;

        UcsLog.error("TAG", "User clicked button to login, check ok, login operation begin. hintMsg="
                + progressMsg);

        if (MainService.isLoginRecordEnabled == true)
        {
            try
            {
                long timeStamp = System.currentTimeMillis();
                // Opens the record for this attempt with the SIP address of the chosen server and
                // the click time.
                LoginRecordInfo.getInstance().setLoginInfo(MainService.getLoginAccount(),LoginServerInfoTool.getInstance()
                        .getServerInfo2(currLoginServerIndex)
                        .getSipServerIp(),0);
                LoginRecordInfo.getInstance().getLoginInfo().setUserClickTime(timeStamp);
                UnifyFomatTool.logLogin(timeStamp, "user click login butoon");
            }
            catch (Exception e)
            {
                UcsLog.error(TAG, e.getMessage());
            }

        }

        // With the device check off, the native login starts at once. Otherwise the check is sent,
        // and the login continues in handleCheckDeviceFinished2 when its result arrives as message
        // 200.
        if (PropertiesUtil.isCheckDeviceEnabled() == false)
        {
            loginServer2();
        }
        else
        {
            String mac = LicenseUtil.getDeviceUUID(PropertiesUtil.getAppId(), MainService.appContext);
            String content = MOAXmlUtil.buildCheckDeviceBody(SystemUtil.getAccountFromUri(account),
                    android.os.Build.MODEL,
                    mac);
            // XCAP credentials are set from this attempt's account and password before the check
            // request is sent.
            XCAPUtil.setCredentials(this.account, this.password);
            if (MainService.isLoginRecordEnabled)
            {
                try
                {
                    long timeStamp = System.currentTimeMillis();
                    LoginRecordInfo.getInstance().getLoginInfo().setDeviceCheckBeginTime(timeStamp);
                    UnifyFomatTool.logLogin(timeStamp, "device check begin");
                }
                catch (Exception e)
                {
                    UcsLog.error(TAG, e.getMessage());
                }
            }
            ImUiInterface.sendSoapMessageByXcap(2,
                    PropertiesUtil.getCheckDeviceUrl(),
                    "http://tempuri.org/CheckDeviceInfo",
                    content);
        }
    }

    /**
     * 登录服务器
     */
    private void loginServer2()
    {
        // Used for the first attempt and for each failover step. It reads currLoginServerIndex,
        // account and password, so handleLoginClick must have set them first.
        UcsLog.info(TAG, "Enter into loginServer(), NetWorkConstant.loginFlag=" + NetWorkConstant.loginFlag);
        String msgString = getString(R.string.ucs_login_progress);
        String progressMsg = msgString;
        if (PreferenceUtil.isChineseLanguage())
        {
            progressMsg += LoginServerInfoTool.getInstance().getServerInfo2(currLoginServerIndex).getChineseName();
        }
        else
        {
            progressMsg += LoginServerInfoTool.getInstance().getServerInfo2(currLoginServerIndex).getEnglishName();
        }
        UcsLog.error(TAG, "LoginActivity loginServer() try login currLoginServerIndex=" + currLoginServerIndex
                + ", hintMsg=" + progressMsg);

        // 开始登陆
        UCSLogonPara data = new UCSLogonPara();
        data.chSoftPhone = account;
        data.chPassword = password;
        data.chVersion = "1.00.20111010.01";

        // Looks up the server at the current index; its SIP server and SS addresses go into the
        // logon request.
        SimgleServerInfoBean serverInfo = LoginServerInfoTool.getInstance()
                .getServerInfo2(currLoginServerIndex);
        if (serverInfo == null)
        {
            // A missing entry for the index ends the attempt with a toast, and no login timer is
            // started.
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
            UcsLog.error(TAG, "Because serverInfo is null, so return. currLoginServerIndex=" + currLoginServerIndex);
            Toast.makeText(LoginActivity.this, R.string.server_is_null, Toast.LENGTH_SHORT).show();
        }
        else
        {
            data.chSipServerIP = serverInfo.getSipServerIp();
            data.chSSIP = serverInfo.getSsIp();
            // A running login or logout timer means an earlier request is still pending, so no
            // second logon is sent and the progress dialog stays up.
            if (UCSLoginCallbackInterfaceImpl.logoutTimer != null
                    || UCSLoginCallbackInterfaceImpl.loginTimer != null)
            {
                UcsLog.info(TAG,
                        "Because UCSLoginCallbackInterfaceImpl.mlogoutTimer="
                                + UCSLoginCallbackInterfaceImpl.logoutTimer
                                + ", UCSLoginCallbackInterfaceImpl.mlogginTimer="
                                + UCSLoginCallbackInterfaceImpl.loginTimer
                                + ", timer has already evoked, so return. ");
                return;
            }

            // A cancel can happen between failover steps, so it is checked again right before the
            // request goes out.
            if (MainService.isCanceledByUser == true)
            {
                UcsLog.info(TAG,
                        "User has canceled login(MainService.isCanceledByUser="
                                + MainService.isCanceledByUser + "), so return.");
                return;
            }

            // The flag is set to IN_LOGIN before userLogin so that a back-key cancel sees a login
            // in progress; case 180101 only logs out when the flag is neither EXIT nor HAS_LOGIN.
            NetWorkConstant.loginFlag = NetWorkConstant.IN_LOGIN;
            UcsLoginUiInterface.userLogin(6, data);

            // 只有在这里开始login了才开始计时，log out失败不计时
            UcsLoginUiInterface.getUcsLoginCallbackInterface().startLoginTimer(60);
        }
    }

    /**
     * 检测网络状态
     */
    @SuppressLint("HandlerLeak")
    class CheckNetworkOnTouchListener implements View.OnTouchListener
    {
        /**
         * The press position of the current touch. It is set to null once the finger moves too
         * far, so further moves in that touch only send the cancel message again.
         */
        private Float lastPressPosX;

        private Float lastPressPosY;

        /**
         * The timer and task scheduled on press; message 1 cancels them on release, on a large
         * move or on an error.
         */
        Timer checkTimer;

        TimerTask checkTimerTask;

        /**
         * Created on the main thread, so showing the network status and clearing the timers both
         * run there, although the timer task fires on the timer's own thread.
         */
        final Handler checkHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (msg != null)
                {
                    switch (msg.what)
                    {
                        case 0:
                            try
                            {
                                // Shows the status of the servers in the current list; any failure
                                // ends in a toast instead of an exception.
                                MainService.showNetStatus(LoginActivity.this,
                                        LoginServerInfoTool.getInstance().getServerList());
                            }
                            catch (Exception e)
                            {
                                UcsLog.error(TAG, e.getMessage());
                                Toast.makeText(MainService.appContext,
                                        MainService.appContext.getString(R.string.check_network_fail),
                                        Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            try
                            {
                                // Each cancel is guarded separately, so a failure while stopping
                                // the timer still lets the task be cleared.
                                if (checkTimer != null)
                                {
                                    checkTimer.cancel();
                                    checkTimer = null;
                                }

                            }
                            catch (Exception e)
                            {
                                checkTimer = null;
                                UcsLog.info(TAG, e.getMessage());
                            }
                            try
                            {
                                if (checkTimerTask != null)
                                {
                                    checkTimerTask.cancel();
                                    checkTimerTask = null;
                                }

                            }
                            catch (Exception e)
                            {
                                checkTimerTask = null;
                                UcsLog.info(TAG, e.getMessage());
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            try
            {
                // Holding the header for 5 s, without moving more than 100 px along either axis,
                // shows the network status; lifting the finger earlier cancels it.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    lastPressPosX = event.getX();
                    lastPressPosY = event.getY();
                    UcsLog.info(TAG, "MotionEvent.ACTION_DOWN lastPressPosX=" + lastPressPosX
                            + ", lastPressPosY=" + lastPressPosY);
                    final Context context = v.getContext();
                    checkTimer = new Timer();
                    checkTimerTask = new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            Message msg = Message.obtain();
                            msg.what = 0;
                            msg.obj = context;
                            checkHandler.sendMessage(msg);
                        }
                    };
                    checkTimer.schedule(checkTimerTask, 5 * 1000);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    if (lastPressPosX == null || lastPressPosY == null)
                    {
                        UcsLog.info(TAG, "Because lastPressPosX or lastPressPosY is null, so return.");
                        checkHandler.sendEmptyMessage(1);
                        return true;
                    }
                    else
                    {
                        float currPosX = event.getX();
                        float currPosY = event.getY();
                        // The limit is checked on each axis separately: a move of 101 px sideways
                        // cancels, even with no vertical move.
                        if (Math.abs(currPosX - lastPressPosX.floatValue()) > 100
                                || Math.abs(currPosY - lastPressPosY.floatValue()) > 100)
                        {
                            lastPressPosX = null;
                            lastPressPosY = null;
                            UcsLog.info(TAG, "Because move abs more than 10, currPosX=" + currPosX + ",currPosY="
                                    + currPosY + ", so return.");
                            checkHandler.sendEmptyMessage(1);
                            return true;
                        }
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    checkHandler.sendEmptyMessage(1);
                }
            }
            catch (Exception e)
            {
                checkHandler.sendEmptyMessage(1);
                UcsLog.error(TAG, e.getMessage());
            }
            // Every touch on the header is consumed, so nothing else there receives touch events.
            return true;
        }
    }

    /**
     * 注册login界面消息
     */
    private void registerCallbacks()
    {
        // loginHandler is only recreated when it is null; both dispatchers then get the same
        // instance under TAG.
        loginHandler = (loginHandler == null) ? new LoginHandler(this) : loginHandler;
        UCSLoginCallbackInterfaceImpl.addHandler(TAG, loginHandler);
        ImUiCallbackInterfaceImpl.addHandler(TAG, loginHandler);
    }

    /**
     * 注销login界面消息
     */
    private void unregisterCallbacks()
    {
        UCSLoginCallbackInterfaceImpl.removeHandler(TAG);
        ImUiCallbackInterfaceImpl.removeHandler(TAG);
    }

    /**
     * Holds the activity only weakly, so queued messages, including the delayed 190101 and 180101,
     * do not keep a finished screen in memory; messages for a collected screen are dropped.
     */
    static class LoginHandler extends Handler
    {
        private WeakReference<LoginActivity> activityRef;

        public LoginHandler(LoginActivity activity)
        {
            activityRef = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            UcsLog.info(TAG, "handleMessage(msg.what=" + msg.what + ", msg.arg1=" + msg.arg1 + ", msg.arg2=" + msg.arg2
                    + ", msg.obj=" + msg.obj + ", NetWorkConstant.loginFlag=" + NetWorkConstant.loginFlag
                    + ", MainService.isMessageDealedByLoginActivity=" + MainService.isMessageDealedByLoginActivity
                    + ", MainService.isCanceledByUser=" + MainService.isCanceledByUser);

            if (activityRef == null)
            {
                UcsLog.error(TAG, "Because mActivity is null, so return.");
                return;
            }

            LoginActivity theActivity = activityRef.get();
            if (theActivity == null)
            {
                UcsLog.error(TAG, "Because theActivity is null, so return.");
                return;
            }

            // A result that arrives before this screen has set an account, while the shared flag
            // says a login is under way, closes the screen instead of being handled.
            if (theActivity.account == null && NetWorkConstant.loginFlag != NetWorkConstant.EXIT)
            {
                UcsLog.error(TAG,"Because theActivity.account is null and NetWorkConstant.loginFlag is not NetWorkConstant.EXIT, so finish activity.");
                theActivity.finish();
                return;
            }

            // After loginSuccess2 clears this flag, every later message is ignored.
            if (MainService.isMessageDealedByLoginActivity == false)
            {
                UcsLog.info(TAG, "Because MainService.isMessageDealedByLoginActivity is not true, it means already login success, so now ignore any other messages, just return.");
                return;
            }

            switch (msg.what)
            {
                case 1:
                    UcsLog.info(TAG, "LoginActivity handleMessage(...) ConstMsgType.MSG_LOGIN_SUCCESS: MainService.isCanceledByUser="+ MainService.isCanceledByUser);
                    // Records the success time and result 0, and starts environment detection,
                    // before deciding whether to keep the login.
                    if (MainService.isLoginRecordEnabled == true)
                    {
                        try
                        {
                            long timeStamp = System.currentTimeMillis();
                            LoginRecordInfo.getInstance().getLoginInfo().setUiReceiveLoginResultTime(timeStamp);
                            LoginRecordInfo.getInstance().getLoginInfo().setLoginResult(0);
                            UnifyFomatTool.logLogin(timeStamp, "ui receive login result");
                            DetectEnvTimeTool.getInstance()
                                    .startDetect(timeStamp,
                                            String.valueOf(LoginRecordInfo.getInstance().getLoginInfo().getLoginResult()));
                        }
                        catch (Exception e)
                        {
                            UcsLog.error(TAG, e.getMessage());
                        }
                    }
                    
                    // A success that arrives after a cancel is undone by a logout; otherwise
                    // loginSuccess2 takes over.
                    if (MainService.isCanceledByUser == true)
                    {
                        UcsLog.info(TAG, "Because MainService.isCanceledByUser is true, so logout and return.");
                        // 这里是用户取消了login操作，所以届时C层会返回失败，所以要在这里logout
                        UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
                        NetWorkConstant.loginFlag = NetWorkConstant.EXIT;
                        UcsLoginUiInterface.logoutServer();
                    }
                    else
                    {
                        theActivity.loginSuccess2();
                    }

                    break;
                case -1:
                    UcsLog.info(TAG, "LoginActivity handleMessage(...) ConstMsgType.MSG_LOGIN_FAIL: msg.arg1=" + msg.arg1
                            + ", msg.arg2=" + msg.arg2 + ", MainService.isCanceledByUser=" + MainService.isCanceledByUser
                            + ", NetWorkConstant.loginFlag=" + NetWorkConstant.loginFlag);
                    if (MainService.isLoginRecordEnabled == true)
                    {
                        try
                        {
                            long timeStamp = System.currentTimeMillis();
                            LoginRecordInfo.getInstance().getLoginInfo().setUiReceiveLoginResultTime(timeStamp);
                            UnifyFomatTool.logLogin(timeStamp, "ui receive login result");
                            LoginRecordInfo.getInstance().getLoginInfo().setLoginResult(msg.arg1);
                            DetectEnvTimeTool.getInstance()
                                    .startDetect(timeStamp,
                                            String.valueOf(LoginRecordInfo.getInstance().getLoginInfo().getLoginResult()));
                        }
                        catch (Exception e)
                        {
                            UcsLog.error(TAG, e.getMessage());
                        }
                    }
                    // arg1 carries the failure type and arg2 the detail code that dealLoginFail2
                    // shows in brackets.
                    theActivity.dealLoginFail2(msg.arg1, msg.arg2);

                    break;
                case -100:
                    UcsLog.info(TAG, "LoginActivity handleMessage(...) ConstMsgType.MSG_LOGOUT_SUCCESS:");
                    if (MainService.isLoginRecordEnabled == true)
                    {
                        try
                        {
                            long timeStamp = System.currentTimeMillis();
                            LoginRecordInfo.getInstance().getLogoutInfo().setUiReceiveLogoutResultTime(timeStamp);
                            UnifyFomatTool.logLogin(timeStamp, "ui receive logout success");
                            LoginRecordInfo.getInstance().getLoginInfo().setLoginResult(0);
                        }
                        catch (Exception e)
                        {
                            UcsLog.error(TAG, e.getMessage());
                        }
                    }
                    
                    // A completed logout may continue failover to the next server through
                    // logoutSuccess2.
                    theActivity.logoutSuccess2();

                    break;

                case 151:
                    UcsLog.info(TAG, "LoginActivity handleMessage(...) ConstMsgType.MSG_VERSION_COMP_RESULT: msg.arg1=" + msg.arg1);
                    // A version result before the 5 s timeout removes the pending 190101 message.
                    removeMessages(190101);
                    break;

                case 190101:
                    // The timeout is only logged; no state changes when it fires.
                    UcsLog.info(TAG, "LoginActivity handleMessage(...) EVT_CHECK_TIMEOUT:");
                    break;
                case 200:
                    UcsLog.info(TAG, "LoginActivity handleMessage(...) ConstMsgType.MSG_MOA_XCAP_RESULT: MainService.isCanceledByUser=" 
                            + MainService.isCanceledByUser);
                    // A device-check reply after a cancel only closes the progress dialog; the
                    // login does not continue.
                    if (MainService.isCanceledByUser)
                    {
                        if (theActivity.progressDialog != null)
                        {
                            theActivity.progressDialog.dismiss();
                        }
                        UcsLog.info(TAG, "Because MainService.isCanceledByUser is true, so return.");
                        return;
                    }
                    theActivity.handleCheckDeviceFinished2(msg.arg1, (String)msg.obj);
                    break;
                case 180101:
                    UcsLog.info(TAG, "LoginActivity handleMessage(...) MSG_USER_CANCEL_LOGIN: NetWorkConstant.loginFlag="
                            + NetWorkConstant.loginFlag);
                    // Runs 200 ms after the first back press on the progress dialog and closes it
                    // in every case.
                    if (theActivity.progressDialog != null)
                    {
                        theActivity.progressDialog.dismiss();
                    }

                    // The flag is left alone if the login already ended or succeeded; otherwise it
                    // is reset, and the native side is logged out unless its status is 0 or 2.
                    if (NetWorkConstant.loginFlag != NetWorkConstant.EXIT
                            && NetWorkConstant.loginFlag != NetWorkConstant.HAS_LOGIN)
                    {
                        NetWorkConstant.loginFlag = NetWorkConstant.EXIT;
                        // 这里是用户取消了login操作，所以届时C层会返回失败，所以要在这里logout
                        UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
                        int loginStatus = OcxNative.jni_bGetUserStatus();
                        UcsLog.info(TAG, "LoginActivity C login status=" + loginStatus);
                        if (0 != loginStatus
                                && 2 != loginStatus)
                        {
                            UcsLoginUiInterface.logoutServer();
                        }
                    }
                    else
                    {
                        UcsLog.info(TAG, "Because NetWorkConstant.loginFlag=" + NetWorkConstant.loginFlag
                                + ", User canced login operation failed.");
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 登录成功后的操作
     */
    final void loginSuccess2()
    {
        // Called only from LoginHandler on success. It first stops this screen from taking further
        // results, then stores the user, starts post-login work and switches to MainActivity.
        UcsLog.info(TAG, "Enter into loginSuccess()... ");
        MainService.setLoginState(true);
        
        MainService.isMessageDealedByLoginActivity = false;
        GestureImpl.setGestureOn(false);

        unregisterCallbacks();

        // 记录登录用户
        loginUser.account = account;
        // The remember-password choice is saved as loginMode, and automatic login is turned off
        // for the stored user.
        loginUser.password = password;
        loginUser.rememberPwd = loginMode;
        loginUser.autoLogin = 0;

        MainService.loginPassword = password;

        // The display name falls back from real name to name, and then to the user part of the
        // current URI, whenever the previous one is empty.
        String name = MainService.selfInfo.cRealName;

        if (SystemUtil.isEmpty(name))
        {
            name = MainService.selfInfo.cName;
        }

        if (SystemUtil.isEmpty(name))
        {
            name = SystemUtil.getAccountFromUri(MainService.getCurrentUri());
        }

        String signature = MainService.selfInfo.cOtherAddr;
        loginUser.username = name;
        loginUser.signature = signature;
        loginUser.appLogout = "0";
        loginUser.deviceId = MoaGlobalVarManager.getDeviceId();

        if (MainService.selfInfo != null)
        {
            // supportAbility is 1 only when cSMobileTel is "1"; the group limit is copied
            // unchanged.
            if ("1".equals(MainService.selfInfo.cSMobileTel))
            {
                loginUser.supportAbility = 1;
            }
            else
            {
                loginUser.supportAbility = 0;
            }
            loginUser.supportMaxGroupNum = MainService.selfInfo.iMaxGroupNum;
        }
        else
        {
            loginUser.supportAbility = 0;
        }

        UcsLog.info(TAG, "loginSuccess, save user, loginUser=" + loginUser);
        MainService.saveLoginUser(loginUser);
        MainService.setUserName(loginUser.username);
        // Records this server as the last one that worked, so that the next login and its failover
        // start from it.
        LoginServerInfoTool.getInstance().updateLastLoingSuccessIndex2(currLoginServerIndex);
        // update emp photo cache version
        DatabaseService.updatePhotoIndex(MainService.getCurrentUri(), MainService.selfInfo.cPhotoIndex);

        // Post-login tasks and the gated launch check start only after the user, name and server
        // index are saved.
        MainService.startPostLoginTasks();

        GatedLaunchManager.checkGatedLaunch();

        try
        {
	        long begintime = System.currentTimeMillis();
	        UcsLog.debug(TAG, "SSO login begin: account[" + SystemUtil.getAccountFromUri(account) + "]");
	        // The single sign-on login uses the data captured by loadSsoData; any exception is
	        // logged and does not stop the switch to the main screen.
	        SSO sso = new SSO(ssoData);
	        sso.login(SystemUtil.getAccountFromUri(account), password);
	        UcsLog.info(TAG, "LoginActivity.java loginSuccess() SSO has used " + (System.currentTimeMillis()-begintime) + " ms");
        }
        catch (Exception e)
        {
            UcsLog.info(TAG, "LoginActivity.java loginSuccess() SSO exception: " + e.getMessage());
        }

        GestureImpl.setIsPass(true);

        if (MainService.isLoginRecordEnabled == true)
        {
            try
            {
                long timeStamp = System.currentTimeMillis();
                LoginRecordInfo.getInstance().getLoginInfo().setUiDealLoginResultOverTime(timeStamp);
                UnifyFomatTool.logLogin(timeStamp, "ui deal login result over");
                LoginRecordInfo.getInstance().recordLoginTime();
            }
            catch (Exception e)
            {
                UcsLog.error(TAG, e.getMessage());
            }

        }

        // The login is marked finished and this screen stops counting as the login screen before
        // MainActivity opens.
        MainService.onLoginFinished();

        MainService.isInLoginActivity = false;

        Intent i = new Intent();
        i.setClass(this, MainActivity.class);
        i.putExtra("jumpFromActivity", "LoginActivity");
        startActivity(i);
        UcsLog.error(TAG, "LoginActivity loginSuccess() finish() execute to terminate LoginActivity");
        // The screen closes after the main screen starts, so back from MainActivity does not come
        // back here.
        finish();
    }

    /**
     * 登出成功后的操作
     */
    final void logoutSuccess2()
    {
        // Runs when a logout completes. It stops the logout timer and, in automatic server mode,
        // may continue failover to currLoginServerIndex.
        UcsLog.info(TAG, "Enter into logoutSuccess(), userSelectedServerIndex=" + userSelectedServerIndex
                + ", MainService.isCanceledByUser=" + MainService.isCanceledByUser + ", currLoginServerIndex=" + currLoginServerIndex
                + ", lastLoginSuccessServerIndex=" + lastLoginSuccessServerIndex + ", NetWorkConstant.loginFlag="
                + NetWorkConstant.loginFlag);

        UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLogoutTimer();
        
        if (MainService.isLoginRecordEnabled == true)
        {
            try
            {
                long timeStamp = System.currentTimeMillis();
                LoginRecordInfo.getInstance().getLogoutInfo().setUiDealLogoutResultOverTime(timeStamp);
                UnifyFomatTool.logLogin(timeStamp, "ui deal logout result over");
                LoginRecordInfo.getInstance().recordLogoutTime();
            }
            catch (Exception e)
            {
                UcsLog.error(TAG, e.getMessage());
            }

        }

        // When failover ends, dealLoginFail2 sets currLoginServerIndex back to the last success
        // index, so the final logout does not start another attempt here.
        if (userSelectedServerIndex < 0)
        {
            if (MainService.isCanceledByUser == false && currLoginServerIndex != lastLoginSuccessServerIndex
                    && NetWorkConstant.loginFlag != NetWorkConstant.HAS_LOGIN)
            {
                // 只有当 1.用户没有取消登录操作
                // 2.当前登录的服务器和上一次成功登录的服务器不是同一个
                // 3.NetWorkConstant.loginFlag不为1
                // 时，才登录另外一台服务器
                loginServer2();
            }
        }
    }
    
    private void showLoginForbiddenDialog()
    {
        // Shows a single-button notice. Closing it with OK or back writes "0" to
        // app_login_forbidden, so initLoginState does not show it again.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.show();
        window.setContentView(R.layout.dialog_with_two_button);
        TextView dialogTitle = (TextView) window.findViewById(R.id.dialog_title);
        TextView dialogMessage = (TextView) window.findViewById(R.id.dialog_message);
        RelativeLayout singleBtn = (RelativeLayout) window.findViewById(R.id.layout_dialog_single_btn);
        TextView btnSingleOk = (TextView) window.findViewById(R.id.btn_dialog_single_ok);

        // set title
        dialogTitle.setVisibility(View.VISIBLE);
        dialogTitle.setText(R.string.tip);

        // set message
        dialogMessage.setText(R.string.login_forbidden_start);

        // set button
        singleBtn.setVisibility(View.VISIBLE);
        btnSingleOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                ConfigXmlManager.getInstance(MainService.appContext).setValue("app_login_forbidden", "0");
                dialog.dismiss();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event)
            {
                boolean ret = true;
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
                {
                    ConfigXmlManager.getInstance(MainService.appContext).setValue("app_login_forbidden", "0");
                    dialog.dismiss();
                }
                return ret;
            }
        });
    }
    
    private void loadSsoData()
    {
        // The data is read from this activity. When it is present, SSO also handles it at once,
        // and ssoData keeps it for loginSuccess2.
        ssoData = SSO.getAppToAppData(this);
        if (ssoData != null)
        {
            SSO.handleAppToAppData(this);
        }
    }

    @Override
    public void onBackPressed()
    {
        UcsLog.info(TAG, "Enter into onBackPressed()... ");
        // Back sends the whole task behind other apps and finishes this screen instead of
        // returning to an earlier one.
        this.moveTaskToBack(true);
        this.finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {

        switch (buttonView.getId())
        {
            case R.id.checkbox_show:
                // Checked shows the text with the visible-password variation; unchecked sets class
                // text with the password variation. The cursor is then moved back to the end of
                // the text.
                passwordInput.setInputType(isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD: InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
                Editable etable = passwordInput.getText();
                if (etable != null)
                {
                    passwordInput.setSelection(etable.length());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.login_btn:
                handleLoginClick();
                break;
            case R.id.preset_link:
                // The input method is hidden and the header restored only when one of the fields
                // has focus; PreSettingActivity then opens with the typed account.
                if (accountInput.isFocused() || passwordInput.isFocused())
                {
                    //点击【预配置】后隐藏输入法
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(accountInput.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    headerText.getLayoutParams().height = screenHeight * 3 / 10;
                }
                Intent i = new Intent(LoginActivity.this, PreSettingActivity.class);
                i.putExtra("from", "LoginActivity");
                i.putExtra("account", accountInput.getEditableText().toString().trim());
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSizeChange(boolean changed, int oldHeight, int newHeight)
    {
        // A true report hides the preset link, shrinks the header to 3 dp and clears the logo
        // background. A false report restores the link, the header at 3/10 of the screen, the
        // footer at 1/7, and the brand logo chosen as in initViews.
        if (changed)
        {
        	this.presetLinkText.setVisibility(View.GONE);
            UcsLog.info(TAG, "------LoginActivity onSizeChange true------" + headerText.getLayoutParams().height);
            float logoheightdp = 3.0f;
            int heightTopPx = dpToPx(this, logoheightdp);
            headerText.getLayoutParams().height = heightTopPx;
            footerText.getLayoutParams().height = screenHeight / 7;
            UcsLog.info(TAG, "------LoginActivity onSizeChange true end heightTopPxTrue = ------" + heightTopPx);
            logoImage.setBackgroundColor(Color.TRANSPARENT);
        }
        else
        {
        	this.presetLinkText.setVisibility(View.VISIBLE);
            UcsLog.info(TAG, "------LoginActivity onSizeChange false------" + headerText.getLayoutParams().height);
            footerText.getLayoutParams().height = screenHeight / 7;
            headerText.getLayoutParams().height = screenHeight * 3 / 10;
            UcsLog.info(TAG, "------LoginActivity onSizeChange false end heightTopPxFalse = ------" + screenHeight);

            if ("2".equals(PropertiesUtil.getBrandType()))
            {
                logoImage.setBackgroundResource(R.drawable.down_logo_bc);
            }
            else
            {
            	logoImage.setBackgroundResource(R.drawable.down_logo_ique);
            }
        }
    }
}
