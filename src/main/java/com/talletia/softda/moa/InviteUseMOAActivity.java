/*
 * Screen that sends a contact an SMS invitation to install the app. onCreate reads the contact
 * from the intent, picks a download URL and fills in the invitation text. The invite button then
 * builds an SMS request and sends it as SOAP request 4. The reply comes through
 * HttpFinishedHandler, registered as "InviteUseMOAActivity", into handleInviteResult. That method
 * closes the screen on success and shows a failure toast otherwise.
 */
package com.talletia.softda.moa;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.http.MOAXmlUtil;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.moa.bean.CompanyContact$MobileInfo;
import com.talletia.softda.moa.bean.EnterpContact;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.Serializable;

public class InviteUseMOAActivity extends UcsActivity
{
    private static final String TAG = "InviteUseMOAActivity";

    private Button cancelButton;

    private Button inviteButton;

    private TextView inviteText;

    /**
     * Both the text shown on screen and the SMS body. Only updateInviteText sets it.
     */
    private String inviteContent;

    private ProgressDialog progressDialog;

    private HttpFinishedHandler httpHandler;

    /**
     * The "CompanyContact" extra sets at most one of companyContact and enterpContact.
     * nativeContact comes from a separate extra and can be set alongside either one.
     */
    private CompanyContact companyContact;

    private EnterpContact enterpContact;

    private String nativeContact;

    /**
     * Never empty after onCreate, because a built-in address is used when the configured one is
     * null or empty.
     */
    private String downloadUrl;

    /**
     * 刷新moa邀请文本内容
     */
    private void updateInviteText()
    {
        // The sender name falls back in this order: real name, then name, then the number part of
        // the user URI. Without selfInfo, the current account is used instead.
        String selfName = "";
        if (MainService.selfInfo != null)
        {
            selfName = MainService.selfInfo.cRealName;
            if (SystemUtil.isEmpty(selfName))
            {
                selfName = MainService.selfInfo.cName;
                if (SystemUtil.isEmpty(selfName))
                {

                    selfName = SystemUtil.getNumberFromUri(MainService.getCurrentUserUri());
                }
            }
        }
        else
        {
            selfName = MainService.getCurrentAccount();
        }

        if(MainService.instance != null)
        {
	        // Theme "0" uses the commercial wording and any other theme uses the admin wording.
	        // When MainService.instance is null, the commercial wording is used.
	        String type = PropertiesUtil.getThemeType();
	        if ("0".equals(type))
	        {
	           
	            // Both templates take the download URL first and the sender name second.
	            inviteContent = String.format(this.getString(R.string.invite_usemoa_sms_commercial), downloadUrl, selfName);
	        }
	        else
	        {
	            inviteContent = String.format(this.getString(R.string.invite_usemoa_sms_admin), downloadUrl, selfName);
	        }
        }
        else
        {  
	            inviteContent = String.format(this.getString(R.string.invite_usemoa_sms_commercial), downloadUrl, selfName);
        }
        inviteText.setText(inviteContent);
    }

    /**
     * 邀请短信发送结果处理函数
     * 
     * @param iCode 响应码
     * @param strBody 服务器返回的xml数据
     */
    void handleInviteResult(int iCode, String strBody)
    {
        UcsLog.info(TAG, "[handleSearchFinished1010] iCode=" + iCode + "; strBody=" + strBody);
        // The progress dialog is dismissed first, whatever the outcome.
        if ((progressDialog != null) && (progressDialog.isShowing()))
        {
            progressDialog.dismiss();
        }
        
        // Only HTTP 200 with the parsed result "0000" counts as success. A null or different
        // result, or any non-200 code, shows the failure toast and leaves the screen open.
        if (iCode == 200)
        {
            String result = MOAXmlUtil.parseResult(strBody);
            UcsLog.info(TAG, "[handleSearchFinished1011] result=" + result);
            if (null != result && result.equals("0000"))
            {
	            Toast.makeText(InviteUseMOAActivity.this, R.string.invite_fri_success, Toast.LENGTH_SHORT).show();
	            finish();
            }
            else
            {
                Toast.makeText(InviteUseMOAActivity.this, R.string.invite_fri_failed, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(InviteUseMOAActivity.this, R.string.invite_fri_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送moa邀请消息函数
     */
    final void sendInviteMessage()
    {
        UcsLog.info(TAG, "[sendInviteMessage]");
        // With no contact of any kind, nothing is sent and no progress is shown.
        if (companyContact != null || enterpContact != null || nativeContact != null)
        {
            if (progressDialog != null)
            {
                // Cancelable, so the user can dismiss the wait. A reply that arrives afterwards is
                // still handled.
                progressDialog.setCancelable(true);
                progressDialog.setMessage(this.getString(R.string.invite_usemoa_sending_message));
                progressDialog.show();
            }
            
            String mobile = "";
            if (companyContact != null)
            {
                // The first non-empty mobile number is used. If there is none, mobile stays empty.
                for (CompanyContact$MobileInfo info : companyContact.getMobileInfos())
                {
                    if (!SystemUtil.isEmpty(info.mobile))
                    {
                        mobile = info.mobile;
                        break;
                    }
                }
                
            }
            else if (enterpContact != null)
            {
                for (EnterpContact.MobileInfo info : enterpContact.getMobileInfos())
                {
                    if (!SystemUtil.isEmpty(info.mobile))
                    {
                        mobile = info.mobile;
                        break;
                    }
                }
            }
            else if (nativeContact != null)
            {
                mobile = SystemUtil.getNumberFromUri(nativeContact);
            }
            
            if (mobile != null)
            {
                // Keeps only the part after the first hyphen. For example, "86-12345" becomes
                // "12345".
                int index = mobile.indexOf("-");
                if (index >= 0)
                {
                    mobile = mobile.substring(index + 1);
                }
            }
            
            // The body holds the recipient's number, the sender's number from the user URI and the
            // displayed invitation text.
            String inviteMessageBody = MOAXmlUtil.buildSendSmsBody(mobile,
                    SystemUtil.getNumberFromUri(MainService.getCurrentUserUri()),
                    inviteContent);
            UcsLog.info(TAG, "[sendInviteMessage] body=" + inviteMessageBody);
            ImUiInterface.sendSoapMessageByXcap(4,
                    "http://mobile.example/WebService/WapMail/WapMail.asmx",
                    "http://tempuri.org/SendSMS",
                    inviteMessageBody);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.info(TAG, "---------------InviteUseMOAActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_usemoa);

        // The same extra key can hold either contact type. The instanceof checks decide which
        // field is set, and any other type leaves both null.
        Serializable serializable = getIntent().getSerializableExtra("CompanyContact");
        nativeContact = getIntent().getStringExtra("NativeContact");
        downloadUrl = PropertiesUtil.getDownloadUrl();
        if (downloadUrl == null || "".equals(downloadUrl))
        {
            // Fallback used when the configured download URL is null or empty.
            downloadUrl = "http://download.example:8080/mc/download/MOA.apk";
        }
        
        if (serializable instanceof CompanyContact)
        {
            companyContact = (CompanyContact) serializable;
        }
        else if (serializable instanceof EnterpContact)
        {
            enterpContact = (EnterpContact) serializable;
        }
        
        httpHandler = new HttpFinishedHandler(this);
        progressDialog = new ProgressDialog(this);

        progressDialog = new ProgressDialog(this);
        // The registration lasts until onDestroy, which removes it under the same name.
        ImUiCallbackInterfaceImpl.registerHandler("InviteUseMOAActivity", httpHandler);
        cancelButton = (Button) findViewById(R.id.btnLeft);
        inviteButton = (Button) findViewById(R.id.btnInvite);
        inviteText = (TextView) findViewById(R.id.tvMoaInvite);
        // Relies on inviteText and downloadUrl, which are both set above.
        updateInviteText();
        cancelButton.setOnClickListener(new CloseClickListener(this));
        inviteButton.setOnClickListener(new SendInviteClickListener(this));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.info(TAG, "---------------InviteUseMOAActivity onDestroy---------------");
        ImUiCallbackInterfaceImpl.unregisterHandler("InviteUseMOAActivity");
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }
}
