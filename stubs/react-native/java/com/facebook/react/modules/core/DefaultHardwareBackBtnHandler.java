/*
 * Stand-in for React Native's DefaultHardwareBackBtnHandler (com.facebook.react:react-native; the only version on Maven Central
 * is older than the app's calls, and its JS engine does not run on the JVM): the activity's own back handling, used when JS does not take back.
 */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
