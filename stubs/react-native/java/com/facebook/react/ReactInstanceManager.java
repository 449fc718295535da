/*
 * Stand-in for React Native's ReactInstanceManager (com.facebook.react:react-native). The JS engine
 * does not run on the JVM: here the instance makes its ReactApplicationContext and the packages'
 * native modules when a root view first starts it (as the real one does before running the bundle),
 * and passes the host activity's lifecycle, results and intents on to that context. With no JS to
 * handle it, back goes straight to the activity's default handling, as the real one does while no
 * JS has loaded.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final List<NativeModule> mModules = new ArrayList<>();
    private ReactApplicationContext mCurrentContext;
    private DefaultHardwareBackBtnHandler mBackBtnHandler;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mApplication = application;
        mPackages = packages;
    }

    public void createReactContextInBackground() {
        if (mCurrentContext != null) {
            return;
        }
        mCurrentContext = new ReactApplicationContext(mApplication);
        for (ReactPackage reactPackage : mPackages) {
            mModules.addAll(reactPackage.createNativeModules(mCurrentContext));
            reactPackage.createViewManagers(mCurrentContext);
        }
        mCurrentContext.addNativeModules(mModules);
    }

    public boolean hasStartedCreatingInitialContext() {
        return mCurrentContext != null;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mCurrentContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler backBtnHandler) {
        mBackBtnHandler = backBtnHandler;
        if (mCurrentContext != null) {
            mCurrentContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        if (mCurrentContext != null) {
            mCurrentContext.onHostPause(activity);
        }
    }

    public void onHostDestroy(Activity activity) {
        if (mCurrentContext != null) {
            mCurrentContext.onHostDestroy(activity);
        }
        mBackBtnHandler = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentContext != null) {
            mCurrentContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (mCurrentContext != null) {
            mCurrentContext.onNewIntent(intent);
        }
    }

    public void onBackPressed() {
        if (mBackBtnHandler != null) {
            mBackBtnHandler.invokeDefaultOnBackPressed();
        }
    }
}
