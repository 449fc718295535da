/*
 * Stand-in for React Native's Callback (com.facebook.react:react-native; the only version on Maven Central
 * is older than the app's calls, and its JS engine does not run on the JVM): a JS function native code calls back once.
 */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
