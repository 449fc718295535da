/*
 * Turns conference callbacks into Android Messages and sends a copy of each to every Handler
 * registered under a string key. Most callbacks first copy the event or a result code into static
 * fields on Constants or MainService, and the message goes out after that. Receivers therefore
 * read the data from that shared state, while msg.what names the event. Only a few messages carry
 * data themselves, in obj or arg1. The handler map and the context are static, so a registration
 * made through the class applies to every instance. Query results rebuild and sort
 * MainService.orderMemBerList before the notification is sent.
 */
package com.talletia.softda.uiimpl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.conference.bean.ComparatorConference;
import com.talletia.softda.conference.bean.QueryConfResutStructEvent;
import com.talletia.softda.conference.interf.ConferenceCallbackInterface;
import com.talletia.softda.conference.util.Constants;
import com.talletia.softda.ocx.FireCancelOrderConfResutStructEvent;
import com.talletia.softda.ocx.FireConfControlEvent;
import com.talletia.softda.ocx.FireConfStatusEvent;
import com.talletia.softda.ocx.FireOrderConfNotifyStructEvent;
import com.talletia.softda.ocx.FirePreConfMemerList;
import com.talletia.softda.ocx.FireQueryConfResutStructEvent;
import com.talletia.softda.ocx.conference.ConfMrsEventPara;
import com.talletia.softda.util.UcsLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ConferenceCallbackInterfaceImpl implements ConferenceCallbackInterface{
    private static final String TAG = "ConferenceCallbackInterfaceImpl";
    /**
     * The map is keyed by caller-chosen strings. Because it is a HashMap, registering an existing
     * key replaces the earlier handler, and broadcasts follow hash order rather than registration
     * order.
     */
    private static Map<String, Handler> ucsConferenceHandlerList = new HashMap<String, Handler>();
    /**
     * Holds the handler most recently looked up during a broadcast and is overwritten for each
     * key.
     */
    private static Handler myHandler;
    private static Context context;

    /**
     * From this call until unregisterHandler is called with the same key, every broadcast also
     * reaches this handler.
     */
    public static void registerHandler(String key, Handler handle)
    {
        ucsConferenceHandlerList.put(key, handle);
    }

    /**
     * Removing a key that was never registered does nothing.
     */
    public static void unregisterHandler(String key)
    {
        ucsConferenceHandlerList.remove(key);
    }

    /**
     * The parameter shadows the static field, so the class name qualifies the assignment.
     */
    public static void registerContext(Context context) {
        ConferenceCallbackInterfaceImpl.context = context;
    }

    /**
     * The method never sends msg itself. It enqueues Message.obtain(msg) for each handler, because
     * one Message can sit in only one queue at a time. Each copy keeps the same what, arg1 and
     * obj. With no handlers registered, nothing is sent.
     */
    private void sendAllMessage(Message msg) {
        Set<String> set = ConferenceCallbackInterfaceImpl.ucsConferenceHandlerList.keySet();
        for (Iterator<String> keyIt = set.iterator(); keyIt.hasNext();) {
            String obj = keyIt.next();
            UcsLog.d(TAG, "[sendAllMessage] key=" + obj + "; what=" + msg.what);
            this.myHandler = ConferenceCallbackInterfaceImpl.ucsConferenceHandlerList.get(obj);
            // A key mapped to null is skipped rather than throwing.
            if (this.myHandler != null) {
            	this.myHandler.sendMessage(Message.obtain(msg));
            }
        }
    }

	@Override
	public void dealCallConferencingSucess(FireConfControlEvent fireConfControlEvent) {
	    UcsLog.d(TAG, "dealCallConferencingSucess");
		// The event is stored before the broadcast so that receivers of the success message can
		// read it from Constants.
		Constants.fireConfControlEvent = fireConfControlEvent;
        Constants.CONFERENCE_RESULT = Constants.fireIMSConfEventPara_iResult;

        Message msg = Message.obtain();
        msg.what = Constants.MSG_CONFERENCE_CREATE_IRESULT_SUCCESS;
        this.sendAllMessage(msg);
	}

	@Override
    public void dealHangUpConfResult(int ret, String reason){
		UcsLog.d(TAG, "dealCallConferencingSucess");
        Message msg = Message.obtain();
        msg.what = Constants.MSG_HANGUP_CONFERENCE;
        this.sendAllMessage(msg);
    }
	
	 @Override
	 public void dealCallConferencingFailure(int iType) {
	        Constants.CONFERENCE_RESULT = Constants.fireIMSConfEventPara_iResult;

		    Message msg = Message.obtain();
		    msg.what = iType;
		    this.sendAllMessage(msg);
	 }

	@Override
	public void dealCallPreConferenceSucess(FireConfControlEvent fireConfControlEvent) {
		// This is kept in a different field from the one set by dealCallConferencingSucess, so the
		// two kinds of result do not overwrite each other.
		Constants.fireOrderConfControlEvent = fireConfControlEvent;
		Constants.CONFERENCE_RESULT = Constants.fireIMSConfEventPara_iResult;
		Message msg = Message.obtain();
        msg.what = Constants.MSG_CONFERENCE_ORDER_IRESULT_SUCCESS;
        this.sendAllMessage(msg);
	}

	@Override
	public void dealCallPreConferenceFailure(int msgType) {
        Constants.CONFERENCE_RESULT = Constants.fireIMSConfEventPara_iResult;
        // Besides the result code, this failure path also copies the status code.
        Constants.CONFERENCE_STATUS = Constants.fireIMSConfEventPara_iStatus;
        Message msg = Message.obtain();
        msg.what = msgType;
        UcsLog.d(TAG,"Order conf modify failure:msg.what:"+msgType);
        this.sendAllMessage(msg);
	}

	@Override
	public void dealCallPreConferenceSystemTime(String date) {
        // The date string is stored unchanged and read by receivers from Constants.SYSTEMTIME.
        Constants.SYSTEMTIME = date;
        Message msg = Message.obtain();
        msg.what = Constants.MSG_GETSYSTEMTIME_SUCCESS;
        this.sendAllMessage(msg);
	}

	@Override
	public void dealQueryConfResult(FireQueryConfResutStructEvent[] fireQueryConfResutStructEvent) {
		  // Only entries with return code 200 count. Status 0 marks the current conference, status
		  // 1 adds an entry to MainService.orderMemBerList, and any other status is ignored.
		  // load_order ensures the old list is cleared once, at the first status-1 entry, so later
		  // entries append.
		  boolean load_order = false;
	        for (int i = 0; i < fireQueryConfResutStructEvent.length; i++) {
	        	if (fireQueryConfResutStructEvent[i].iReturnCode == 200) {
                switch (fireQueryConfResutStructEvent[i].iStatus) {
                            case 0:
                            	MainService.fireConfingEvent = fireQueryConfResutStructEvent[i];
                                // Constants.fireConfControlEvent must already be non-null when a
                                // status-0 entry arrives.
                                Constants.fireConfControlEvent.cConfURI = fireQueryConfResutStructEvent[i].cConfURI;
                                break;
                            case 1:
                            	if (!load_order) {
                                    MainService.orderMemBerList.clear();
                                    load_order = true;
                                }
                            	UcsLog.d(TAG, "Order conf[:"
                                        +fireQueryConfResutStructEvent[i].cSubject+"]");
                            	QueryConfResutStructEvent queryConfResutStructEvent = new QueryConfResutStructEvent();
                                queryConfResutStructEvent.fireEvent = fireQueryConfResutStructEvent[i];
                                // Every entry built from a query gets group 1.
                                queryConfResutStructEvent.groupId = 1;
                                MainService.orderMemBerList.add(queryConfResutStructEvent);
                                break;
                            default:
                                break;
                        }
	            }
	        }
	        // If the response has no usable status-1 entry, the old list is still emptied, so the
	        // list reflects only this response. Example: for entries [200/status 0, 404/status 1],
	        // load_order stays false, the list ends up empty and the current conference is taken
	        // from the first entry.
	        if (!load_order) {
	        	MainService.orderMemBerList.clear();
	        }
	        // Sorting happens before the notification, so receivers see the list already ordered.
	        Collections.sort(MainService.orderMemBerList, ComparatorConference.getInstance());
	        Message msg = Message.obtain(); 
	        msg.what = Constants.MSG_CONFERENCE_IRESULT_DETAIL_LISTS;
	        this.sendAllMessage(msg);
	}

	@Override
	public void dealQueryPreConfMemberResult(FirePreConfMemerList firePreConfMemerList) {
		Constants.firePreConfMemerList = firePreConfMemerList;
        Message msg = Message.obtain();
        msg.what = Constants.MSG_CONFERENCE_GETPROMMEMBER_SUCCESS;
        this.sendAllMessage(msg);
	}

	@Override
	public void dealCancelOrderConfResutStruct(FireCancelOrderConfResutStructEvent fireCancelOrderConfResutStruct) {
		Message msg = Message.obtain();
        // msg.what comes from the shared Constants.fireIMSConfEventPara_iStatus, so receivers get
        // whatever status that field holds at this moment.
        msg.what = Constants.fireIMSConfEventPara_iStatus;
        this.sendAllMessage(msg);
	}

	@Override
	public void dealOrderConfNotifyStruct(FireOrderConfNotifyStructEvent fireOrderConfNotifyStructEvent) {
	    int iType = fireOrderConfNotifyStructEvent.iType;

	    UcsLog.d(TAG, "dealOrderConfNotifyStruct");
	    // For type 1, two slots hold notifications: fireOrderConfNotifyStructEvent and
	    // againFireOrderConfNotifyStructEvent. A slot counts as empty when its cConfURI is null.
	    // If both are empty, the new event goes into the first slot. If only the first is full, it
	    // goes into the second. If both are full, the second moves to the first and the new event
	    // takes the second, so the old first is dropped.
	    if (iType == 1) {
	        if (Constants.againFireOrderConfNotifyStructEvent.cConfURI != null) {
	            Constants.fireOrderConfNotifyStructEvent = Constants.againFireOrderConfNotifyStructEvent;
	            Constants.againFireOrderConfNotifyStructEvent = fireOrderConfNotifyStructEvent;
	        } else {
	            if (Constants.fireOrderConfNotifyStructEvent.cConfURI != null) {
	                Constants.againFireOrderConfNotifyStructEvent = fireOrderConfNotifyStructEvent;
	                } else {
	                    Constants.fireOrderConfNotifyStructEvent = fireOrderConfNotifyStructEvent;
	                }
	        }
	    }
	    // Entries whose conference URI equals the notification's URI are removed. Every stored
	    // entry needs a non-null cConfURI, because equals is called on it.
	    for (QueryConfResutStructEvent queryConfResutStructEvent : MainService.orderMemBerList) {
	        if (queryConfResutStructEvent.fireEvent.cConfURI.equals(fireOrderConfNotifyStructEvent.cConfURI)) {
	            String subject = queryConfResutStructEvent.fireEvent.cSubject;
	            MainService.orderMemBerList.remove(queryConfResutStructEvent);
	        }
	    }
	    Message msg = Message.obtain();
        // Only type 0 notifications are broadcast; other types only update the slots and the list.
        switch (iType) {
            case 0:
                // Nulling a URI marks that slot empty again while leaving the object in place. The
                // second slot is cleared if it is filled; otherwise the first slot is cleared.
                if (Constants.againFireOrderConfNotifyStructEvent.cConfURI != null) {
                    Constants.againFireOrderConfNotifyStructEvent.cConfURI = null;
                } else {
                    Constants.fireOrderConfNotifyStructEvent.cConfURI = null;
                }
                msg.what = Constants.MSG_CACEL_ORDER_CONFERENCE_NOTIFICATION;
                this.sendAllMessage(msg);
                break;
            default:
                break;
       }
    }

	@Override
	public void dealDeleteConfNotifyStruct(String cNotifyMessage) {
        // A null notification string sends nothing.
        if(cNotifyMessage != null) {
            Message msg = Message.obtain();
            msg.what = Constants.MSG_CONFERENCE_DELETE_CONFNOTI;
            msg.obj = cNotifyMessage;  //实际保存的是会议号码
            this.sendAllMessage(msg);
        }
	}

	@Override
	public void dealConfEndNotify() {
        Message msg = Message.obtain();
        msg.what = Constants.MSG_CONFERENCE_END;
        this.sendAllMessage(msg);
	}

	@Override
	public void dealChangeConfNotifyStruct(
			FireConfStatusEvent fireConfStatusEvent) {
	    UcsLog.d(TAG, "[dealChangeConfNotifyStruct] fireConfStatusEvent="+fireConfStatusEvent.toString());
        // Only type 2 member changes are acted on. A cStatus other than "disconnected" or
        // "connected" is logged and dropped, and cStatus must be non-null.
        switch (fireConfStatusEvent.iType) {
        case 2:
            UcsLog.d(TAG, fireConfStatusEvent.cUserURI+"'s status is "+fireConfStatusEvent.cStatus);
            // The member list in Constants is updated before the broadcast, and the event is also
            // attached as msg.obj, so receivers see the new membership either way.
            if (fireConfStatusEvent.cStatus.equals("disconnected")) {
                Constants.removeMember(fireConfStatusEvent);
                Message msg = Message.obtain();
                msg.what = Constants.MSG_CONFERENCE_MEMBER_DISCONNECTED;
                msg.obj = fireConfStatusEvent;
                this.sendAllMessage(msg);
            } else if (fireConfStatusEvent.cStatus.equals("connected")) {
                Constants.addMember(fireConfStatusEvent);
                Message msg = Message.obtain();
                msg.what = Constants.MSG_CONFERENCE_MEMBER_CONNECTED;
                msg.obj = fireConfStatusEvent;
                this.sendAllMessage(msg);
            }
             break;
        case 1:
            // ignore it
            break;
        default:
            break;
        }
	}

	@Override
	public void dealDataConferenceSuccess(FireConfControlEvent fireConfControlEvent, boolean iIsInitiating) {
        if(iIsInitiating) { //数据会议入会成功
            Message msg = Message.obtain();
            msg.what = Constants.MSG_CONFERENCE_CREATE_DATA_RESULT_SUCCESS;
            this.sendAllMessage(msg);
        } else {
            Constants.fireConfControlEvent = fireConfControlEvent;
            Constants.CONFERENCE_RESULT = Constants.fireIMSConfEventPara_iResult;
            UcsLog.d(TAG, "[dealDataConferenceSuccess] fireConfControlEvent="+Constants.fireConfControlEvent.toString());
        }
	}

	@Override
	public void dealDataConferenceFailed(int msgType) {
        Constants.CONFERENCE_RESULT = Constants.fireIMSConfEventPara_iResult;
        Message msg = Message.obtain();
        // The message code is fixed here and does not depend on the msgType argument.
        msg.what = Constants.MSG_CONFERENCE_CREATE_DATA_RESULT_FAILED;
        this.sendAllMessage(msg); 	
	}

	@Override
	public void dealDataConferenceAddMemberResult(FireConfControlEvent fireConfControlEvent) {
	    Message msg = Message.obtain();
        // The result code maps to one of three messages: success, the maximum-reached overflow, or
        // a generic failure for any other code.
        if(fireConfControlEvent.iResult==Constants.MSG_CONFERENCE_IRESULT_SUCCESS) {
            msg.what = Constants.MSG_CONFERENCE_ADD_MEMBER_SUCCESS;
        } else if(fireConfControlEvent.iResult==Constants.MSG_CONFERENCE_IRESULT_MAX_FAIL) {
            msg.what = Constants.MSG_CONFERENCE_ADD_MEMBER_OVERFLOW;
        } else {
            msg.what = Constants.MSG_CONFERENCE_ADD_MEMBER_FAILED;
        }
        this.sendAllMessage(msg);
	}

	@Override
	public void dealDataConferenceDeleteMemberResult(FireConfControlEvent fireConfControlEvent) {
	Message msg = Message.obtain();
    // This is a four-way mapping: success, no such member, no permission, and any other code as a
    // generic failure.
    if(fireConfControlEvent.iResult==Constants.MSG_CONFERENCE_IRESULT_SUCCESS) {
	    msg.what = Constants.MSG_CONFERENCE_DELETE_MEMBER_SUCCESS;
    } else if(fireConfControlEvent.iResult==Constants.MSG_CONFERENCE_IRESULT_NONE_FAIL) {
	    msg.what = Constants.MSG_CONFERENCE_DELETE_MEMBER_NO_ONE;
    } else if(fireConfControlEvent.iResult==Constants.MSG_CONFERENCE_IRESULT_NOTPERMISSION_FAIL) {
        msg.what = Constants.MSG_CONFERENCE_DELETE_MEMBER_NO_GRANT;
    } else {
        msg.what = Constants.MSG_CONFERENCE_DELETE_MEMBER_FAILED;
    }
    this.sendAllMessage(msg);
	}

	@Override
	public void dealSend2MrsResult(int nResult, ConfMrsEventPara ConfMrsEventPara) {
        UcsLog.d(TAG, "[dealSend2MrsResult] type="+nResult);
        Message msg = Message.obtain();
        msg.what = Constants.MSG_CONFERENCE_SUB_RESULT;
        // Every result shares one what code, so receivers tell the results apart by arg1 and read
        // the parameters from obj.
        msg.arg1 = nResult;
        msg.obj = ConfMrsEventPara;
        this.sendAllMessage(msg);
	}
}
