/*
 * Gives every ActivityLifecycleCallbacks method an empty body, so a subclass registered through
 * Application.registerActivityLifecycleCallbacks needs only the callbacks it uses.
 */
package cn.com.talletia.app.base.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks that do nothing: override only the events of interest.
 */
public abstract class SimpleActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * Anything put into outState here comes back when the activity is recreated; this empty
     * version saves nothing.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Empty like the others: a subclass that keeps per-activity state must override this to
     * release it.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
