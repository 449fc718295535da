/*
 * Shows the signed-in user's name, account ID and today's date on a commitment screen, and submits
 * a SOAP request with the account, the device model and a device UUID when the commit button is
 * tapped. Replies reach SecurityBookHandler, which is registered under the key
 * "SecurityBookActivity". A message with what 200 and arg2 13 is routed to
 * handleCommitSecurityBookFinished. Each submission also posts a TimeOutThread on the same handler
 * 30 seconds later; it turns into a what-100 message that dismisses the progress dialog and shows
 * a failure toast, and a reply removes it first. A result code of 200 or 202 sets the book state
 * to 1 and closes the screen.
 */
package com.talletia.softda.moa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.modp.license.LicenseUtil;
import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.http.MOAXmlUtil;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

import java.lang.ref.WeakReference;

public class SecurityBookActivity extends UcsActivity implements View.OnClickListener
{
    private TextView usernameView;
    
    private TextView accountView;
    
    private TextView dateView;
    
    private TextView commitButton;
    
    /**
     * Shared by the callback registry, the timeout runnable and commitSecurityBook; onCreate
     * creates it and registerCallback reuses it.
     */
    SecurityBookHandler handler;
    
    /**
     * A new dialog is created on each submission. Whether it is still showing when a reply arrives
     * decides whether failure toasts appear.
     */
    ProgressDialog progressDialog;
    
    /**
     * The timeout for the latest submission, kept so it can be removed when a reply arrives, a new
     * submission starts or the screen is destroyed.
     */
    private TimeOutThread timeOutThread;
    
    /**
     * Fills the labels from MainService's current user; a null user or a null field leaves that
     * label as laid out. The date label takes the first ten characters of the current date-time
     * string, so that string must be at least ten characters long.
     */
    private void initData() {
        UcsLog.info("SecurityBookActivity","---SecurityBookActivity initdata---");
        UcsUser currentUser = MainService.getCurrentUser();
        if(null != currentUser)
        {   
            if(null != currentUser.username)
            {
                UcsLog.info("SecurityBookActivity", "currentUser.username = " + currentUser.username);
                
                usernameView.setText(currentUser.username);
            }
            
            if(null != currentUser.account)
            {
                UcsLog.info("SecurityBookActivity", "currentUser.account = " + currentUser.account);
                
                // The account is a URI; the label shows the value that getIdFromUri derives from
                // it, not the raw account.
                accountView.setText(SystemUtil.getIdFromUri(currentUser.account));
            }
        }
        
        dateView.setText(DateFormatUtil.getCurrentDateTime().substring(0, 10));
    }

    /**
     * iCode is the transport status and strBody the XML reply; the parsed result decides success.
     * Failure toasts appear only if the dialog was still showing on entry, so a reply that arrives
     * after the timeout has dismissed the dialog fails silently. For example, iCode 200 with
     * result "500" formats the toast with "500", and iCode 404 formats it with 404.
     */
    private void handleCommitSecurityBookFinished(int iCode, String strBody)
    {
        UcsLog.info("SecurityBookActivity", "[handleCommitSecurityBookFinished] iCode=" + iCode + "; strBody=" + strBody);
        
        boolean shouldShowToast = false;
        if(null != progressDialog && progressDialog.isShowing())
        {
            progressDialog.cancel();
            shouldShowToast = true;
        }
        
        if(200 == iCode)
        {   
            String result = MOAXmlUtil.parseResult(strBody);
            
            UcsLog.info("SecurityBookActivity", "[handleCommitSecurityBookFinished] result=" + result);
            
            // Both 200 and 202 count as accepted; a null parse result takes the failure branch.
            if(null != result && (result.equals("200") || result.equals("202")))
            {
                // The state is recorded in MainService before the screen finishes, even when no
                // dialog was showing.
                MainService.setSecurityBookState(1);
                
                Toast.makeText(SecurityBookActivity.this, 2131166379, Toast.LENGTH_LONG).show();
                
                finish();
            }
            else
            {
                if(shouldShowToast)
                {
                    Toast.makeText(SecurityBookActivity.this, 
                            getString(2131166375, result), Toast.LENGTH_LONG).show();
                }
            }
        }
        else
        {
            if(shouldShowToast)
            {
                Toast.makeText(SecurityBookActivity.this, 
                        getString(2131166374, iCode), Toast.LENGTH_LONG).show();
            }
            
            UcsLog.error("SecurityBookActivity", "[handleSearchSecurityBookFinished] iCode=" + iCode + "; strBody=" + strBody);
        }
    }
    
    /**
     * Creates a handler only if none exists yet, then registers it under this activity's name as
     * the key.
     */
    private void registerCallback()
    {
        handler = (null == handler) ? new SecurityBookHandler(this) : handler;
        
        ImUiCallbackInterfaceImpl.registerHandler("SecurityBookActivity", handler);
    }
    
    /**
     * Uses the same key as registerCallback.
     */
    private void unregisterCallback()
    {
        ImUiCallbackInterfaceImpl.unregisterHandler("SecurityBookActivity");
    }
    
    
    /**
     * Shows a non-cancelable dialog, sends the request, then arms the timeout. Any earlier pending
     * timeout is removed first, so repeated taps leave only one armed, though each tap still sends
     * a new request.
     */
    private void commitSecurityBook()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(2131165876));
        progressDialog.show();
        
        String uuid = LicenseUtil.getDeviceUUID(PropertiesUtil.getLicenseParam(), MainService.appContext);
        
        String messageBody = MOAXmlUtil.buildSubmitApplyBody(MainService.getCurrentAccount(), Build.MODEL, uuid);
        
        UcsLog.info("SecurityBookActivity", "send securitycommitmentbook msg body[" + messageBody + "]");
        
        // Request type 13 is the arg2 value the handler matches to route the reply to
        // handleCommitSecurityBookFinished.
        ImUiInterface.sendSoapMessageByXcap(
                13,
                PropertiesUtil.getSubmitApplyUrl(),
                "http://tempuri.org/SubmitApply",
                messageBody
                );
        
        if(null != handler)
        {
            if(null != timeOutThread)
            {
                handler.removeCallbacks(timeOutThread);
            }
            
            timeOutThread = new TimeOutThread(this);
            
            // 30 * 1000 milliseconds, so the timeout fires 30 seconds after the request is sent.
            handler.postDelayed(timeOutThread, 30 * 1000);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_commit:
                commitSecurityBook();
                break;
            default:
                break;
        }
            
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.info("SecurityBookActivity","---SecurityBookActivity onCreate---");
        super.onCreate(savedInstanceState);
        // The field is inherited from UcsActivity and is cleared for this screen before the layout
        // is set.
        needCheckSecurityBook = false;
        setContentView(2130903313);
        
        // Set here and cleared in onDestroy, so it is true while this screen exists. The
        // notification with MainService.notificationTag and id 0 is also cancelled.
        MainService.isSecurityBookShowing = true;
        MainService.notificationManager.cancel(MainService.notificationTag, 0);
        
        usernameView = (TextView) this.findViewById(R.id.tv_name);
        accountView = (TextView) this.findViewById(R.id.tv_accountnumber);
        dateView = (TextView) this.findViewById(R.id.tv_date);
        commitButton = (TextView) this.findViewById(R.id.btn_commit);
        // Created before registerCallback, which therefore reuses this instance instead of making
        // another.
        handler = new SecurityBookHandler(this);
        
        registerCallback();
        
        initData();
        
        commitButton.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy()
    {
        // The pending timeout is removed before the flag is cleared, so that runnable cannot run
        // after destruction.
        unregisterCallback();
        
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        if (null != handler && null != timeOutThread)
        {
            handler.removeCallbacks(timeOutThread);
        }
        MainService.isSecurityBookShowing = false;
        
        super.onDestroy();
        
        UcsLog.info("SecurityBookActivity", "---------------SecurityBookActivity onDestroy---------------");
    }   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        UcsLog.info("SecurityBookActivity", "onKeyDown back key pressed");
        
        boolean result = false;
        // Back is consumed and opens the home screen in a new task, leaving this activity in place
        // instead of finishing it. Other keys get the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            result = true;
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        UcsLog.info("SecurityBookActivity", "onResume");
    }
    
    /**
     * Holds the activity weakly; messages that arrive after the activity has been collected are
     * logged and dropped.
     */
    static class SecurityBookHandler extends Handler
    {
        private WeakReference<SecurityBookActivity> activityRef;
        
        public SecurityBookHandler(SecurityBookActivity activity)
        {
            activityRef = new WeakReference<SecurityBookActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
            UcsLog.info("SecurityBookActivity", "SecurityBookHandler handleMessage msg.what:" + msg.what);
            if(null == activityRef)
            {
                UcsLog.error("SecurityBookActivity", "Because mActivity is null, so return.");
                return;
            }
            
            SecurityBookActivity theActivity = activityRef.get();
            
            if(null == theActivity)
            {
                UcsLog.error("SecurityBookActivity", "Because theActivity is null, so return.");
                return;
            }
            
            switch(msg.what)
            {
                // request timed out
                case 100:
                    if (null != theActivity.progressDialog)
                    {
                        theActivity.progressDialog.dismiss();
                    }
                    
                    // The failure text is formatted with the string "999", independent of the
                    // message's arg1.
                    Toast.makeText(theActivity, theActivity.getString(2131166374, "999"), Toast.LENGTH_SHORT).show();
                    break;
                // response received
                case 200:
                    switch (msg.arg2)
                    {
                        case 13:
                            // The timeout is removed before the reply is handled, so it cannot
                            // fire afterwards.
                            if (null != theActivity.timeOutThread)
                            {
                                removeCallbacks(theActivity.timeOutThread);
                            }
                            theActivity.handleCommitSecurityBookFinished(msg.arg1, (String) msg.obj); 
                            if (null != theActivity.progressDialog)
                            {
                                theActivity.progressDialog.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            
        }
    }

    /**
     * When run, it sends a what-100 message to the same handler, so timeouts and replies are
     * handled on one queue. It holds the activity strongly until it runs or is removed.
     */
    public static class TimeOutThread implements Runnable
    {
        final SecurityBookActivity activity;
        
        public TimeOutThread(SecurityBookActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void run()
        {
            if(null != activity.handler)
            {
                Message message = new Message();
                
                message.what = 100;
                
                message.arg1 = 999;
                    
                activity.handler.sendMessage(message);
            }
        }
        
    }
}
