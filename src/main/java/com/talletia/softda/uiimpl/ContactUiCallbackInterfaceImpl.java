/*
 * Routes employee-info callbacks to whichever of three named screens currently has a Handler
 * registered. Screens register and unregister by name in a static map guarded by its own lock, and
 * onEmployeeInfo looks up each name and posts to every handler it finds.
 */
package com.talletia.softda.uiimpl;

import android.os.Handler;
import android.os.Message;

import com.talletia.softda.im.interf.ContactUiCallbackInterface;
import com.talletia.softda.ocx.FireEmployeInfoPara;
import com.talletia.softda.util.UcsLog;

import java.util.HashMap;
import java.util.Map;

public class ContactUiCallbackInterfaceImpl implements ContactUiCallbackInterface
{
    /**
     * Shared by all instances. Registering a name again replaces its handler, and a removed or
     * never-registered name makes getHandler return null.
     */
    private static Map<String, Handler> handlerMap = new HashMap<String, Handler>();
    public static void unregisterHandler(String activityName){
    	synchronized (handlerMap) {
    		handlerMap.remove(activityName);
		}
    }
    
    public static void registerHandler(String activityName,Handler handler){
    	synchronized (handlerMap) {
    		handlerMap.put(activityName, handler);
		}
    }
	
	public ContactUiCallbackInterfaceImpl() {
	}

	private static Handler getHandler(String activityName) {
		synchronized (handlerMap) {
			return handlerMap.get(activityName);
		}
	}
	
	/**
	 * iType is only logged. Each found handler gets its own Message with what 300, arg1 set to
	 * iCode, and obj set to the parameter or left null, because one Message cannot be queued
	 * twice.
	 */
	@Override
	public void onEmployeeInfo(int iType, int iCode,
			FireEmployeInfoPara fireEmployeInfoPara) {
		UcsLog.log("ContactUiCallbackInterfaceImpl", "dealSearchAddrList iType="+iType+"; iCode="+iCode+"; fireEmployeInfoPara ="+fireEmployeInfoPara);
		// A name with no registered handler is skipped, so with no screens registered the callback
		// only logs.
		Handler handler = getHandler("SelectCompanyContactsActivity");
		if (handler != null)
        {
			Message msg = Message.obtain();
			msg.what = 300;
			msg.arg1 = iCode;
			msg.obj = null;
	        
	        if (fireEmployeInfoPara != null)
	        {
	        	msg.obj = fireEmployeInfoPara;
	        }
	        handler.sendMessage(msg);			
        }
		
		Handler handler1 = getHandler("CompanyDetailActivity");
		if (handler1 != null)
        {
			Message msg = Message.obtain();
			msg.what = 300;
			msg.arg1 = iCode;
			msg.obj = null;
	        
	        if (fireEmployeInfoPara != null)
	        {
	        	msg.obj = fireEmployeInfoPara;
	        }
	        handler1.sendMessage(msg);			
        }
		
		Handler handler2 = getHandler("CompanyActivity");
		if (handler2 != null)
        {
			Message msg = Message.obtain();
			msg.what = 300;
			msg.arg1 = iCode;
			msg.obj = null;
	        
	        if (fireEmployeInfoPara != null)
	        {
	        	msg.obj = fireEmployeInfoPara;
	        }
	        handler2.sendMessage(msg);			
        }		
	}
}
