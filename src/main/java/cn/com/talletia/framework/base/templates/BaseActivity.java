package cn.com.talletia.framework.base.templates;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Bundle;
import android.widget.Toast;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import me.yokeyword.fragmentation.SupportActivity;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.framework.base.mvp.Destroyable;

/**
 * The app's base screen: a main-thread handler whose messages reach {@link #handleMessage},
 * a progress dialog, and the back key through {@link #onBackPressedSupport()}.
 */
public abstract class BaseActivity extends SupportActivity implements MessageQueue.IdleHandler {

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                BaseActivity.this.handleMessage(msg);
            }
        }
    };

    private ProgressDialog progressDialog;

    private final List<Destroyable> destroyables = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Looper.myQueue().addIdleHandler(this);
    }

    /** The main thread went idle once after the screen was created: deferred work goes here. */
    @Override
    public boolean queueIdle() {
        return false;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Messages sent through {@link #getHandler()}. */
    public void handleMessage(Message msg) {
    }

    /** Shows the progress dialog with [message]; [cancelable]: a touch outside closes it. */
    public void showProgress(boolean cancelable, String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelable);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /** The progress dialog, made on first use. */
    public ProgressDialog getMDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        return progressDialog;
    }

    public void showProgress() {
        showProgress(true, "");
    }

    public void showProgress(boolean touchCancelable) {
        showProgress(touchCancelable, "");
    }

    /** Releases [destroyable] when this screen is destroyed. */
    public void manageDestroyable(Destroyable destroyable) {
        destroyables.add(destroyable);
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** The back key: the shown fragments first, then closes the screen. */
    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    /** Hides the soft keyboard that [view] opened. */
    public void hideInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        hideProgress();
        for (Destroyable destroyable : destroyables) {
            destroyable.destroy();
        }
        destroyables.clear();
        super.onDestroy();
    }
}
