package cn.com.talletia.framework.base.mvp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.talletia.framework.base.templates.BaseFragment;

/**
 * The fragment of an MVP contract, with a main-thread handler whose messages reach
 * {@link #handleMessage} while the fragment is attached.
 */
public abstract class PresentationFragment extends BaseFragment implements ContractView {

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isAdded()) {
                PresentationFragment.this.handleMessage(msg);
            }
        }
    };

    public Handler getHandler() {
        return handler;
    }

    /** Messages sent through {@link #getHandler()}. */
    protected void handleMessage(Message msg) {
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
