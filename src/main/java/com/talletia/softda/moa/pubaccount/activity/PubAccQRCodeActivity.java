/*
 * Shows the QR code of one public account, passed in the intent extra "PUBACC". onCreate registers
 * a handler under TAG with ImUiCallbackInterfaceImpl, builds the views and then asks
 * PsModuleController for the code. The reply arrives as a handler message whose bundle
 * updateQRCode reads. The file is decrypted on a worker thread, and decoding and display are
 * posted back to the handler. The shown bitmap can be saved as a jpg, and onDestroy unregisters
 * the handler, recycles the bitmap and deletes the decrypted file.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.bean.TimeOutThread;
import com.talletia.softda.moa.pubaccount.widget.ActionPopWindow;
import com.talletia.softda.moa.qrcode.bean.PubAccQR;
import com.talletia.softda.moa.qrcode.bean.PubAccQRInfo;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.MD5;
import com.talletia.softda.util.MoaEnAndDecryptFileUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.lang.ref.WeakReference;

public class PubAccQRCodeActivity extends UcsActivity implements
		android.view.View.OnClickListener {
	public static final String TAG = "PubAccQRCodeActivity";

	private RelativeLayout rlTitle;
	private ImageButton ibtnAction;
	private TextView tvPubAccName;
	private ImageView ivLogo;
	private ImageView ivQRCode;
	private TextView tvTitleName;

	private Handler handler;
	private PubAccount pubAcc;
	private Context mContext;
	private ProgressDialog progress;
	private Bitmap defaultBitMap;
	private Bitmap qrBitmap;
	private String decryptFilePath;
	private ActionPopWindow actionPopWin;
	private TimeOutThread timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UcsLog.d(TAG, "---------------PubAccQRCodeActivity onCreate---------------");
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.view_pubacc_qr_code);
		
		pubAcc = (PubAccount) this.getIntent().getSerializableExtra("PUBACC");
		UcsLog.d(TAG, "pubAcc["+pubAcc+"]");
		// The handler is registered before initData sends the request, so a reply cannot arrive
		// while no handler is listening under TAG.
		registerHandler();
		initWidget();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.btn_sumbit) {
			// The action button opens the bottom save dialog. The popup item below reaches the
			// same save routine through this listener.
			showDecisionDialog();
		} else if (id == R.id.ll_popupwindow_item1) {
			saveQR2Phone();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The loading dialog is dismissed here so that it is not left attached to a window that is
		// being destroyed.
		closedProgressDialog();
		
		// Unregistering stops further callbacks from being routed to this activity once it is
		// gone.
		unRegisterHandler();
		// 取消长时间无返回的超时机制
		if (handler != null && timer != null) {
			handler.removeCallbacks(timer);
			UcsLog.d(TAG, "handler.removeCallbacks(timer)");
		}
		// 取消活动同时释放资源
		if (qrBitmap != null && !qrBitmap.isRecycled()) {
			qrBitmap.recycle();
			qrBitmap = null;
		}
		// Removes the plaintext copy produced by decryption in updateQRCode.
		deleteDecryptFilePath();
		System.gc();
		UcsLog.d(TAG, "onDestroy");
	}

	private void initWidget() {
		tvPubAccName = (TextView) this.findViewById(R.id.tv_pubacc_name);
		ivLogo = (ImageView) this.findViewById(R.id.iv_logo);

		ivQRCode = (ImageView) this.findViewById(R.id.iv_qr_code);
		tvTitleName = (TextView)this.findViewById(R.id.tv_title_name);

		progress = new ProgressDialog(this);
		progress.setMessage(getString(R.string.loading));
		// The dialog can be cancelled, and returning false from the key listener keeps the default
		// back-key handling. Cancelling only hides the dialog and leaves the request in flight.
		progress.setCancelable(true);
		progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
		
		rlTitle = (RelativeLayout) findViewById(R.id.rl_title_top);
		ibtnAction = (ImageButton) findViewById(R.id.btn_sumbit);
		ibtnAction.setOnClickListener(this);
		ibtnAction
				.setImageResource(R.drawable.title_popup_action_selector);

		// Both arrays hold one entry each, so the popup has a single item. Its click comes back to
		// onClick as ll_popupwindow_item1.
		int[] arrayImageRes = { R.drawable.icon_save };
		int[] arrayStringRes = { R.string.savetophone };
		actionPopWin = new ActionPopWindow(mContext, arrayImageRes, 
				arrayStringRes, this);
		tvTitleName.setText(R.string.str_pubacc_qrcode);
	}

	private void initData() {
		defaultBitMap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.pub_acc_default_image);

		// With no account, the activity finishes right away and no request is sent.
		if (pubAcc == null) {
			Toast.makeText(mContext, R.string.str_no_exists_pubacc,
					Toast.LENGTH_LONG).show();
			finish();
		} else {

			PortraitUtil.fillIcenterPubAccountPortrait(this, pubAcc.uri,
					pubAcc.logoPath, ivLogo);
			String name = PsModuleDatacache.getPubAccountName(pubAcc.uri);
			tvPubAccName.setText(name);
			getQRCodeFromServer(pubAcc);
		}
	}
	
	private void registerHandler() {
		// An existing handler is reused, so calling this twice registers the same instance.
		handler = handler == null ? new PubAccQRCodeHandler(this) : handler;
		ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
	}

	private void unRegisterHandler() {
		UcsLog.d(TAG, "unRegisterHandler key=" + TAG);
		ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
	}
	
	/**
	 * The handler is static and holds the activity only weakly, so queued messages do not keep a
	 * closed activity reachable. If the activity is already collected, the message is dropped.
	 */
	private static class PubAccQRCodeHandler extends  Handler {
		private WeakReference<PubAccQRCodeActivity> mActivity;

		public PubAccQRCodeHandler(PubAccQRCodeActivity activity) {
			mActivity = new WeakReference<PubAccQRCodeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final PubAccQRCodeActivity activity = mActivity.get();
			if (null == activity) {
				return;
			}
			UcsLog.i(TAG, "[PubAccQRCCodeHandler handleMessage] msg.what : "
					+ msg.what);
			switch (msg.what) {
			// QR code result
			case 150104: {
				// Hands the bundle to updateQRCode, which does the file work off the UI thread.
				activity.updateQRCode(msg.getData());
				break;
			}
			default:
				break;
			}
		}
	}

	private void getQRCodeFromServer(PubAccount pubAcc) {
        if(null!=pubAcc){
        	showProgressDialog();
            PubAccQRInfo qrInfo = new PubAccQRInfo();
            qrInfo.setPubAccId(pubAcc.uri);

            PubAccQR qrCode = new PubAccQR();
            qrCode.setActionInfo(qrInfo);
            qrCode.setActionName("QR_PUBACC");
            UcsLog.i(TAG, "getQRCodeFromServer json["+qrCode.getJsonStr(qrCode) + "] PubAccId["+pubAcc.uri+"]");
            // No result is returned here. The reply comes back later as a handler message, and the
            // progress dialog stays up until updateQRCode closes it.
            PsModuleController.getInstance().getQRCode(pubAcc.uri, 2);
        }
	}
	
	private void updateQRCode(final Bundle dataBundle) {
		ThreadUtil.execute(new Runnable() {
			
			@Override
			public void run() {
				// These defaults apply when the bundle is null. The empty uri then fails the
				// account check, so the "account does not exist" path runs.
				int iReturnCode = 0;
				String uri = "";
				if(null != dataBundle){
					iReturnCode = dataBundle.getInt("iReturnCode");
					String filePath = dataBundle.getString("filePath");
					uri = dataBundle.getString("uri");
					
					// The decrypted path is kept in a field so the posted runnable can decode it
					// and deleteDecryptFilePath can remove it later.
					decryptFilePath = MoaEnAndDecryptFileUtil.decryptFile(filePath, false);
				}
				UcsLog.d(TAG, "updateQRCode pubAcc["+pubAcc+"] iReturnCode["+iReturnCode+"]");

				cancelTimeOutTask();
				closedProgressDialog();
				
				// 判断是否是 当前的账号
				if (pubAcc.uri.equals(uri)) {
					// A return code of 200 means success. Any other code shows the failure toast
					// and finishes, as does a failed decode below.
					if (200 == iReturnCode) {

						if (null != handler) {
							// Decoding and setImageBitmap are posted to the handler, created on
							// the UI thread in onCreate, because views must be touched on that
							// thread.
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									Bitmap bitmap = BitmapFactory.decodeFile(decryptFilePath);

									if (bitmap != null) {
										// Corners are rounded with radius 8. If decoding returns
										// null, qrBitmap keeps its earlier value, which is null on
										// the first reply, and the error branch runs.
										qrBitmap = MainService.getRoundedCornerBitmap(bitmap, 8.0f);
									}
									
									if (null != qrBitmap) {
										ivQRCode.setImageBitmap(qrBitmap);
									} else {
										Toast.makeText(mContext, R.string.decode_bitmap_error, Toast.LENGTH_SHORT).show();
										finish();
									}
								}
							});
						}
					} else {
						if (null != handler) {
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(mContext,
											R.string.str_get_qr_code_fail,
											Toast.LENGTH_SHORT).show();
									finish();
								}
							});
						}
					}
				} else {
					// 不是当前的获取的账号的二维码
					if (null != handler) {
						// The reply belongs to a different account than the one shown, so it is
						// rejected and the screen closes.
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(mContext,
										R.string.str_no_exists_pubacc,
										Toast.LENGTH_SHORT).show();
								finish();
							}
						});
					}
				}
			}
		});
	}
	
    private void showProgressDialog() {
        if (null != progress) {
            progress.show();
        }
    }

    /**
     * Checking isShowing lets this be called both after a reply and again from onDestroy without
     * dismissing twice.
     */
    private void closedProgressDialog() {
        if (null != progress && progress.isShowing()) {
            progress.dismiss();
        }
    }

	private void showDecisionDialog() {

		// The dialog is shown before its window is changed. AlertDialog builds its own content on
		// first show, so dlg_qrcode is set afterwards to replace it, and the window is pinned full
		// width at the bottom.
		final Dialog noticeDialog = new AlertDialog.Builder(mContext).create();
		Window window = noticeDialog.getWindow();
		noticeDialog.show();
		noticeDialog.getWindow().setGravity(Gravity.BOTTOM);
		noticeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.dlg_qrcode);

		TextView btnSaveQR = (TextView) window
				.findViewById(R.id.btn_save_qrcode);
		TextView btnCancel = (TextView) window.findViewById(R.id.btn_cancel_save);
		btnSaveQR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noticeDialog != null) {
					noticeDialog.dismiss();
				}
				saveQR2Phone();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noticeDialog != null) {
					noticeDialog.dismiss();
				}
			}
		});
	}
	
	private void cancelTimeOutTask(){
		// 取消长时间无返回的超时机制
		if (handler != null && timer != null) {
			// This is the same cancellation as in onDestroy. Here it runs once a reply arrives, so
			// the timeout no longer fires for an answered request.
			handler.removeCallbacks(timer);
			UcsLog.d(TAG, "handler.removeCallbacks(timer)");
		}
	}
	
	/**
	 * The file name is the MD5 of the account uri plus ".jpg". For one account, every save writes
	 * to the same name and overwrites the earlier file. The name is appended directly to the
	 * directory path, so that path must end with a separator.
	 */
	private void saveQR2Phone(){
		UcsLog.d(TAG, "save image to phone ");
		boolean flag_Insert = false;
        try {
			String saveFilePath = MainService.getSdCardPath(SystemUtil.SAVE_DIR);
			String uuid = MD5.getInstance().stringToMD5(pubAcc.uri);
			String fileName = uuid + ".jpg";
			saveFilePath = saveFilePath + fileName;
            flag_Insert = FileUtil.saveBitmap2File(qrBitmap, saveFilePath);

            if(flag_Insert){
            	String toastMsg = mContext.getString(R.string.save_qr_to_phone);
            	// The full saved path is placed into the success text so the user sees where the
            	// file went.
            	toastMsg = String.format(toastMsg, saveFilePath);
            	Toast toast = Toast.makeText(mContext, toastMsg, Toast.LENGTH_LONG);
            	toast.setGravity(Gravity.CENTER, 0, 0);
            	toast.show();
            } else {
            	Toast.makeText(mContext, R.string.save2phone_failed, Toast.LENGTH_LONG).show();
            }
            // Reached only when no exception is thrown. After an exception the catch block shows
            // the failure message and closes the popup.
            actionPopWin.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            UcsLog.e(TAG, "save image to phone exception["+e.toString()+"]");
            Toast.makeText(mContext, R.string.save2phone_failed, Toast.LENGTH_LONG).show();
            actionPopWin.dismiss();
        }
	}
	
	/**
	 * Called from onDestroy to remove the decrypted image that updateQRCode wrote.
	 */
	private void deleteDecryptFilePath() {
		FileUtil.deleteEditImage(decryptFilePath);
	}
}
