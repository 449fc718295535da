/*
 * Stand-in for React Native's ReactRootView (com.facebook.react:react-native): the view a React
 * component is drawn into. The JS engine does not run on the JVM, so it draws no component: it
 * starts the instance (native modules) and keeps the component's name and properties, and shows the
 * name as plain text.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;
    private final TextView mLabel;

    public ReactRootView(Context context) {
        super(context);
        mLabel = new TextView(context);
        addView(mLabel);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        if (reactInstanceManager == null) {
            throw new NullPointerException("no ReactInstanceManager");
        }
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        reactInstanceManager.createReactContextInBackground();
        mLabel.setText(moduleName);
    }

    public void setAppProperties(Bundle appProperties) {
        mAppProperties = appProperties;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public void unmountReactApplication() {
        mReactInstanceManager = null;
        mLabel.setText(null);
    }
}
