/*
 * Lock screen that asks for the user's gesture password, or a fingerprint where the SDK supports
 * it. onCreate registers a handler under the name "GestureCheckActivity", builds the views and
 * loads the remaining-attempt count from per-user preferences. onResume then shows the pad, or
 * sends the user to set a gesture, and starts fingerprint authentication. LocusCompleteListener
 * and FingerprintCallback call passGesture on success. When the attempts run out, sendWarmMessage
 * sends a SOAP request, and GestureCheckHandler calls restartGestureCheck when the result arrives
 * or when the delayed timeout message fires.
 */
package com.talletia.softda.moa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.modp.license.LicenseUtil;
import com.talletia.softda.MainService;
import com.talletia.softda.http.MOAXmlUtil;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.gesture.GestureImpl;
import com.talletia.softda.moa.gesture.api.IGesture;
import com.talletia.softda.moa.gesture.ui.GestureLocusView;
import com.talletia.softda.moa.gesture.ui.SetGestureActivity;
import com.talletia.softda.moa.pubaccount.activity.PubAccMsgActivity;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.secure.encrypt.Md5Encrypt;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.UcsLog;
import com.garsatec.sdk.ZTEFingerprint;

public class GestureCheckActivity extends Activity
{
    private static final String TAG = "GestureCheckActivity";

    /**
     * Set to this in onCreate. Preferences, strings and the progress dialog are all reached
     * through it, so it is null before onCreate.
     */
    Context context;

    GestureLocusView gestureView;

    TextView statusText;

    /**
     * Hidden together with gestureView once the gesture is accepted.
     */
    View gestureContainer = null;

    private ImageView logoImage;

    /**
     * Supplies the title and icon, and redisplays the gesture screen through showGesture.
     */
    IGesture gesture = new GestureImpl();

    /**
     * Holds the attempts left, not the errors made. It starts at 5, is replaced by the stored
     * value in initData, drops by one for each drawn gesture and goes back to 5 on success.
     */
    int pwdErrorCount = 5;

    /**
     * The last runnable posted by sendWarmMessage. It is kept so that a repeated send can remove
     * the earlier pending one first.
     */
    private TimeOutThread timeOutThread;

    /**
     * Opened in initData and released in onDestroy. It may be null, and every use checks for that.
     */
    private ZTEFingerprint fingerprint;

    /**
     * Created in registerCallback. It receives SOAP results from the IM callback layer and also
     * the timeout message 100.
     */
    GestureCheckHandler handler;

    /**
     * Not cancelable. restartGestureCheck shows it, and within this class only onDestroy dismisses
     * it.
     */
    private ProgressDialog progressDialog;

    private void registerCallback()
    {
        handler = new GestureCheckHandler(this);
        // The key must match the one in unregisterCallback, so that onDestroy removes this same
        // handler.
        ImUiCallbackInterfaceImpl.registerHandler("GestureCheckActivity", handler);
    }

    void saveMaxPwdErrorCount(int maxPwdErrorCount)
    {
        // The preference file is named by the Md5Encrypt value of the current user URI, so each
        // account keeps its own attempt count.
        SharedPreferences pwdSettings =
                context.getSharedPreferences(Md5Encrypt.encrypt(MainService.getCurrentUserUri()), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pwdSettings.edit();
        prefEditor.putInt("com.talletia.softda.gesture.maxPwdErrorCount", maxPwdErrorCount);
        // commit writes synchronously, so the count is stored before the next gesture is handled.
        prefEditor.commit();
    }

    private void initData()
    {
        // Replaces the field default with the stored count, so the attempts left carry over when
        // the activity is recreated.
        pwdErrorCount = getMaxPwdErrorCount();
        UcsLog.info(TAG, "initData() maxPwdErrorCount[" + pwdErrorCount + "]");

        fingerprint = ZTEFingerprint.open(this);
    }

    /*
     * 初始化指纹
     * */
    private void initFingerprint()
    {
        try
        {
            
            // Authentication is requested only when the SDK object exists and reports support. Any
            // exception is logged, which leaves the gesture path working.
            if (fingerprint != null && fingerprint.isSupport())
            {
                UcsLog.info(TAG, "Support ZTE finger print");
                // The returned code is only logged. The actual outcome arrives later through
                // FingerprintCallback.
                int result = fingerprint.authenticate(new FingerprintCallback(this));

                UcsLog.info(TAG, "init authenticate result=" + result);
            }
            else
            {
                UcsLog.info(TAG, "Not support ZTE finger print");
            }
        }
        catch (Exception e)
        {
            UcsLog.error(TAG, "init ZTEFingerprint occurred Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    private int getMaxPwdErrorCount()
    {
        SharedPreferences pwdSettings =
                context.getSharedPreferences(Md5Encrypt.encrypt(MainService.getCurrentUserUri()), Context.MODE_PRIVATE);
        // Falls back to 5 when nothing has been stored for this user yet.
        int maxPwdErrorCount = pwdSettings.getInt("com.talletia.softda.gesture.maxPwdErrorCount", 5);
        UcsLog.info(TAG, "getMaxPwdErrorCount()[" + maxPwdErrorCount + "]");
        return maxPwdErrorCount;
    }

    private void initViews()
    {
        logoImage = (ImageView) findViewById(R.id.logo);
        gestureContainer = findViewById(R.id.gestureAll);
        gestureView = (GestureLocusView) findViewById(R.id.gestrueView);
        gestureView.setMinimumHeight(gestureView.getWidth());
        statusText = (TextView) findViewById(R.id.status_tv);
        // Each finished gesture goes to LocusCompleteListener, which counts the attempt and either
        // unlocks or handles the error.
        gestureView.setOnCompleteListener(new LocusCompleteListener(this));

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.setting_isexiting));
    }

    final void passGesture()
    {
        UcsLog.info(TAG, "passGesture()");
        // On success the attempts go back to 5 and are stored before any navigation happens.
        pwdErrorCount = 5;
        this.saveMaxPwdErrorCount(pwdErrorCount);
        // 当解锁成功后，如果有指定需要跳转的界面，则根据标志调转到响应界面
        if ((GestureImpl.checkAccount != null) && (GestureImpl.checkIndex != -1))
        {
            Intent intent = new Intent();
            // checkIndex chooses the target screen. Values 0 and 1 open ChattingActivity with the
            // index passed as ChatType, and 3 opens PubAccMsgActivity. Any other value adds
            // nothing to the intent.
            switch (GestureImpl.checkIndex)
            {
                case 0:
                case 1:
                    intent.putExtra("DialogueURI", GestureImpl.checkAccount);
                    intent.putExtra("ChatType", GestureImpl.checkIndex);
                    intent.setClassName(context.getPackageName(), ChattingActivity.class.getName());
                    break;
                
                case 3:
                    intent.putExtra("pubAccId", GestureImpl.checkAccount);
                    intent.setClassName(context.getPackageName(), PubAccMsgActivity.class.getName());
                    break;
                default:
                    break;
            }
            startActivity(intent);
        }
        // Cleared after use, so a later unlock does not reopen the same target.
        GestureImpl.clearCheckStatus();
    }

    private void doGestureCheck()
    {
        UcsLog.info(TAG, "doGestureCheck()");
        // With no stored gesture there is nothing to check. The user is sent to set one, and this
        // screen closes.
        if (gestureView.isPasswordEmpty())
        {
            UcsLog.info(TAG, "gesture password is null");
            startActivity(new Intent(this, SetGestureActivity.class));
            finish();
        }
        else
        {
            gestureView.setVisibility(View.VISIBLE);
            gestureContainer.setVisibility(View.VISIBLE);

            String title = gesture.getTitle();
            statusText.setText(title);
            statusText.setTextColor(getResources().getColor(R.color.gesture_neutral_text));
            gesture.showGestureWithIcon(this,  logoImage);
            TextView decision = (TextView) findViewById(R.id.decision);
            // A new listener is attached on each resume and replaces the previous one.
            decision.setOnClickListener(new DecisionDialogClickListener(this));
        }
    }

    Dialog decisionDialog;

    /**
     * 显示确认对话框，根据 bExit 显示退出或忘记手势密码的提示
     * @param bExit boolean
     */
    void showDecisionDialog(boolean bExit)
    {
        UcsLog.debug(TAG, "---->showDecisionDialog bExit["+ bExit + "]");
        // A new dialog is built on each call and kept in decisionDialog. The confirm and cancel
        // listeners and onDestroy all use that field.
        decisionDialog = new AlertDialog.Builder(GestureCheckActivity.this).create();
        Window window = decisionDialog.getWindow();
        // The content is set on the window after show(), because AlertDialog installs its own
        // layout when it is first shown.
        decisionDialog.show();
        window.setContentView(R.layout.decision_dialog);
        TextView message = (TextView) window.findViewById(R.id.message);
        TextView confirm = (TextView) window.findViewById(R.id.confirm);
        TextView cancel = (TextView) window.findViewById(R.id.cancel);
        if (bExit)
        {
            message.setText(R.string.gesture_dialog_exit_message);
        }
        else
        {
            message.setText(R.string.gesture_dialog_forget_message);
        }
        // Both the exit and the forget message share the same confirm action, restartGestureCheck.
        confirm.setOnClickListener(new ConfirmClickListener(this));

        cancel.setOnClickListener(new DismissClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.info(TAG, "---->onCreate");
        super.onCreate(savedInstanceState);

        // Must be set before registerCallback, initViews and initData, which use context directly
        // or indirectly.
        context = this;
        PreferenceUtil.init(this);

        registerCallback();

        setContentView(R.layout.gesture_check);
        initViews();
        // Runs after initViews, though it touches only preferences and the fingerprint SDK.
        initData();
    }

    @Override
    protected void onDestroy()
    {
        UcsLog.info(TAG, "---->onDestroy");
        super.onDestroy();
        // Set in onResume and cleared here, so it refers to this screen from its first resume
        // until it is destroyed.
        GestureCheckActivity.activeInstance = null;
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }

        if (decisionDialog != null && decisionDialog.isShowing())
        {
            decisionDialog.dismiss();
        }

        // Releases the SDK object that initData opened.
        if (fingerprint != null)
        {
            fingerprint.release();
        }
        unregisterCallback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        UcsLog.info(TAG, "onKeyDown back key pressed");
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // 模拟HOME键退到后台且不销毁当前activity
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            // Returning true consumes the key, so the default back handling, which would finish
            // this screen, does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void unregisterCallback()
    {
        ImUiCallbackInterfaceImpl.unregisterHandler("GestureCheckActivity");
    }

    static public GestureCheckActivity activeInstance = null;

    @Override
    protected void onPause()
    {
        UcsLog.info(TAG, "---->onPause");
        super.onPause();
    }

    final void sendWarmMessage()
    {
        // The warning body is built from the current account, the device model, the device UUID
        // and the flag "0". It is sent as request 11, and GestureCheckHandler restarts the check
        // when the result for request 11 comes back.
        String deviceid = LicenseUtil.getDeviceUUID(PropertiesUtil.getAppKey(), MainService.instance);
        String closeAccountMsgBody = MOAXmlUtil.buildWarmMsgBody(MainService.getCurrentAccount(), Build.MODEL, deviceid, "0");
        UcsLog.info(TAG, "send warm msg body[" + closeAccountMsgBody + "]");
        ImUiInterface.sendSoapMessageByXcap(11,
                "http://mobile.example/WebService/WapMail/SendWarmMsg.asmx",
                "http://tempuri.org/SendWarmMsgandMail",
                closeAccountMsgBody);

        if (handler != null)
        {
            // Any pending timeout is removed before a new one is posted, so the timeouts do not
            // pile up.
            if (null != timeOutThread)
            {
                handler.removeCallbacks(timeOutThread);
            }

            timeOutThread = new TimeOutThread(this);
            // The delay is 30 milliseconds. TimeOutThread then sends message 100, which also calls
            // restartGestureCheck, so the check restarts whether or not the SOAP result arrives.
            handler.postDelayed(timeOutThread, 30);
        }
    }

    final void restartGestureCheck()
    {
        if (progressDialog != null)
        {
            progressDialog.show();
        }
        // Only the stored count is reset. pwdErrorCount keeps its current value until initData
        // reads the preferences again.
        GestureCheckActivity.this.saveMaxPwdErrorCount(5);
        // Clears the drawn path before the gesture screen is shown again.
        gestureView.reset();
        gesture.showGesture(GestureCheckActivity.this);
    }

    @Override
    protected void onResume()
    {
        UcsLog.info(TAG, "---->onResume");
        super.onResume();
        GestureCheckActivity.activeInstance = this;
        // Both calls run on every resume, so the pad state and the fingerprint request are
        // refreshed each time the screen comes back.
        doGestureCheck();
        initFingerprint();
    }

    @Override
    protected void onStart()
    {
        UcsLog.info(TAG, "---->onStart");
        super.onStart();
        // The lock closes itself when MainService reports the message was handled by the login
        // screen. Otherwise it closes when loginFlag is NOT_LOGIN.
        if (MainService.isMessageDealedByLoginActivity)
        {
            UcsLog.info(TAG, "Because isMessageDealedByLoginActivity=" + MainService.isMessageDealedByLoginActivity + ", so exec finish().");
            finish();
        }
        else if (NetWorkConstant.NOT_LOGIN == NetWorkConstant.loginFlag)
        {
            UcsLog.info(TAG, "Because loginFlag is NOT_LOGIN, so exec finish().");
            finish();
        }
    }

    @Override
    protected void onStop()
    {
        UcsLog.info(TAG, "---->onStop");
        super.onStop();
    }
}
