package cn.com.talletia.android.http.handler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.com.talletia.android.R;
import cn.com.talletia.android.common.log.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Future;

/**
 * Takes a file download on the main thread: a progress dialog while it runs (when the context is a
 * screen), the progress in percent, the saved file at the end, or the error. cancelRequest stops
 * the download; then neither the file nor an error is reported.
 */
public class BaseFileHttpResponseHandler {

    private static final String TAG = BaseFileHttpResponseHandler.class.getSimpleName();

    protected final String filePath;

    protected ProgressDialog progressDialog;

    protected WeakReference<Context> mContextRef = new WeakReference<Context>(null);

    private volatile boolean cancelled;

    private Future<?> requestFuture;

    public BaseFileHttpResponseHandler(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public Context getNativeContext() {
        return mContextRef.get();
    }

    public void setRequestFuture(Future<?> requestFuture) {
        this.requestFuture = requestFuture;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the download and closes the progress dialog. */
    public void cancelRequest() {
        cancelled = true;
        if (requestFuture != null) {
            requestFuture.cancel(true);
        }
        progressStop();
    }

    public String getProgressInfo() {
        Context context = getNativeContext();
        return context == null ? "Downloading" : context.getString(R.string.http_downloading);
    }

    /** The app's icon. */
    public Drawable getProgressDialogIcon() {
        Context context = getNativeContext();
        return context == null ? null : context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public void loadProgressDialogIcon(ProgressDialog progressDialog) {
        Drawable icon = getProgressDialogIcon();
        if (icon != null) {
            progressDialog.setIcon(icon);
        }
    }

    /** The download starts. */
    public void onStart(Context context) {
        mContextRef = new WeakReference<Context>(context);
        progressStart();
    }

    public void progressStart() {
        progressStart(true, false);
    }

    /** Shows the progress dialog, with a title or without, and cancelable by the back key or not. */
    public void progressStart(boolean showTitle, boolean canCancel) {
        Context context = getNativeContext();
        String title = showTitle && context != null ? context.getString(R.string.http_download_title) : null;
        progressStart(title, getProgressInfo(), canCancel);
    }

    public void progressStart(String strTitle, String strMsg, boolean canCancel) {
        progressStop();
        Context context = getNativeContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setTitle(strTitle);
        progressDialog.setMessage(strMsg);
        progressDialog.setCancelable(canCancel);
        if (canCancel) {
            progressDialog.setOnCancelListener(dialog -> cancelRequest());
        }
        loadProgressDialogIcon(progressDialog);
        progressDialog.show();
    }

    public void progressStop() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "progressStop error", e);
            }
        }
    }

    protected void onSuccessProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    public void onSuccess(File resultFile) {
        progressStop();
    }

    public void onPopUpErrorDialog(String getFileTag, String strCode, String strMsg) {
        Log.w(TAG, "download error " + strCode + ": " + strMsg);
        progressStop();
    }

    /** Called by the download on the main thread. */
    public void sendProgress(int progress) {
        if (cancelled) {
            return;
        }
        onSuccessProgress(progress);
    }
}
