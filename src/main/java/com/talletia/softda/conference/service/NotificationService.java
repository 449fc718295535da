/*
 * Android service that, when created, registers a receiver for its own notification action and
 * starts one background thread. That thread broadcasts the action once if
 * Constants.fireOrderConfNotifyStructEvent holds a non-zero call id, then sleeps one second and
 * ends.
 */
package com.talletia.softda.conference.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.talletia.softda.conference.util.Constants;
import com.talletia.softda.util.UcsLog;

public class NotificationService extends Service
{
    
    MyBroadcast myBroadcast;
    
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
    
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        myBroadcast = new MyBroadcast();
        IntentFilter intentFilter = new IntentFilter(
                "COM_ZTE_UCS_CONFERENCE_NOTIFICATION");
        // Registered before orderDo starts the thread, so the broadcast that thread may send can
        // already reach this receiver.
        registerReceiver(myBroadcast, intentFilter);
        orderDo();
    }
    
    
    /**
     * 有预约会议通知时发送广播
     */
    public void orderDo()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                UcsLog.d("gaoshang", "run is run");
                // Checked once, not in a loop: if the call id becomes non-zero later, this thread
                // sends no broadcast.
                if (Constants.fireOrderConfNotifyStructEvent.iCallID != 0)
                {
                    Intent intent1 = new Intent(
                            "COM_ZTE_UCS_CONFERENCE_NOTIFICATION");
                    sendBroadcast(intent1);
                    
                }
                
                try
                {
                    sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                
            }
        }.start();
    }
    
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    class MyBroadcast extends BroadcastReceiver
    {
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals("COM_ZTE_UCS_CONFERENCE_NOTIFICATION"))
            {
            }
        }
    }
    
}
