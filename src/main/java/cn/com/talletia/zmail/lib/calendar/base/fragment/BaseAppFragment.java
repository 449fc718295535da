package cn.com.talletia.zmail.lib.calendar.base.fragment;

import cn.com.talletia.app.EventExtKt;

/**
 * The calendar's base fragment: the app's base fragment, plus whether its activity is going away,
 * a hook for the end of a cache clean-up, and posting on the app's event bus.
 */
public abstract class BaseAppFragment extends cn.com.talletia.app.base.fragment.BaseAppFragment {

    /** Whether the host activity is gone or finishing. */
    public boolean isAppActivityFinish() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /** Called once the calendar's caches were cleaned; subclasses reload. */
    public void onCacheCleanEnd() {
    }

    public void postEvent(Object event) {
        EventExtKt.postEvent(event);
    }
}
