/*
 * Handles the reply to a latest-version request and drives the update flow that follows.
 * onFailureTrans compares the app's current version with the returned one. If the remote version
 * is newer, a dialog offers to download and install the APK or to cancel; it shows the
 * force-update layout when the result code marks the update as mandatory. onSuccessTrans, and the
 * case with no newer version, go to onNotHasNewVersion, which is empty by default. The APK goes
 * into an "update_apps" folder under the manager's storage, through a file handler that adds sizes
 * to its progress dialog and installs the file on success. appUpdateManager must be set before any
 * callback runs.
 */
package cn.com.talletia.android.appupdate.http;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talletia.android.appupdate.AppUpdateManager;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.handler.BaseFileHttpResponseHandler;
import cn.com.talletia.android.widget.dialog.CustomDialog;
import cn.com.talletia.android.widget.dialog.DialogManager;

import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 *  @description 查询最新版本的ResponseHandler。
 */
public class LatestVersionHttpResponseHandler<T extends LatestVersionHttpResponse> extends BaseAsyncHttpResponseHandler<T> {
	static final String TAG = LatestVersionHttpResponseHandler.class.getSimpleName();
	
	protected AppUpdateManager appUpdateManager;
	
	protected LatestVersionHttpRequest latestVersionHttpRequest;
	
	protected CustomDialog updateVersionInfoDialog;
	
	public LatestVersionHttpResponseHandler() {
	}

	public LatestVersionHttpResponseHandler(boolean sync) {
		super(sync);
	}
	
	protected int computeVersionNum(String[] version_array ){
		Integer ver = 0;
		for (int i=0; i<version_array.length; i++){
			if (i < 3){
				Integer a = (int) (Integer.valueOf(version_array[i]) * (Math.pow(100, 3-i)));
				ver += a;
			}
		}
		return ver;
	}
	
	/**
	 * 下载，安装
	 * @param response 最新版本信息
	 */
	public void downloadAndInstallApk(final T response) {
		File appStorage = appUpdateManager.getAppStorage();
		File apkDir = new File(appStorage, "update_apps");
		apkDir.mkdirs();

		StringBuffer strBufFileName = new StringBuffer();
		strBufFileName.append(response.getPKNM());
		strBufFileName.append("_");
		strBufFileName.append(response.getLatestVersion());
		strBufFileName.append(".apk");
		// Name is package name, underscore, version, ".apk", e.g. "com.app_1.2.3.apk"; the same
		// version downloads to the same path again.
		File apkFile = new File(apkDir, strBufFileName.toString());
		// The canonical parent must be apkDir itself, so a package name or version containing "/"
		// or "..", such as "../x", resolves elsewhere and the download is refused with an error
		// dialog.
		if (!isFileInDir(apkDir, apkFile)) {
			Log.e(TAG, "invalid apk file name: " + strBufFileName.toString());
			onPopUpErrorDialog(null, null, "Error");
			return;
		}
		
		BaseFileHttpResponseHandler innerFileHttpResponseHandler = new BaseFileHttpResponseHandler(apkFile.getAbsolutePath()) {
			@Override
			public String getProgressInfo() {
				String strExtInfo = "";
				
				try{
					// With PKSize "12.5" this appends a new line, the size label and "12.50M". A
					// null or non-numeric size throws, and the catch leaves only the base progress
					// text.
					float fPackageSize = Float.valueOf(response.getPackageSize());
					StringBuilder strBufExtInfo = new StringBuilder("");
					strExtInfo = strBufExtInfo.append(strExtInfo).append("\n").append(appUpdateManager.getResourceUtil().getResourceString("common_downloading_file_size_text_lable")).append(String.format("%.2f", fPackageSize)).append("M").toString();
				}catch(Exception e){
					Log.w(TAG, "getProgressInfo  extInfo error", e);
					strExtInfo = "";
				}
				
				// String.valueOf turns a null base text into "null" instead of failing the append.
				return new StringBuilder(String.valueOf(super.getProgressInfo())).append(strExtInfo).toString();
			}
			
			@Override
			public void loadProgressDialogIcon(ProgressDialog progressDialog){
				super.loadProgressDialogIcon(progressDialog);
			}
			
			@Override
			public void onPopUpErrorDialog(String title,
					String strCode, String strMsg) {
				Log.w(TAG, "onPopUpErrorDialog: strCode: " + strCode+",  strMsg: "+ strMsg);
				// Errors from the file download go to the outer handler's dialog, so download and
				// lookup failures are reported the same way.
				LatestVersionHttpResponseHandler.this.onPopUpErrorDialog(title, strCode,
						strMsg);
			}
			
			@Override
			public void onSuccess(File file) {
				super.onSuccess(file);
				
				// Installation starts only after the base handler has finished its own success
				// handling for the saved file.
				appUpdateManager.installApk(file);
			}
			
			@Override
			protected void onSuccessProgress(int progress) {
				try{
					// The message is rebuilt only when progress exceeds the dialog's current
					// value, read before the super call below. With PKSize "12.5" and progress 40
					// it shows 12.5 M total and 5.00 M downloaded.
					if (progress > progressDialog.getProgress()) {
						float fPackageSize = Float.valueOf(response.getPackageSize());
						float fDownloadedFileSize   = fPackageSize * progress / 100;
						
						StringBuilder strBuf = new StringBuilder("");
						StringBuilder strBufSetMessage = strBuf.append(super.getProgressInfo()).append("\n").append(appUpdateManager.getResourceUtil().getResourceString("common_downloading_file_size_text_lable")).append(response.getPackageSize()).append(" M").append(" \n").append(appUpdateManager.getResourceUtil().getResourceString("common_downloading_downloaded_file_size_text_lable")).append(String.format("%.2f", fDownloadedFileSize)).append(" M");
						progressDialog.setMessage(strBufSetMessage.toString());
					}
				}catch(Exception e){
					Log.w(TAG, "onSuccessProgress setMessage error", e);
				}
				
				super.onSuccessProgress(progress);
			}
		};
		
		try{
			String APK_DOWNLOAD_URL_PATH = response.getAppDL();
			// AppDL holds a path that the manager turns into the full URL. URI.create below throws
			// on a malformed result, and the catch reports it.
			String downloadUrl = appUpdateManager.getFullApkDownloadUrl(APK_DOWNLOAD_URL_PATH);
			// 校验下载地址格式，非法时抛出异常
			URI.create(downloadUrl);
			
			// Any failure here, including an invalid URL or a null AppDL, ends in the generic
			// "Error" dialog, and no download starts.
			HttpManager.getFile(appUpdateManager.getContext(), downloadUrl, null, innerFileHttpResponseHandler); 
		}catch(Exception e){
			Log.e(TAG, "getFile error", e);
			onPopUpErrorDialog(null, null, "Error");
		}

	}
	
	private static boolean isFileInDir(File dir, File file) {
		try {
			// Canonical paths resolve ".." and symbolic links before comparing. An IOException, or
			// a file with no parent, counts as outside the directory.
			File parent = file.getCanonicalFile().getParentFile();
			return parent != null && parent.equals(dir.getCanonicalFile());
		} catch (IOException e) {
			Log.w(TAG, "resolve apk file path error", e);
			return false;
		}
	}
	
	public AppUpdateManager getAppUpdateManager() {
		return appUpdateManager;
	}

	public LatestVersionHttpRequest getLatestVersionHttpRequest() {
		return latestVersionHttpRequest;
	}
	
	public CustomDialog getUpdateVersionInfoDialog() {
		return updateVersionInfoDialog;
	}
	
	/**
	 *  是否存在新版本
	 * @param strLocalVer 本地版本
	 * @param strRemoteVer  服务器的版本
	 * @return true 服务器版本比本地版本新
	 */
	protected boolean isHasNewVersion(String strLocalVer, String strRemoteVer){
		boolean result = false;
		
		try{
			Log.d(TAG, "strLocalVer: "+ strLocalVer + ", strRemoteVer: "+strRemoteVer );
			//进行版本的比对
			String[] local_array = strLocalVer.split("\\.");
			String[] remote_array = strRemoteVer.split("\\.");

			int iLocalVerNum = computeVersionNum(local_array);
			int iRemoteVerNum = computeVersionNum(remote_array);

			Log.d(TAG, "iLocalVerNum: "+ iLocalVerNum+ ", iRemoteVerNum: "+iRemoteVerNum );

			if (iRemoteVerNum > iLocalVerNum){
				result = true;
			}else{
				result = false;
			}
			
		}catch(NumberFormatException e){
			result = false;
			Log.w(TAG, "check new version NumberFormatException",e);
		}catch(Exception e){
			result = false;
			Log.w(TAG, "check new version error",e);
		}

		return result;
	}

	/**
	 * Empty by default; the cancel button calls it after the dialog is dismissed.
	 */
	protected void onCancelNewOptionVersion(T response) {

	}
	
	protected void onExistNewMustUpdateVersion(T response) {
		// Default mandatory-update hook; it calls finish on the context held by the manager.
		appUpdateManager.getContext().finish();
	}
	
	@Override
	public void onFailureTrans(T response) {
		boolean isHasNewVersion = false;
		if (response != null) {
			isHasNewVersion = isHasNewVersion(appUpdateManager.getAppCurrentVersion(), response.getLatestVersion());
		}
		
		if(isHasNewVersion){
			onHasNewVersion(response);
		}else{
			onNotHasNewVersion (response);
		}
	}
	
	/**
	 * 当存在新版本的处理
	 */
	protected void onHasNewVersion(final T response){
		
		boolean mustUpdate = false;
		// True only when RC is "2"; the flag just selects which button row the dialog shows.
		mustUpdate = response.checkIfMustUpdate();
		
		if(mustUpdate){
			popUpUpdateVersionInfoDialog(response, true);
		}else{
			popUpUpdateVersionInfoDialog(response, false);
		}

		
	}

	/**
	 * 当不存在新版本的处理
	 */
	protected void onNotHasNewVersion(T response){
		
	}
	
	@Override
	public void onPopUpErrorDialog(String title, String strCode,
			String strMsg) {
		super.onPopUpErrorDialog(title, strCode, strMsg);
	}
	
	
	@Override
	public void onSuccessTrans(T response) {
		// A success result code means the server reported nothing to update, so the base handling
		// is followed by the no-new-version hook.
		super.onSuccessTrans(response);
		onNotHasNewVersion(response);
	}
	

	/**
	 * 显示 版本更新信息了 弹框
	 * @param response 最新版本信息
	 * @param mustUpdate 是否必须升级
	 */
	protected void popUpUpdateVersionInfoDialog(final T response, final boolean mustUpdate) {
		final UpdateVersionInfoOnClickListener updateVersionInfoOnClickListener; 
		final LinearLayout ll_update_menu;
		final LinearLayout ll_update_menu_force;
		
		// A dialog that is showing is dismissed and reused with its existing content view. One
		// that is null or hidden is replaced by a freshly created and inflated dialog.
		if(updateVersionInfoDialog != null && updateVersionInfoDialog.isShowing()){
			updateVersionInfoDialog.dismiss();
		}else{
			updateVersionInfoDialog = DialogManager.createCustomDialog(appUpdateManager.getContext());
			updateVersionInfoDialog.initContentView(appUpdateManager.getResourceUtil().getLayoutResourceId("dialog_client_version_update_info"));
		}
		
		View updateVersionInfoView = updateVersionInfoDialog.getContentView();
		TextView tv_new_version_number = (TextView)updateVersionInfoView.findViewById(appUpdateManager.getResourceUtil().getIDResourceId("tv_new_version_number"));
		tv_new_version_number.setText(response.getLatestVersion());

		TextView tv_update_msg = (TextView)updateVersionInfoView.findViewById(appUpdateManager.getResourceUtil().getIDResourceId("tv_update_msg"));
		String strTextMessageTemp = response.getLateVerDesc();
		String strTextMessage = strTextMessageTemp;
		// 将描述中的转义换行符"\n"替换为真正的换行
		if(strTextMessageTemp != null && strTextMessageTemp.indexOf("\\n") != -1){
			strTextMessage = strTextMessageTemp.replaceAll("\\\\n", "\n");
		}
		tv_update_msg.setText(strTextMessage);
		updateVersionInfoOnClickListener = new UpdateVersionInfoOnClickListener(response);
		ll_update_menu = (LinearLayout)updateVersionInfoView.findViewById(appUpdateManager.getResourceUtil().getIDResourceId("ll_update_menu"));
		ll_update_menu_force = (LinearLayout)updateVersionInfoView.findViewById(appUpdateManager.getResourceUtil().getIDResourceId("ll_force_update_menu"));
		final Button btn_update = (Button)updateVersionInfoView.findViewById(appUpdateManager.getResourceUtil().getIDResourceId("btn_update"));
		final Button btn_cannerl = (Button)updateVersionInfoView.findViewById(appUpdateManager.getResourceUtil().getIDResourceId("btn_cancel"));
		final Button btn_force_update = (Button)updateVersionInfoView.findViewById(appUpdateManager.getResourceUtil().getIDResourceId("btn_force_update"));
		// One listener serves all three buttons and tells them apart by view id.
		btn_update.setOnClickListener(updateVersionInfoOnClickListener);
		btn_cannerl.setOnClickListener(updateVersionInfoOnClickListener);
		btn_force_update.setOnClickListener(updateVersionInfoOnClickListener);
		// For a mandatory update only the force row is visible, which hides the cancel button;
		// otherwise the normal update and cancel row is shown.
		if(mustUpdate){
			ll_update_menu.setVisibility(View.GONE);
			ll_update_menu_force.setVisibility(View.VISIBLE);
		}else{
			ll_update_menu.setVisibility(View.VISIBLE);
			ll_update_menu_force.setVisibility(View.GONE);
		}
			
		updateVersionInfoDialog.show();
	}
	
	public void setAppUpdateManager(AppUpdateManager appUpdateManager) {
		this.appUpdateManager = appUpdateManager;
	}

	public void setLatestVersionHttpRequest(
			LatestVersionHttpRequest latestVersionHttpRequest) {
		this.latestVersionHttpRequest = latestVersionHttpRequest;
	}
	
	public void setUpdateVersionInfoDialog(CustomDialog updateVersionInfoDialog) {
		this.updateVersionInfoDialog = updateVersionInfoDialog;
	}

	
	/**
	 * 版本更新弹框按钮的点击处理
	 */
	class UpdateVersionInfoOnClickListener implements View.OnClickListener {
		/**
		 * The response whose version the dialog shows, cast back to T when a button starts the
		 * download or cancel hook.
		 */
		LatestVersionHttpResponse resp;
		
		UpdateVersionInfoOnClickListener(LatestVersionHttpResponse response){
			this.resp = response;
		}

		@Override
		public void onClick(View v) {
			int resourceId = v.getId();
			// Ids are looked up by resource name on each click. Both update buttons dismiss the
			// dialog and start the download; cancel dismisses it and calls the cancel hook.
			if (resourceId == appUpdateManager.getResourceUtil().getIDResourceId("btn_update")) {
				updateVersionInfoDialog.dismiss();
				downloadAndInstallApk((T)this.resp);
			} 
			if(resourceId == appUpdateManager.getResourceUtil().getIDResourceId("btn_force_update")){
				updateVersionInfoDialog.dismiss();
				downloadAndInstallApk((T)this.resp);
			}

			if (resourceId == appUpdateManager.getResourceUtil().getIDResourceId("btn_cancel")) {
				updateVersionInfoDialog.dismiss();
				onCancelNewOptionVersion((T)this.resp);
			}
		}
	}
}
