/*
 * Previews a picked image as the chat background for one conversation and saves it on request.
 * onCreate reads the image from the intent data and the conversation from "DialogueURI". initView
 * records the screen size, then initData4 resolves a file path, rejects GIF, invalid or oversized
 * images, and passes the bitmap to showBackground, which crops it to the screen's aspect ratio
 * into chatBgBitmap and sets it as the window background. Save runs CompressThread off the UI
 * thread, which writes chatBgBitmap and posts message 1; ChatBgImgHandler then records the file
 * name, broadcasts setChatBgAction and finishes.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SdcardChecker;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ShowChatBgImageActivity extends UcsActivity implements View.OnClickListener{
	private TextView saveText;
	private Button backButton;
	
	/**
	 * Filled by initView from the display metrics; showBackground crops with them.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	
	private Uri imageUri;
	/**
	 * Local file path of the image; for captured photos it is the fixed "chatbg_temp.jpg" file,
	 * which back and save treat as disposable.
	 */
	private String imagePath;
	
	private BitmapRegionDecoder regionDecoder;
	private DisplayMetrics displayMetrics;
	
	/**
	 * Cropped background; CompressThread and onDestroy share it and guard it with the activity's
	 * monitor.
	 */
	private Bitmap chatBgBitmap;
	/**
	 * Package-private so CompressThread can post its completion message to it.
	 */
	Handler handler;
	
	private String recipientUri;
	/**
	 * Id part of recipientUri; used as the key of the saved preference entry.
	 */
	String recipientId;
	
	/**
	 * "ChatBg_" plus recipientId, the base of the saved file name.
	 */
	private String imageName;
	private final String setChatBgAction = "com.talletia.action.setchatbg";
	
	private Intent intent;
	/**
	 * Set by saveChatBgFile before the handler writes it to preferences.
	 */
	String savedFileName;
	
	private void initView() {
		
		UcsLog.d("ShowChatBgImageActivity", "------ShowChatBgImageActivity initView------");
		saveText = (TextView) findViewById(R.id.tv_save_chatbg);
		backButton = (Button) findViewById(R.id.btn_back);
		saveText.setOnClickListener(this);
		backButton.setOnClickListener(this);

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		
	}
	
	/**
	 * Init data and show imgview
	 */
	private void initData4() {
		
		UcsLog.d("ShowChatBgImageActivity", "------ShowChatBgImageActivity initData------");
		boolean boolece = true;
		
		// With no image data the activity shows a toast and closes before any decoding.
		if(imageUri == null) {
			Toast.makeText(this, R.string.businesscard_no_photo, Toast.LENGTH_SHORT).show();
			finish();
			return;
		} else {
			String imgUriStr = imageUri.toString();
			if(imgUriStr.startsWith("content://")) {
				UcsLog.d("ShowChatBgImageActivity", "-----content imgUriStr =" + imgUriStr);
				String path = MainService.getPathFromUri(imageUri);
				// If getPathFromUri returns null, imagePath keeps its earlier value.
				if (path != null) {
					imagePath = path;
				} 
			} else if (imgUriStr.startsWith("file://")){
				UcsLog.d("ShowChatBgImageActivity", "-----file imgUriStr =" + imgUriStr);
				imagePath = imgUriStr.substring(7);
			} else {
				UcsLog.d("ShowChatBgImageActivity", "-----photo capature =" + imgUriStr);
				// Any other scheme is treated as a camera capture stored at a fixed temp path.
				imagePath = MainService.getSdCardPath() + "chatbg_temp.jpg";
			}      
		}
		
		// GIFs are rejected by file extension alone, compared in lower case.
		if (SystemUtil.isEmpty(imagePath) == false && imagePath.toLowerCase().endsWith(".gif")) {
            Toast.makeText(this, R.string.setchatbg_gif_error_tips, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
		
		// Decoding tries ImageUtils.decodeBitmap first and falls back to BitmapFactory.decodeFile.
		Bitmap srcMap = ImageUtils.decodeBitmap(imagePath);
		
		if(srcMap == null){
			srcMap = BitmapFactory.decodeFile(imagePath);
		}
		// When no bitmap could be decoded the file itself is checked; otherwise the decoded bitmap
		// is.
		if(srcMap == null){
			boolece = ImageUtils.isValidImageFile(imagePath);
		}else {
			boolece = ImageUtils.isValidBitmap(srcMap);
		}
		if(boolece == true){
			int size;
			if(srcMap == null){
				size = ImageUtils.getImageFileSize(imagePath);
			}else{
				size = ImageUtils.getBitmapSize(srcMap);
			}
			UcsLog.d("ShowChatBgImageActivity", "ShowChatBgImageActivity initData()   size:"+size);
			// The limit is 1024*1024 = 1,048,576 in the units ImageUtils reports; a larger image
			// is refused with the free-storage toast.
			if(size > 1024*1024){
				boolece = false;
			}
		}
		if(boolece == false ){
			Toast.makeText(this, R.string.show_image_failed_free_storage,
	                Toast.LENGTH_SHORT).show();
			finish();
		}else{
			UcsLog.d("ShowChatBgImageActivity", "--ShowChatBgImageActivity srcPath = " + imagePath);
			if(srcMap != null){
				showBackground(srcMap);
			}else {
				UcsLog.d("ShowChatBgImageActivity", "-----ShowChatBgImageActivity mSelectedImageBitmap is null----");
				Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
				finish();
			}      
			
		}
		
	}
	
	/**
	 * Synchronized on the same monitor as onDestroy's block, so chatBgBitmap is not recycled while
	 * it is being written; does nothing when showBackground produced no crop.
	 */
	final synchronized void saveChatBgFile() {
        if (chatBgBitmap != null) {
        	savedFileName = imageName + ".jpg";
        	MainService.saveChatBgBitmap(chatBgBitmap, savedFileName);
        }
	}
	
	/**
	 * Background display processing 
	 */
	@SuppressWarnings("deprecation")
	protected void showBackground(Bitmap bitmap) {
		Rect rect = new Rect();
        BitmapFactory.Options options = new BitmapFactory.Options(); 
        int orignW = 0;
        int orignH = 0;
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        
		try {
            Bitmap compressedBm = bitmap;
            if (compressedBm == null) {
                UcsLog.d("ShowChatBgImageActivity", "compressedBm not exists");
                Toast.makeText(this, R.string.businesscard_no_photo, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encoding as JPEG at quality 100 gives BitmapRegionDecoder the encoded byte
                // stream it decodes from, since it cannot read a Bitmap directly.
                compressedBm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                regionDecoder = BitmapRegionDecoder.newInstance(
                        new ByteArrayInputStream(baos.toByteArray()), true);

                orignW = regionDecoder.getWidth();
                orignH = regionDecoder.getHeight();
                
                // crop the image to the screen's aspect ratio
                int screenRectWidth = screenWidth;
                int screenRectHeight = screenHeight;
                double screenRectRatio = (double) screenRectWidth / screenRectHeight;
                double imgRatio = (double) orignW / orignH;
                // Example, screen 1080x1920 (ratio 0.5625) and image 4000x3000: the image is
                // wider, so full height is kept; left = (int)(4000 - 1687.5) / 2 = 2312 / 2 = 1156
                // and right = 1156 + 1687 = 2843, a centred 1687x3000 strip.
                if (imgRatio >= screenRectRatio) {
                	top = 0;
                	bottom = orignH;
                	left = (int) (orignW - orignH * screenRectRatio) / 2;
                	right = left + (int) (orignH * screenRectRatio);
                } else {
                	// A narrower image keeps full width and loses equal bands at top and bottom,
                	// e.g. 1000x3000 on the same screen gives top = 1222 / 2 = 611 and bottom =
                	// 611 + 1777 = 2388.
                	left = 0;
                	right = orignW;
                	top = (int) (orignH - orignW / screenRectRatio) / 2;
                	bottom = top + (int) (orignW / screenRectRatio);
                }
                
                rect.set(left, top, right, bottom);
                chatBgBitmap = regionDecoder.decodeRegion(rect, options);
                // The decoder is released once its single region has been decoded.
                regionDecoder.recycle();
                if(chatBgBitmap != null){
                	BitmapDrawable bd = new BitmapDrawable(chatBgBitmap);
                	ShowChatBgImageActivity.this.getWindow()
                        .setBackgroundDrawable(bd);
                }
                else{
                	UcsLog.d("ShowChatBgImageActivity", "-----ShowChatBgImageActivity chatBgBm is null----");
                	Toast.makeText(this, getString(R.string.show_bgimage_failed), Toast.LENGTH_SHORT).show();
                	finish();
                }
            }
            // Recycle image
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            System.gc();
        } catch (IOException e) {
        	UcsLog.d("ShowChatBgImageActivity","----showBgImg screenWidth="+screenWidth
        			+" screenHeight = " + screenHeight+" left="+left
        			+"right ="+right+"top = "+top+"bottom = "+bottom);
            e.printStackTrace();
        }
		UcsLog.d("ShowChatBgImageActivity","------showBgImg screenWidth ="+screenWidth
				+" screenHeight = " + screenHeight+" left="+left
				+"right ="+right+"top = "+top+"bottom = "+bottom
				+" imgWidth="+orignW+" imgHeight"+orignH);
		
	}
	
	/**
	 * Three checks run in order: a storage path exists, SdcardChecker.getFreeSizeMb() exceeds 10, and storage
	 * is not read-only. Any failure shows a toast and returns without saving.
	 */
	protected void saveBackground(boolean delTempFileAfterProceed,
    		String strBgImgPath) {
        // Save background images and names
        String strBgPath = MainService.getCacheDir(SystemUtil.chatBgDir);
        UcsLog.d("ShowChatBgImageActivity", "saveBgImageandName strBgImgPath="
        		+ strBgImgPath+" delTempFileAfterProceed ="
        		+delTempFileAfterProceed+" strBgPath="+strBgPath);
        if (strBgPath == null) {
            Toast.makeText(this, R.string.store_status_not_prepared, Toast.LENGTH_LONG).show();
            return;
        }
        
        if (SdcardChecker.getFreeSizeMb() <= 10L) {
            Toast.makeText(this, R.string.storage_is_full, Toast.LENGTH_SHORT).show();
            return;
        }
        // Show error toast when device is in readonly status.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            Toast.makeText(this, R.string.store_status_read_only, Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Saving runs on a new thread so JPEG writing and file deletion stay off the UI thread;
        // the result returns through handler.
        Thread thread = new Thread(new CompressThread(
        		delTempFileAfterProceed, strBgImgPath));
        if(thread != null){
        	UcsLog.d("ShowChatBgImageActivity", "compressThread created Thread-"+thread.getId());
        	thread.start();
        }
        
        
    }
	
	/**
	 * A non-static inner class, so run() can call saveChatBgFile and reach handler on the
	 * enclosing activity.
	 */
	class CompressThread implements Runnable {
		boolean delTempFileAfterProceed;
		String strBgImgPath;

		public CompressThread(boolean b, String mStrBgImgPath) {
			delTempFileAfterProceed = b;
			strBgImgPath = mStrBgImgPath;
		}

		@Override
		public void run() {
			android.os.Process
					.setThreadPriority(
							android.os.Process.myTid(),
							android.os.Process.THREAD_PRIORITY_BACKGROUND);

			saveChatBgFile();
			// Only the temp capture file is deleted, and only after the bitmap has been saved.
			if (delTempFileAfterProceed == true) {
				File tempFile1 = new File(strBgImgPath);
				if(tempFile1.exists()){
					tempFile1.delete();
				}
			}
			Message msg = Message.obtain();
			// 1 is the only code ChatBgImgHandler acts on.
			msg.what = 1;
			handler.sendMessage(msg);
			UcsLog.d("ShowChatBgImageActivity", "============compressThread over=============");
		}
	}
	
	/**
	 * The weak reference lets a finished activity be collected; a message that arrives after that
	 * is dropped.
	 */
	private static class ChatBgImgHandler extends Handler{
		private final WeakReference<ShowChatBgImageActivity> activityRef;
	
		public ChatBgImgHandler(ShowChatBgImageActivity activity){
			activityRef = new WeakReference<ShowChatBgImageActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final ShowChatBgImageActivity activity = activityRef.get();
			if(activity == null){
				return;
			}else{
				UcsLog.d("ShowChatBgImageActivity", "[ChatBgImgHandler handleMessage] msg.what : "
						+ msg.what);
				switch(msg.what){
				case 1:
					try{
						// The preference entry maps recipientId to savedFileName. It is written
						// only when SystemUtil.isEmpty reports false for recipientId.
						if ((!SystemUtil.isEmpty("CheckChatBackgroud")) && (!SystemUtil.isEmpty(activity.recipientId))) {
							PreferenceUtil.putFileString(MainService.appContext, "CheckChatBackgroud",
		                    		0, activity.recipientId,
		                    		activity.savedFileName);
		                }
						// The broadcast is sent even when the preference entry was not written.
						Intent intent = new Intent();
						intent.setAction(activity.setChatBgAction);
						activity.sendBroadcast(intent);
						activity.finish();
					}catch(Exception e){
						// Any exception here is only logged, and the activity stays open.
						e.printStackTrace();
						UcsLog.d("ShowChatBgImageActivity", "---MSG_SETCHATBG_SEND EXCEPTION---");
					}
				}
			}
			
		}
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
			case R.id.btn_back:{
				UcsLog.d("ShowChatBgImageActivity", "---------------ShowChatBgImageActivity ibtn_back---------------");
				// Back deletes the temp capture so it does not stay on storage; a picked file is
				// left untouched.
				if (imagePath.equals(MainService.getSdCardPath() + "chatbg_temp.jpg")) {
					File localFile = new File(imagePath);
					if (localFile.exists())
						localFile.delete();
				}
				finish();
			}break;
		
			case R.id.tv_save_chatbg:{
				// Only the temp capture is passed with deletion enabled.
				if (imagePath.equals(MainService.getSdCardPath() + "chatbg_temp.jpg")) {
					saveBackground(true, imagePath);					
				} else {
					saveBackground(false, imagePath);
				}
			}break;
		}
		
		
	}
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		UcsLog.d("ShowChatBgImageActivity", "---------------ShowChatBgImageActivity onCreate---------------");
		super.onCreate(paramBundle);
		setContentView(R.layout.show_chat_background);
		handler = new ChatBgImgHandler(ShowChatBgImageActivity.this);
		intent = getIntent();
		if(intent != null){
			imageUri = intent.getData();
			recipientUri = intent.getStringExtra("DialogueURI");
		}
		
		// recipientId and imageName are set only when SystemUtil.isEmpty reports false for recipientUri.
		if(!SystemUtil.isEmpty(recipientUri)){
			recipientId = SystemUtil.getIdFromUri(recipientUri);
			imageName = "ChatBg_"+recipientId;
		}
		
		UcsLog.d("ShowChatBgImageActivity", "--ShowChatBgImageActivity recipientUri = "+recipientUri+" imgUri = "
				+imageUri);
		// initView must run before initData4 because the crop uses the screen size it records.
		initView();
		initData4();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the same monitor as saveChatBgFile, so recycling waits for a save in progress.
		synchronized (this) {
			if ((this.chatBgBitmap != null) && (!this.chatBgBitmap.isRecycled())) {
				this.chatBgBitmap.recycle();
				this.chatBgBitmap = null;
			}
		}
		System.gc();
		UcsLog.d("ShowChatBgImageActivity", "---------------ShowChatBgImageActivity onDestroy---------------");
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
