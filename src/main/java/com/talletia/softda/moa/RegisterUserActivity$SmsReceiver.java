/*
 * Watches incoming SMS for a registration verification code and passes it to the registration
 * screen's static handler. For each PDU in the broadcast, it skips empty bodies, checks for the
 * fixed registration-code phrase, and takes the text between the first "[" and the first "]". It
 * then posts that text as a what = 3 message, which RegisterUserHandler puts into the empty code
 * field on the main thread.
 */
package com.talletia.softda.moa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;

import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

public class RegisterUserActivity$SmsReceiver extends BroadcastReceiver
{
    final RegisterUserActivity activity;

    public RegisterUserActivity$SmsReceiver(RegisterUserActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();
        SmsMessage sms;
        // A single broadcast may carry several PDUs, and each one is decoded and checked on its
        // own.
        Object[] messagePdu = (Object[]) bundle.get("pdus");
        for (Object aMessagePdu : messagePdu)
        {
            sms = SmsMessage.createFromPdu((byte[]) aMessagePdu);
            String senderNo = sms.getOriginatingAddress();

            String smsContent = sms.getMessageBody();
            UcsLog.info("RegisterUserActivity", "sender: " + senderNo);

            // 过滤空短信
            if (SystemUtil.isNullOrEmpty(smsContent))
            {
                continue;
            }

            // 获取验证码
            if (-1 != smsContent.indexOf("用户注册校验码"))
            {
                // For a body "...[482913]...", index points just past "[" and lastIndex at "]", so
                // the substring is 482913; with no "[", index becomes 0.
                int index = smsContent.indexOf("[") + 1;
                int lastIndex = smsContent.indexOf("]");
                // Rejects a missing "[" (index 0), a missing "]" (-1), a "]" before "[", and an
                // empty "[]".
                if (lastIndex > index && index > 0)
                {
                    String smsValidcode = smsContent.substring(index, lastIndex);
                    // 向handler发送消息接收验证码
                    if (RegisterUserActivity.handler != null)
                    {
                        // 由主线程控制
                        Message message = Message.obtain();
                        // The message goes through the handler because this runs outside the
                        // activity's UI code, and the field is updated only on the handler's
                        // thread.
                        message.what = 3;
                        message.obj = smsValidcode;
                        RegisterUserActivity.handler.sendMessage(message);
                    }
                }
            }
        }
    }
}
