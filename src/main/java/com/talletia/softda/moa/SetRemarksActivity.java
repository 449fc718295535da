/*
 * Lets the user edit the remark (display name) for one IM contact, identified by the "Uri" intent
 * extra. onCreate registers a SetRemarkHandler with ImUiCallbackInterfaceImpl under TAG. It then
 * calls initViews, which wires the listeners, before refreshDisplay prefills the field, so the
 * first setText already runs afterTextChanged. afterTextChanged enables save only while the text
 * is non-empty and differs from displayName. submitRemarks shows a progress dialog through message
 * 9999 and asks ImUiInterface to change the name; the handler then stores the result, reports
 * failure, or times out after 20 seconds, and onDestroy unregisters it.
 */
package com.talletia.softda.moa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImUser;
import com.talletia.softda.im.interf.ImUiInterface;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;

public class SetRemarksActivity extends UcsActivity implements TextWatcher, View.OnClickListener {
	
	static final String TAG = SetRemarksActivity.class.getSimpleName();
	
	private ImageButton clearButton;
	private TextView confirmText;
	private TextView cancelText;
	
	private EditText remarksEditText;
	/**
	 * Mirrors the edit text and is kept current by afterTextChanged; submitRemarks trims it before
	 * sending.
	 */
	private String inputRemarks = "";
	
	private RelativeLayout hintLayout;
	private TextView hintText;
	private Button restoreButton;
	
	/**
	 * The same SetRemarkHandler instance is registered with ImUiCallbackInterfaceImpl, so IM
	 * results and the local dialog and timeout messages share one queue.
	 */
	private Handler handler;
	
	private String uri;
	private String displayName;
	private String realName;
	/**
	 * Phone contact name for the same id; the restore hint offers it when it differs from the
	 * shown remark.
	 */
	private String contactName;
	
	/**
	 * Package-private so the static SetRemarkHandler can create, dismiss and clear it; it is set
	 * to null once a result or a timeout dismisses it.
	 */
	ProgressDialog progressDialog;
	
	
	/**
	 * Stores the remark for the given contact
	 */
	private void updateContactRemarks(String strUri, String remark){
		
		// Only uri and name are set; the remark travels in the contact's name field.
		CompanyContact contact = new CompanyContact();	
		contact.setUri(strUri);
		contact.setName(remark);
		SystemUtil.updateContactRemark(contact);
	}
	
	/**
	 * Init views
	 */
	private void initViews() {
		
		remarksEditText = (EditText) findViewById(R.id.et_remarks);
		
		confirmText = (TextView) findViewById(R.id.tv_save);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		
		clearButton = (ImageButton) findViewById(R.id.btn_clear_edittext);
		
		hintLayout = (RelativeLayout) findViewById(R.id.layout_setremarks_hint);
		hintText = (TextView) findViewById(R.id.tv_restore);
		restoreButton = (Button) findViewById(R.id.btn_restore);
		
		// The save listener is not attached here; refreshDisplay and afterTextChanged attach or
		// detach it depending on the text.
		cancelText.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		// Registered before refreshDisplay runs, so its setText calls fire afterTextChanged and
		// update inputRemarks and the clear button.
		remarksEditText.addTextChangedListener(this);
	}
	
	/**
	 * Refresh all displays
	 */
	private void refreshDisplay() {
		if (SystemUtil.isEmpty(uri) == false) {
			ImUser user = ImUser.getImUser(uri);
			if(user != null) {
				displayName = user.displayName;
				realName = user.realName;
			}
			// The phone contact is looked up by the id part of the uri.
			contactName = DataCacheService.getPhoneContactName(SetRemarksActivity.this, SystemUtil.getIdFromUri(uri));
			UcsLog.d(TAG, "contactName2 = " + contactName);
		}
		
		UcsLog.d(TAG, "mUri =" +  uri +", displayName=" + displayName + ", realName=" + realName);
		
		if (SystemUtil.isEmpty(displayName) == false) {   
			remarksEditText.setText(displayName);	
			
			// The trimmed field text is compared back to displayName, so a stored remark such as "
			// Bob", with surrounding spaces, leaves save enabled.
			if (remarksEditText.getText() != null 
					&& displayName.equals(remarksEditText.getText().toString().trim())) {
				confirmText.setTextColor(getResources().getColor(R.color.button_shutter_press_pic));
				confirmText.setOnClickListener(null);
			} else {
				confirmText.setTextColor(getResources().getColor(R.color.orange));
				confirmText.setOnClickListener(this);
			}
			
			// The hint appears only when a phone contact name exists and differs from the remark,
			// e.g. remark "Bob" and contact "Robert Smith"; restoreButton gets its listener only
			// in that case.
			if (SystemUtil.isEmpty(contactName) == false && displayName.equals(contactName) == false) {
				hintLayout.setVisibility(View.VISIBLE);
				String str = getString(R.string.setremarks_hint, contactName);
				hintText.setText(str);
				restoreButton.setOnClickListener(this);
			}
		} else {   
			// With no stored remark the field starts with realName and save is enabled at once,
			// unlike the branch above.
			remarksEditText.setText(realName);
			confirmText.setTextColor(getResources().getColor(R.color.orange));
			confirmText.setOnClickListener(this);
			
			if (SystemUtil.isEmpty(contactName) == false && contactName.equals(realName) == false) {
				hintLayout.setVisibility(View.VISIBLE);
				String str = getString(R.string.setremarks_hint, contactName);
				hintText.setText(str);
				restoreButton.setOnClickListener(this);
			}
		}
		// Puts the cursor at the end of the prefilled text.
		remarksEditText.setSelection(remarksEditText.getText().toString().length());
	}
	
	private void submitRemarks() {
		UcsLog.d(TAG, "[setRemarks]");
		// The value is trimmed only when SystemUtil.isEmpty reports false for it, and the trimmed value
		// is what gets sent.
		inputRemarks = (SystemUtil.isEmpty(inputRemarks) == false) ? inputRemarks.trim() : (inputRemarks);
		// With no network only a toast is shown; no dialog appears and no request is sent.
		if (NetWorkReceiver.isNetworkAvailable() == false) {
			Toast.makeText(SetRemarksActivity.this, R.string.mainwindow_please_check_net_status, Toast.LENGTH_SHORT).show();
		} else {
			// Message 9999 is queued, so the progress dialog is created on a later pass of the
			// main loop, after modifyOneListDpName has been called.
			handler.sendEmptyMessage(9999);
			UcsLog.d(TAG, "setRemarks mUri=" + uri + ", inputRemarks=" + inputRemarks);
			ImUiInterface.modifyOneListDpName(uri, inputRemarks);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		// Example with displayName "Bob": typing "Bob" disables save; "" disables it and hides the
		// clear button; "Bob2" or "Bob " enables it, since the comparison uses the untrimmed text.
		if (s != null && s.toString().length() > 0) {
			inputRemarks = s.toString(); 
			clearButton.setVisibility(View.VISIBLE);
		} else {
			inputRemarks = "";
			clearButton.setVisibility(View.GONE);
		}   
		
		if (SystemUtil.isEmpty(displayName) == false && displayName.equals(inputRemarks)) {
			confirmText.setTextColor(getResources().getColor(R.color.button_shutter_press_pic));
			confirmText.setOnClickListener(null);
    	} else if (SystemUtil.isEmpty(inputRemarks)) {
    		confirmText.setTextColor(getResources().getColor(R.color.button_shutter_press_pic));
    		confirmText.setOnClickListener(null);
    	} else {
    		confirmText.setTextColor(getResources().getColor(R.color.orange));
    		confirmText.setOnClickListener(this);
    	}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void onClick(View v) {
		// Save taps reach here only while confirmText has this listener attached.
		switch (v.getId()) {
			case R.id.tv_save:
				submitRemarks();
				break;
			case R.id.tv_cancel:
				finish();
				break;
			case R.id.btn_clear_edittext:
				// setText("") also triggers afterTextChanged, which clears inputRemarks and
				// disables save.
				remarksEditText.setText("");
				clearButton.setVisibility(View.GONE);
				break;
			case R.id.btn_restore:
				// The restored text passes through afterTextChanged, which decides whether save is
				// enabled.
				remarksEditText.setText(contactName);
				hintLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Holds the activity weakly so queued or delayed messages do not keep a finished activity
	 * alive; a message that arrives after the activity is collected is dropped.
	 */
	private static class SetRemarkHandler extends Handler{  
		
		private final WeakReference<SetRemarksActivity> activityRef;
		
		public SetRemarkHandler(SetRemarksActivity activity) {
			activityRef = new WeakReference<SetRemarksActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SetRemarksActivity activity = activityRef.get();
			if (activity == null) {
				return;
			} else {
				
				UcsLog.d(TAG, "[SettingsHandler handleMessage] msg.what : " + msg.what);
				
				switch (msg.what) {
					case 9999:
						String msgString = activity.getResources().getString(R.string.sure_to_change_remarks);
						UcsLog.d(TAG, "[MSG_SHOW_DIALOG222] : " + msgString);
						activity.progressDialog = new ProgressDialog(activity);
						activity.progressDialog.setCancelable(false);
						activity.progressDialog.setMessage(msgString);
						activity.progressDialog.show();
						// The timeout message fires 20 seconds after the dialog is shown and is
						// not removed when a result arrives.
						this.sendEmptyMessageDelayed(408, 20 * 1000);
						break; 
					case ImUiCallbackInterfaceImpl.MSG_MODIFY_ONE_LIST_DP_NAME_RESULT:
						// Dismissing the dialog and setting it to null lets a later timeout
						// message find no showing dialog and skip its toast.
						if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
							activity.progressDialog.dismiss();
							activity.progressDialog = null;
						}
						
						// The bundle carries "uri" and "displayName"; the local database and the
						// contact remark are both updated before the activity closes.
						Bundle data = msg.getData();
						String strUri = data.getString("uri");
						String remark = data.getString("displayName");
						DatabaseService.updateUserRemark(strUri, remark);
						activity.updateContactRemarks(strUri, remark);
						Toast.makeText(activity, R.string.setremarks_succeed, Toast.LENGTH_SHORT).show();
						activity.finish();
						break;
					case ImUiCallbackInterfaceImpl.MSG_MODIFY_ONE_LIST_DP_NAME_FAILED:
						if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
							activity.progressDialog.dismiss();
							activity.progressDialog = null;
						}
						Toast.makeText(activity, R.string.setremarks_fail, Toast.LENGTH_SHORT).show();
						activity.finish();
						break;
					case 408:
						// The timeout toast appears only while the dialog is still showing, so a
						// timeout after a result or a failure has no visible effect.
						if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
							activity.progressDialog.dismiss();
							activity.progressDialog = null;
							Toast.makeText(activity, R.string.setremarks_time_out, Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UcsLog.d(TAG, "---------------SetRemarkActivity onCreate---------------");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_remarks);
		
		Intent intent = getIntent();
		// The target contact comes from the "Uri" extra; every lookup and the modify request use
		// this value.
		uri = intent.getStringExtra("Uri");
		
		handler = new SetRemarkHandler(SetRemarksActivity.this);
		// Registered under TAG; onDestroy unregisters with the same key.
		ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
		
		initViews();
		refreshDisplay();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UcsLog.d(TAG, "---------------SetRemarkActivity onDestroy---------------");
		ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
		// Dismisses a dialog that is still up when the activity closes, e.g. during the 20 second
		// wait.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
}
