/*
 * Stand-in for React Native's NativeModule (com.facebook.react:react-native; the only version on Maven Central
 * is older than the app's calls, and its JS engine does not run on the JVM): a module native code exposes to JS under its name.
 */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
