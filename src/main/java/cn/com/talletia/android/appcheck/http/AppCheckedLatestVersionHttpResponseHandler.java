/*
 * Reacts to the version-check reply. It compares the server's latest version numerically with
 * appUpdateManager.getHtml5XWalkCurrentVersion(), and when the server's is higher it saves that
 * version and shows an update dialog. A button press in the dialog downloads the APK into an
 * "update_apps" folder and passes it to AppCheckedManager.installApk. The comparison runs in
 * onFailureTrans, while onSuccessTrans only calls the no-new-version hook. appUpdateManager must
 * be set through setAppCheckedAppUpdateManager before any callback, since almost every method
 * dereferences it. Subclasses customise behaviour through the empty or overridable hooks.
 */
package cn.com.talletia.android.appcheck.http;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talletia.android.appcheck.AppCheckedManager;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.handler.BaseFileHttpResponseHandler;
import cn.com.talletia.android.widget.dialog.AppCheckedCustomDialog;

import java.io.File;
import java.io.IOException;
import java.net.URI;

public class AppCheckedLatestVersionHttpResponseHandler<T extends AppCheckedLatestVersionHttpResponse>
		extends BaseAsyncHttpResponseHandler<T> {

	static final String TAG = AppCheckedLatestVersionHttpResponseHandler.class
			.getSimpleName();
	/**
	 * Must be injected before callbacks fire; it supplies the context, resources, storage,
	 * installed-package checks and installation.
	 */
	protected AppCheckedManager appUpdateManager;
	protected AppCheckedLatestVersionHttpRequest latestVersionHttpRequest;
	/**
	 * Kept between calls so a dialog that is still showing can be dismissed and refilled rather
	 * than stacked.
	 */
	protected AppCheckedCustomDialog updateVersionInfoDialog;

	public AppCheckedLatestVersionHttpResponseHandler() {
	}

	public AppCheckedLatestVersionHttpResponseHandler(
			boolean mIsPopUpErrorDialog) {
		super(mIsPopUpErrorDialog);
	}

	/**
	 * 把版本号的前三段按百进制换算为整数
	 * 
	 * @param arrVer
	 * @return
	 */
	protected int computeVersionNum(String[] arrVer) {

		// Each of the first three segments is weighted by 100^(3-i), and later segments are
		// ignored. Example: "1.2.3" gives 1×1,000,000 + 2×10,000 + 3×100 = 1,020,300. A segment of
		// 100 or more spills into the next place, so "1.100.0" and "2.0.0" both give 2,000,000. A
		// non-numeric segment throws NumberFormatException to the caller.
		Integer iVerNum = 0;
		for (int i = 0; i < arrVer.length; i++) {
			if (i < 3) {
				int temp = (int) (Integer.valueOf(arrVer[i]).intValue() * Math
						.pow(100, 3 - i));
				iVerNum += temp;
			}
		}
		return iVerNum;
	}

	/**
	 * 下载并安装APK的所有步骤
	 */
	public void downloadAndInstallApk(final T response) {
		File root = appUpdateManager.getAppStorage();
		File savePath = new File(root,
				"update_apps");
		savePath.mkdirs();
		// The file name is built from server-supplied PKNM and latest version, so it is checked
		// against the folder before use.
		String strApkName = response.getPKNM() + "_"
				+ response.getLatestVersion() + ".apk";
		File localApkFile = new File(savePath, strApkName);
		// Rejects names whose canonical path resolves outside savePath, for example one containing
		// "../", and shows an error instead of downloading.
		if (!isInsideFolder(savePath, localApkFile)) {
			Log.e(TAG, "invalid apk file name: " + strApkName);
			onPopUpErrorDialog(null, null, "Error");
			return;
		}
		String path = localApkFile.getAbsolutePath();
		/**
		 * 下载文件的回调处理
		 */
		BaseFileHttpResponseHandler downloadFileHandler = new BaseFileHttpResponseHandler(
				path) {

			@Override
			public String getProgressInfo() {
				// Adds the total package size, formatted to two decimals with "M", to the base
				// text. If getPackageSize is null or not a number, only the base text is returned.
				String extInfo = "";
				try {
					float size = Float.valueOf(response.getPackageSize());
					StringBuffer bufferTemp = new StringBuffer();
					bufferTemp.append(extInfo);
					bufferTemp.append("\n");
					bufferTemp.append(appUpdateManager
							.getResourceUtil()
							.getResourceString(
									"common_downloading_file_size_text_lable"));
					bufferTemp.append(String.format("%.2f", size));
					bufferTemp.append("M");
					extInfo = bufferTemp.toString();
				} catch (Exception e) {
					Log.w(TAG, "getProgressInfo  extInfo error", e);
				}
				return new StringBuffer()
						.append(super.getProgressInfo())
						.append(extInfo).toString();
			};

			@Override
			public void loadProgressDialogIcon(ProgressDialog progressDialog) {
				super.loadProgressDialogIcon(progressDialog);

			}

			@Override
			public void onPopUpErrorDialog(String getFileTag, String strCode,
					String strMsg) {

				Log.w(TAG, "onPopUpErrorDialog: strCode: " + strCode
						+ ",  strMsg: " + strMsg);
				// Routes download errors to the outer handler so they appear in the same way as
				// check errors.
				AppCheckedLatestVersionHttpResponseHandler.this
						.onPopUpErrorDialog(getFileTag, strCode, strMsg);
			}

			@Override
			public void onSuccess(File resuleFile) {
				// Installation starts only after the base success handling for the downloaded
				// file.
				super.onSuccess(resuleFile);
				appUpdateManager.installApk(resuleFile);

			}

			@Override
			protected void onSuccessProgress(int progress) {
				try {
					// Rewrites the message only when progress exceeds the dialog's current value.
					// Downloaded size = package size × progress / 100, so 20 M at 35 shows 7.00 M.
					// The base method still runs below even when this text update fails.
					if (progress > progressDialog.getProgress()) {
						float downSize = Float.valueOf(response.getPackageSize())
								.floatValue() * progress / 100;

						StringBuffer stringBufferTemp = new StringBuffer();
						stringBufferTemp.append(super.getProgressInfo());
						stringBufferTemp.append("\n");

						stringBufferTemp.append(appUpdateManager
								.getResourceUtil()
								.getResourceString(
										"common_downloading_file_size_text_lable"));
						stringBufferTemp.append(response.getPackageSize());
						stringBufferTemp.append(" M \n");
						stringBufferTemp
								.append(appUpdateManager
										.getResourceUtil()
										.getResourceString(
												"common_downloading_downloaded_file_size_text_lable"));
						stringBufferTemp.append(String.format("%.2f", downSize));
						stringBufferTemp.append(" M");
						progressDialog
								.setMessage(stringBufferTemp.toString());
					}
				} catch (Exception e) {
					Log.w(TAG, "onSuccessProgress setMessage error", e);
				}
				super.onSuccessProgress(progress);
			}
		};

		try {
			String appDLUrl = response.getAppDL();
			// URI.create throws on a malformed address. The catch then shows an error, and no
			// request is sent.
			String fileFullUri = this.appUpdateManager
					.getFullApkDownloadUrl(appDLUrl);
			// 校验下载地址格式
			URI.create(fileFullUri);
			HttpManager.getFile(this.appUpdateManager.getContext(), fileFullUri,
					null, downloadFileHandler);
		} catch (Exception e) {
			Log.e(TAG, "getFile error", e);
			onPopUpErrorDialog(null, null, "Error");
		}

	}

	private static boolean isInsideFolder(File folder, File file) {
		try {
			// The trailing separator stops a sibling such as "update_apps2" from passing the
			// prefix test for "update_apps".
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			Log.w(TAG, "resolve apk file path error", e);
			// A path that cannot be resolved is treated as outside the folder.
			return false;
		}
	}

	public AppCheckedManager getAppCheckedAppUpdateManager() {
		return appUpdateManager;
	}

	public AppCheckedLatestVersionHttpRequest getLatestVersionHttpRequest() {
		return latestVersionHttpRequest;
	}

	/**
	 * 直接比较版本字符串的大小方法不可靠，所以需要把String类型转化之后再进行比较
	 * 
	 * @param strLocalVer
	 * @param strRemoteVer
	 * @return
	 */
	protected boolean isHasNewVersion(String strLocalVer, String strRemoteVer) {
		// Stays false when either string is null or fails to parse, because both cases are caught.
		// Equal versions also give false, since only a strictly larger remote number counts.
		boolean isHasNewVersion = false;
		try {
			Log.d(TAG, "strLocalVer: " + strLocalVer + ", strRemoteVer: "
					+ strRemoteVer);
			String arrLocalVer[] = strLocalVer.split("\\.");
			String arrRemoteVer[] = strRemoteVer.split("\\.");
			int iLocalVerNum = computeVersionNum(arrLocalVer);
			int iRemoteVerNum = computeVersionNum(arrRemoteVer);
			Log.d(TAG, "iLocalVerNum: " + iLocalVerNum + ", iRemoteVerNum: "
					+ iRemoteVerNum);
			if (iRemoteVerNum > iLocalVerNum) {
				isHasNewVersion = true;
			}
		} catch (NumberFormatException exception) {
			Log.w(TAG, "check new version NumberFormatException", exception);
		} catch (Exception e) {
			Log.w(TAG, "check new version error", e);
		}
		return isHasNewVersion;
	}

	/**
	 * 取消选择升级操作
	 */
	protected void onCancelNewOptionVersion(T response) {

	}

	/**
	 * 必须升级时关闭当前界面
	 */
	protected void onExistNewMustUpdateVersion(T response) {
		// Calls finish() on the manager's context, closing the current screen.
		this.appUpdateManager.getContext().finish();
	}

	/**
	 * 检测失败回调：若返回的版本比当前版本新，保存版本号并提示更新
	 */
	@Override
	public void onFailureTrans(T response) {

		// A null response skips the comparison and goes to onNotHasNewVersion with null. A newer
		// version is saved to SP before the dialog is shown.
		boolean isNewVer = false;
		if (response != null) {
			String strLocalVer = appUpdateManager
					.getHtml5XWalkCurrentVersion();
			String strRemoteVer = response.getLatestVersion();
			isNewVer = isHasNewVersion(strLocalVer, strRemoteVer);
		}
		if (isNewVer) {// 有新版本
			appUpdateManager.saveAppVerToSP(response.getLatestVersion());
			onHasNewVersion(response);
		} else {
			onNotHasNewVersion(response);
		}
	}

	/**
	 * 有新版本时弹出更新提示框
	 */
	protected void onHasNewVersion(T response) {

		// Forced mode is chosen when RC equals "2".
		this.popUpUpdateVersionInfoDialog(response,
				response.checkIfMustUpdate());
	}

	protected void onNotHasNewVersion(T response) {

	}

	/**
	 * 弹出错误提示
	 */
	@Override
	public void onPopUpErrorDialog(String getDataTag, String strCode,
			String strMsg) {
		super.onPopUpErrorDialog(getDataTag, strCode, strMsg);
	}

	/**
	 * 收到从服务器的响应
	 */
	@Override
	public void onSuccessTrans(T baseHttpResponse) {
		super.onSuccessTrans(baseHttpResponse);
		// A successful reply is always treated here as having no new version.
		onNotHasNewVersion(baseHttpResponse);

	}

	private static AlertDialog mAlertDialog;

	protected void popUpUpdateVersionInfoDialog(final T response,
			boolean isMustUpdate) {

		// A dialog that is still showing is dismissed and then refilled and shown again below.
		// Otherwise a fresh one is created, even if an old hidden instance exists.
		if (null != updateVersionInfoDialog && updateVersionInfoDialog.isShowing()) {
			updateVersionInfoDialog.dismiss();
		} else {
			updateVersionInfoDialog = new AppCheckedCustomDialog(
					appUpdateManager.getContext());
			updateVersionInfoDialog
					.initContentView(appUpdateManager
							.getResourceUtil()
							.getLayoutResourceId(
									"appchecked_dialog_client_version_update_info"));
		}

		if (null != mAlertDialog) {
			mAlertDialog.isShowing();
		}
		View contentView = updateVersionInfoDialog.getContentView();
		boolean isInst = this.appUpdateManager
				.appIsInstalled("org.xwalk.core");
		// Whether "org.xwalk.core" is installed decides the content. If it is, the dialog shows
		// the version and description; if not, it becomes an install prompt with the version
		// hidden and fixed texts.
		if (isInst == true) {
			TextView titleTextView = ((TextView) contentView
					.findViewById(appUpdateManager.getResourceUtil()
							.getIDResourceId(
									"appchecked_tv_new_version_number")));

			titleTextView.setText(response.getLatestVersion());

			TextView textView = ((TextView) contentView
					.findViewById(appUpdateManager.getResourceUtil()
							.getIDResourceId("appchecked_tv_update_msg")));
			String descText = response.getLateVerDesc();
			if (descText != null) {
				// The server sends literal backslash-n pairs; the regex "\\\\n" matches those two
				// characters and turns each pair into a real line break.
				descText = descText.replaceAll("\\\\n", "\n");
			}
			textView.setText(descText);

		} else {
			((TextView) contentView.findViewById(appUpdateManager
					.getResourceUtil().getIDResourceId(
							"appchecked_tv_new_version_titletext_titletext")))
					.setText("安装提示");
			((TextView) contentView.findViewById(appUpdateManager
					.getResourceUtil().getIDResourceId(
							"appchecked_tv_new_version_titletext")))
					.setVisibility(View.GONE);
			((TextView) contentView.findViewById(appUpdateManager
					.getResourceUtil().getIDResourceId(
							"appchecked_tv_new_version_number")))
					.setVisibility(View.GONE);
			((TextView) contentView.findViewById(appUpdateManager
					.getResourceUtil().getIDResourceId(
							"appchecked_tv_update_content"))).setText("为了获得更好的浏览体验，请先下载安装MOA浏览器插件！");
			((TextView) contentView.findViewById(appUpdateManager
					.getResourceUtil().getIDResourceId(
							"appchecked_tv_update_msg"))).setText("安装包大小：20m，建议您在wifi下下载安装!");

		}

		// 构造按钮事件监听
		UpdateVersionInfoOnClickListener upgradeVisionInfoOnClickListener = new UpdateVersionInfoOnClickListener(
				response);

		// 建议更新
		LinearLayout llUpdateMenu = ((LinearLayout) contentView
				.findViewById(appUpdateManager.getResourceUtil()
						.getIDResourceId("appchecked_ll_update_menu")));
		// 强制更新
		LinearLayout llForceUpdateMenu = ((LinearLayout) contentView
				.findViewById(appUpdateManager.getResourceUtil()
						.getIDResourceId("appchecked_ll_force_update_menu")));

		// 建议更新
		Button btnUpdate = ((Button) contentView
				.findViewById(appUpdateManager.getResourceUtil()
						.getIDResourceId("appchecked_btn_update")));
		// All three buttons share one listener, which dispatches by view id.
		btnUpdate.setOnClickListener(upgradeVisionInfoOnClickListener);
		if (!isInst) {
			btnUpdate.setText("立即下载");
		}

		// 强制更新
		Button btnForceUpdate = ((Button) contentView
				.findViewById(appUpdateManager.getResourceUtil()
						.getIDResourceId("appchecked_btn_force_update")));
		btnForceUpdate.setOnClickListener(upgradeVisionInfoOnClickListener);
		if (!isInst) {
			btnForceUpdate.setText("立即下载");
		}
		// 取消
		Button btnCopy = ((Button) contentView
				.findViewById(appUpdateManager.getResourceUtil()
						.getIDResourceId("appchecked_btn_cancel")));
		btnCopy.setOnClickListener(upgradeVisionInfoOnClickListener);
		// Forced update shows only the force menu and hides the normal one; otherwise the reverse.
		if (isMustUpdate) {
			llUpdateMenu.setVisibility(View.GONE);
			llForceUpdateMenu.setVisibility(View.VISIBLE);
		} else {
			llUpdateMenu.setVisibility(View.VISIBLE);
			llForceUpdateMenu.setVisibility(View.GONE);

		}

		updateVersionInfoDialog.show();

	}

	public void setAppCheckedAppUpdateManager(
			AppCheckedManager appUpdateManager) {
		this.appUpdateManager = appUpdateManager;
	}

	public void setAppCheckedLatestVersionHttpRequest(
			AppCheckedLatestVersionHttpRequest latestVersionHttpRequest) {
		this.latestVersionHttpRequest = latestVersionHttpRequest;
	}

	private class UpdateVersionInfoOnClickListener implements
			View.OnClickListener {
		/**
		 * Stored under the base type and cast back to T on click; it is the same response that
		 * popUpUpdateVersionInfoDialog received.
		 */
		private AppCheckedLatestVersionHttpResponse resp;

		UpdateVersionInfoOnClickListener(
				AppCheckedLatestVersionHttpResponse resp) {
			this.resp = resp;
		}

		@Override
		public void onClick(View v) {
			final int id = v.getId();
			if (id == appUpdateManager.getResourceUtil().getIDResourceId(
					"appchecked_btn_update")) {
				// Each branch dismisses the dialog before downloading or cancelling. Both update
				// buttons lead to the same download.
				updateVersionInfoDialog.dismiss();
				downloadAndInstallApk((T) resp);
			}
			if (id == appUpdateManager.getResourceUtil().getIDResourceId(
					"appchecked_btn_force_update")) {
				updateVersionInfoDialog.dismiss();
				downloadAndInstallApk((T) resp);
			}
			if (id == appUpdateManager.getResourceUtil().getIDResourceId(
					"appchecked_btn_cancel")) {
				updateVersionInfoDialog.dismiss();
				onCancelNewOptionVersion((T) resp);
			}
		}
	}

}
