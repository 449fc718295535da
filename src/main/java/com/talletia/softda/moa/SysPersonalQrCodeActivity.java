/*
 * Shows the signed-in user's profile header (icon, name, formatted account, signature) with a
 * personal QR code image, and can save that image to the device. The QR bitmap is read from
 * DataCacheService first; if it is not cached, a JSON request goes through OcxNative, and a
 * 30-second timeout is armed on the activity's handler. The reply arrives as message 150105 on a
 * weakly held handler registered with ImUiCallbackInterfaceImpl, and updateQRCode then either
 * shows the cached bitmap or toasts and finishes. The timeout posts a message of the same shape,
 * so the screen never waits forever on a spinner.
 */
package com.talletia.softda.moa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.bean.TimeOutThread;
import com.talletia.softda.moa.pubaccount.widget.ActionPopWindow;
import com.talletia.softda.moa.qrcode.bean.UserQR;
import com.talletia.softda.moa.qrcode.bean.UserQRInfo;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.secure.encrypt.Md5Encrypt;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.FaceParser;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

import java.lang.ref.WeakReference;

public class SysPersonalQrCodeActivity extends UcsActivity implements android.view.View.OnClickListener
{
    /**
     * Binds the views and builds the progress dialog and the one-entry action popup. It must run
     * before initData, which may show the dialog and set images.
     */
    private void initWidget()
    {
        UcsLog.info("SysPersonalQrCodeActivity", "-----SysPersonalQrCodeActivity initWidget-----");
        rootLayout = (RelativeLayout)findViewById(R.id.Root);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.contact_profile_sending));
        // Cancelable, so the back key can close the spinner while a request is pending. The key
        // listener below returns false and leaves every key to default handling.
        progressDialog.setCancelable(true);
        progressDialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                return false;
            }
        });

        backButton = (Button)findViewById(R.id.view_header_back_btn);
        iconImageView = (ImageView)findViewById(R.id.settings_userinfo_icon);
        nameTextView = (TextView)findViewById(R.id.settings_userinfo_name);
        accountTextView = (TextView)findViewById(R.id.settings_userinfo_account);
        signatureTextView = (TextView)findViewById(R.id.settings_userinfo_sign);
        qrCodeImageView = (ImageView)findViewById(R.id.image_qrcode);
        savePhoneTextView = (TextView)findViewById(R.id.text_save_phone);
        backButton.setOnClickListener(this);
        actionButton = (ImageButton)findViewById(R.id.view_header_title_action_btn);
        actionButton.setOnClickListener(this);
        // The icon and label arrays are parallel: entry 0 of each describes the single popup
        // action, which is saving the QR image.
        int icon[] = {
            R.drawable.icon_save_to_pic
        };
        int actionName[] = {
            R.string.save_qr_code_image
        };
        // The popup reports its item clicks to this activity's onClick.
        actionPopWindow = new ActionPopWindow(context, icon, actionName, this);
    }

    /**
     * Handles both a real server reply and the local timeout, since both arrive as message 150105
     * with a "msgId" and an "iReturnCode" in the bundle.
     */
    private void updateQRCode(Bundle bundle)
    {
        String msgId = bundle.getString("msgId");
        int iReturnCode = bundle.getInt("iReturnCode");
        UcsLog.info("SysPersonalQrCodeActivity", "updateQRCode userUri[" + msgId + "] iReturnCode[" + iReturnCode + "]");
        // Cancels the pending timeout first, so a reply that arrives in time is not followed 30
        // seconds later by a failure message.
        removeTimeOutCallback();
        dismissProgressDialog();
        // A reply for any account other than the login account shows the no-user toast and closes
        // the screen.
        if (MainService.getLoginAccount().equals(msgId))
        {
            if (iReturnCode == 200)
            {
                // Code 200 carries no image itself; the bitmap is expected to be in the cache by
                // now, and a cache miss is treated as a failure that closes the screen.
                shareBitmap = DataCacheService.getQRCodeBitmap(msgId);
                if (shareBitmap != null)
                {
                    qrCodeImageView.setImageBitmap(shareBitmap);
                }
                else
                {
                    Toast.makeText(context, R.string.get_qr_code_failed, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
            else
            {
                // Any non-200 code ends here, including the 999 from the local timeout, which
                // would read as "request failed" with 999 filled into the message.
                Toast.makeText(context, String.format(getString(R.string.request_qrcode_server_failed), new Object[] { Integer.valueOf(iReturnCode) }), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        else
        {
            Toast.makeText(context, R.string.no_user, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Sends the QR request for the given user and arms the timeout. A null user does nothing, not
     * even the spinner.
     */
    private void getQRCodeFromServer(UcsUser user)
    {
        if (user != null)
        {
            showProgressDialog();
            String jsonStr;
            UserQRInfo userQRInfo = new UserQRInfo();
            userQRInfo.setUserUri(user.account);
            userQRInfo.setUserName(user.username);
            UserQR userQR = new UserQR();
            userQR.setActionInfo(userQRInfo);
            userQR.setActionName("QR_USER");
            // The JSON wraps the user's account as URI and the user name under the action name
            // "QR_USER".
            jsonStr = userQR.getJsonStr(userQR);
            UcsLog.info("SysPersonalQrCodeActivity", "getQRCodeFromServer json[" + jsonStr + "]");
            boolean bReturnCode = OcxNative.jni_bGet2DCodeInfo(1, jsonStr, 0, 0, 1, userQRInfo.getUserUri());
            // If the native call refuses the request, no reply or timeout will ever arrive, so the
            // spinner is closed here at once.
            if (!bReturnCode)
            {
                UcsLog.d("SysPersonalQrCodeActivity", "request jni_bGet2DCodeInfo failed");
                dismissProgressDialog();
                Toast.makeText(context, 2131166492, Toast.LENGTH_LONG).show();
            }
            else if (handler != null)
            {
                // Drops any earlier timeout so that at most one is pending for this screen.
                if (timer != null)
                {
                    handler.removeCallbacks(timer);
                }
                Message message = new Message();
                message.what = 150105;
                Bundle data = new Bundle();
                data.putString("msgId", userQRInfo.getUserUri());
                // The fake return code 999 cannot be 200, so if the timeout fires, updateQRCode
                // takes its failure branch.
                data.putInt("iReturnCode", 999);
                message.setData(data);
                timer = new TimeOutThread(message, handler);
                // 30000 ms equals 30 seconds; removeTimeOutCallback cancels it when the real reply
                // comes first.
                handler.postDelayed(timer, 30000L);
            }
        }
    }


    /**
     * Only calls dismiss when the dialog is showing; this can be called from the reply path, the
     * timeout path and the send-failure path.
     */
    private void dismissProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    private void showProgressDialog()
    {
        if (progressDialog != null)
        {
            progressDialog.show();
        }
    }

    /**
     * Cancels the pending QR timeout, if one was posted; used when a reply arrives.
     */
    private void removeTimeOutCallback()
    {
        if (handler != null && timer != null)
        {
            handler.removeCallbacks(timer);
            UcsLog.info("SysPersonalQrCodeActivity", "handler.removeCallbacks(timer)");
        }
    }

    /**
     * Fills the profile header from the current user, then loads the QR code from the cache or the
     * server. With no current user, the views keep their layout defaults and no request is made.
     */
    private void initData()
    {
        UcsLog.info("SysPersonalQrCodeActivity", "-----SysPersonalQrCodeActivity initdata-----");
        UcsUser currentUser = MainService.getCurrentUser();
        if (currentUser != null)
        {
            iconImageView.setImageBitmap(DataCacheService.getUserIcon(currentUser.account));
            UcsLog.info("SysPersonalQrCodeActivity", "---SysSettingActivity currentUser.username = " + currentUser.username);
            if (currentUser.username != null)
            {
                nameTextView.setText(currentUser.username);
            }
            UcsLog.info("SysPersonalQrCodeActivity", "---SysSettingActivity currentUser.account = " + currentUser.account);
            if (currentUser.account != null)
            {
                accountTextView.setText(SystemUtil.formatAccount(currentUser.account));
            }
            if (currentUser.signature != null)
            {
                SpannableStringBuilder spanSignature = FaceParser.parseFace(currentUser.signature, this, " ");
                signatureTextView.setText(spanSignature);
            }
            // A null or empty account never triggers a request, because it would have no URI to
            // send.
            if ((currentUser.account != null) && (!currentUser.account.equals("")))
            {
                shareBitmap = DataCacheService.getQRCodeBitmap(currentUser.account);
                if (shareBitmap != null)
                {
                    qrCodeImageView.setImageBitmap(shareBitmap);
                }
                else
                {
                    getQRCodeFromServer(currentUser);
                }
            }
            savePhoneTextView.setText(2131165923);
        }
    }

    /**
     * Reuses an existing handler and registers it under the class name, the same key that
     * unRegisterHandler removes.
     */
    private void registerHandler()
    {
        if (handler == null)
        {
            handler = new UserQRCodeHandler(this);
        }
        ImUiCallbackInterfaceImpl.registerHandler("SysPersonalQrCodeActivity", handler);
    }

    private void unRegisterHandler()
    {
        UcsLog.info("SysPersonalQrCodeActivity", "unRegisterHandler key=SysPersonalQrCodeActivity");
        ImUiCallbackInterfaceImpl.unRegisterHandler("SysPersonalQrCodeActivity");
    }

    /**
     * Writes shareBitmap as a JPEG-named file into the app's image folder and tells the user the
     * path; every failure, thrown or returned, gives the same failure toast.
     */
    private void saveImageToPhone()
    {
        UcsLog.info("SysPersonalQrCodeActivity", "save image to phone ");
        try
        {
            String savePath = MainService.getFolderPath(SystemUtil.imageFolder);
            // The name is the MD5 of the login account, so each save for one account uses the same
            // file name, for example "<md5>.jpg" every time.
            String fileName = Md5Encrypt.encrypt(MainService.getLoginAccount()) + ".jpg";
            String filePathName = savePath + fileName;
            boolean isSuccess;
            isSuccess = FileUtil.saveBitmap(shareBitmap, filePathName);

            if (isSuccess)
            {
                String messageStr = String.format(context.getString(R.string.file_path_hint), new Object[] { filePathName });
                Toast toast = Toast.makeText(context, messageStr, Toast.LENGTH_LONG);
                // Centred, with no x or y offset.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            else
            {
                Toast.makeText(context, R.string.save_qr_code_failed, Toast.LENGTH_LONG).show();
            }
            // Reached only when no exception is thrown; after an exception the catch closes the popup.
            actionPopWindow.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.d("SysPersonalQrCodeActivity", "save image to phone exception[" + e.toString() + "]");
            Toast.makeText(context, R.string.save_qr_code_failed, Toast.LENGTH_LONG).show();
            actionPopWindow.dismiss();
        }
    }

    /**
     * Back finishes the screen, the header action opens the popup, and the third id saves the
     * image.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.view_header_back_btn:
                finish();
                break;
            case R.id.view_header_title_action_btn:
                actionPopWindow.showPopWindow(rootLayout);
                break;
            case 2131428606:
                saveImageToPhone();
        }
    }

    /**
     * The handler is registered before initWidget and initData, because initData may send a
     * request whose reply and timeout depend on that handler.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.info("SysPersonalQrCodeActivity", "-----SysPersonalQrCodeActivity onCreate-----");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moa_qr_code);
        context = this;
        registerHandler();
        initWidget();
        initData();
    }

    /**
     * Unregisters the handler so that callbacks stop reaching it. It also removes any pending
     * timeout, so that no failure message is posted after the screen is gone.
     */
    protected void onDestroy()
    {
        super.onDestroy();
        unRegisterHandler();
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
            bitmap = null;
        }
        if (handler != null && timer != null)
        {
            handler.removeCallbacks(timer);
            UcsLog.info("SysPersonalQrCodeActivity", "handler.removeCallbacks(timer)");
        }
        System.gc();
        UcsLog.info("SysPersonalQrCodeActivity", "-----onDestroy-----");
    }

    private ImageView iconImageView;
    private TextView nameTextView;
    private TextView accountTextView;
    private TextView signatureTextView;
    private ImageView qrCodeImageView;
    private Bitmap bitmap;
    private TextView savePhoneTextView;
    private RelativeLayout rootLayout;
    private ProgressDialog progressDialog;
    private Button backButton;
    private ImageButton actionButton;
    /**
     * The most recently posted timeout runnable, kept so it can be removed from the handler.
     */
    private TimeOutThread timer;
    private Context context;
    /**
     * The QR bitmap currently shown; saveImageToPhone writes this one.
     */
    private Bitmap shareBitmap;
    private ActionPopWindow actionPopWindow;
    private UserQRCodeHandler handler;

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished screen alive.
     */
    static class UserQRCodeHandler extends Handler
    {
        private WeakReference<SysPersonalQrCodeActivity> reference;

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // A null here means the activity has already been collected, and the message is then
            // dropped.
            SysPersonalQrCodeActivity qrCodeActivity = reference.get();
            if (qrCodeActivity != null)
            {
                UcsLog.info("SysPersonalQrCodeActivity", "[UserQRCodeHandler handleMessage] msg.what : " + msg.what);
                switch (msg.what)
                {
                    // 150105 is the only message acted on; both the server reply and the local
                    // timeout use it.
                    case 150105:
                        Bundle bundle = msg.getData();
                        qrCodeActivity.updateQRCode(bundle);
                        break;
                    default:
                        break;
                }
            }
        }

        public UserQRCodeHandler(SysPersonalQrCodeActivity activity)
        {
            reference = new WeakReference<SysPersonalQrCodeActivity>(activity);
        }
    }

}
