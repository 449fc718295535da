/*
 * Collects the app's log files into a zip and uploads it, letting the user check the archive size
 * and cancel at each stage. The upload button calls zipLogs, either directly or through a
 * log-level dialog when the log rank is 4 or more. zipLogs names the archive and zips it on a
 * background thread, and the result comes back through UploadHandler as a ZIP_LOG_RESULT message.
 * A success code opens the confirm dialog, whose confirm button uploads on a second thread that
 * posts UPLOAD_LOG_RESUTL. The dialogs, the worker threads and the handler share zipFileName,
 * logDirectory, progressBar and uploadTool, and every cancel path sends CLOSE_DIALOG, which flags
 * the tool as canceled and deletes the archive.
 */
package com.talletia.softda.moa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.egroup.util.LogUtil;
import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;
import com.talletia.softda.util.UploadLogTool;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class UploadLogActivity extends UcsActivity implements View.OnClickListener{
	private static final String TAG = "UploadLogActivity";
	
    private View uploadPanel;
    private EditText  accountInput;
    private Button logSwitchButton;
    EditText  descriptionInput;
    private Button uploadButton;
    private Button cancelButton;
    
    private Drawable logOnDrawable;
    private Drawable logOffDrawable;
    
    /**
     * Absolute path that ends in a slash and is set in onCreate; each archive path is built by
     * appending zipFileName to it.
     */
    String logDirectory;
    /**
     * Name of the current archive, set by zipLogs and read by the worker threads and the handler;
     * it is null until the first zip, and each cleanup path deletes logDirectory + zipFileName.
     */
    String zipFileName ;
    Dialog progressDialog;
    Dialog confirmDialog;
    private Thread zipThread;
    Thread uploadThread;
    /**
     * showProgressDialog replaces this each time it builds a dialog, so the bar passed to zipLog
     * or uploadLog belongs to the dialog built just before that thread started.
     */
    ProgressBar progressBar;
    
    Handler handler;
    
    /**
     * Shared by the zip thread, the upload thread and the cancel paths; once setCanceled(true) is
     * called here, zipLogs swaps in a new instance before the next zip.
     */
    UploadLogTool uploadTool;
    
    /**
     * Set in onDestroy; from then on UploadHandler drops every message.
     */
    boolean destroyed;
    
    // zip log result
    private static final int ZIP_LOG_RESULT = 1;
    // upload log result
    private static final int UPLOAD_LOG_RESUTL = 2;
    // close dialog
    private static final int CLOSE_DIALOG = 3;
    
    /**
     * Created in onCreate, so it runs on the main thread and turns worker results and cancel
     * requests into UI actions. The what field picks the stage and arg1 carries the result code,
     * where 999 means success. Toasts and showConfirmDialog use the weakly held instance, while
     * dialogs and files are reached through the strong activity field, and every message is
     * ignored once the activity is destroyed.
     */
    static class UploadHandler extends Handler {
    	private WeakReference<UploadLogActivity> activityRef;
    	final UploadLogActivity activity;
    	
		/**
		 * onCreate passes the same activity as both arguments; only the second is kept weakly.
		 */
		public UploadHandler(UploadLogActivity activity, UploadLogActivity ref) {
			super();
			this.activity = activity;
			activityRef = new WeakReference<UploadLogActivity>(ref);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg == null || activity.destroyed) {
				return;
			}
			
			final UploadLogActivity instance = activityRef.get();
			switch(msg.what) {
			// Sent by zipLogs when the account field is empty after trimming.
			case 0:
				Toast.makeText(instance, R.string.upload_log_account_null, Toast.LENGTH_LONG).show();
				break;
			case ZIP_LOG_RESULT: //zip log
				// The compress progress dialog is closed for every zip result; a code not listed
				// below closes it without any message.
				if(activity.progressDialog != null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}
				switch(msg.arg1){
				// Only a successful zip leads on to the upload confirmation.
				case 999:
					instance.showConfirmDialog();
					break;
	            case 1:
	                Toast.makeText(instance, R.string.upload_log_sdcard_not_exist, Toast.LENGTH_LONG).show();
	    			break;
	            case 2:
	            	Toast.makeText(instance, R.string.upload_log_sdcard_not_enough, Toast.LENGTH_LONG).show();
	            	break;
	            case 4:
	        		Toast.makeText(instance, R.string.upload_log_fail_message, Toast.LENGTH_LONG).show();
	        		break;
	            case 3:
	            	UcsLog.info(TAG,"ZIP_LOG_RESULT: User canceled the operation.");
	            	break;
				}
				break;
			case UPLOAD_LOG_RESUTL:
				if(activity.progressDialog != null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}
				// Codes 1, 2 and 999, and any code not listed, fall through to deleting the
				// archive after this switch, so it is removed whether or not the upload worked;
				// only code 3 returns early.
				switch (msg.arg1) {
				case 1:
	        		Toast.makeText(instance, R.string.upload_log_file_not_exist, Toast.LENGTH_LONG).show();
					break;
	            case 2:
	            	Toast.makeText(instance, R.string.upload_log_server_error, Toast.LENGTH_LONG).show();
	            	break;
	            case 3:
	            	UcsLog.info(TAG,"UPLOAD_LOG_RESUTL: User canceled the operation.");
	            	// the cancel path already removed the zip file
	            	return;
	            case 999:
	        		Toast.makeText(instance, R.string.upload_log_success, Toast.LENGTH_LONG).show();
	        		break;
				}
				if(activity.zipFileName != null && !"".equals(activity.zipFileName)){
					new File(activity.logDirectory + activity.zipFileName).delete();
				}
				break;
				
			// Sent by every cancel control. Each dismiss is guarded on its own, so a failure on
			// one dialog does not stop the other dialog or the cleanup after it.
			case CLOSE_DIALOG:
				try{
					if(activity.progressDialog != null && activity.progressDialog.isShowing()){
						activity.progressDialog.dismiss();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
				try{
					if(activity.confirmDialog != null && activity.confirmDialog.isShowing()){
						activity.confirmDialog.dismiss();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
				activity.uploadTool.setCanceled(true);
				if(activity.zipFileName != null && !"".equals(activity.zipFileName)){
					new File(activity.logDirectory + activity.zipFileName).delete();
				}
				break;
				
			}
		}
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_log_layout);

		uploadPanel = findViewById(R.id.upload_log_panel);
		accountInput = (EditText)findViewById(R.id.upload_log_account_input);
		logSwitchButton = (Button)findViewById(R.id.log_switch_button);
		descriptionInput = (EditText)findViewById(R.id.upload_log_description_input);
		uploadButton = (Button)findViewById(R.id.upload_log_button);
		cancelButton = (Button)findViewById(R.id.upload_log_cancel_button);
		
		// Compound drawables need explicit bounds, so each one is sized to its intrinsic width and
		// height before use.
		logOffDrawable = this.getResources().getDrawable(R.drawable.bg_switch_off);
		logOnDrawable = this.getResources().getDrawable(R.drawable.bg_switch_on);
		if(logOnDrawable!=null){
			logOnDrawable.setBounds(0, 0, logOnDrawable.getIntrinsicWidth(), logOnDrawable.getIntrinsicHeight());
		}
		if(logOffDrawable!=null){
			logOffDrawable.setBounds(0, 0, logOffDrawable.getIntrinsicWidth(), logOffDrawable.getIntrinsicHeight());
		}
		
		// The starting icon follows UcsLog.logLevel: below 4 it shows the off icon, and 4 or more
		// shows the on icon.
		if(UcsLog.logLevel<4){
			logSwitchButton.setCompoundDrawables(null, null, logOffDrawable, null);
		}else{
			logSwitchButton.setCompoundDrawables(null, null, logOnDrawable, null);
		}
		
		logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + SystemUtil.APP_PATH + ".Log/";
		
		uploadPanel.setVisibility(View.VISIBLE);
		try{
			Intent intent = getIntent();
			// Callers other than the login and pre-setting screens get the account from the
			// signed-in user, while those two screens pass it in the account extra.
			if(!("LoginActivity".equals(intent.getStringExtra("from")))
							  && !("PreSettingActivity".equals(intent.getStringExtra("from")))
							  ){	
				if("HelpAndFeedbackActivity".equals(intent.getStringExtra("from"))){
					cancelButton.setText(getString((R.string.upload_back_diagnostic)));
				}
				// The SIP URI is cut to the part between an optional "sip:" prefix and the domain
				// separator. For "sip:12345" followed by the separator and a host, start becomes
				// 4, end is 9 and the field shows 12345; without a separator the field is left
				// empty.
				UcsUser ucsUser = MainService.getCurrentUser();
					if (null != ucsUser)
					{
						if (!SystemUtil.isEmpty(ucsUser.account))
						{
							String account = ucsUser.account;
							int start = account.indexOf("sip:");
							if(-1 == start)
							{
								start = 0;
							}
							else
							{
								start += "sip:".length();
							}
							int end = account.indexOf(SystemUtil.DOMAIN_SEPARATOR);
							if(-1 != end)
							{
								if(end >= start)
								{
									String accountid = account.substring(start, end);
									accountInput.setText(accountid);
									accountInput.setSelection(accountInput.getText().length());
									
									// When the user's appLogout value is "0", the whole upload
									// panel is hidden.
									if("0".equals(ucsUser.appLogout)){
										uploadPanel.setVisibility(View.GONE);
									}
								}
							}	
						}
					}			
			}else{
				if("LoginActivity".equals(intent.getStringExtra("from"))){
					cancelButton.setText(getString((R.string.upload_back_diagnostic)));
				}
			    String account = intent.getStringExtra("account");
			    // The account extra is copied into the field only when it consists of digits.
			    if(account!=null&&Pattern.compile("[0-9]*").matcher(account).matches()){
			    	accountInput.setText(account);
			    	accountInput.setSelection(accountInput.getText().length());
			    }
			}
		}catch(Exception e){
			// A failure while prefilling is only logged, and the screen still opens with whatever
			// was filled in so far.
			UcsLog.error(TAG, e.getMessage());
		}
		
		uploadTool = new UploadLogTool();
		logSwitchButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// Built on the main thread so its messages are handled there; the worker threads and
		// cancel controls all post to it.
		handler = new UploadHandler(this, this);
	}

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Setting the flag and clearing the queue keeps a result posted later by a worker thread
        // from touching the finished activity's dialogs; then, as in CLOSE_DIALOG, the tool is
        // flagged as canceled and the archive is deleted.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        uploadTool.setCanceled(true);
        if (zipFileName != null && !"".equals(zipFileName))
        {
            new File(logDirectory + zipFileName).delete();
        }
    }
    
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Called by the handler after a successful zip. It shows a non-cancelable dialog with the
	 * archive size from formatFileSize; confirm closes it, opens an upload progress dialog and
	 * uploads on a new thread that posts UPLOAD_LOG_RESUTL with the tool's result code, and cancel
	 * posts CLOSE_DIALOG. If the archive is missing, code 1 is posted instead, so the user sees
	 * the file-not-found message.
	 */
	final void showConfirmDialog(){
		File zipFile = new File(logDirectory + zipFileName);
		if(zipFile.exists() && zipFile.isFile()){

			confirmDialog = new AlertDialog.Builder(this).create();
			Window dialogWindow = confirmDialog.getWindow();
			confirmDialog.show();
			// The custom layout is set after show(), because AlertDialog installs its own content
			// when first shown and would replace a layout set earlier.
			dialogWindow.setContentView(R.layout.dialog_custom_layout);
			
			confirmDialog.setCancelable(false);
			TextView titleView = (TextView) dialogWindow.findViewById(R.id.title_tv);
			TextView contentText = (TextView) dialogWindow.findViewById(R.id.message_tv);
			titleView.setText(R.string.logout_back_diagnostic_title);
			contentText.setText(getString(R.string.logout_back_diagnostic_message1) + formatFileSize(zipFile.length()) + getString(R.string.logout_back_diagnostic_message2));
			TextView confirmtBtn = (TextView) dialogWindow.findViewById(R.id.custom_dialog_confirm_id);
			TextView cancelBtn = (TextView) dialogWindow.findViewById(R.id.custom_dialog_cancel_id);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (confirmDialog != null) {
						handler.sendEmptyMessage(CLOSE_DIALOG);
					}
				}
			});
			
			confirmtBtn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					try{
						
						if(confirmDialog != null){
							confirmDialog.dismiss();
							showProgressDialog(getString(R.string.upload_log_upload_message));
							uploadThread = new Thread(){
								@Override
								public void run() {
									progressBar.setProgress(0);
									int result = uploadTool.uploadLog(logDirectory, zipFileName, PropertiesUtil.getUploadUrl(), progressBar);
									
									Message msg = Message.obtain();
									msg.what = UPLOAD_LOG_RESUTL;
									msg.arg1 = result;
									handler.sendMessage(msg);
								}
							};
							uploadThread.start();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}else{
			Message msg = Message.obtain();
			msg.what = UPLOAD_LOG_RESUTL;
			msg.arg1 = 1;
			handler.sendMessage(msg);
		}
	}
	

	/**
	 * Builds and shows a progress dialog whose bar runs from 0 to 100 and is stored in progressBar
	 * for the worker threads. Its cancel button and a back-press cancel both post CLOSE_DIALOG,
	 * and a touch outside does not close it, so stopping the work always goes through the
	 * handler's cleanup.
	 */
	private void showProgressDialog(String title){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.progress_bar_layout, null);
		progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar_id);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		builder.setView(layout);
		
		builder.setTitle(title);
		builder.setNegativeButton(R.string.alarm_ring_btn_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(CLOSE_DIALOG);
					}
				});
		progressDialog = builder.create();
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				handler.sendEmptyMessage(CLOSE_DIALOG);
			}
		});
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
	}

	/**
	 * Starts the zip stage. It returns without any message when FileUtil.checkPath returns true
	 * for the log directory, and it posts code 0 when the trimmed account is empty. Otherwise it
	 * hides the keyboard, names the archive from the account, local time, device model, Android
	 * release and app version (falling back to unknow), and zips on a new thread that passes the
	 * description text to zipLog and posts ZIP_LOG_RESULT with the result code.
	 */
	final void zipLogs(){
        if(FileUtil.checkPath(logDirectory, true, false))
            return;
			String account = accountInput.getEditableText().toString().trim();
			if (account == null || "".equals(account)) {
				handler.sendEmptyMessage(0);
			} else {
				try {
					if(accountInput.isFocused()){
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			            imm.hideSoftInputFromWindow(accountInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				} catch (Exception e) {
					UcsLog.error(TAG, e.getMessage());
				}
				
				String version = "unknow";
				try {
					version = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				zipFileName = "moalog_" + account +"_"	
						+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_" + android.os.Build.MODEL 
						+ "_Android" + android.os.Build.VERSION.RELEASE + "_" + version + ".zip";

				UcsLog.info(TAG, "zipFileName=" + zipFileName);
				showProgressDialog(getString(R.string.upload_log_compress_message));
				zipThread = new Thread(){
					
					@Override
					public void run() {
						progressBar.setProgress(0);
						// A tool left canceled by an earlier CLOSE_DIALOG is replaced with a fresh
						// instance before this run.
						if(uploadTool.isCanceled()){
							uploadTool = new UploadLogTool();
						}
						int result = uploadTool.zipLog(logDirectory, zipFileName, progressBar, descriptionInput.getText().toString());
						Message msg = Message.obtain();
						msg.what = ZIP_LOG_RESULT;
						msg.arg1 = result;
						handler.sendMessage(msg);
					}
				};
				
				zipThread.start();
			}
	}
     
	/**
	 * Format File size
	 */
	public String formatFileSize(long size) {
		// Picks the largest unit the size reaches and keeps two decimals: 512 gives 512Byte, 1536
		// gives 1.50KB, and 3145728 gives 3.00M.
		String fsize = "";
		DecimalFormat df = new DecimalFormat("#.00");
		if (size >= 1024 * 1024) {
			double i = (size / (1024.0 * 1024));
			fsize = df.format(i) + "M";
		} else if (size >= 1024) {
			double i = (size / (1024.0));
			fsize = df.format(i) + "KB";
		} else
			fsize = "" + size + "Byte";
		return fsize;
	}

    /**
     * Shown instead of zipping directly when the log rank is 4 or more. The dialog cannot be
     * canceled, and its key listener consumes every key, including back, so only its buttons close
     * it: confirm closes it and calls zipLogs, and cancel just closes it.
     */
    private void showLogLevelDialog()
    {
        UcsLog.info(TAG, "Enter into showDlogForLogLevel()... ");
        final Dialog dialog = new AlertDialog.Builder(this).create();
        Window dialogWindow = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.show();
        dialogWindow.setContentView(R.layout.create_dialog_with_radio_button_layout);
        TextView title = (TextView) dialogWindow.findViewById(R.id.title_tv);
        title.setVisibility(View.GONE);
        TextView message = (TextView) dialogWindow.findViewById(R.id.message_tv);
        message.setText(R.string.setting_log_level_message_text);
        TextView cancelBtn = (TextView) dialogWindow.findViewById(R.id.cancel_btn);
        cancelBtn.setText(R.string.setting_log_level_cancel_btn_text);
        TextView confirmBtn = (TextView) dialogWindow.findViewById(R.id.confirm_btn);
        confirmBtn.setText(R.string.setting_log_level_confirm_btn_text);
        RelativeLayout callRadioGroup = (RelativeLayout) dialogWindow
                .findViewById(R.id.radio_group_ll);
        callRadioGroup.setVisibility(View.VISIBLE);
        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                zipLogs();
            }
        });
        
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                return true;
            }        
        });   
    }
    
    /**
     * The log switch moves between rank 4 with the on icon and rank 1 with the off icon through
     * LogUtil, reading the current rank from UcsLog.getLogRank. The upload button goes straight to
     * zipLogs below rank 4 and through showLogLevelDialog otherwise.
     */
    @Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.upload_log_cancel_button:
			finish();
			break;
		case R.id.log_switch_button:
			UcsLog.info(TAG, "Change log switch, current UcsLog.logLevel="+UcsLog.logLevel);
			if(UcsLog.getLogRank()<4){
				logSwitchButton.setCompoundDrawables(null, null, logOnDrawable, null);
				LogUtil.changeLogRank(4);
			}else{
				logSwitchButton.setCompoundDrawables(null, null, logOffDrawable, null);
				LogUtil.changeLogRank(1);
			}
			break;
		case R.id.upload_log_button:
            if (UcsLog.getLogRank() < 4)
            {
                zipLogs();
            }
            else
            {
                showLogLevelDialog();
            }
			break;
		}
	}
}
