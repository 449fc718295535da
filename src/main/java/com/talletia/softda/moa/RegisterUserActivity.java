/*
 * Registration screen: it collects account, password, code, name and remark, checks them, and
 * hands the request to the native layer. The get-code button starts a 90-second countdown and asks
 * the native layer for an SMS code. The SMS receiver registered in initViews pulls the code out of
 * incoming messages and posts it to the static handler, which fills the field. The same handler
 * later gets the registration result, closes the progress dialog and calls showResultDialog. That
 * dialog goes to the login screen only for result code 0. onDestroy unregisters the receiver and
 * clears the static handler if it is still this instance's.
 */
package com.talletia.softda.moa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.util.SystemStatusBarColorManager;
import com.talletia.softda.util.UcsLog;

import java.util.regex.Pattern;

public class RegisterUserActivity extends Activity implements View.OnClickListener
{
    EditText accountInput;

    EditText checkCodeInput;

    /**
     * A TextView acting as a button; TimerCounter changes its enabled state, colour and text.
     */
    TextView getCheckCodeButton;

    private TextView registerButton;

    private Button backButton;

    private EditText nameInput;

    private EditText passwordInput;

    private EditText remarkInput;

    EditText confirmPasswordInput;

    private Button checkButton;

    private Button togglePasswordButton;

    private Button toggleConfirmPasswordButton;

    /**
     * Created once in initViews and reused for each request; both the handler and onDestroy
     * dismiss it.
     */
    ProgressDialog progressDialog;

    /**
     * Null until the first get-code click; each click replaces it with a new timer.
     */
    RegisterUserActivity$TimerCounter timerCounter;

    /**
     * Static so the SMS receiver and native callbacks can post to the screen without holding a
     * reference to it; null once this screen's onDestroy runs.
     */
    public static Handler handler;

    // The handler this instance installed, so onDestroy clears the static one only if it is still ours.
    private Handler ownHandler;

    // Create a BroadcastReceiver to listen system SMS
    private RegisterUserActivity$SmsReceiver smsReceiver;

    // 点击“返回”按钮时标识是否关闭了进度条
    boolean isUserCanceled;

    /**
     * Mirrors the back-button case in onClick; super.onBackPressed then finishes this screen.
     */
    @Override
    public void onBackPressed()
    {
        if ("PreSettingActivity".equals(getIntent().getStringExtra("from")))
        {
            startActivity(new Intent(RegisterUserActivity.this, PreSettingActivity.class));
        }
        else if (MainService.isLoginAvailable && "LoginActivity".equals(getIntent().getStringExtra("from")))
        {
            Intent intent = new Intent(RegisterUserActivity.this, LoginActivity.class);
            intent.putExtra("from", "RegisterUserActivity");
            startActivity(intent);
        }

        super.onBackPressed();
    }

    private void initViews()
    {
        backButton = (Button) findViewById(R.id.back);
        checkButton = (Button) findViewById(R.id.check);
        nameInput = (EditText) findViewById(R.id.name);
        remarkInput = (EditText) findViewById(R.id.remark);
        accountInput = (EditText) findViewById(R.id.account);
        passwordInput = (EditText) findViewById(R.id.password);
        togglePasswordButton = (Button) findViewById(R.id.toggle_password_bt);
        confirmPasswordInput = (EditText) findViewById(R.id.re_enter_password);
        toggleConfirmPasswordButton = (Button) findViewById(R.id.toggle_re_enter_pwd_bt);
        checkCodeInput = (EditText) findViewById(R.id.message_check);
        getCheckCodeButton = (TextView) findViewById(R.id.get_message_check);
        registerButton = (TextView) findViewById(R.id.register_now);
        // Built here but shown only after a registration request is accepted in onClick.
        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage(getString(R.string.registerSendingProgressContent));
        // Not cancelable, so the back key reaches the key listener below, which marks the wait as
        // cancelled.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
            {
                // Returning true for back stops default handling; isUserCanceled then makes the
                // handler drop the result when it arrives.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    if (progressDialog != null)
                    {
                        isUserCanceled = true;
                        progressDialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        // The handler is installed before the SMS receiver is registered, so any code it finds
        // already has a target.
        ownHandler = new RegisterUserActivity$RegisterUserHandler(this);
        handler = ownHandler;

        // Create a BroadcastReceiver to listen system SMS
        smsReceiver = new RegisterUserActivity$SmsReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_DELIVER");
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Highest priority so this receiver is placed as early as the system allows among
        // receivers of the same broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        // Register broadcast
        registerReceiver(smsReceiver, filter);

        backButton.setOnClickListener(this);
        togglePasswordButton.setOnClickListener(this);
        toggleConfirmPasswordButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        getCheckCodeButton.setOnClickListener(this);
    }

    /**
     * Shows the outcome in a custom layout and, only when resultCode is 0, sends the user to
     * LoginActivity and finishes this screen on OK or back.
     */
    final void showResultDialog(final Context context,
                                final int registerType,
                                final int resultCode,
                                final String message)
    {
        final Dialog dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        // The dialog is shown before setContentView, because AlertDialog builds its own content
        // when first shown and would replace a layout set earlier.
        dialog.show();
        window.setContentView(R.layout.standard_guide_dialog);

        // 谈话框内容的显示
        TextView dialogContentText = (TextView) window.findViewById(R.id.standard_dialog_content);
        // The title text view is emptied and hidden; only the sub-message view carries the text.
        dialogContentText.setText("");
        dialogContentText.setVisibility(View.GONE);

        TextView dialogInfoText = (TextView) window.findViewById(R.id.textViewSdrlSubMessage);
        dialogInfoText.setText(message);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
            {
                // Only the first back event is handled, so a held key does not run the navigation
                // twice; returning true for every key keeps the dialog open otherwise.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                {
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }

                    // 注册成功的时候跳到登录页面
                    if (0 == resultCode)
                    {
                        Intent intent = new Intent(RegisterUserActivity.this, LoginActivity.class);
                        // Only type 8 passes the account and password along, so the login screen
                        // can be filled in for the user.
                        if (8 == registerType)
                        {
                            intent.putExtra("from", "RegisterUserActivity");
                            intent.putExtra("account", accountInput.getText().toString().trim());
                            intent.putExtra("pwd", confirmPasswordInput.getText().toString().trim());
                        }
                        // finish() runs even when login is not available, so a successful
                        // registration always closes this screen.
                        if (MainService.isLoginAvailable)
                        {
                            startActivity(intent);
                        }
                        finish();
                    }
                }
                return true;
            }
        });

        TextView okButton = (TextView) window.findViewById(R.id.buttonSdrlSubOk);
        okButton.setText(R.string.sure);
        // Same action as the back-key listener above; the two must be kept in step.
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (dialog != null)
                {
                    dialog.dismiss();
                }

                // 注册成功的时候跳到登录页面
                if (0 == resultCode)
                {
                    Intent intent = new Intent(RegisterUserActivity.this, LoginActivity.class);
                    if (8 == registerType)
                    {
                        intent.putExtra("from", "RegisterUserActivity");
                        intent.putExtra("account", accountInput.getText().toString().trim());
                        intent.putExtra("pwd", confirmPasswordInput.getText().toString().trim());
                    }
                    if (MainService.isLoginAvailable)
                    {
                        startActivity(intent);
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Reads and trims the form and checks the fields in a fixed order: account, passwords, check
     * code, name, remark. The first failure shows a toast and returns null, and later checks are
     * skipped. A non-null result means every check passed.
     */
    private RegisterUserActivity$UserRegisterInfo collectRegisterInfo()
    {
        RegisterUserActivity$UserRegisterInfo userRegisterInfo = null;

        try
        {
            userRegisterInfo = new RegisterUserActivity$UserRegisterInfo();

            // Check account
            userRegisterInfo.confirmPassword = passwordInput.getText().toString().trim();
            userRegisterInfo.password = confirmPasswordInput.getText().toString().trim();
            userRegisterInfo.account = accountInput.getText().toString().trim();
            if (TextUtils.isEmpty(userRegisterInfo.account))
            {
                Toast.makeText(RegisterUserActivity.this, R.string.register_account_null, Toast.LENGTH_SHORT).show();
                userRegisterInfo = null;
            }
            else if (userRegisterInfo.account.getBytes("UTF-8").length > 32)
            {
                // Length is counted in UTF-8 bytes, not characters: eleven Chinese characters are
                // 33 bytes and fail, while 32 ASCII letters pass.
                Toast.makeText(RegisterUserActivity.this,
                               R.string.register_account_too_length,
                               Toast.LENGTH_SHORT).show();
                userRegisterInfo = null;
            }
            // Check password
            else if (!userRegisterInfo.password.equals(userRegisterInfo.confirmPassword))
            {
                // Equality is checked before emptiness, so two empty passwords pass this step and
                // are caught by the next check.
                Toast.makeText(RegisterUserActivity.this,
                               R.string.not_same_password_confirm,
                               Toast.LENGTH_SHORT).show();
                userRegisterInfo = null;
            }
            else if (TextUtils.isEmpty(userRegisterInfo.password))
            {
                Toast.makeText(RegisterUserActivity.this, R.string.register_passwrod_null, Toast.LENGTH_SHORT).show();
                userRegisterInfo = null;
            }
            else if (userRegisterInfo.password.getBytes("UTF-8").length > 32)
            {
                Toast.makeText(RegisterUserActivity.this,
                               R.string.register_passwrod_too_length,
                               Toast.LENGTH_SHORT).show();
                userRegisterInfo = null;
            }
            else if (!Pattern.compile("[0-9a-zA-Z]*").matcher(userRegisterInfo.password).matches())
            {
                // Only ASCII letters and digits are allowed; the pattern also matches an empty
                // string, but that case was already rejected.
                Toast.makeText(RegisterUserActivity.this, R.string.not_match_passwd_cond, Toast.LENGTH_SHORT).show();
                userRegisterInfo = null;
            }
            else
            {
                // The check code is only checked for being non-empty, not for format or length.
                userRegisterInfo.checkCode = checkCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(userRegisterInfo.checkCode))
                {
                    Toast.makeText(RegisterUserActivity.this, R.string.check_code_not_input, Toast.LENGTH_SHORT).show();
                    userRegisterInfo = null;
                }
                else
                {
                    // Check name
                    userRegisterInfo.userName = nameInput.getText().toString().trim();
                    if (TextUtils.isEmpty(userRegisterInfo.userName))
                    {
                        Toast.makeText(RegisterUserActivity.this, R.string.register_name_null, Toast.LENGTH_SHORT)
                                .show();
                        userRegisterInfo = null;
                    }
                    else if (userRegisterInfo.userName.getBytes("UTF-8").length > 32)
                    {
                        Toast.makeText(RegisterUserActivity.this,
                                       R.string.register_name_too_length,
                                       Toast.LENGTH_SHORT).show();
                        userRegisterInfo = null;
                    }
                    else
                    {
                        // Check remark
                        userRegisterInfo.remark = remarkInput.getText().toString().trim();
                        // Remark is required, with the same 32-byte limit as account and name.
                        if (TextUtils.isEmpty(userRegisterInfo.remark))
                        {
                            Toast.makeText(RegisterUserActivity.this, R.string.register_remark_null, Toast.LENGTH_SHORT)
                                    .show();
                            userRegisterInfo = null;
                        }
                        else if (userRegisterInfo.remark.getBytes("UTF-8").length > 32)
                        {
                            Toast.makeText(RegisterUserActivity.this,
                                           R.string.register_remark_too_length,
                                           Toast.LENGTH_SHORT).show();
                            userRegisterInfo = null;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // getBytes("UTF-8") declares UnsupportedEncodingException; any exception in checking
            // shows a generic toast and yields null.
            UcsLog.error("RegisterUserActivity", e.getMessage());
            Toast.makeText(RegisterUserActivity.this, R.string.register_info_check_exception, Toast.LENGTH_SHORT)
                    .show();
            userRegisterInfo = null;
        }

        return userRegisterInfo;
    }

    @Override
    public void onClick(View view)
    {
        // Dispatches by view id; every listener set in initViews ends up here.
        int id = view.getId();

        switch (id)
        {
            case R.id.back:
                // Same navigation as onBackPressed, but finish() is called directly instead of
                // through super.
                if ("PreSettingActivity".equals(getIntent().getStringExtra("from")))
                {
                    startActivity(new Intent(RegisterUserActivity.this, PreSettingActivity.class));
                }
                else if (MainService.isLoginAvailable && "LoginActivity".equals(getIntent().getStringExtra("from")))
                {
                    Intent intent = new Intent(RegisterUserActivity.this, LoginActivity.class);
                    intent.putExtra("from", "RegisterUserActivity");
                    startActivity(intent);
                }

                finish();
                break;

            case R.id.register_now:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden first so the toast or progress dialog is not covered by
                // it.
                imm.hideSoftInputFromWindow(accountInput.getWindowToken(), 0x02);
                RegisterUserActivity$UserRegisterInfo userRegisterInfo = collectRegisterInfo();
                if (null != userRegisterInfo)
                {
                    // 先查网络连接，再注册
                    if (!NetWorkReceiver.isNetworkAvailable())
                    {
                        // Without a network the request is never sent, and no dialog is shown.
                        Toast.makeText(RegisterUserActivity.this,
                                       R.string.login_dialog_err_prompt_connect_to_moa_server_err,
                                       Toast.LENGTH_SHORT).show();
                    }
                    else if (OcxNative.jni_bUserRegistReq(8,
                                                          userRegisterInfo.userName,
                                                          userRegisterInfo.account,
                                                          userRegisterInfo.password,
                                                          userRegisterInfo.remark,
                                                          userRegisterInfo.checkCode))
                    {
                        // Reset before showing, so a cancel from an earlier attempt does not
                        // suppress this result.
                        isUserCanceled = false;
                        progressDialog.show();
                    }
                    else
                    {
                        // A false return means the native layer refused the request; no progress
                        // dialog is shown.
                        Toast.makeText(RegisterUserActivity.this, R.string.submit_register_request_failed,
                                       Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.check:
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(accountInput.getWindowToken(), 0x02);
                // Runs the same checks as register_now, and only warns when there is no network.
                userRegisterInfo = collectRegisterInfo();
                if (null != userRegisterInfo && !NetWorkReceiver.isNetworkAvailable())
                {
                    Toast.makeText(RegisterUserActivity.this,
                                   R.string.login_dialog_err_prompt_connect_to_moa_server_err,
                                   Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.toggle_password_bt:
                // 显示/隐藏密码
                if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                        == passwordInput.getInputType())
                {
                    // setInputType keeps only the exact visible-password type; any other type,
                    // including the initial one, switches to visible.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.eye_close_button));
                }
                else
                {
                    passwordInput.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.eye_open_button));
                }
                // Moves the cursor back to the end, because changing the input type resets it.
                passwordInput.setSelection(passwordInput.getText().length());
                break;

            case R.id.toggle_re_enter_pwd_bt:
                // 显示/隐藏密码
                if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                        == confirmPasswordInput.getInputType())
                {
                    confirmPasswordInput.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.eye_close_button));
                }
                else
                {
                    confirmPasswordInput.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.eye_open_button));
                }
                confirmPasswordInput.setSelection(confirmPasswordInput.getText().length());
                break;

            case R.id.get_message_check:
                // The account field is used as the phone number for the SMS code.
                String phone = accountInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone))
                {
                    Toast.makeText(RegisterUserActivity.this, R.string.input_phone_send_message_check_code,
                                   Toast.LENGTH_LONG).show();
                    break;
                }
                // 开启网络判断，判断网络情况
                if (!NetWorkReceiver.isNetworkAvailable())
                {
                    Toast.makeText(RegisterUserActivity.this,
                                   R.string.login_dialog_err_prompt_connect_to_moa_server_err,
                                   Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The countdown starts before the native call, so the button is disabled at
                    // once and repeated taps cannot send again.
                    timerCounter = new RegisterUserActivity$TimerCounter(this, 90000L, 1000L);
                    timerCounter.start();
                    // On a false return the timer is cancelled and onFinish restores the button at
                    // once instead of after 90 seconds.
                    if (!OcxNative.jni_bGetCheckCode(phone))
                    {
                        String errMsg = "evoke OcxNative.jni_bGetCheckCode error, return false";
                        UcsLog.info("RegisterUserActivity", errMsg);
                        timerCounter.cancel();
                        timerCounter.onFinish();
                    }
                    // Clears the field so RegisterUserHandler, which fills only an empty field,
                    // can insert the next received code.
                    checkCodeInput.setText("");
                }
                break;

            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.info("RegisterUserActivity", "Enter into RegisterUserActivity onCreate(...) ...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
        SystemStatusBarColorManager.setStatusBarColor(this, getResources().getColor(R.color.background));
        // initViews must run after setContentView, since it looks up views in that layout.
        initViews();
    }

    @Override
    protected void onDestroy()
    {
        // Dismissed so the dialog does not outlive its window.
        if (null != progressDialog)
        {
            progressDialog.dismiss();
        }

        if (smsReceiver != null)
        {
            // Pairs with registerReceiver in initViews; the receiver holds a strong reference to
            // this activity.
            unregisterReceiver(smsReceiver);
        }

        // A newer instance may already have replaced the static handler; clearing it only when it
        // is still ours keeps that one working.
        if (handler == ownHandler)
        {
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
