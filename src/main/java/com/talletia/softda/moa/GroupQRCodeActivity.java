/*
 * Shows a group's QR code, fetched from the server. onCreate registers a weak-reference handler
 * with MainService and ImUiCallbackInterfaceImpl under TAG, shows a progress dialog, draws what
 * the cache holds and asks PsModuleController on a worker thread for the code of the group named
 * by the "DialogueURI" extra. The handler treats message 150103 as the reply: on return code 200
 * or 202 the bundle goes to updateGroupInfoUI, which decrypts the image on a worker thread and
 * then posts name, portrait, QR image and expiry text to the main thread. The decrypted file path
 * is shared by worker and main threads and guarded by the activity lock together with the
 * destroyed flag, so the file is deleted whether onDestroy or the decryption finishes last. Saving
 * copies the shown file into the device save folder and asks the media scanner to index it.
 */
package com.talletia.softda.moa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talletia.android.glide.GlideOptions;
import cn.com.talletia.android.glide.GlideUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.pubaccount.widget.ActionPopWindow;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.MD5;
import com.talletia.softda.util.MoaEnAndDecryptFileUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class GroupQRCodeActivity extends UcsActivity implements View.OnClickListener
{
    /**
     * TAG
     */
    public static final String TAG = "GroupQRCodeActivity";

    /**
     * group name text
     */
    private TextView tvGroupName;

    /**
     * group head image
     */
    private ImageView ivGroupHeader;

    /**
     * the image view of the qr code
     */
    private ImageView ivQRCode;

    /**
     * the text view of the time of qr code validated
     */
    private TextView tvQRCodeExpire;

    /**
     * group qr code image exist local file path
     */
    private String qrCodeFilePath = null;

    /**
     * Handler
     */
    private Handler handler;

    /**
     * Context
     */
    private Context mContext;

    /**
     * recipientUri
     */
    private String recipientUri;

    /**
     * Expiry text from the server reply; it stays empty until a reply arrives and is inserted as
     * is into the expiry line.
     */
    public String validTime = "";

    // the qrcode valid time
    int remainDay = 30;

    /**
     * tittle view
     */
    private RelativeLayout rlTitle;

    /**
     * decryptFilePath
     */
    private String decryptFilePath;

    /**
     * title name
     */
    private TextView tvTitleName;

    /**
     * btnAction
     */
    private ImageButton ibtnAction;

    private View waterMarkView;

    /**
     * ActionPopWindow
     */
    private ActionPopWindow actionPopWin;

    /**
     * Created in initWidget and shown before the request is sent; closed when the reply arrives or
     * when the activity is destroyed.
     */
    private ProgressDialog progress;

    /**
     * Set in onDestroy. Guarded by this activity's lock together with decryptFilePath.
     */
    private boolean destroyed = false;

    /**
     * The handler is registered before the request is sent, so a reply delivered through either
     * registry finds it; initWidget must run before showProgressDialog and
     * updateGroupInfoUI(null), which use the dialog and widgets it creates.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "---------------GroupQRCodeActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.view_group_qr_code);

        recipientUri = getIntent().getStringExtra("DialogueURI");
        UcsLog.d(TAG, "Dialogue recipientUri=" + recipientUri);

        registerHandler();
        initWidget();
        showProgressDialog();
        updateGroupInfoUI(null);
        getQRCodeFromServer();

    }

    @Override
    public void onClick(View v)
    {
        // Also serves the action pop window, which initWidget gives this activity as its click
        // listener.
        int id = v.getId();
        // title back button
        if (id == R.id.btn_back)
        {
            finish();
        }
        // action pop window button
        else if (id == R.id.btn_sumbit)
        {
            showDecisionDialog();
        }
        // action pop window item first item
        else if (id == R.id.ll_popupwindow_item1)
        {
            saveQR2Phone();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        closedProgressDialog();
        unRegisterHandler();
        // Setting the flag and deleting under the same lock that updateGroupInfoUI holds for its
        // path swap means a decryption finishing later sees the flag and deletes its own file,
        // while one finishing earlier has already stored its path here.
        synchronized (this)
        {
            destroyed = true;
            deleteDecryptFilePath();
        }
        UcsLog.d(TAG, "---------------GroupQRCodeActivity onDestroy---------------");
    }

    /**
     * init all widgets
     */
    private void initWidget()
    {
        tvGroupName = (TextView)findViewById(R.id.tv_groupName);
        ivGroupHeader = (ImageView)findViewById(R.id.iv_group_header);
        ivQRCode = (ImageView)findViewById(R.id.iv_qr_code);
        tvQRCodeExpire = (TextView)findViewById(R.id.tv_qr_code_expire);
        tvTitleName = (TextView)findViewById((R.id.tv_title_name));
        tvTitleName.setText(R.string.group_qr_code);

        // progress dialog
        progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.group_qr_code_creating));
        progress.setCancelable(true);
        progress.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                return false;
            }
        });

        rlTitle = (RelativeLayout)findViewById(R.id.rl_title_top);
        ibtnAction = (ImageButton)findViewById(R.id.btn_sumbit);
        ibtnAction.setOnClickListener(this);
        ibtnAction.setImageResource(R.drawable.title_popup_action_selector);

        // A single save entry for the action pop window.
        int imgs[] = {R.drawable.icon_save};
        int titles[] = {R.string.savetophone};

        actionPopWin = new ActionPopWindow(mContext, imgs, titles, this);
    }

    /**
     * register handler
     */
    private void registerHandler()
    {
        // Reuses an existing handler so repeated registration keeps one instance; both registries
        // key it by TAG, which unRegisterHandler uses to remove it.
        handler = (handler == null) ? new GroupQRCCodeHandler(this) : handler;
        MainService.registerHandler(TAG, handler);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
    }

    /**
     * unregister Handler
     */
    private void unRegisterHandler()
    {
        UcsLog.d(TAG, TAG + ":unRegisterHandler key=" + this.toString());
        MainService.unregisterHandler(TAG);
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
    }

    /**
     * get qrcode
     */
    private void getQRCodeFromServer()
    {
        // Runs the request off the main thread; the handler below treats message 150103 as its
        // result.
        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                PsModuleController.getInstance().getGroupQRCode(recipientUri);
            }
        });
    }

    /**
     * Static with a weak reference so queued messages do not keep a finished activity alive;
     * messages arriving after it is collected are dropped.
     */
    private static class GroupQRCCodeHandler extends Handler
    {
        private WeakReference<GroupQRCodeActivity> mActivity;

        public GroupQRCCodeHandler(GroupQRCodeActivity activity)
        {
            mActivity = new WeakReference<GroupQRCodeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            GroupQRCodeActivity activity = mActivity.get();

            if (activity == null)
            {
                return;
            }
            UcsLog.d(TAG, "[GroupQRCCodeHandler handleMessage] msg.what : " + msg.what);
            switch (msg.what)
            {
                // Group data may have changed, so name and portrait are redrawn from the cache
                // while the QR image keeps the current decrypted path.
                case ImUiCallbackInterfaceImpl.MSG_ROSTER_CHANGED:
                case ImUiCallbackInterfaceImpl.MSG_GOT_ONE_PUBLIC_GROUP:
                    activity.updateGroupInfoUI(null);
                    break;
                case ImUiCallbackInterfaceImpl.MSG_QUIT_PUBLIC_GROUP:
                case 130102:
                    // Closes the screen only when the operation succeeded and the bundle's uri
                    // equals this activity's recipientUri.
                    if (msg.arg1 == ImUiCallbackInterfaceImpl.RESULT_OK)
                    {
                        String uriKey = msg.getData().getString("uri");
                        if (uriKey != null && uriKey.equals(activity.recipientUri))
                        {
                            activity.finish();
                        }
                    }
                    break;
                case 150103:
                    // Any outcome of the QR request ends the progress dialog; a missing bundle or
                    // a return code other than 200 or 202 closes the screen.
                    activity.closedProgressDialog();
                    Bundle bundle = msg.getData();
                    if (bundle != null)
                    {
                        int nReturnCode = bundle.getInt("iReturnCode");
                        if (nReturnCode == 200 || nReturnCode == 202)
                        {
                            activity.updateGroupInfoUI(bundle);
                        }
                        else
                        {
                            // get qr code failed, finish self window
                            activity.finish();
                        }
                    }
                    else
                    {
                        // get qr code failed, finish self window
                        activity.finish();
                    }
                    break;
                // Triggers only a refresh from the cache, with no new decryption.
                case 140104:
                    activity.updateGroupInfoUI(null);
                    break;
                case ImUiCallbackInterfaceImpl.MSG_INVITED_TO_PUBLIC_GROUP:
                case 9992:
                    activity.updateGroupInfoUI(null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * updateGroupInfoUI
     * 
     * @param data
     */
    private void updateGroupInfoUI(final Bundle data)
    {
        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Null data means a plain refresh: decryption is skipped and the current
                // decryptFilePath is shown again.
                if (data != null)
                {
                    validTime = data.getString("validTime");
                    remainDay = data.getInt("remainDay", 30);

                    String filePath = data.getString("filePath");
                    // Decryption runs on this worker thread outside the lock, so the lock is held
                    // only for the path swap.
                    String newPath = MoaEnAndDecryptFileUtil.decryptFile(filePath, false);
                    synchronized (GroupQRCodeActivity.this)
                    {
                        String oldPath = decryptFilePath;
                        decryptFilePath = newPath;
                        // If onDestroy already ran, its delete saw the old path, so the new file
                        // is removed here; otherwise a replaced file at a different path is
                        // deleted, leaving a single decrypted copy.
                        if (destroyed)
                        {
                            deleteDecryptFilePath();
                        }
                        else if (oldPath != null && !oldPath.equals(newPath))
                        {
                            FileUtil.deleteEditImage(oldPath);
                        }
                    }
                }

                // set qr info in main thread
                if (handler != null)
                {
                    // The handler was created on the main thread in onCreate, so posting through
                    // it runs these widget updates there.
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            UcsLog.e(TAG, "updateGroupInfoUI validTime[" + validTime + "]remainDay[" + remainDay + "]");
                            if (!TextUtils.isEmpty(recipientUri))
                            {
                                // Nothing is drawn until the group is in GroupModuleDataCache; a
                                // later roster or group message starts another refresh.
                                if (GroupModuleDataCache.get(recipientUri) != null)
                                {
                                    PortraitUtil.fillIcenterPortrait(mContext, recipientUri, ivGroupHeader);
                                    String groupName = GroupModuleNameUtil.getName(recipientUri);
                                    // A group without a name shows the temporary group name
                                    // string.
                                    tvGroupName.setText((TextUtils.isEmpty(groupName)) ? getString(R.string.tempgroup_name)
                                            : groupName);
                                    if (!TextUtils.isEmpty(decryptFilePath))
                                    {
                                        // qrCodeFilePath is what saveQR2Phone copies, so saving
                                        // works only after a decrypted image has been shown.
                                        qrCodeFilePath = decryptFilePath;
                                        GlideUtils.INSTANCE.loadImage(GroupQRCodeActivity.this, decryptFilePath, ivQRCode, new GlideOptions.Builder().placeHolderResId(R.drawable.pictures_no).errorResId(R.drawable.pictures_no).donAnimate().build());
                                    }
                                    tvQRCodeExpire.setVisibility(View.VISIBLE);
                                    try
                                    {
                                        // The day count fills the second placeholder only when
                                        // validTime has no slash: validTime "7" with remainDay 5
                                        // gives "7" and "5", while a validTime containing "/"
                                        // gives an empty second value.
                                        tvQRCodeExpire.setText(String.format(getString(R.string.group_qr_code_expire), validTime,
                                                         validTime.contains("/") ? "" : String.valueOf(remainDay)));
                                    }
                                    catch (NumberFormatException e)
                                    {
                                        UcsLog.e(TAG, "updateGroupInfoUI NumberFormatException validTime[" + validTime + "]");
                                        tvQRCodeExpire.setText(String.format(getString(R.string.group_qr_code_expire), validTime,
                                                !validTime.contains("/") ? String.valueOf(30) : ""));
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * show progress dialog
     */
    private void showProgressDialog()
    {
        if (progress != null)
        {
            progress.show();
        }
    }

    /**
     * dismiss progress dialog
     */
    private void closedProgressDialog()
    {
        if (progress != null && progress.isShowing())
        {
            progress.dismiss();
        }
    }

    /**
     * when click action pop window, firstly show decision dialog
     */
    private void showDecisionDialog()
    {
        // The dialog is shown first so its window exists; gravity and full width are then applied
        // and the content replaced by dlg_qrcode, and only after that are the buttons looked up in
        // it.
        final Dialog noticeDialogSaved = new AlertDialog.Builder(mContext).create();
        Window window = noticeDialogSaved.getWindow();
        noticeDialogSaved.show();
        noticeDialogSaved.getWindow().setGravity(Gravity.BOTTOM);
        noticeDialogSaved.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.dlg_qrcode);
        TextView saveButton = (TextView)window.findViewById(R.id.btn_save_qrcode);
        TextView cancelButton = (TextView)window.findViewById(R.id.btn_cancel_save);
        saveButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (noticeDialogSaved != null)
                {
                    noticeDialogSaved.dismiss();
                }
                // The dialog is closed before saving, so the result toast appears without it.
                saveQR2Phone();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (noticeDialogSaved != null)
                {
                    noticeDialogSaved.dismiss();
                }
            }
        });
    }

    /**
     * _save2Phone
     */
    private void saveQR2Phone()
    {
        UcsLog.d(TAG, "save image to phone ");
        try
        {
            String path = MainService.getSdCardPath(SystemUtil.SAVE_DIR);
            // 文件名
            String imgFileName = "";

            // With no current account the target name stays empty and the copy below is still
            // attempted with it.
            String account = MainService.getCurrentAccount();
            if (!TextUtils.isEmpty(account))
            {
                // Name is the MD5 of recipientUri and the current store URI, so saving the same
                // group again under the same store writes the same file name.
                imgFileName = path + MD5.getInstance().stringToMD5(recipientUri + "_" + MainService.getCurrentStoreUri())
                        + ".jpg";
            }

            // A copy is attempted only when a decrypted image path exists; an empty qrCodeFilePath
            // counts as failure.
            boolean isCopySuccess = (!TextUtils.isEmpty(qrCodeFilePath) && FileUtil.copyFileToFile(qrCodeFilePath, imgFileName));

            // 显示保存成功提示
            if (isCopySuccess)
            {
                // 广播更新照相机图库
                scanPhoto(mContext, imgFileName);

                // The scan runs whenever the copy succeeded; only the toast with the folder
                // depends on a non-empty path.
                if (!TextUtils.isEmpty(path))
                {
                    // drop the "/storage" prefix from the path shown to the user
                    path = path.replace("/storage", "");

                    String format = String.format(mContext.getString(R.string.save_qr_to_phone), path);
                    Toast toast = Toast.makeText(mContext, format, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            else
            {
                Toast.makeText(mContext, R.string.save2phone_failed, Toast.LENGTH_LONG).show();
            }
            // The pop window is closed in both outcomes, and the exception path below closes it
            // too.
            actionPopWin.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.e(TAG, "save image to phone exception[" + e.toString() + "]");
            Toast.makeText(mContext, R.string.save2phone_failed, Toast.LENGTH_LONG).show();
            actionPopWin.dismiss();
        }
    }

    /**
     * 刷新图库中显示的图片
     */
    private void scanPhoto(Context ctx, String imgFileName)
    {
        UcsLog.d(TAG, "scanPhoto imgFileName[" + imgFileName + "]");
        try
        {
            // Asks the media scanner to index the copied file so it appears in the gallery.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(imgFileName);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            ctx.sendBroadcast(mediaScanIntent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.e(TAG, "scanPhoto exception");
        }
    }

    /**
     * deleteDecryptFilePath
     */
    private void deleteDecryptFilePath()
    {
        // Both callers, onDestroy and updateGroupInfoUI, hold the activity lock here, so the path
        // cannot change during the delete.
        FileUtil.deleteEditImage(decryptFilePath);
    }
}
