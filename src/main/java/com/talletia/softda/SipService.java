/*
 * Receives incoming-call messages while the service is alive and acts on each call according to
 * the current call mode. onCreate publishes one handler both to OcxEventCallBack and to
 * MainService under the service's tag, and onDestroy removes it from both. The handler reaches the
 * service only through a weak reference and passes message 220102 to handleSomeoneCallMe.
 */
package com.talletia.softda;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.talletia.softda.ocx.OcxEventCallBack;
import com.talletia.softda.util.ProxyLayer;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;

public class SipService extends Service
{
	/**
     * Activity的Tag
     */
    static final private String TAG = "SipService";
    public static int miCallMeFromConf = 0;  //0:点播模式 1:会议模式  2:数据会议模式
    
    private SomeoneCallMeHandler handleOneCallMe;
    
	@Override
	public void onCreate() 
	{
		super.onCreate();

		UcsLog.i(TAG, "onCreate");
		handleOneCallMe = new SomeoneCallMeHandler(this);
		OcxEventCallBack.handlerOneCallMe = handleOneCallMe;
		MainService.registerHandler(TAG, handleOneCallMe);
	}

	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;	
	}
	
	@Override
	public void onDestroy() 
	{
		UcsLog.i(TAG, "onDestroy");
		MainService.unregisterHandler(TAG);
		OcxEventCallBack.handlerOneCallMe = null;
		
		super.onDestroy();
	}
	
	//集中处理有人呼叫你的消息
    private static class SomeoneCallMeHandler extends Handler
    {
        private static final String TAG = "SipService";
        /**
         * The reference is static, so building a new handler replaces it for every instance.
         * Because it is weak, the service can still be collected, and handleMessage then drops the
         * message.
         */
        private static WeakReference<SipService> mActivity;
        
        public SomeoneCallMeHandler(SipService activity)
        {
            mActivity = new WeakReference<SipService>(activity);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
            SipService theActivity = mActivity.get();
            if (theActivity == null)
            {
				// 未启动或销毁则不继续处理该消息
        		return;
            }

            UcsLog.d(TAG, "[SomeoneCallMeHandler handleMessage] msg.what : " + msg.what);
            switch (msg.what)
            {
                //一个Call进来了
                case 220102:
                {
                    // Message 220102 carries the caller's number in obj and the call type in arg1.
                    String telNumber = (String)msg.obj;
                    int type = msg.arg1;
                    
                    UcsLog.i(TAG, "IncomingCall : telNumber=" + telNumber + "; type=" + type);
                    
                    theActivity.handleSomeoneCallMe(telNumber, type);
                    	
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Mode 0 only logs the call. Mode 1 rebroadcasts it as a conference intent, with the number as
     * ConfUri and the type as ConfType. Mode 2, or any other value, rejects the call through the
     * engine.
     */
    private void handleSomeoneCallMe(String telNumber, int type)
    {
        if(miCallMeFromConf == 0)
        {
            UcsLog.d(TAG, "IncomingCall, point to point");
            
        }
        else if(miCallMeFromConf == 1)
        {
        	UcsLog.d(TAG, "IncomingCall, from Conference");
            
    		Intent data = new Intent("com.talletia.ucs.receive.conference");
    		data.putExtra("ConfUri", telNumber);
    		data.putExtra("ConfType", type);
    		this.sendBroadcast(data);
        }
        //数据会议模式，拒接来电
        else 
        {
        	UcsLog.d(TAG, "IncomingCall, from Data Conference, reject this call");
        	
    		ProxyLayer.getEngine().rejectCall(telNumber);
		}
    }
}
