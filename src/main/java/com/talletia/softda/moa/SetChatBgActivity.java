/*
 * Offers three ways to change a conversation's chat background: take a photo, pick a gallery
 * image, or reset to the default. Photo and gallery results both open ShowChatBgImageActivity with
 * the image URI and the conversation URI received as "DialogueURI". Resetting deletes the
 * background file named in the "CheckChatBackgroud" preferences under the recipient ID, removes
 * that entry and broadcasts com.talletia.action.setchatbg. This activity listens for that same
 * action and finishes when it arrives, whoever sends it.
 */
package com.talletia.softda.moa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;

public class SetChatBgActivity extends UcsActivity implements View.OnClickListener
{
    /**
     * The conversation URI from the launching intent, passed on unchanged to the preview screen.
     */
    private String dialogueUri;
    
    /**
     * Used as the preference key. It stays null when no URI was supplied, and then reset skips the
     * file deletion.
     */
    private String recipientId;
    
    private TextView cancelView;
    
    /**
     * The same action is broadcast on reset and listened for in onCreate.
     */
    private final String chatBgAction = "com.talletia.action.setchatbg";
    
    /**
     * Starts the preview without asking for a result, so this screen stays open underneath it.
     */
    private void showSelectImage(Uri uri)
    {
        UcsLog.info("SetChatBgActivity", "------showSelectImage begin------");
        Intent intent = new Intent();
        intent.setClass(this, ShowChatBgImageActivity.class);
        intent.setData(uri);
        intent.putExtra("DialogueURI", dialogueUri);
        startActivity(intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        UcsLog.info("SetChatBgActivity",
                String.format("onActivityResult requestCode[%d] resultCode[%d]", requestCode, resultCode));
        switch(requestCode)
        {
            // Request 1 is the gallery pick. resultCode is not checked here; only a missing data
            // URI stops it.
            case 1:
                if((data == null) || (data.getData() == null))
                {
                    UcsLog.info("SetChatBgActivity", "-----onActivityResult LOCAL_PIC data is null or getData() is null----"); 
                    return;
                }
                
                UcsLog.info("SetChatBgActivity", "-----LOCAL_PIC showSelectImage----"); 
                showSelectImage(data.getData());
                
                break;
            // Request 2 is the camera capture, which writes to the file given as EXTRA_OUTPUT
            // instead of returning data, so the same path is rebuilt here from the SD card
            // directory.
            case 2:
                if(resultCode != RESULT_OK)
                {
                    return;
                }
                
                UcsLog.info("SetChatBgActivity", "-----PHOTO_CAPTURE showSelectImage----");          
                
                String path = MainService.getSdCardPath();
                String fileName = "chatbg_temp.jpg";
                
                // path + "/" + name matches new File(selectPath, name) used when launching the
                // camera.
                showSelectImage(Uri.fromFile(new File(path + "/" + fileName)));
                
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.setchatbg_image:
                try
                {
                    String selectPath = MainService.getSdCardPath();
                    // Without an SD card path there is no place to write the photo, so a toast is
                    // shown and no camera starts.
                    if(null == selectPath)
                    {
                        Toast.makeText(MainService.appContext, 2131165880, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    
                    Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(selectPath,
                            "chatbg_temp.jpg")));
                    // A failed start, such as having no app for the capture intent, lands in the
                    // catch below and is only printed.
                    startActivityForResult(photoIntent, 2);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                break;
            
            case R.id.setchatbg_select:
                try
                {
                    if(null == MainService.getSdCardPath())
                    {
                        Toast.makeText(MainService.appContext, 2131165880, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    
                    // The pick is limited to images in external media storage; the result comes
                    // back as request 1.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    
                    startActivityForResult(intent, 1);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                
                break;
            
            case R.id.setchatbg_default:
                try
                {
                    if(!SystemUtil.isNullOrEmpty(recipientId) && !SystemUtil.isNullOrEmpty("CheckChatBackgroud"))
                    {
                        String fileName = PreferenceUtil.getString(this, "CheckChatBackgroud",
                                MODE_PRIVATE, recipientId, "");
                        // The stored value is a file name relative to the chat background folder;
                        // when no entry exists it defaults to "".
                        String filePath = MainService.getFileDir(SystemUtil.chatBgFolder) + fileName;
                        
                        File file = new File(filePath);
                                
                        if(file.exists())
                        {
                            file.delete();
                        }
                        
                        PreferenceUtil.removeValue(this, "CheckChatBackgroud", MODE_PRIVATE, recipientId);
                    }
                    
                    // The broadcast is sent even when no recipient ID is known, so any listening
                    // screen, this one included, still reacts.
                    Intent intent = new Intent();
                    intent.setAction(chatBgAction);
                    sendBroadcast(intent);
                    finish();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    UcsLog.error("SetChatBgActivity", "---btn_default_set exception---");
                }
                break;
            
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        UcsLog.info("SetChatBgActivity", "---------------SetChatBgActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(2130903321);
        
        dialogueUri = getIntent().getStringExtra("DialogueURI");
        
        UcsLog.info("SetChatBgActivity", "recipientUri[" + dialogueUri + "]");
        
        if(!SystemUtil.isNullOrEmpty(dialogueUri))
        {
            recipientId = SystemUtil.getIdFromUri(dialogueUri);
        }
        
        cancelView = (TextView) findViewById(R.id.cancel);
        
        cancelView.setOnClickListener(this);
        
        IntentFilter filter = new IntentFilter(chatBgAction);
        // Registered here and unregistered in onDestroy, which relies on this registration having
        // run.
        registerReceiver(chatBgReceiver, filter);
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.info("SetChatBgActivity", "---------------SetChatBgActivity onDestroy---------------");
        unregisterReceiver(chatBgReceiver);
    }
    
    @Override
    protected void onResume()
    {
        UcsLog.info("SetChatBgActivity", "---SetChatBgActivity onResume---");
        super.onResume();
    }
    
    /**
     * Finishes this screen when the background-change action arrives, including the broadcast this
     * screen sends on reset.
     */
    BroadcastReceiver chatBgReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            SetChatBgActivity.this.finish();
        }
    };
}
