/*
 * Shows the settings page: the user's photo, display name, account and signature, plus buttons
 * that open the settings, help and about screens, check for an update, or log out. While attached,
 * the fragment is registered on the event dispatcher, so it can retitle itself when its page is
 * selected and reapply texts when a refresh event arrives. onActivityCreated registers a
 * SettingHandler with the login callback under LOG_TAG, and onDestroy removes it; the same handler
 * is passed to the update check. Logout first asks for confirmation, then logoutOrExit stops the
 * main service, shows a blocking progress dialog, sets global logout state and asks the server to
 * log out.
 */
package com.talletia.softda.moa.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Dispatcher;
import com.squareup.otto.Subscribe;
import com.talletia.softda.BackgroundService;
import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.login.LoginRecordInfo;
import com.talletia.softda.login.LoginServerInfoTool;
import com.talletia.softda.login.UnifyFomatTool;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.moa.HelpAndFeedbackActivity;
import com.talletia.softda.moa.SysAboutActivity;
import com.talletia.softda.moa.SysFeedbackActivity;
import com.talletia.softda.moa.SysHelpActivity;
import com.talletia.softda.moa.SysPersonalInfoActivity;
import com.talletia.softda.moa.SysSettingGeneralActivity;
import com.talletia.softda.moa.SysSettingMsgActivity;
import com.talletia.softda.moa.SysSettingSafeActivity;
import com.talletia.softda.moa.UploadLogActivity;
import com.talletia.softda.moa.main.event.PageSelectedEvent;
import com.talletia.softda.moa.main.event.RefreshEvent;
import com.talletia.softda.moa.main.event.TitleChangeEvent;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.update.UpdateManager;
import com.talletia.softda.util.FaceParser;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

import java.lang.ref.WeakReference;

public class WeSettingsFragment extends BaseFragment implements View.OnClickListener {

	private static final String LOG_TAG = "WeSettingsFragment";

	private View rootView;

	private Button msgSettingButton;
	private Button safeSettingButton;
	private Button generalSettingButton;

	private Button helpButton;
	private Button aboutButton;
	private Button logoutButton;

	private RelativeLayout updateItem;
	private RelativeLayout personalInfoItem;
	private ImageView avatarView;
	private TextView updateBadge;
	private boolean photoFreshed = false;
	private String tempFileName;
	/**
	 * Created by registerHandler and passed both to the login callback and to the update check, so
	 * checkUpdate relies on onActivityCreated having run.
	 */
	private Handler handler;

	private TextView nameView;
	private TextView accountView;
	private TextView signatureView;
	
	/**
	 * The blocking dialog from logoutOrExit; onDestroy dismisses it if it was ever created.
	 */
	private ProgressDialog progressDialog ;
	
	/**
	 * Static, so the exit-or-logout choice of the last logoutOrExit call is shared by every
	 * instance of this class.
	 */
	private static boolean  bAppExit = false;

	/**
	 * Fills the header from MainService's current user; with no current user nothing changes. The
	 * display name is derived from the account alone (the first argument is empty), and the
	 * account and signature views keep their old text when those fields are null.
	 */
	private void refreshUserInfo() {
		UcsUser currentUser = MainService.getCurrentUser();
		if (null != currentUser) {

			avatarView.setImageBitmap(DataCacheService.getUserPhoto(currentUser.account));

			UcsLog.debug(LOG_TAG, "---SysSettingActivity currentUser.username = " + currentUser.username);
			String username = SystemUtil.getDisplayName("", currentUser.account);
			nameView.setText(username);

			UcsLog.debug(LOG_TAG, "---SysSettingActivity currentUser.account = " + currentUser.account);
			if (null != currentUser.account) {
				accountView.setText(SystemUtil.formatAccount(currentUser.account));
			}

			if (null != currentUser.signature) {
				// The signature goes through FaceParser, which returns a spannable string for
				// display.
				SpannableStringBuilder spanText = FaceParser.parseFaceText(currentUser.signature, mContext, " ");
				signatureView.setText(spanText);
			}
		}
	}
	
	
	/**
	 * Reached from SettingHandler for what 151; only arg1 2 opens the logout confirmation, and any
	 * other value is ignored.
	 */
	private void onSettingMessage(Message msg) 
	{
		if (msg.arg1 == 2) 
		{
			showDecisionDialog(false);
		}
	}

	
	/**
	 * Looks up every view once per onCreateView and makes this fragment the click listener of the
	 * eight clickable items; refresh and onResume use these fields, so they rely on the view
	 * having been created.
	 */
	private void initViews(View rootView)
	{
		personalInfoItem = (RelativeLayout) rootView.findViewById(R.id.personal_setting_button);
		personalInfoItem.setOnClickListener(this);

		msgSettingButton = (Button) rootView.findViewById(R.id.message_setting_button);
		msgSettingButton.setOnClickListener(this);

		safeSettingButton = (Button) rootView.findViewById(R.id.safe_setting_button);
		safeSettingButton.setOnClickListener(this);

		generalSettingButton = (Button) rootView.findViewById(R.id.general_setting_button);
		generalSettingButton.setOnClickListener(this);

		updateItem = (RelativeLayout) rootView.findViewById(R.id.update_setting_button);
		updateItem.setOnClickListener(this);

		helpButton = (Button) rootView.findViewById(R.id.help_setting_button);
		helpButton.setOnClickListener(this);
		
		aboutButton = (Button) rootView.findViewById(R.id.about_setting_button);
		aboutButton.setOnClickListener(this);

		logoutButton = (Button) rootView.findViewById(R.id.logout_button);
		logoutButton.setOnClickListener(this);

		updateBadge = (TextView) rootView.findViewById(R.id.btn_badge);
		avatarView = (ImageView) rootView.findViewById(R.id.photo_image_view);

		nameView = (TextView) rootView.findViewById(R.id.name);
		accountView = (TextView) rootView.findViewById(R.id.num);
		signatureView = (TextView) rootView.findViewById(R.id.signature);
	}

	/**
	 * A lighter form of refreshUserInfo: only the name is updated, and only when the account is
	 * non-empty.
	 */
	private void refreshUserName() {
		UcsUser currentUser = MainService.getCurrentUser();
		if (null != currentUser)
		{
			if (!SystemUtil.isEmpty(currentUser.account)) {
				String username = SystemUtil.getDisplayName("", currentUser.account);
				nameView.setText(username);
			}
		}
	}

	/**
	 * Steps run in order: the running service stops, a non-cancelable progress
	 * dialog appears, the network status and logging-out flags are set, then the server logout runs and
	 * the logout timer starts.
	 */
	final void logoutOrExit(boolean bExit)
	{
		// Stored first, so the static flag already holds this choice while the rest of the logout
		// runs.
		bAppExit = bExit;
		UcsLog.debug(LOG_TAG,"[logoutOrExit] bAppExit["+bAppExit+"]");
		
		// The service is stopped only while it reports itself running.
		if(MainService.isServiceRunning)
		{
			MainService.instance.stopSelf();
		}
		
		// A new dialog is made on each call; setCancelable(false) keeps it up against back presses
		// until it is dismissed, which in this class happens only in onDestroy.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setCancelable(false);
		if(bExit)
		{
			progressDialog.setMessage(getString(R.string.exit_moa));
		}
		else
		{
			progressDialog.setMessage(getString(R.string.logout_moa));
		}
		progressDialog.show();
		
		// Both global flags are set before logoutServer is called, so they already hold while it
		// runs.
		NetWorkConstant.netStatus = 4;
		BackgroundService.isLoggingOut = true;
		UcsLoginUiInterface.logoutServer();
		
		// The logout timer starts only after the server logout has been requested.
		UcsLoginUiInterface.getUcsLoginCallbackInterface().startLogoutTimer();
	}

	private void registerHandler() {
		UcsLog.debug(LOG_TAG, "registerHandler");
		// The handler keeps only a weak reference to this fragment; unRegisterHandler removes it
		// by the same LOG_TAG key.
		handler = new SettingHandler(this);
		UCSLoginCallbackInterfaceImpl.addHandler(LOG_TAG, handler);
	}

	private void unRegisterHandler() {
		UcsLog.debug(LOG_TAG, "unRegisterHandler");
		UCSLoginCallbackInterfaceImpl.removeHandler(LOG_TAG);
	}

	private void checkUpdate() {
		// Without a network only a short toast is shown and no check starts.
		if (!NetWorkReceiver.isNetworkAvailable()) {
			Toast.makeText(mContext, R.string.str_net_err, Toast.LENGTH_SHORT).show();
			return;
		}
		// The check receives handler, so this must run after registerHandler has created it.
		UpdateManager.getInstance().checkAppUpdate2(mContext, handler, true, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		UcsLog.info(LOG_TAG, "onActivityCreated");

		// The handler is registered before the header is drawn; both steps need the views found in
		// onCreateView.
		registerHandler();
		refreshUserInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		UcsLog.debug(LOG_TAG, "onActivityResult requestCode[" + requestCode + "] resultCode[" + resultCode + "]");
		// Only request code 1, used when onClick opens the personal info screen, is handled.
		switch (requestCode) {
		case 1:

			UcsLog.debug(LOG_TAG, "----------PERSONER_SET-----------");

			UcsUser currentUser = MainService.getCurrentUser();
			// Result 113 reloads both photo and signature, result 119 reloads only the signature,
			// and any other result changes nothing.
			if (resultCode == 113) {
				if (null != currentUser) {
					UcsLog.debug(LOG_TAG, "---PERSONER_SET MainService.getCurrentAccount()------" + MainService.getCurrentAccount());
					UcsLog.debug(LOG_TAG, "---PERSONER_SET currentUser account------" + currentUser.account);

					avatarView.setImageBitmap(DataCacheService.getUserPhoto(currentUser.account));
				}

				if (null != currentUser && null != currentUser.signature) {
					SpannableStringBuilder spanText = FaceParser.parseFaceText(currentUser.signature, mContext, " ");
					signatureView.setText(spanText);
				}
			}

			if (resultCode == 119) {
				if (null != currentUser && null != currentUser.signature) {
					SpannableStringBuilder spanText = FaceParser.parseFaceText(currentUser.signature, mContext, " ");
					signatureView.setText(spanText);
				}

			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		UcsLog.info(LOG_TAG, "onAttach");
		super.onAttach(activity);
		try {
			Dispatcher.get().register(this);
		} catch (Exception ignored) {
			UcsLog.error(LOG_TAG, "otto register exception[" + ignored.getMessage() + "]");
			ignored.printStackTrace();
		}
		UcsLog.info(LOG_TAG, "onAttach end");
	}

	@Override
	public void onClick(View v) 
	{
		// Most items simply open a screen; the personal info screen is started for a result with
		// request code 1, so onActivityResult can refresh the header when it closes.
		switch (v.getId())
		{
		case R.id.personal_setting_button:
			Intent sysInfoIntent = new Intent();
			sysInfoIntent.setClass(mContext, SysPersonalInfoActivity.class);
			startActivityForResult(sysInfoIntent, 1);
			break;
		case R.id.message_setting_button:
			Intent sysMessageIntent = new Intent();
			sysMessageIntent.setClass(mContext, SysSettingMsgActivity.class);
			startActivity(sysMessageIntent);
			break;
		case R.id.safe_setting_button:
			Intent sysSafeIntent = new Intent();
			sysSafeIntent.setClass(mContext, SysSettingSafeActivity.class);
			startActivity(sysSafeIntent);
			break;
		case R.id.general_setting_button:
			Intent sysGeneralIntent = new Intent();
			sysGeneralIntent.setClass(mContext, SysSettingGeneralActivity.class);
			startActivity(sysGeneralIntent);
			break;
		// This item runs the update check instead of opening a screen.
		case R.id.update_setting_button:
			checkUpdate();
			break;
		case R.id.help_setting_button:
			Intent helpIntent = new Intent();
			helpIntent.setClass(mContext, HelpAndFeedbackActivity.class);
			startActivity(helpIntent);
			break;
		case R.id.instruct_setting_button:
			Intent sysHelpIntent = new Intent();
			sysHelpIntent.setClass(mContext, SysHelpActivity.class);
			startActivity(sysHelpIntent);
			break;
		case R.id.feed_back_setting_button:
			Intent sysFeedBackIntent = new Intent();
			sysFeedBackIntent.setClass(mContext, SysFeedbackActivity.class);
			startActivity(sysFeedBackIntent);
			break;
		case R.id.upload_log_setting_button:
			Intent uploadLogIntent = new Intent();
			uploadLogIntent.setClass(mContext, UploadLogActivity.class);
			startActivity(uploadLogIntent);
			break;
		case R.id.about_setting_button:
			Intent sysAboutIntent = new Intent();
			sysAboutIntent.setClass(mContext, SysAboutActivity.class);
			startActivity(sysAboutIntent);
			break;
		case R.id.logout_button:
			UcsLog.error(LOG_TAG, "SysSettingActivity.java onClick(...) user clicked button to logout.");
			// The logout time is recorded only when action logging is enabled; any failure is
			// logged and does not stop the confirmation dialog below.
			if(MainService.actionLogEnabled){
				/**
				 * 记录用户登出时间
				 */
				try {
					// One timestamp feeds both the logout record and the unified log entry, so the
					// two match.
					long currentTimeOffsetMs = System.currentTimeMillis();
					LoginRecordInfo.getInstance().setLogoutInfo(MainService.getCurrentUserUri(), LoginServerInfoTool.getInstance().getCurrServerInfo2().getApDomain());
					LoginRecordInfo.getInstance().getLogoutInfo().setCallOcxNativeLogoutTime(Long.valueOf(currentTimeOffsetMs));
					LoginRecordInfo.getInstance().getLogoutInfo().setLogoutType(Integer.valueOf(3));
					UnifyFomatTool.logLogout(currentTimeOffsetMs, "user click logout button");
				}
				catch (Exception ex) {
                    UcsLog.error(LOG_TAG, ex.getMessage());
				}
			}
			// Opens the confirmation in logout mode; the logout itself waits for the user's OK.
			showDecisionDialog(false);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UcsLog.info(LOG_TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		UcsLog.info(LOG_TAG, "onCreateView");
		rootView = inflater.inflate(R.layout.we_settings_layout, null);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		UcsLog.info(LOG_TAG, "onDestroy");
		// The login callback drops the handler before the dialogs close; each dialog is dismissed
		// only if it was ever created.
		unRegisterHandler();
		if(null != decisionDialog)
		{
			decisionDialog.dismiss();
		}
		if(null != progressDialog)
		{
			progressDialog.dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		UcsLog.info(LOG_TAG, "onDestroyView");
	}

	@Override
	public void onDetach() {
		UcsLog.info(LOG_TAG, "onDetach");
		super.onDetach();
		try {
			Dispatcher.get().unregister(this);
		} catch (Exception ignored) {
			UcsLog.error(LOG_TAG, "otto unregister exception[" + ignored.getMessage() + "]");
			ignored.printStackTrace();
		}
		UcsLog.info(LOG_TAG, "onDetach end");
	}

	@Subscribe
	public void onPageSelected(PageSelectedEvent event) {
		UcsLog.info(LOG_TAG, "onPageSelected event[" + event + "]");
		// Position 3 is the settings page; only then is its title pushed.
		if (event.getPosition() == 3) 
		{
			Dispatcher.get().post(new TitleChangeEvent(3, event.getmContext().getString(R.string.title_setting)));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		UcsLog.info(LOG_TAG, "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		UcsLog.info(LOG_TAG, "onResume");
		// The update badge follows UpdateManager's flag on every resume, so an update found while
		// the page was hidden shows when the user returns.
		if (UpdateManager.isUpdateAvailable) {
			updateBadge.setVisibility(View.VISIBLE);
		} else {
			updateBadge.setVisibility(View.GONE);
		}

		UcsLog.debug(LOG_TAG, "onPause() " + "SystemUtil.PIC_NAME=" + SystemUtil.PIC_NAME + ", tempFileName=" + tempFileName + ", isPhotoFreshed=" + photoFreshed);

		// The photo is reloaded for the current account on every resume, which also picks up
		// changes made on other screens.
		avatarView.setImageBitmap(DataCacheService.getUserPhoto(MainService.getCurrentAccount()));
	}

	@Override
	public void onStart() {
		UcsLog.info(LOG_TAG, "onStart");
		super.onStart();
		UcsLog.info(LOG_TAG, "onStart end");
	}

	@Override
	public void onStop() {
		UcsLog.info(LOG_TAG, "onStop");
		super.onStop();
		UcsLog.info(LOG_TAG, "onStop end");
	}

	@Subscribe
	public void refresh(RefreshEvent event) {
		UcsLog.info(LOG_TAG, "refresh event[" + event + "]");

		// The language is reapplied before the texts below are set again from resources.
		PreferenceUtil.updateLanguage(getActivity());
		// Skipped when no view has been created yet.
		if (rootView != null) {
			msgSettingButton.setText(R.string.message_settings);
			safeSettingButton.setText(R.string.security_settings);
			generalSettingButton.setText(R.string.common_settings);

			// This text has no field, so it is looked up from rootView on each refresh.
			TextView mScoreRightOfMsgsetText = (TextView) rootView.findViewById(R.id.score_message_setting_text);
			mScoreRightOfMsgsetText.setText(R.string.rightof_msgset);

			helpButton.setText(R.string.help_and_feedback);
			aboutButton.setText(R.string.about_settings);
			logoutButton.setText(R.string.logout);

			refreshUserName();


		}
	}

	
	
	 /**
	  * Builds a fresh AlertDialog on each call and stores it in decisionDialog; bExit only chooses
	  * the message text and is passed on to logoutOrExit when the user confirms.
	  */
	 public void showDecisionDialog(boolean bExit)
	{
		 UcsLog.info(LOG_TAG, "---->showDecisionDialog bExit["+bExit+"]");
		 decisionDialog = new AlertDialog.Builder(mContext).create(); 
	     Window window = decisionDialog.getWindow();
	     // show comes before setContentView because an AlertDialog installs its own content when
	     // first shown, which would replace a layout set earlier.
	     decisionDialog.show();
	     window.setContentView(R.layout.progress_decision_dialog);
	     TextView contentText = (TextView) window.findViewById(R.id.textView);
	     TextView okText = (TextView) window.findViewById(R.id.ok_button);
	     TextView cancleText = (TextView) window.findViewById(R.id.cancle_button);
	     if(bExit)
		 {
	    	 contentText.setText(R.string.quit_app_dialog_content);
		 }
	     else
	     {
	    	 contentText.setText(R.string.logout_dialog_content);
	     }
	     
	     okText.setOnClickListener(new View.OnClickListener() 
	     {
			  @Override
			  public void onClick(View v) 
			  {
				  if(null != decisionDialog)
				  {
					  decisionDialog.dismiss();
				  }
				  UcsLog.debug(LOG_TAG,"1004:MainService.isAutoLogin set:false");
				  // Auto-login is turned off before logging out, so the flag already holds when
				  // logoutOrExit runs.
				  MainService.setAutoLogin(false);
				  UcsLog.debug(LOG_TAG,"set MainService.isAutoLogin to [" + MainService.isAutoLogin + "]");
		    	  logoutOrExit(bExit);
			  }
	      });

	     cancleText.setOnClickListener(new View.OnClickListener() 
	     {
			  @Override
			  public void onClick(View v) 
			  {
				  decisionDialog.dismiss();
			  }
	      });
	}
	
	
	/**
	 * Holds the fragment only through a WeakReference, so a pending message does not keep it
	 * alive; a message that arrives after the fragment is collected is dropped. Only what 151 is
	 * passed on, to onSettingMessage.
	 */
	static class SettingHandler extends Handler 
	{

		private final WeakReference<WeSettingsFragment> mActivity;

		public SettingHandler(WeSettingsFragment wsfragment) 
		{
			mActivity = new WeakReference<WeSettingsFragment>(wsfragment);
		}

		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);

			final WeSettingsFragment wsfragment = mActivity.get();
			if (null == wsfragment) 
			{
				return;
			}

			UcsLog.debug(LOG_TAG, "[SettingHandler handleMessage] msg.what : " + msg.what);
			switch (msg.what) 
			{	
				case 151: 
				{
					wsfragment.onSettingMessage(msg);
					break;
				}
				default:
					break;
				}
		}	
	}
	
	/**
	 * The latest confirmation dialog; each showDecisionDialog call replaces it, and onDestroy
	 * dismisses it if set.
	 */
	Dialog decisionDialog;
}
