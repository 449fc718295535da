/*
 * Edits the user's signature text and sends it to the server, using a weakly held handler that
 * drives the progress dialog and the result. Saving an unchanged signature finishes at once with a
 * success toast. Otherwise the handler first shows a non-cancelable spinner and arms a 30-second
 * 408 message, and the new text is written into MainService.userInfoPara and passed to
 * ImUiInterface.setUserInfo. A success callback stores the signature on the current user, saves
 * it, sets result 119 and finishes; a failure or the 408 closes the spinner and toasts.
 */
package com.talletia.softda.moa;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.ocx.FireIMSGotUserInfoPara;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.FaceParser;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

import java.lang.ref.WeakReference;

public class SysPersonalSignatureActivity extends UcsActivity implements android.view.View.OnClickListener
{
    /**
     * Compares the edited text with the stored signature and either finishes directly or starts
     * the network update.
     */
    private void modifyUserInfo()
    {
        UcsLog.info("SysPersonalSignatureActivity", "[modifyUserInfo]");
        String str = "";
        Editable text = signatureEdit.getText();
        // A null Editable is treated as an empty signature, so str is never null in the comparison
        // below.
        if (null != text)
        {
            str = text.toString();
        }

        // Exact string match with the current signature: no request is sent, but the user still
        // sees the success toast.
        if (str.equals(MainService.getCurrentUser().signature))
        {
            Toast.makeText(this, R.string.userinfo_setting_success, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        UcsLog.info("SysPersonalSignatureActivity", "[modifyUserInfo]NetWorkReceiver.isNetWorkAvailable()[" + NetWorkReceiver.isNetworkAvailable() + "]");
        // With no network, only a toast is shown; no spinner appears and the screen stays open.
        if (!NetWorkReceiver.isNetworkAvailable())
        {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The spinner is created through message 9999 on the handler instead of directly, and
            // that case also arms the 30-second timeout.
            handler.sendEmptyMessage(9999);
            // para refers to the shared userInfoPara object itself, so the new text is written
            // into that object and kept there for the success handler to read back.
            para = MainService.userInfoPara;
            para.cOtherAddr = str;
            ImUiInterface.setUserInfo(para);
        }
    }

    /**
     * Back finishes without saving; the header's right-hand text triggers the save.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.view_header_back_btn:
                finish();
                break;
            case R.id.text_right_userinfo:
                modifyUserInfo();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.info("SysPersonalSignatureActivity", "---------------SysPersonalSignatureActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moa_personal_signature);
        // The handler is registered under the class name, the same key onDestroy unregisters, so
        // setUserInfo results reach this screen only while it exists.
        handler = new SignatrueSettingsHandler(this);
        ImUiCallbackInterfaceImpl.registerHandler("SysPersonalSignatureActivity", handler);
        signatureEdit = (EditText)findViewById(R.id.signature_message);
        modifyButton = (TextView)findViewById(R.id.text_right_userinfo);
        backButton = (TextView)findViewById(R.id.view_header_back_btn);
        modifyButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        UcsUser user = MainService.getCurrentUser();
        // The stored signature is parsed for face codes before it is shown, so that the edit box
        // displays the parsed text.
        if ((user != null) && (user.signature != null))
        {
            SpannableStringBuilder spanSignature = FaceParser.parseFace(user.signature, this, " ");
            signatureEdit.setText(spanSignature);
        }
    }

    /**
     * Unregisters the callback key and dismisses any spinner, so that the dialog is not left
     * attached to a destroyed window.
     */
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.info("SysPersonalSignatureActivity", "---------------SysPersonalSignatureActivity onDestroy---------------");
        ImUiCallbackInterfaceImpl.unRegisterHandler("SysPersonalSignatureActivity");
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    EditText signatureEdit;
    private TextView modifyButton;
    private TextView backButton;
    ProgressDialog progressDialog;
    private Handler handler;
    /**
     * The parameters last sent to setUserInfo; the success case reads the new signature back from
     * cOtherAddr.
     */
    FireIMSGotUserInfoPara para;

    /**
     * Weak reference so queued messages, including the delayed 408, do not keep a finished screen
     * alive.
     */
    static class SignatrueSettingsHandler extends Handler
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // A null here means the activity has already been collected, and the message is then
            // dropped.
            SysPersonalSignatureActivity theActivity = reference.get();
            if (theActivity != null)
            {
                UcsLog.info("SysPersonalSignatureActivity", "[SettingsHandler handleMessage] msg.what : " + msg.what);
                switch (msg.what)
                {
                    // Timeout: it only acts while the spinner is still showing. Success and
                    // failure null progressDialog, so a 408 that comes after either one does
                    // nothing.
                    case 408:
                        if ((theActivity.progressDialog != null) && (theActivity.progressDialog.isShowing()))
                        {
                            theActivity.progressDialog.dismiss();
                            theActivity.progressDialog = null;
                            Toast.makeText(theActivity, R.string.modify_faild_msg, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Reparses the saved text back into the editor before the screen closes.
                    case ImUiCallbackInterfaceImpl.MSG_SET_USER_INFO_OK:
                        if ((theActivity.progressDialog != null) && (theActivity.progressDialog.isShowing()))
                        {
                            theActivity.progressDialog.dismiss();
                            theActivity.progressDialog = null;
                        }
                        SpannableStringBuilder spanSignature = FaceParser.parseFace(theActivity.para.cOtherAddr, theActivity, " ");
                        theActivity.signatureEdit.setText(spanSignature);
                        UcsLog.info("SysPersonalSignatureActivity", "[theActivity.para.cURI] : " + theActivity.para.cURI);
                        UcsLog.info("SysPersonalSignatureActivity", "[theActivity.para.cOtherAddr] : " + theActivity.para.cOtherAddr);
                        // Updates the in-memory user and saves it, so other screens and later
                        // launches see the new signature.
                        MainService.getCurrentUser().signature = theActivity.para.cOtherAddr;
                        MainService.saveCurrentUser(MainService.getCurrentUser());
                        Toast.makeText(theActivity, R.string.userinfo_setting_success, Toast.LENGTH_SHORT).show();
                        // Result code 119 tells the caller that the signature changed.
                        theActivity.setResult(119);
                        theActivity.finish();
                        break;
                    // On failure the screen stays open with the edited text, so the user can try
                    // again.
                    case ImUiCallbackInterfaceImpl.MSG_SET_USER_INFO_FAILED:
                        if ((theActivity.progressDialog != null) && (theActivity.progressDialog.isShowing()))
                        {
                            theActivity.progressDialog.dismiss();
                            theActivity.progressDialog = null;
                        }
                        Toast.makeText(theActivity, R.string.modify_uservisibility_faild_msg, Toast.LENGTH_SHORT).show();
                        break;
                    // Builds a fresh non-cancelable spinner each time a save starts.
                    case 9999:
                        String mess = theActivity.getResources().getString(R.string.settings_progress_message);
                        UcsLog.info("SysPersonalSignatureActivity","[MSG_SHOW_DIALOG222] : " + mess);
                        theActivity.progressDialog = new ProgressDialog(theActivity);
                        theActivity.progressDialog.setCancelable(false);
                        theActivity.progressDialog.setMessage(mess);
                        theActivity.progressDialog.show();
                        // 30000 ms equals 30 seconds before case 408 reports failure if no result
                        // has arrived.
                        sendEmptyMessageDelayed(408, 30000L);
                        break;

                    default:
                        break;
                }

            }
        }

        /**
         * Set only in the constructor; the handler never holds the activity strongly.
         */
        private WeakReference<SysPersonalSignatureActivity> reference;

        public SignatrueSettingsHandler(SysPersonalSignatureActivity activity)
        {
            reference = new WeakReference<SysPersonalSignatureActivity>(activity);
        }
    }

}
