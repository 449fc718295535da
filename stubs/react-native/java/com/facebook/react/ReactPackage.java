/*
 * Stand-in for React Native's ReactPackage (com.facebook.react:react-native; the only version on
 * Maven Central is older than the app's calls, and its JS engine does not run on the JVM): a package
 * gives the native modules and view managers a React instance registers.
 */
package com.facebook.react;

import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactShadowNode;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager<? extends View, ? extends ReactShadowNode<?>>> createViewManagers(ReactApplicationContext reactContext);
}
