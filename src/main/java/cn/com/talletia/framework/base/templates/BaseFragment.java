package cn.com.talletia.framework.base.templates;

import android.app.ProgressDialog;
import android.widget.Toast;

import me.yokeyword.fragmentation.SupportFragment;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.framework.base.mvp.Destroyable;

/**
 * The app's base fragment, stacked and shown by its SupportActivity: a progress dialog, toasts, and the objects released with it
 * ({@link #manageDestroyable}).
 */
public abstract class BaseFragment extends SupportFragment {

    private final List<Destroyable> destroyables = new ArrayList<>();

    private ProgressDialog progressDialog;

    /** Releases [destroyable] when this fragment is destroyed. */
    public void manageDestroyable(Destroyable destroyable) {
        destroyables.add(destroyable);
    }

    /** Shows the progress dialog; [touchCancelable]: a touch outside closes it. */
    public void showProgress(boolean touchCancelable) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setCancelable(touchCancelable);
        progressDialog.setCanceledOnTouchOutside(touchCancelable);
        progressDialog.show();
    }

    public void showProgress() {
        showProgress(true);
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(int resId) {
        if (getContext() != null) {
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String toastStr) {
        if (getContext() != null) {
            Toast.makeText(getContext(), toastStr, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        hideProgress();
        for (Destroyable destroyable : destroyables) {
            destroyable.destroy();
        }
        destroyables.clear();
        super.onDestroy();
    }
}
