package cn.com.talletia.app.base.weight;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler of a view owner (a fragment or screen), held weakly: its messages go to
 * the owner's {@link IHandleView#handleMessage} and its work runs only while the owner is not
 * finishing; {@link #cancel()} drops everything pending for good.
 */
public class ViewHandler<T extends ViewHandler.IHandleView> extends Handler {

    /** The owner of a {@link ViewHandler}. */
    public interface IHandleView {
        boolean isFinishing();

        default void handleMessage(Message msg) {
        }
    }

    private final WeakReference<T> owner;
    private boolean cancelled;

    public ViewHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    public T getOwner() {
        return owner.get();
    }

    @Override
    public void dispatchMessage(Message msg) {
        T view = owner.get();
        if (cancelled || view == null || view.isFinishing()) {
            return;
        }
        super.dispatchMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        T view = owner.get();
        if (view != null) {
            view.handleMessage(msg);
        }
    }

    /** Drops every pending message and callback; nothing posted later runs. */
    public void cancel() {
        cancelled = true;
        removeCallbacksAndMessages(null);
    }
}
