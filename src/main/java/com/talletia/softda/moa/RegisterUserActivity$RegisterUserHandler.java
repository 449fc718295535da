/*
 * Turns messages posted to the registration screen's static handler into UI updates on that
 * screen. It reads three message kinds: an SMS-send result that can stop the resend countdown, a
 * verification code that fills the code field, and a registration result that closes the progress
 * dialog and builds the text for showResultDialog. It reaches the screen through a weak reference,
 * so a message that arrives after the screen is gone is dropped. The fields it touches
 * (timerCounter, checkCodeInput, progressDialog, isUserCanceled) are package-visible members of
 * RegisterUserActivity.
 */
package com.talletia.softda.moa;

import android.os.Handler;
import android.os.Message;

import com.talletia.softda.http.MOAXmlUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;

class RegisterUserActivity$RegisterUserHandler extends Handler
{
    /**
     * Weak because the handler is kept in a static field, so a strong reference would keep a
     * destroyed activity in memory.
     */
    private WeakReference<RegisterUserActivity> activityRef;

    public RegisterUserActivity$RegisterUserHandler(RegisterUserActivity activity)
    {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // A null result means the activity has been collected, and the message is ignored.
        RegisterUserActivity activity = activityRef.get();
        if (null == activity)
        {
            return;
        }
        UcsLog.info("RegisterUserActivity",
                "Enter into RegisterUserHandler handleMessage(...) ... msg.arg1=" +
                msg.arg1 + ", msg.arg2=" + msg.arg2);
        // Cases 2 and 200 keep a status in arg1; case 3 carries the code string in obj.
        switch (msg.what)
        {
            // 短信发送结果
            case 2:
                // Success needs both arg1 == 200 and arg2 == 0; any other pair counts as a failed
                // send.
                if (200 != msg.arg1 || 0 != msg.arg2)
                {
                    UcsLog.info("RegisterUserActivity", "SMS send error");
                    if (null != activity.timerCounter)
                    {
                        activity.timerCounter.cancel();
                        // onFinish is called by hand because cancel() does not fire it, and
                        // without it the get-code button would stay disabled and grey.
                        activity.timerCounter.onFinish();
                    }
                }
                break;

            // 获取短信中的验证码
            case 3:
                String smsValidcode = (String) msg.obj;
                UcsLog.info("RegisterUserActivity", "SMS_VALIDCODE_MSG received");

                // 将验证码设置到验证码输入文本框内
                if (SystemUtil.isNullOrEmpty(activity.checkCodeInput.getText().toString()
                        .trim()))
                {
                    // Filled only when the field is empty after trimming, so a code the user has
                    // typed is never overwritten; get_message_check clears the field so a newly
                    // received code can land.
                    activity.checkCodeInput.setText(smsValidcode);
                }
                break;

            // The progress dialog is dismissed first, so it closes even when no result dialog
            // follows.
            case 200:
                if (null != activity.progressDialog && activity.progressDialog.isShowing())
                {
                    activity.progressDialog.dismiss();
                }

                // Set when the user pressed back on the progress dialog; the late result is then
                // dropped without a dialog.
                if (activity.isUserCanceled)
                {
                    UcsLog.warn("RegisterUserActivity",
                            "Cancel result Dialog, because user has canceled, isUserCanceled=" + activity.isUserCanceled);
                    return;
                }

                int registerType = msg.arg2;
                // The message starts as the header string, and each branch below appends its
                // detail to it.
                String hintInfo = activity.getString(R.string.register_user_hit_info_header);
                // 请求MOA服务器成功
                if (200 == msg.arg1)
                {
                    String xmlResponseStr = (String) msg.obj;
                    String resultCodeStr = MOAXmlUtil.parseXml(xmlResponseStr).get("resultcode");

                    UcsLog.info("RegisterUserActivity", "resultCodeStr=" + resultCodeStr);

                    // A missing or empty resultcode is reported as a format error with code -1
                    // instead of being parsed.
                    if (null != resultCodeStr && !"".equals(resultCodeStr))
                    {
                        int resultCode = Integer.parseInt(resultCodeStr.trim());
                        switch (resultCode)
                        {
                            // 注册请求成功
                            case 0:
                                // With type 8 the header is replaced outright; with any other
                                // type, success shows only the header.
                                if (8 == registerType)
                                {
                                    hintInfo = activity.getString(R.string.submit_register_request_success);
                                }
                                break;

                            case 1001:
                                hintInfo = hintInfo + activity.getString(R.string.register_result_error_validcode_error);
                                break;

                            case 1002:
                                hintInfo = hintInfo + activity.getString(R.string.register_result_error_smscode_error);
                                break;

                            // 1002 and 1003 show the same SMS-code error text.
                            case 1003:
                                hintInfo = hintInfo + activity.getString(R.string.register_result_error_smscode_error);
                                break;

                            // 注册失败
                            default:
                                // For example, result code 1500 gives header + other-error text +
                                // "(1500)".
                                hintInfo = hintInfo + activity.getString(R.string.register_result_other_error) + "(" +
                                        resultCode + ")";
                                break;
                        }

                        UcsLog.info("RegisterUserActivity", "hintInfo=" + hintInfo);
                        // Only a resultCode of 0 makes the dialog's OK or back action go on to the
                        // login screen.
                        activity.showResultDialog(activity, registerType, resultCode, hintInfo);
                    }
                    else
                    {
                        hintInfo = hintInfo + activity.getString(R.string.registered_to_MOA_server_format_error);
                        // -1 is passed so that the dialog never treats this case as success.
                        activity.showResultDialog(activity, registerType, -1, hintInfo);
                    }
                }
                else
                {
                    // 请求超时
                    if (408 == msg.arg1)
                    {
                        hintInfo = hintInfo + activity.getString(R.string.registered_to_MOA_server_timeout);
                        activity.showResultDialog(activity, registerType, -1, hintInfo);
                    }
                    else
                    {
                        // For example, arg1 = 500 gives header + server-error text + "(500)"; 408
                        // is reported separately as a timeout.
                        hintInfo = hintInfo + activity.getString(R.string.registered_to_MOA_server_error) + "(" +
                                msg.arg1 + ")";
                        activity.showResultDialog(activity, registerType, -1, hintInfo);
                    }
                }
                break;

            default:
                break;
        }
    }
}
