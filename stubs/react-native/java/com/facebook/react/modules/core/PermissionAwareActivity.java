/*
 * Stand-in for React Native's PermissionAwareActivity (com.facebook.react:react-native; the only version on Maven Central
 * is older than the app's calls, and its JS engine does not run on the JVM): an activity that asks for permissions for React modules.
 */
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
