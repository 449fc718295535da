/*
 * Stand-in for React Native's JavaScriptModule (com.facebook.react:react-native; the only version on Maven Central
 * is older than the app's calls, and its JS engine does not run on the JVM): a JS module native code calls through a Java interface.
 */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
