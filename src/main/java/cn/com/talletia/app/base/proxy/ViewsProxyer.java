package cn.com.talletia.app.base.proxy;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import cn.com.talletia.framework.data.logger.ZLogger;

/**
 * Watches the taps on every view under a root view and reports each one to a listener (for the
 * log of the user's actions); the views' own click handling is unchanged.
 */
public class ViewsProxyer {

    /** Told of each tap. */
    public interface UserActionListener {
        void onUserAction(Object owner, View view);
    }

    private final Object owner;
    private final UserActionListener listener;

    public ViewsProxyer(Object owner, View root, UserActionListener listener) {
        this.owner = owner;
        this.listener = listener;
        watch(root);
    }

    private void watch(View view) {
        if (view == null) {
            return;
        }
        if (view.isClickable()) {
            view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                        listener.onUserAction(owner, host);
                    }
                    super.sendAccessibilityEvent(host, eventType);
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watch(group.getChildAt(i));
            }
        }
    }

    /** A listener that logs each tap under [tag], with the view's id name. */
    public static UserActionListener userActionListner(final String tag) {
        return new UserActionListener() {
            @Override
            public void onUserAction(Object owner, View view) {
                String name;
                try {
                    name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                            : view.getResources().getResourceEntryName(view.getId());
                } catch (RuntimeException e) {
                    name = String.valueOf(view.getId());
                }
                ZLogger.i(tag, "user action: click " + name);
            }
        };
    }
}
