package cn.com.talletia.android.http.handler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import cn.com.talletia.android.common.log.Log;

import java.io.File;

/**
 * Takes a file download on the main thread: a progress dialog while it runs (when the context is a
 * screen), the saved file at the end.
 */
public class BaseFileHttpResponseHandler {

    private static final String TAG = BaseFileHttpResponseHandler.class.getSimpleName();

    protected final String filePath;

    protected ProgressDialog progressDialog;

    public BaseFileHttpResponseHandler(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getProgressInfo() {
        return "Downloading";
    }

    public void loadProgressDialogIcon(ProgressDialog progressDialog) {
    }

    public void onStart(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getProgressInfo());
            loadProgressDialogIcon(progressDialog);
            progressDialog.show();
        }
    }

    protected void onSuccessProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    public void onSuccess(File resultFile) {
        dismissProgressDialog();
    }

    public void onPopUpErrorDialog(String getFileTag, String strCode, String strMsg) {
        Log.w(TAG, "download error " + strCode + ": " + strMsg);
        dismissProgressDialog();
    }

    /** Called by the download on the main thread. */
    public void sendProgress(int progress) {
        if (progressDialog == null) {
            return;
        }
        onSuccessProgress(progress);
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
