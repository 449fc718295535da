/*
 * Turns phone-call broadcasts into messages for the Handler stored in the static mIncomingHandler.
 * An outgoing-call broadcast sends 10018 with the dialed number; every other broadcast reads the
 * current call state from TelephonyManager. The static mbIncomingFlag and mstrIncomingNumber carry
 * an incoming call across broadcasts: RINGING sets them and sends 10015, OFFHOOK after ringing
 * sends 10016, and IDLE after ringing clears the flag and sends 10017. With no handler set, the
 * fields still update but nothing is sent.
 */
package com.talletia.softda.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.talletia.softda.util.UcsLog;

public class PhoneStateReceiver extends BroadcastReceiver 
{
	private final static String TAG = "PhoneStateReceiver";

	/**
	 * Set from outside this class; while it is null, broadcasts only update the static fields.
	 */
	public static Handler mIncomingHandler = null;
	
    /**
     * 呼入的标志 true为呼入，false为呼出
     */
    public static boolean mbIncomingFlag = false;

    /**
     * 呼入的号码
     */
	public static String mstrIncomingNumber = null;
	
    /**
     * 广播来电 PhoneState 获取 ACTION 如果有电话 CALL_STATE_IDLE:挂断
     * CALL_STATE_RINGING:响铃 CALL_STATE_OFFHOOK:通话 执行对应的任务
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager tmCallState = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
        String action = intent.getAction();
        if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
            // Clearing the flag keeps a later OFFHOOK or IDLE for this outgoing call from being
            // reported as an incoming call.
            mbIncomingFlag = false;
            String strPhoneInfo = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            UcsLog.d(TAG,"[onReceive OutGoingCall] call OUT : " + strPhoneInfo);
            if (mIncomingHandler != null)
            {
            	Message incomingMessage = mIncomingHandler.obtainMessage();
            	incomingMessage.what = 10018;
            	incomingMessage.obj = strPhoneInfo;
                mIncomingHandler.sendMessage(incomingMessage);
            }           
        }
        else
        {
            switch (tmCallState.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // IDLE without an earlier RINGING, such as the end of an outgoing call, sends
                    // nothing.
                    if(mbIncomingFlag)
                    {
                 	   // Cleared first so a repeated IDLE broadcast sends 10017 only once per
                 	   // incoming call.
                 	   mbIncomingFlag = false;
         			   UcsLog.i(TAG,"[onReceive InComingCall] IDLE : " + mstrIncomingNumber);
         			   
         			   if (mIncomingHandler != null)
         			   {
         			       Message incomingMessage = mIncomingHandler.obtainMessage();
         			       incomingMessage.what = 10017;
         			       incomingMessage.obj = mstrIncomingNumber;
         			       mIncomingHandler.sendMessage(incomingMessage);
         			   }
        		   }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                 		mbIncomingFlag = true;
             			mstrIncomingNumber = intent.getStringExtra("incoming_number");
             			UcsLog.d(TAG,"[onReceive InComingCall] RINGING : " + mstrIncomingNumber);
             			
            		    if (mIncomingHandler != null)
            		    {
            		        Message incomingMessage = mIncomingHandler.obtainMessage();
            		        incomingMessage.what = 10015;
            		        incomingMessage.obj = mstrIncomingNumber;
            		        mIncomingHandler.sendMessage(incomingMessage);
            		    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                 	// The flag stays set here, so the following IDLE still reports the call's end:
                 	// ringing, answer, hang-up gives 10015, 10016, 10017, while a missed call
                 	// gives 10015 then 10017.
                 	if(mbIncomingFlag)
     				{
     					UcsLog.d(TAG,"[onReceive InComingCall] ACCEPT : " + mstrIncomingNumber);
     					if (mIncomingHandler != null)
     					{
     					    Message incomingMessage = mIncomingHandler.obtainMessage();
     					    incomingMessage.what = 10016;
     					    incomingMessage.obj = mstrIncomingNumber;
                            mIncomingHandler.sendMessage(incomingMessage);
     					}
     				}
                    break;
            }
        }
    }

}
