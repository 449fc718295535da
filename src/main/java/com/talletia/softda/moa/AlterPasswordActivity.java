/*
 * Lets the local user change their password: three fields are checked on the device, a type-9
 * change request goes out through the native layer, and the reply arrives as a message to a
 * handler registered under this class's tag. A progress dialog covers the wait, and pressing back
 * only hides it and flags the request as cancelled. The new password waits in pendingPassword and
 * is written to the stored user only on HTTP 200, type 9 and result code "0", cancelled or not.
 * Otherwise a dialog states the outcome, and its OK button closes the screen after success.
 */
package com.talletia.softda.moa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.talletia.softda.UcsActivity;
import com.talletia.softda.http.MOAXmlUtil;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.SystemStatusBarColorManager;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.regex.Pattern;

public class AlterPasswordActivity extends UcsActivity implements View.OnClickListener
{
    
    private static final String TAG = "AlterPasswordActivity";
    // 密码：数字、大小写字母及部分特殊字符，至少4位，不超过20位。
    private static final String PASSWORD_CHECK = "^[0-9,a-z,A-Z,\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\_\\+\\-\\=\\,\\.\\?\\<\\>]{4,20}";
    
    /**
     * Static so the native callback layer can reach it; each creation replaces it and registers it
     * under TAG in initViews, and onDestroy clears and unregisters it.
     */
    public static Handler handler; // 修改密码请求的handler实例
                                   
    /**
     * Set when back is pressed over the progress dialog and reset to false on each submit; while
     * true, the reply is handled silently with no result dialog.
     */
    boolean userCanceled;
    
    private Button backButton;
    
    private Button submitButton;
    
    private EditText oldPasswordEdit;
    
    private EditText newPasswordEdit;
    
    private EditText confirmPasswordEdit;
    
    private RelativeLayout passwordRuleLayout;
    
    private Button oldPasswordToggle;
    
    private Button newPasswordToggle;
    
    private Button confirmPasswordToggle;
    
    /**
     * Built once in initViews and shown only after the native request was accepted; the reply, the
     * back key, the rule dialog's OK button or onDestroy dismiss it.
     */
    ProgressDialog progressDialog;
    
    /**
     * New password of the request in flight, stored locally only once the server accepts it.
     */
    private String pendingPassword;
    
    /**
     * Receives the change-password reply; msg.arg1 is the HTTP status, msg.arg2 the operation type
     * and msg.obj the reply XML, whose "resultcode" entry selects the text shown.
     */
    static class AlterPasswordHandler extends Handler
    {
        
        /**
         * A weak reference, so a queued message does not keep a finished activity alive.
         */
        private WeakReference<AlterPasswordActivity> activityRef;
        
        public AlterPasswordHandler(AlterPasswordActivity activity)
        {
            activityRef = new WeakReference<AlterPasswordActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            AlterPasswordActivity alpacaRegisterActivity = activityRef.get();
            UcsLog.info(TAG, "Enter into RegisterUserHandler handleMessage(...) ... "
                    + "msg.arg1=" + msg.arg1 + ", msg.arg2=" + msg.arg2);
            switch (msg.what)
            {
                case ImUiCallbackInterfaceImpl.MSG_SEND_SOAP_MESSAGE_BY_XCAP_RESULT:
                {
                    // The progress dialog is dismissed for any reply, including one that arrives
                    // after the user hid it with back.
                    if ((null != alpacaRegisterActivity.progressDialog) && (alpacaRegisterActivity.progressDialog.isShowing()))
                    {
                        alpacaRegisterActivity.progressDialog.dismiss();
                    }
                    
                    // A cancelled request can still change the server password, so a successful
                    // type-9 reply is saved here to keep the stored password in step; no dialog is
                    // shown.
                    if (alpacaRegisterActivity.userCanceled)
                    {
                        UcsLog.debug(TAG,
                                "Cancel result Dialog, because user has canceled, " + "isUserCanceled="
                                        + alpacaRegisterActivity.userCanceled);
                        if (200 == msg.arg1 && 9 == msg.arg2)
                        {
                            String code = MOAXmlUtil.parseXml((String) msg.obj).get("resultcode");
                            if (null != code && "0".equals(code.trim()))
                            {
                                alpacaRegisterActivity.savePendingPassword();
                            }
                        }
                        break;
                    }
                    int operateType = msg.arg2;
                    // Every hint starts with the failure text and gets a reason appended; only
                    // result code 0 with type 9 replaces it with the success text.
                    String hintInfo = alpacaRegisterActivity.getString(R.string.alter_ptd_result_fail);
                    if (200 == msg.arg1)
                    {
                        String resultStr = (String) msg.obj;
                        Map<String, String> xmlMap = MOAXmlUtil.parseXml(resultStr);
                        String resultCodeStr = xmlMap.get("resultcode");
                        UcsLog.info(TAG, "resultCodeStr=" + resultCodeStr);
                        // A 200 reply with no result code passes -1 to the dialog, so its OK
                        // button leaves the screen open.
                        if (resultCodeStr == null || "".equals(resultCodeStr))
                        {
                            hintInfo = hintInfo + alpacaRegisterActivity.getString(R.string.service_fault);
                            alpacaRegisterActivity.showResultDialog(alpacaRegisterActivity, operateType, -1, hintInfo);
                        }
                        else
                        {
                            // The code is trimmed before parsing, e.g. " 0 " becomes 0.
                            int resultCode = Integer.parseInt(resultCodeStr.trim());
                            switch (resultCode)
                            {
                                case 0:
                                {
                                    // 9: 修改密码的操作类型
                                    if (9 == operateType)
                                    {
                                        hintInfo = alpacaRegisterActivity.getString(R.string.alter_ptd_result_success);
                                        alpacaRegisterActivity.savePendingPassword();
                                    }
                                    break;
                                }
                                case 1000:
                                {
                                    hintInfo += alpacaRegisterActivity.getString(R.string.register_result_user_id_invalid);
                                    break;
                                }
                                case 1001:
                                {
                                    hintInfo += alpacaRegisterActivity.getString(R.string.register_result_user_id_exists);
                                    break;
                                }
                                case 1004:
                                {
                                    hintInfo += alpacaRegisterActivity.getString(R.string.register_result_original_error);
                                    break;
                                }
                                default:
                                {
                                    // For example result code 1234 gives the failure text, then
                                    // the other-error text, then "(1234)".
                                    hintInfo = (hintInfo
                                            + alpacaRegisterActivity.getString(R.string.register_result_other_error)
                                            + "(" + resultCode + ")");
                                    break;
                                }
                            }
                            UcsLog.info(TAG, "hintInfo=" + hintInfo);
                            // The real result code is passed on, so only 0 makes the dialog's OK
                            // button finish the activity.
                            alpacaRegisterActivity.showResultDialog(alpacaRegisterActivity, operateType, resultCode,
                                    hintInfo);
                        }
                    }
                    else if (408 == msg.arg1)
                    {
                        // HTTP 408 is reported as a timeout; -1 keeps the screen open after OK.
                        hintInfo = hintInfo
                                + alpacaRegisterActivity.getString(R.string.register_result_xml_parse_timeout);
                        alpacaRegisterActivity.showResultDialog(alpacaRegisterActivity, operateType, -1, hintInfo);
                    }
                    else
                    {
                        // Any other status is appended in brackets, e.g. 500 gives the failure
                        // text, the HTTP-error text and "(500)".
                        hintInfo = hintInfo
                                + alpacaRegisterActivity.getString(R.string.register_result_http_error)
                                + ("(" + msg.arg1 + ")");
                        alpacaRegisterActivity.showResultDialog(alpacaRegisterActivity, operateType, -1, hintInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
    
    /**
     * Carries the checked input from getRegisterInfo to the native request; newPassword comes from
     * the confirmation field, which by then equals the new-password field.
     */
    class UserRegisterInfo
    {
        public String oldPassword;
        
        public String newPassword;
        
        public String userId;
    }
    
    /**
     * Copies the pending new password into the user record held by MainService and clears it, so a
     * second call for the same reply does nothing; with nothing pending it leaves the user
     * untouched.
     */
    private void savePendingPassword()
    {
        if (null != pendingPassword)
        {
            UcsUser user = MainService.getUcsUser();
            user.password = pendingPassword;
            MainService.setUcsUser(user);
            pendingPassword = null;
        }
    }
    
    /**
     * Binds the views, builds the progress dialog and registers the reply handler; onCreate calls
     * it after setContentView, because findViewById needs the layout in place.
     */
    private void initViews()
    {
        backButton = (Button) findViewById(R.id.iv_preference_back);
        submitButton = (Button) findViewById(R.id.btn_alter_submit);
        oldPasswordEdit = (EditText) findViewById(R.id.et_alter_old_password);
        oldPasswordToggle = (Button) findViewById(R.id.btn_psww_toggle);
        newPasswordEdit = (EditText) findViewById(R.id.et_alter_new_password);
        // btn_old_psww_toggle controls the new-password field and btn_new_psww_toggle the
        // confirmation field, matching the onClick cases.
        newPasswordToggle = (Button) findViewById(R.id.btn_old_psww_toggle);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_alter_new_password_confirm);
        confirmPasswordToggle = (Button) findViewById(R.id.btn_new_psww_toggle);
        passwordRuleLayout = (RelativeLayout) findViewById(R.id.rl_psww_rule_alter);
        
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.alter_progress_hint));
        // Touch and the default back behaviour cannot cancel it; the key listener below handles
        // back itself so it can also set userCanceled.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Back is consumed after hiding the dialog and marking the request cancelled; the
                // native request goes on, and any other key returns false so the dialog handles it
                // normally.
                boolean status = true;
                if (android.view.KeyEvent.KEYCODE_BACK == keyCode)
                {
                    if (null != progressDialog)
                    {
                        userCanceled = true;
                        progressDialog.dismiss();
                    }
                }
                else
                {
                    status = false;
                }
                return status;
            }
        });
        // The handler is registered under TAG, so a newer instance replaces an older one under the
        // same key.
        handler = new AlterPasswordHandler(this);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
        
        backButton.setOnClickListener(this);
        oldPasswordToggle.setOnClickListener(this);
        newPasswordToggle.setOnClickListener(this);
        confirmPasswordToggle.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        passwordRuleLayout.setOnClickListener(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.info(TAG, "Enter into " + TAG + " onCreate(...) ...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_alter_layout);
        SystemStatusBarColorManager.setStatusBarColor(this,
                getResources().getColor(R.color.color_status_bar_800080));
        initViews();
    }
    
    // 修改结果对话框.
    final void showResultDialog(Context context, final int operateType, final int resultCode, String hintInfo)
    {
        // Shows the outcome in the shared common_dialog layout; resultCode 0 makes OK close the
        // activity, and any other value only closes the dialog.
        final Dialog dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        // show() comes before setContentView because AlertDialog builds its own content when it is
        // first shown, which would replace a layout set earlier.
        dialog.show();
        window.setContentView(R.layout.common_dialog);
        TextView title = (TextView) window.findViewById(R.id.common_dialog_title);
        title.setText("");
        title.setVisibility(View.GONE);
        TextView message = (TextView) window.findViewById(R.id.common_dialog_message);
        message.setText(hintInfo);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
            {
                // Back with no repeat closes the dialog without finishing the activity, even after
                // success; every key is consumed, so nothing else reacts.
                if (android.view.KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0)
                {
                    if (null != dialog)
                    {
                        dialog.dismiss();
                    }
                }
                return true;
            }
        });
        TextView btnYes = (TextView) window.findViewById(R.id.common_dialog_btn_ok);
        btnYes.setText(R.string.sure);
        btnYes.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (null != dialog)
                {
                    dialog.dismiss();
                    // 修改成功后关闭页面
                    if (0 == resultCode)
                    {
                        finish();
                    }
                }
            }
        });
    }
    
    /**
     * Reads the three fields and returns the checked values, or null after a toast for the first
     * rule broken; order matters, e.g. old "abcd" with new "abcd" reports the same-password hint
     * before any length check.
     */
    private UserRegisterInfo getRegisterInfo()
    {
        UserRegisterInfo registerInfo = null;
        UserRegisterInfo userRegisterInfo = new UserRegisterInfo();
        String confirmPassword = null;
        String userId = null;
        String oldPassword = null;
        try
        {
            oldPassword = oldPasswordEdit.getText().toString().trim();
            confirmPassword = confirmPasswordEdit.getText().toString().trim();
            userId = MainService.getLocalUserId();
            // 判断旧密码是否为空.
            if (TextUtils.isEmpty(oldPassword))
            {
                Toast.makeText(this, R.string.alter_password_need, Toast.LENGTH_SHORT).show();
            }
            // 新密码不能与旧密码相同.
            else if (!TextUtils.isEmpty(newPasswordEdit.getText().toString().trim())
                    && oldPassword.equals(newPasswordEdit.getText().toString().trim()))
            {
                Toast.makeText(this, R.string.new_password_same_hint, Toast.LENGTH_SHORT).show();
            }
            // 判断两个密码是否一致.
            else if (!confirmPassword.equals(newPasswordEdit.getText().toString().trim()))
            {
                // This mismatch check runs before the empty check, so an empty confirmation with a
                // filled new field is reported as a mismatch; the empty hint is reached only when
                // both are empty.
                Toast.makeText(this, R.string.register_two_password_not_the_same, Toast.LENGTH_SHORT)
                        .show();
            }
            // 判断新密码是否为空.
            else if (TextUtils.isEmpty(confirmPassword))
            {
                Toast.makeText(this, R.string.register_password_need, Toast.LENGTH_SHORT).show();
            }
            else if (confirmPassword.getBytes("UTF-8").length < 4)
            {
                // Length is counted in UTF-8 bytes, e.g. "ab1" is 3 bytes and gets the too-short
                // hint; a character outside ASCII counts as two or more bytes.
                Toast.makeText(this, R.string.register_password_less_length, Toast.LENGTH_SHORT).show();
                
            }
            else if (confirmPassword.getBytes("UTF-8").length > 20)
            {
                Toast.makeText(this, R.string.register_password_over_length, Toast.LENGTH_SHORT).show();
            }
            // 密码：数字、大小写字母及部分特殊字符，至少4位，不超过20位。
            else if (!Pattern.compile(PASSWORD_CHECK).matcher(confirmPassword).matches())
            {
                // The pattern also limits the allowed characters, so e.g. "ab c1" passes both
                // length checks and fails here.
                Toast.makeText(this, getString(R.string.alter_password_not_match), Toast.LENGTH_LONG).show();
            }
            else
            {
                userRegisterInfo.oldPassword = oldPassword;
                userRegisterInfo.newPassword = confirmPassword;
                userRegisterInfo.userId = userId;
                registerInfo = userRegisterInfo;
            }
        }
        catch (Exception e)
        {
            // getBytes with a named charset can throw UnsupportedEncodingException; any exception
            // gives the generic input-error toast and a null result.
            UcsLog.error(TAG, e.getMessage());
            Toast.makeText(this, R.string.alter_password_input_error, Toast.LENGTH_SHORT).show();
            registerInfo = null;
        }
        return registerInfo;
    }
    
    /**
     * Fills the four allowed character groups into the rule text template; OK also dismisses the
     * progress dialog if one exists, while back closes only this dialog.
     */
    private void showPasswordRuleDialog()
    {
        final Dialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.show();
        window.setContentView(R.layout.password_rule_hint);
        TextView title = (TextView) window.findViewById(R.id.common_dialog_title);
        TextView message = (TextView) window.findViewById(R.id.common_dialog_message);
        RelativeLayout inputLayout = (RelativeLayout) window.findViewById(R.id.common_dialog_input_password);
        TextView btnYes = (TextView) window.findViewById(R.id.common_dialog_btn_yes);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.password_rule_title);
        message.setText(getString(R.string.password_rule_check_hint, "(0-9)", "(A-Z)", "(a-z)", "(~ ! @ # $ % ^ & * ( ) _ + - = , . ? < >)"));
        inputLayout.setVisibility(View.VISIBLE);
        btnYes.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                if (null != progressDialog)
                {
                    progressDialog.dismiss();
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
            {
                if (android.view.KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0)
                {
                    dialog.dismiss();
                }
                return true;
            }
        });
    }
    
    /**
     * Dispatches clicks for the three visibility toggles, the rule panel, submit and back.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        
            case R.id.btn_psww_toggle:
                // The two flags are separate bits, so their sum equals the combined input type; a
                // field in any other state is switched to visible.
                if (InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == oldPasswordEdit.getInputType())
                {
                    oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.widget_invisible));
                }
                else
                {
                    oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.widget_visible));
                }
                // Puts the cursor back at the end of the text after the input type changes.
                oldPasswordEdit.setSelection(oldPasswordEdit.getText().length());
                break;
            case R.id.btn_old_psww_toggle:
                if (InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == newPasswordEdit.getInputType())
                {
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.widget_invisible));
                }
                else
                {
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.widget_visible));
                }
                newPasswordEdit.setSelection(newPasswordEdit.getText().length());
                break;
            // 切换新密码确认密码
            case R.id.btn_new_psww_toggle:
                if (InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == confirmPasswordEdit.getInputType())
                {
                    confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.widget_invisible));
                }
                else
                {
                    confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.widget_visible));
                }
                confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().length());
                break;
            // 密码规则.
            case R.id.rl_psww_rule_alter:
                showPasswordRuleDialog();
                break;
            case R.id.btn_alter_submit:
                // 隐藏软键盘.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard through the old-password field's window token before the
                // input is checked.
                imm.hideSoftInputFromWindow(oldPasswordEdit.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                UserRegisterInfo registerInfo = getRegisterInfo();
                if (null != registerInfo)
                {
                    if (!NetWorkReceiver.isNetworkAvailable())
                    {
                        Toast.makeText(this, R.string.register_no_network, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // Returns whether the request was handed off; the reply comes later
                        // through the handler, which checks for this same operation type 9.
                        boolean success = OcxNative.jni_bUserModifyPasswdReq(9,
                                registerInfo.userId, registerInfo.oldPassword, registerInfo.newPassword);
                        if (success)
                        {
                            // Stored, and the cancel flag cleared, before the progress dialog
                            // shows, so the later reply finds the value to save even if the user
                            // presses back.
                            pendingPassword = registerInfo.newPassword;
                            userCanceled = false;
                            progressDialog.show();
                        }
                        else
                        {
                            Toast.makeText(this, R.string.alter_password_send_fail, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case R.id.iv_preference_back:
                finish();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy()
    {
        if (null != progressDialog)
        {
            progressDialog.dismiss();
        }
        // Nulling the static field and unregistering stop later replies from reaching this
        // destroyed instance.
        handler = null;
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        super.onDestroy();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
}
