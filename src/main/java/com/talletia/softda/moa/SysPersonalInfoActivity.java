/*
 * Lets the signed-in user view their header photo and signature, replace the photo, and open the
 * QR-code, signature-editing and large-photo screens. A new photo comes from the camera (request
 * 2) or the gallery (request 1). Both go through a square crop (request 3), whose output file is
 * loaded, recompressed, Base64-encoded, size-checked and handed to ImUiInterface.setMyPhoto. The
 * upload result comes back as messages to a SettingsHandler that is registered under TAG with
 * ImUiCallbackInterfaceImpl. That handler drives the progress dialog, a 30-second timeout, and
 * either the success path in handleUploadImageSuccess or a failure toast. Result codes 113 (photo
 * set) and 119 (signature changed) are passed back to whatever screen started this one.
 */
package com.talletia.softda.moa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.FaceParser;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class SysPersonalInfoActivity extends UcsActivity implements View.OnClickListener
{
    private ImageView headerImage;
    private TextView signatureText;
    private RelativeLayout signatureLayout;
    private TextView changeHeaderButton;
    private RelativeLayout qrCodeLayout;
    /**
     * Package-private so SettingsHandler can create, dismiss and clear it; it is null whenever no
     * upload dialog is up.
     */
    ProgressDialog progressDialog;
    private Handler handler;
    private Bitmap photoBitmap;
    /**
     * JPEG bytes of the cropped photo after Base64 encoding; its length is what the size limit is
     * checked against.
     */
    private byte[] photoBase64;
    Dialog photoSourceDialog;
    /**
     * Timestamp-based name for the photo being uploaded; it is saved in the instance state so a
     * recreated activity can still finish the success path.
     */
    private String tempFileName;
    
    private static final String tempImagePath = SystemUtil.PIC_PATH + "temp_s.jpg";
    private static final String TAG = "SysPersonalInfoActivity";
    
    
    
    /**
     * Builds a bottom-anchored, full-width dialog with camera, gallery and cancel buttons; the
     * dialog is dismissed in onActivityResult for requests 1 and 2 or by the cancel button.
     */
    private void showPhotoSourceDialog()
    {
        View layout = LayoutInflater.from(this).inflate(R.layout.activity_sys_person_change_photo, null);
        photoSourceDialog = new Dialog(this, R.style.my_dialog);
        photoSourceDialog.setContentView(layout);
        Button buttonCamera = (Button) layout.findViewById(R.id.change_photo_by_camera);
        Button buttonGallery = (Button) layout.findViewById(R.id.change_photo_by_gallery);
        Button buttonCancel = (Button)layout.findViewById(R.id.change_photo_cancel);
        buttonCamera.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Without an SD-card image path there is nowhere to write the capture, so the user
                // gets a toast and no camera is launched.
                if (MainService.getSDCardImagePath() == null) 
                {
                    Toast.makeText(MainService.appContext, R.string.guest_wukasdcard, Toast.LENGTH_SHORT).show();
                    return;
                } 
                else
                {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    UcsLog.debug(TAG, "ZOOM_RESULT SystemUtil.PIC_PATH....." + SystemUtil.PIC_PATH
                            +"getSDCardImagePath...."+MainService.getSDCardImagePath());
                    // EXTRA_OUTPUT makes the camera write the full image to temp.jpg instead of
                    // returning it in the intent; the request 2 branch reads that same file back.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(MainService.getSDCardImagePath(), "temp.jpg")));
                    startActivityForResult(cameraIntent, 2);
                }
            }
        });
        buttonGallery.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try 
                {
                	if ( MainService.getSDCardImagePath() == null )
                	{
                		Toast.makeText(MainService.appContext, R.string.guest_wukasdcard, Toast.LENGTH_SHORT).show();
                	}
                		else
                		{
                    // Request code 1 routes the picked image URI to the gallery branch of
                    // onActivityResult.
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(pickIntent, 1);
                    }
                }
                catch (ActivityNotFoundException e) 
                {
                    e.printStackTrace();
                    Toast.makeText(SysPersonalInfoActivity.this, R.string.null_image_viewer,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        buttonCancel.setOnClickListener(new OnClickListener()
		{
        	 @Override
             public void onClick(View v)
             {
                 if (null != photoSourceDialog)
                 {
                     photoSourceDialog.dismiss();
                 }  
             }
		});
        
        
        photoSourceDialog.show();
        photoSourceDialog.getWindow().setGravity(Gravity.BOTTOM);
        photoSourceDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * Launches the system crop activity for a 1:1 crop scaled to 400x400 JPEG. Because return-data
     * is false, the crop result is written to temp_s.jpg under the SD-card image path, and the
     * request 3 branch loads it from there rather than from the returned intent.
     */
    private void startPhotoZoom(Uri uri)
    {
        UcsLog.debug(TAG, "startPhotoZoom begin.....");
        Intent intent = new Intent("com.android.camera.action.CROP");
        UcsLog.debug(TAG, "startPhotoZoom uri....." + uri);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("output", Uri.fromFile(new File(MainService.getSDCardImagePath() +"temp_s.jpg")));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        UcsLog.debug(TAG, "startPhotoZoom startActivityForResult....");
        try
        {
            startActivityForResult(intent, 3);
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
            Toast.makeText(this, R.string.null_image_cutter, Toast.LENGTH_SHORT).show();
        }
        UcsLog.debug(TAG, "startPhotoZoom end.....");
    }
    
    /**
     * Returns the decoded bitmap, or null if the URI cannot be opened or the stream does not
     * decode; the stream is closed in every case.
     */
    private Bitmap loadBitmapFromUri(Uri uri)
    {
        Bitmap map = null;
        InputStream imageStream = null;
        try
        {
            imageStream = this.getContentResolver()
                    .openInputStream(uri);
            map = BitmapFactory.decodeStream(imageStream);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (imageStream != null)
            {
                try
                {
                    imageStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        UcsLog.debug(TAG, String.format("onActivityResult requestCode[%d] resultCode[%d]", requestCode,
                resultCode));
        UcsLog.debug(TAG, "data=========>" + data);
        String uriString = null;
        // Request codes: 1 gallery pick, 2 camera capture, 3 crop result, 4 signature editor.
        switch (requestCode)
        {
            case 1:
                if (null != photoSourceDialog)
                {
                    photoSourceDialog.dismiss();
                }  
                // resultCode is not checked for the gallery, so a missing data intent or URI alone
                // ends this branch.
                if (data == null || data.getData() == null)
                {
                    break;
                }
                
                uriString = data.getData().toString();
                UcsLog.debug(TAG, "start zoom->" + uriString);
                if (uriString.startsWith("content://"))
                {
                    
                    startPhotoZoom(data.getData());
                }
                else if (uriString.startsWith("file://"))
                {
                    
                    startPhotoZoom(Uri.fromFile(new File(uriString.substring(7))));
                }
                else
                {
                    UcsLog.error(TAG, "Error: unknown pic uri->" + uriString);
                }
                break;
            case 2:
                if (null != photoSourceDialog)
                {
                    photoSourceDialog.dismiss();
                }
                if (resultCode == RESULT_OK)
                {
                    UcsLog.debug(TAG, "PHOTO_CAPTURE MainService.getSDCardImagePath()....."+MainService.getSDCardImagePath()+"/temp.jpg");
                    // Reads back the file that the camera intent was told to write via
                    // EXTRA_OUTPUT.
                    startPhotoZoom(Uri.fromFile(new File(MainService.getSDCardImagePath()+"/temp.jpg")));
                    UcsLog.debug(TAG, "PHOTO_CAPTURE RESULT_OK....."+RESULT_OK);              
                }
                break;
            
            case 3:
            	UcsLog.debug(TAG, "ZOOM_RESULT.....");
            	if (resultCode == RESULT_OK)
            	{
            		// Same path that startPhotoZoom passed as the crop output.
            		Uri imageUri = Uri.fromFile(new File(MainService.getSDCardImagePath()+"temp_s.jpg"));
            		if (null != imageUri&&null != imageUri)
            		{
            			UcsLog.debug(TAG, "ZOOM_RESULT imageUri is not null....." + imageUri);
            			// Kept in a field because handleUploadImageSuccess saves and displays this
            			// bitmap once the upload is confirmed.
            			photoBitmap = loadBitmapFromUri(imageUri);
            			if (photoBitmap == null)
            			{
            				Toast.makeText(this, R.string.load_image_fail, Toast.LENGTH_SHORT).show();
            				return;
            			}
            			else
            			{
            				ByteArrayOutputStream baos = new ByteArrayOutputStream();
            				// Recompresses at JPEG quality 50; Base64 then grows the size by about
            				// four thirds, e.g. a 30000-byte JPEG becomes 40000 encoded bytes, and
            				// the limit below applies to that encoded length.
            				photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            				byte[] imageByte = baos.toByteArray();
            				photoBase64 = Base64.encode(imageByte, Base64.NO_WRAP);
            				UcsLog.debug(TAG, "ZOOM_RESULT limit length.....");
            				UcsLog.debug(TAG, "ZOOM_RESULT limit length....."+photoBase64.length);
            				UcsLog.debug(TAG, "ZOOM_RESULT SystemUtil.MAX_PIC_LENGTH....." + SystemUtil.MAX_PIC_LENGTH);
            				if (photoBase64.length >= SystemUtil.MAX_PIC_LENGTH)
            				{
            					UcsLog.debug(TAG, "ZOOM_RESULT imageByte.length....." + photoBase64.length);
            					UcsLog.debug(TAG, "ZOOM_RESULT SystemUtil.MAX_PIC_LENGTH....." + SystemUtil.MAX_PIC_LENGTH);
            					// Integer division gives whole kilobytes for the message, e.g. a
            					// limit of 150000 yields "146K".
            					String number = SystemUtil.MAX_PIC_LENGTH / 1024 + "K";
            					String str = String.format(getString(R.string.user_photo_max_length), number);
            					UcsLog.debug(TAG, "ZOOM_RESULT str....." + str);
            					Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
            					return;
            				}
            				UcsLog.debug(TAG, "MSG_SHOW_DIALOG begin.....");
            				// Message 9999 makes SettingsHandler show the progress dialog and
            				// queue the 30-second timeout before the upload call is made.
            				handler.sendEmptyMessage(9999);
            				
            				// The name is generated per upload and stored so the success handler
            				// can record it as the user's photo name and database entry.
            				tempFileName = DateFormatUtil.getTimestamp() + ".jpg";
    						UcsLog.debug(TAG, "SysPersonalInfoActivity tempFileName = "+tempFileName);
    						ImUiInterface.setMyPhoto(tempFileName,photoBase64,photoBase64.length);
            				
            				UcsLog.debug(TAG, "MSG_SHOW_DIALOG end.....");
                        }
                    }                  
                }

                break;
            case 4:
                UcsLog.debug(TAG, "----------PERSONAL_SIGNATURE-----------");
                UcsUser selfUser = MainService.getSelfUser();
                // The signature screen returns 119 when it has changed the signature. The new text
                // is reread from the self user, and 119 is forwarded so this activity's caller
                // also learns of the change.
                if (119 == resultCode)
                {
                    if (null != selfUser && null != selfUser.signature
                            )
                    {
                        SpannableStringBuilder sb = FaceParser.parse(selfUser.signature, this, " ");
                        signatureText.setText(sb);
                    }
                    this.setResult(119);
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            
            case R.id.row_qr_code:
                // QRCodeType 0 is passed to the QR-code screen as its display mode.
                Intent intent = new Intent(this, SysPersonalQrCodeActivity.class);
                intent.putExtra("QRCodeType", 0);
                startActivity(intent);
                break;
            
            case R.id.row_signature:
                Intent signatureIntent = new Intent(SysPersonalInfoActivity.this,
                        SysPersonalSignatureActivity.class);
                // Request code 4 brings the signature editor's result back to the signature branch
                // of onActivityResult.
                startActivityForResult(signatureIntent, 4);
                break;
            
            case R.id.sys_person_change_button:
                showPhotoSourceDialog();
                break;
            
            case R.id.sys_person_head_img:
                Intent bigHeadIntent = new Intent(SysPersonalInfoActivity.this,BigHeaderActivity.class);
                // The large-photo screen is given the signed-in user's URI to choose which header
                // to show.
                bigHeadIntent.putExtra("Uri", MainService.getSelfUri());
                UcsLog.debug(TAG, "[CompanyDetailActivity iv_detail_header] "+MainService.getSelfUri());
                startActivity(bigHeadIntent);
                break;
				
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.debug(TAG, "---------------SysPersonalInfoActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_person_info);
        // After recreation, the saved tempFileName marks an upload that may still be pending, so
        // the cropped file is reloaded into photoBitmap for handleUploadImageSuccess to use.
        if (savedInstanceState != null)
        {
            tempFileName = savedInstanceState.getString("tempFileName");
            if (tempFileName != null)
            {
                photoBitmap = loadBitmapFromUri(Uri.fromFile(new File(MainService.getSDCardImagePath() + "temp_s.jpg")));
            }
        }
        // The handler must be registered before any upload starts, because upload callbacks are
        // delivered to the handler stored under TAG.
        handler = new SettingsHandler(SysPersonalInfoActivity.this);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
        headerImage = (ImageView) findViewById(R.id.sys_person_head_img);
        signatureText = (TextView) findViewById(R.id.sys_myinfo_signature);
        signatureLayout = (RelativeLayout) findViewById(R.id.row_signature);
        changeHeaderButton = (TextView) findViewById(R.id.sys_person_change_button);
        qrCodeLayout = (RelativeLayout) findViewById(R.id.row_qr_code);
        
        signatureLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        changeHeaderButton.setOnClickListener(this);      
         
        UcsUser selfUser = MainService.getSelfUser();
        if (null != selfUser)
        {
            // Header image comes from the shared cache keyed by the self user's account; the
            // signature is parsed by FaceParser into a SpannableStringBuilder before display.
            headerImage.setImageBitmap(DataCacheService.getHeadBitmap(selfUser.account));

            if (null != selfUser.signature)
            {
                SpannableStringBuilder sb = FaceParser.parse(selfUser.signature, this, " ");
                signatureText.setText(sb);
            }
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("tempFileName", tempFileName);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.debug(TAG, "---------------SysPersonalInfoActivity onDestroy---------------");
        // Unregistering stops callbacks from reaching this destroyed instance. The dialog is
        // dismissed so its window does not outlive the activity, and the photo bitmap is recycled
        // to free its pixels.
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        
        if (photoBitmap != null&& !photoBitmap.isRecycled() )
        {
            photoBitmap.recycle();
            photoBitmap = null;
        }
        System.gc();
    }
    
    /**
     * Static with a weak reference so that queued messages, such as the delayed timeout, do not
     * keep a finished activity alive; messages that arrive after it has been collected are
     * ignored.
     */
    static class SettingsHandler extends Handler
    {
        /**
         * Each handler holds its own activity, so a timeout queued by an earlier instance acts on
         * that instance only.
         */
        private final WeakReference<SysPersonalInfoActivity> activityRef;
        
        public SettingsHandler(SysPersonalInfoActivity activity)
        {
            activityRef = new WeakReference<SysPersonalInfoActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            SysPersonalInfoActivity activity = activityRef.get();
            if (activity == null)
                return;
            UcsLog.debug(TAG, "[SettingsHandler handleMessage] msg.what : " + msg.what);
            switch (msg.what)
            {
                // photo upload succeeded
                case ImUiCallbackInterfaceImpl.MSG_MY_PHOTO_SET:
                    UcsLog.debug(TAG, "[MSG_UPLOAD_IMAGE_SUCCESS.......] : ");
                    activity.handleUploadImageSuccess();
                    // 113 tells the caller that the user's photo was changed.
                    activity.setResult(113);
                    break;
                
                // show the progress dialog while uploading
                case 9999: {
                    String msgString = activity.getResources().getString(R.string.user_submiting);
                    UcsLog.debug(TAG, "[MSG_SHOW_DIALOG111] : " + msgString);
                    activity.progressDialog = new ProgressDialog(activity);
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.setMessage(msgString);
                    activity.progressDialog.show();
                    // Queues message 408 after 30 s. If the upload finishes first, the dialog is
                    // already null and the timeout does nothing.
                    sendEmptyMessageDelayed(408, 30*1000);
                    break;
                }
                
                // upload timed out
                case 408:
                    // Only a dialog still showing means no success or failure reply arrived in
                    // time, so only then is the network-error toast shown.
                    if (null != activity.progressDialog && activity.progressDialog.isShowing())
                    {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
						Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                
                // photo upload failed
                case ImUiCallbackInterfaceImpl.MSG_MY_PHOTO_FAILED:
                    if (null != activity.progressDialog && activity.progressDialog.isShowing())
                    {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }
                    
                    // arg1 1 means the photo was rejected and 2 means the upload failed; any other
                    // value just closes the dialog without a toast.
                    if (msg.arg1 == 1)
                    {
                        UcsLog.debug(TAG, "SysPersonalInfoActivity MSG_UPLOAD_IMAGE_FAIL....1111");
                        Toast.makeText(activity, R.string.user_photo_reject, Toast.LENGTH_SHORT)
                                .show();
                    }
                    else if (msg.arg1 == 2)
                    {
                        Toast.makeText(activity, R.string.user_photo_fail, Toast.LENGTH_SHORT)
                                .show();
                    }
                    
                    break;
                
                default:
                    break;
            }
        }
    }
    
    /**
     * Runs on the handler's thread after the upload is confirmed. It closes the dialog, records
     * tempFileName as the user's photo name, and refreshes every stored copy of the header before
     * updating the view.
     */
    final void handleUploadImageSuccess()
    {
        UcsLog.debug(TAG, "[handleUploadImageSuccess]");
        
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
		
        handler.removeMessages(15);
        
        SystemUtil.myPhotoName = tempFileName;
        // When tempFileName occurs within the digit string, the default icon is shown instead of
        // the uploaded bitmap.
        if("012345678".contains(tempFileName))
        {
        	headerImage.setImageResource(R.drawable.icon_default_boy);
        }
        else
        {
        	MainService.setPhotoPath("");
			// Saves the bitmap before rounding, so the stored copy is the cropped image and only
			// the on-screen version gets the 8-pixel rounded corners.
			MainService.saveMyPhoto(photoBitmap);
			photoBitmap = MainService.toRoundCorner(photoBitmap, 8.0F);
			// The database row is updated first; then the cached head bitmap for the self URI is
			// reloaded, the image cache is cleared and listeners are notified, so other screens
			// pick up the new header.
			DatabaseService.updateUserPhoto(MainService.getSelfUri(), tempFileName);
			DataCacheService.headBitmapCache.put(MainService.getSelfUri(), ImageUtils.loadHeadBitmap(MainService.getSelfUri()));
			ImageUtils.clearCache();
			DataCacheService.notifyHeadChanged();
			headerImage.setImageBitmap(photoBitmap);
        }
		Toast.makeText(this, R.string.user_photo_success,
				Toast.LENGTH_SHORT).show();
    }
    
}
