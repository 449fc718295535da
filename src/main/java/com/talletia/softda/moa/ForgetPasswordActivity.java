/*
 * Runs the screen that resets a forgotten password using a check code. The user enters an account
 * and asks the native layer to send a code, and a 90-second TimerCounter locks the request link in
 * the meantime. An SmsReceiver reads incoming texts and passes any code it finds through the
 * static handler into the code field. On submit, getRegisterInfo checks the input, OcxNative sends
 * the reset request, and a progress dialog waits for the reply. ForgetPasswordHandler turns reply
 * messages into a result dialog, which returns to login on success; the handler exists from
 * initViews until onDestroy clears it.
 */
package com.talletia.softda.moa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.http.MOAXmlUtil;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.util.SystemStatusBarColorManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码，通过校验码重置密码
 *
 */
public class ForgetPasswordActivity extends Activity implements View.OnClickListener {

    private Button backButton;

    private Button passwordToggle;

    private Button confirmPasswordToggle;

    private Button submitButton;

    private EditText accountEdit;
    /**
     * Package-private so ForgetPasswordHandler can fill it with a code taken from an SMS.
     */
    EditText checkCodeEdit;

    private EditText passwordEdit;

    private EditText confirmPasswordEdit;

    /**
     * Shown while a reset request is outstanding; the handler dismisses it when a
     * REGISTER_USER_MSG reply arrives.
     */
    ProgressDialog progressDialog;

    private RelativeLayout helpLayout;

    /**
     * Set when the user backs out of the progress dialog and cleared on each new submit; while it
     * is true, the handler shows no result dialog for the reply.
     */
    boolean isUserCanceled;

    /**
     * 申请验证码的倒计时
     */
    TimerCounter timerCounter;

    /**
     * The "get check code" link. TimerCounter disables it and shows the countdown text, then
     * restores it when the countdown ends.
     */
    TextView getCheckCodeView;

    /**
     * 处理消息
     */
    public static Handler handler;
    /**
     * Registered in initViews and unregistered in onDestroy, so its lifetime matches the
     * activity's.
     */
    private SmsReceiver smsReceiver;

    /**
     * 短信消息广播接受器
     */
    public static class SmsReceiver extends BroadcastReceiver {

        final ForgetPasswordActivity activity;

        public SmsReceiver(ForgetPasswordActivity xiActivity) {
            super();
            activity = xiActivity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取短信内容
            Bundle bundle = intent.getExtras();
            // pdus为 android内置短信参数的 关键字
            Object[] smses = (Object[]) bundle.get("pdus");
            // A long SMS can arrive as several PDUs. Each PDU is parsed and checked on its own, so
            // a code is found only when the marker text and both brackets are in the same part.
            for (Object sms : smses) {
                SmsMessage message = SmsMessage.createFromPdu((byte[]) sms);
                String sender = message.getOriginatingAddress();
                String body = message.getMessageBody();
                UcsLog.info("ForgetPasswordActivity", "sender: " + sender);
                // Only texts that contain the check-code marker are used. The code is the text
                // between the first "[" and the first "]"; for "...用户注册校验码[123456]..." this gives
                // "123456".
                if (!SystemUtil.isEmpty(body) && -1 != body.indexOf("用户注册校验码")) {
                    int index_begin = body.indexOf("[") + 1;
                    int index_end = body.indexOf("]");
                    // With no "[", indexOf gives -1 and index_begin becomes 0, so the check
                    // index_begin > 0 rejects it. A "]" before "[" or an empty "[]" makes
                    // index_end <= index_begin, so an empty code is never posted.
                    if (index_end > index_begin && index_begin > 0) {
                        // The handler is static and set to null in onDestroy, so a broadcast that
                        // arrives after the screen is gone posts nothing.
                        if (null != handler) {
                            Message msg = Message.obtain();
                            msg.what = SMS_VALIDCODE_MSG;
                            msg.obj = body.substring(index_begin, index_end);
                            handler.sendMessage(msg);
                        }
                    }
                }
            }
        }
    }

    /**
     * 申请验证码的倒计时
     */
    static class TimerCounter extends CountDownTimer {

        final ForgetPasswordActivity activity;

        public TimerCounter(ForgetPasswordActivity xiActivity, long xiMillisInFuture, long countDownInterval) {
            super(xiMillisInFuture, countDownInterval);
            activity = xiActivity;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onFinish() {
            activity.getCheckCodeView.setEnabled(true);
            activity.getCheckCodeView.setTextColor(activity.getResources().getColor(R.color.active_text));
            activity.getCheckCodeView.setText(R.string.get_check_code);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick shows the whole seconds left. With 90000 ms and a 1000 ms step, the first
            // tick at about 89500 ms shows 89, because the division drops the fraction.
            activity.getCheckCodeView.setEnabled(false);
            activity.getCheckCodeView.setTextColor(activity.getResources().getColor(R.color.inactive_text));
            activity.getCheckCodeView.setText(millisUntilFinished / 1000l
                    + activity.getString(R.string.register_user_next_get_check_code));
        }
    }

    /**
     * 重置密码所需要的信息
     */
    static class UserRegisterInfo {

        /**
         * Holds the input only after getRegisterInfo has checked it; getRegisterInfo returns an
         * instance only when every check passes.
         */
        public UserRegisterInfo(ForgetPasswordActivity xiActivity) {
            activity = xiActivity;
        }

        final ForgetPasswordActivity activity;

        public String account;

        public String password;

        public String confirmPassword;
        public String checkCode;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        backButton = (Button) findViewById(R.id.title_bar_back_btn);
        submitButton = (Button) findViewById(R.id.register_user_submit_btn);
        accountEdit = (EditText) findViewById(R.id.register_user_account_edit);
        passwordEdit = (EditText) findViewById(R.id.register_user_password_edit);
        passwordToggle = (Button) findViewById(R.id.register_user_password_toggle);
        confirmPasswordEdit = (EditText) findViewById(R.id.register_user_confirmpassword_edit);
        confirmPasswordToggle = (Button) findViewById(R.id.register_user_confirmpassword_toggle);
        checkCodeEdit = (EditText) findViewById(R.id.register_user_checkcode_edit);
        getCheckCodeView = (TextView) findViewById(R.id.get_check_code);
        helpLayout = (RelativeLayout) findViewById(R.id.register_user_help_layout);

        // Not cancelable by touch. The key listener below lets only the back key close it and
        // record that the user cancelled.
        progressDialog = new ProgressDialog(this);
        // 得到数据的过程是用 ui线程执行的，显示圈圈
        progressDialog.setMessage(getString(R.string.update_please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean ret = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (null != progressDialog) {
                        isUserCanceled = true;
                        progressDialog.dismiss();
                    }
                    // The back key is consumed whether or not the dialog existed, so it never
                    // reaches the activity and never closes the screen while a request is running.
                    ret = true;
                }
                return ret;
            }
        });

        // Replaces the static handler, so reply and SMS messages go to this instance from now on.
        handler = new ForgetPasswordHandler(this);

        smsReceiver = new SmsReceiver(this);
        // 注册该广播接受者来读取短信
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_DELIVER");
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Highest priority for the ordered SMS broadcast, so this receiver is offered the message
        // early.
        intentFilter.setPriority(java.lang.Integer.MAX_VALUE);
        registerReceiver(smsReceiver, intentFilter);

        // 添加监听器
        backButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        confirmPasswordToggle.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        getCheckCodeView.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
    }

    /**
     * 显示结果
     */
    final void showResultDialog(final Context context, int result, final int needLogin, String hintInfo) {
        final Dialog dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        // The dialog is shown before its content view is set; the existing note says this order is
        // needed.
        dialog.show();
        // 注意下面的语句要在show方法的后面
        window.setContentView(R.layout.two_btn_dialog);

        TextView dialogHintTitle = (TextView) window.findViewById(R.id.two_any_btn_dialog_title);
        dialogHintTitle.setText("");
        dialogHintTitle.setVisibility(View.GONE);

        // 3.设置提示框各属性的值
        TextView textView = (TextView) window.findViewById(R.id.two_any_btn_dialog_information);
        textView.setText(hintInfo);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (needLogin == 0) {
                        Intent intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                        if (MainService.shouldStartLogin) {
                            startActivity(intent);
                        }
                        ForgetPasswordActivity.this.finish();
                    }
                }
                // Every key is consumed, and only the first back press (repeat count 0) closes the
                // dialog, so held-down keys cannot close it twice.
                return true;
            };
        });
        TextView tv4Ok = (TextView) window.findViewById(R.id.btn_1);
        tv4Ok.setText(R.string.info_sure);
        tv4Ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The OK button follows the same rule as the back key: only a zero result closes
                // this screen and may open login.
                if (needLogin == 0) {
                    Intent intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                    if (MainService.shouldStartLogin) {
                        startActivity(intent);
                    }
                    ForgetPasswordActivity.this.finish();
                }
            }
        });
    }

    /**
     * 设置账户
     */
    private void initAccount() {
        String account = getIntent().getStringExtra("account");
        if (!TextUtils.isEmpty(account)) {
            // The account is prefilled only when the passed value is all digits, because "[0-9]*"
            // must match the whole string. A value with any other character leaves the field as it
            // was, and a missing or empty extra clears it.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher matcher = pattern.matcher(account);
            if (matcher.matches()) {
                accountEdit.setText(account);
            }

        } else {
            accountEdit.setText("");
        }
    }

    /**
     * 得到用户输入的信息
     */
    private UserRegisterInfo getRegisterInfo() {
        // Checks run in a fixed order and stop at the first failure, each showing its own toast:
        // account present, account size, passwords equal, password present, password size, allowed
        // characters, then check code present.
        UserRegisterInfo info = new UserRegisterInfo(this);
        try {
            // 得到注册信息
            info.confirmPassword = passwordEdit.getText().toString().trim();
            info.password = confirmPasswordEdit.getText().toString().trim();
            info.account = accountEdit.getText().toString().trim();

            if (TextUtils.isEmpty(info.account)) {
                // 帐号不能为空
                Toast.makeText(ForgetPasswordActivity.this, R.string.register_user_hint_account_empty,
                        Toast.LENGTH_SHORT).show();
                return null;
            }
            // 帐号长度不能大于32个字节
            else if (info.account.getBytes("UTF-8").length > 32) {
                Toast.makeText(ForgetPasswordActivity.this, R.string.register_user_account_length_hint,
                        Toast.LENGTH_SHORT).show();
                return null;
            }

            // 密码不一致
            else if (!info.password.equals(info.confirmPassword)) {
                // 密码不一致
                Toast.makeText(ForgetPasswordActivity.this, R.string.register_user_hint_password_difference,
                        Toast.LENGTH_SHORT).show();
                return null;
            }

            // 密码不能为空
            else if (TextUtils.isEmpty(info.password)) {
                Toast.makeText(ForgetPasswordActivity.this, R.string.register_user_hint_password_empty,
                        Toast.LENGTH_SHORT).show();
                return null;
            }

            // 密码太短，请保持4到20个字节
            else if (info.password.getBytes("UTF-8").length < 4) {
                Toast.makeText(ForgetPasswordActivity.this, R.string.register_user_password_length_little_hint,
                        Toast.LENGTH_SHORT).show();
                return null;
            }

            // 密码太长，请保持4到20个字节
            else if (info.password.getBytes("UTF-8").length > 20) {
                Toast.makeText(ForgetPasswordActivity.this, R.string.register_user_password_length_hint,
                        Toast.LENGTH_SHORT).show();
                return null;
            }
            // 密码长度不合规范 [4,20] 数字 字母 字母数字 各种符号
            else if (!Pattern.compile("^[0-9,a-z,A-Z,\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\_\\+\\-\\=\\,\\.\\?\\<\\>]{4,20}")
                    .matcher(info.password).matches()) {
                Toast.makeText(ForgetPasswordActivity.this, getString(R.string.register_user_password_rule_hint),
                        Toast.LENGTH_LONG).show();
                return null;
            }
            // 校验码空
            info.checkCode = checkCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(info.checkCode)) {
                Toast.makeText(ForgetPasswordActivity.this, R.string.register_user_hint_checkcode_empty,
                        Toast.LENGTH_SHORT).show();
                return null;
            }
        } catch (Exception e) {
            UcsLog.error("ForgetPasswordActivity", e.getMessage());
            Toast.makeText(ForgetPasswordActivity.this, R.string.register_user_register_data_error, Toast.LENGTH_SHORT)
                    .show();
            return null;
        }
        return info;
    }

    /**
     * Explains the password rules in a dialog. The character groups passed to the format string
     * match the classes that the pattern in getRegisterInfo accepts.
     */
    private void showHelpDialog() {
        final Dialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.show();
        // 注意下面的语句要在show方法的后面
        window.setContentView(R.layout.two_btn_help_dialog);

        TextView dialogHintTitle = (TextView) window.findViewById(R.id.two_any_btn_dialog_title);
        TextView dialogHintInfo = (TextView) window.findViewById(R.id.two_any_btn_dialog_information);

        RelativeLayout bodyLayout = (RelativeLayout) window.findViewById(R.id.two_any_btn_dialog_content_layout);

        TextView tv4Ok = (TextView) window.findViewById(2131427390);

        dialogHintTitle.setVisibility(View.VISIBLE);
        dialogHintTitle.setText(R.string.register_user_help_dialog_title);
        dialogHintInfo.setText(getString(R.string.register_user_help_dialog_msg, "(0-9)", "(A-Z)", "(a-z)",
                "(~ ! @ # $ % ^ & * ( ) _ + - = , . ? < >)"));
        bodyLayout.setVisibility(View.VISIBLE);

        tv4Ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Also closes the progress dialog, if any, when the user confirms the help text.
                dialog.dismiss();
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                // Every key is consumed. The back key closes only this help dialog, so it cannot
                // close the activity underneath.
                return true;
            };
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                finish();
                break;

            case R.id.get_check_code: {
                // 输入的账号
                String account = accountEdit.getText().toString().trim();
                // A code is requested only when an account was typed and the network is up;
                // otherwise only a toast is shown and the timer is not started.
                if (TextUtils.isEmpty(account)) {
                    // 帐号为空，提示输入帐号
                    Toast.makeText(ForgetPasswordActivity.this, R.string.hint_input_account, Toast.LENGTH_LONG).show();
                } else if (!NetWorkReceiver.isNetworkAvailable()) {
                    // 当前无网络，不能继续申请校验码。
                    Toast.makeText(ForgetPasswordActivity.this, R.string.no_network, Toast.LENGTH_SHORT)
                            .show();
                } else {

                    // 90 seconds counted in 1-second ticks. The timer starts before the native
                    // request, so the link is locked at once.
                    timerCounter = new TimerCounter(this, 90000L, 1000L);
                    timerCounter.start();
                    // 申请注册校验码
                    if (!OcxNative.jni_bGetCheckCode(account)) {
                        // 获得验证码的暂时接口没有结果返回。只要返回true，就自己计时。返回false，自己结束计时
                        UcsLog.info("ForgetPasswordActivity", "evoke OcxNative.jni_bGetCheckCode error, return false");
                        timerCounter.cancel();
                        timerCounter.onFinish();
                    }
                    // The code field is cleared because ForgetPasswordHandler fills it from an SMS
                    // only when it is empty; a stale code would block the new one.
                    checkCodeEdit.setText("");

                }
            }

                break;

            case R.id.register_user_password_toggle:
                // The field is visible only when its type is exactly text plus visible-password.
                // Any other type, including the starting one, is switched to visible, and the
                // button image follows the new state.
                if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == passwordEdit.getInputType()) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.show_pw_hand));
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.show_pw_pull));
                }
                // 设置输入框焦点最后 。
                passwordEdit.setSelection(passwordEdit.getText().length());
                break;

            case R.id.register_user_confirmpassword_toggle:
                if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == confirmPasswordEdit.getInputType()) {
                    confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.show_pw_hand));
                } else {
                    confirmPasswordEdit
                            .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.show_pw_pull));
                }
                // 设置输入框焦点最后 。
                confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().length());
                break;

            case R.id.register_user_help_layout:
                showHelpDialog();
                break;

            case R.id.register_user_submit_btn: {
                ((InputMethodManager) ForgetPasswordActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(accountEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // 得到输入的数据成功
                UserRegisterInfo info = getRegisterInfo();
                if (null != info) {
                    if (!NetWorkReceiver.isNetworkAvailable()) {
                        // 当前无网络，不能继续重置密码。
                        Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                        // Leaves the switch without sending; getRegisterInfo has already accepted
                        // the input, so the user can retry once the network is back.
                        break;
                    }
                    // The request type 10 is the value that ForgetPasswordHandler checks in arg2
                    // before it shows the success text. The progress dialog appears only when the
                    // native call accepts the request.
                    if (OcxNative.jni_bUserModifyPasswdReq(10, info.account,
                            info.checkCode, info.password)) {
                        isUserCanceled = false;
                        progressDialog.show();
                    } else {
                        // OCX接口调用失败。
                        Toast.makeText(ForgetPasswordActivity.this, R.string.register_user_ocx_request_error,
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
        }
    }

    /**
     * Used only as the log tag inside ForgetPasswordHandler.
     */
    private static final String SMS_VALIDCODE = "ForgetPasswordActivity";

    /**
     * The message type for a code taken from an SMS; SmsReceiver posts it through the static
     * handler.
     */
    private static final int SMS_VALIDCODE_MSG = 3;

    /**
     * The message type for a reset reply. arg1 holds the status (200 success, 408 timeout), arg2
     * the request type and obj the XML reply text.
     */
    public static final int REGISTER_USER_MSG = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UcsLog.info("ForgetPasswordActivity", "Enter into ForgetPasswordActivity onCreate(...) ...");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.forgot_password);

        SystemStatusBarColorManager.setStatusBarColor(this, getResources().getColor(R.color.title_bg));

        // The views and listeners must exist before initAccount writes into accountEdit.
        initViews();
        initAccount();
    }

    @Override
    protected void onDestroy() {
        // Any open progress dialog is closed before the window goes away, the SMS receiver is
        // unregistered, and a running countdown is stopped so it cannot touch the views later.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        if (null != smsReceiver) {
            unregisterReceiver(smsReceiver);
        }
        if (null != timerCounter) {
            timerCounter.cancel();
        }
        // With the static handler cleared, SmsReceiver stops posting codes to this closed screen.
        handler = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 处理消息
     */
    static class ForgetPasswordHandler extends Handler {

        /**
         * A weak reference, so a message still queued does not keep a finished activity in memory.
         */
        private WeakReference<ForgetPasswordActivity> activityRef;

        public ForgetPasswordHandler(ForgetPasswordActivity activity) {
            activityRef = new WeakReference<ForgetPasswordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ForgetPasswordActivity activity = activityRef.get();
            UcsLog.info(SMS_VALIDCODE, "Enter into RegisterUserHandler handleMessage(...) ... msg.arg1=" + msg.arg1
                    + ", msg.arg2=" + msg.arg2);

            switch (msg.what) {
                case REGISTER_USER_MSG: {
                    // 注册用户应用层与服务器交互的消息
                    // 取消弹出的进度框
                    if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    // 用户点击强制取消了操作
                    if (activity.isUserCanceled) {
                        UcsLog.warn(SMS_VALIDCODE, "Cancel result Dialog, because user has canceled, isUserCanceled="
                                + activity.isUserCanceled);
                        break;
                    }

                    // 申请消息类型
                    int getCheckCode = msg.arg2;
                    // 提示信息
                    String hintInfo = activity.getString(R.string.get_check_code_result_error);
                    // 请求成功
                    if (200 == msg.arg1) {
                        String strResultInfo = (String) msg.obj;// 返回的字符串消息
                        Map<?, ?> xmlerrorInfo = MOAXmlUtil.parseXmlToMap(strResultInfo);// 解析返回的字符串消息
                        String value = (String) xmlerrorInfo.get("resultcode");
                        UcsLog.info(SMS_VALIDCODE, "resultCodeStr=" + value);
                        // An empty or missing resultcode counts as a failure and passes -1 as
                        // needLogin, so the result dialog keeps the user on this screen.
                        if (value != null && !"".equals(value)) {
                            int resultCode = Integer.parseInt(value.trim());
                            switch (resultCode) {
                                case 0:
                                    // 修改密码成功
                                    if (10 == getCheckCode) {
                                        hintInfo = activity.getString(R.string.forgot_password_success);
                                    }
                                    break;

                                case 1000:
                                    hintInfo += activity.getString(R.string.register_user_error_1000);
                                    break;

                                case 1001:
                                    hintInfo += activity.getString(R.string.register_user_error_1001);
                                    break;

                                case 1002:
                                    hintInfo += activity.getString(R.string.register_user_error_1002);
                                    break;

                                case 1003:
                                    hintInfo += activity.getString(R.string.register_user_error_1002);
                                    break;

                                // An unknown code is added in brackets. For example, resultcode
                                // "1005" ends the message with "(1005)".
                                default:
                                    // 其他错误，附带服务器返回的错误码
                                    hintInfo += activity.getString(2131166296) + "(" + resultCode + ")";
                                    break;
                            }
                            UcsLog.info(SMS_VALIDCODE, "hintInfo=" + hintInfo);
                            // The parsed result code goes in as needLogin, so only code 0 lets the
                            // dialog close this screen.
                            activity.showResultDialog(activity, getCheckCode, resultCode, hintInfo);
                        } else {
                            // 返回信息为空
                            hintInfo += activity.getString(R.string.register_user_hint_error_info_null);
                            activity.showResultDialog(activity, getCheckCode, -1, hintInfo);
                        }
                    } else if (408 == msg.arg1) {
                        // 请求超时
                        hintInfo += activity.getString(R.string.register_user_hint_time_out);
                        // A timeout and any other status both pass -1, so the dialog only reports
                        // the error and the user stays on the form.
                        activity.showResultDialog(activity, getCheckCode, -1, hintInfo);
                    } else {
                        // 其他错误
                        hintInfo += activity.getString(R.string.register_user_hint_error_unknown) + "(" + msg.arg1
                                + ")";
                        activity.showResultDialog(activity, getCheckCode, -1, hintInfo);
                    }
                }
                    break;

                case SMS_VALIDCODE_MSG: {
                    String smsValidCode = (String) msg.obj;
                    UcsLog.info(SMS_VALIDCODE, "SMS_VALIDCODE_MSG: smsValidcode received");
                    // A code from an SMS fills the field only while it is empty, so it never
                    // overwrites a code the user has typed.
                    if (SystemUtil.isEmpty(activity.checkCodeEdit.getText().toString().trim())) {
                        activity.checkCodeEdit.setText(smsValidCode);
                    }
                }
                    break;
                case 2:
                    // A type-2 message with status 200 and arg2 of 0 leaves the countdown running.
                    // Any other status or arg2 stops it and calls onFinish, so the link can be
                    // tapped again.
                    if (200 != msg.arg1 || msg.arg2 != 0) {
                        // 结束正在进行的倒计时
                        if (null == activity.timerCounter) {
                            return;
                        }
                        activity.timerCounter.cancel();
                        activity.timerCounter.onFinish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
